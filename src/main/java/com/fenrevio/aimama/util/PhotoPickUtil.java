/*
 * Holds the Uri of the last successful pick; a cancelled or empty result leaves the previous
 * value.
 */
package com.fenrevio.aimama.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/** 选取照片的结果 */
public class PhotoPickUtil {

	public Uri picked;

	public void pickResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == Activity.RESULT_OK && data != null) {
			picked = data.getData();
		}
	}
}
