package com.fenrevio.aimama.util;

import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

/** 图片按屏幕宽度等比缩放 */
public class Fixpic {

	/** Makes the view as wide as the screen and as high as the bitmap's proportions ask. */
	public static void setView_W_H(WindowManager wm, ImageView iv, Bitmap bitmap) {
		int width = wm.getDefaultDisplay().getWidth();
		ViewGroup.LayoutParams params = iv.getLayoutParams();
		params.width = width;
		params.height = width * bitmap.getHeight() / bitmap.getWidth();
		iv.setLayoutParams(params);
	}
}
