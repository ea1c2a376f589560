/*
 * Saves a user's avatar bitmap as a full-quality JPEG named after the user id in a fixed storage
 * folder, and returns whether the save succeeded.
 */
package com.fenrevio.aimama.util;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class Userhead {

	public static boolean savehead(Bitmap bit, String user_id) {

		try {
			// 头像保存目录
			File dir = new File("/sdcard/aimama/head/");
			if (!dir.exists())
				dir.mkdirs();
			// 按JPEG格式压缩，写入输出流（文件名为 user_id.jpg）
			FileOutputStream fos = new FileOutputStream(new File(dir, user_id + ".jpg"));
			// A quality of 100 is the highest JPEG quality.
			bit.compress(Bitmap.CompressFormat.JPEG, 100, fos);

			// 关闭写入器
			fos.close();
			System.out.println("图片保存成功");

		} catch (IOException e) {

			e.printStackTrace();

			System.out.println(e.toString() + "保存错误");
			// Any IOException from opening, writing or closing the file ends up here.
			return false;

		}

		return true;

	}

}
