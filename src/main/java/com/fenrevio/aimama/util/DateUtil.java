/*
 * Turns a time in epoch seconds into a timestamp string.
 */
package com.fenrevio.aimama.util;

public class DateUtil {
	public static String GetDate(long time) {
		java.text.SimpleDateFormat simpleDateFormat = new java.text.SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");

		// 秒转毫秒
		java.lang.Long timelong = time*1000;

		// For example, 60 becomes 60000 ms, which formats as 1970-01-01 00:01:00 in UTC.
		java.util.Date date = new java.util.Date(timelong);

		return simpleDateFormat.format(date);
	}
	
}
