/*
 * Loading dialog with its own style and layout; DialogFactor builds, titles and shows it in one
 * step.
 */
package com.fenrevio.aimama.weiget;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.fenrevio.aimama.R;

/** 加载中对话框 */
public class LodingDialog extends Dialog {

	public LodingDialog(Context context) {
		super(context, R.style.LodingDialog);
		setContentView(R.layout.loadingdialog);
	}

	/** Shows a loading dialog with the given text and returns it. */
	public static LodingDialog DialogFactor(Context context, String msg, boolean cancelable) {
		LodingDialog dialog = new LodingDialog(context);
		((TextView) dialog.findViewById(R.id.loading_title)).setText(msg);
		// The caller must keep the returned dialog to dismiss it; when not cancelable, the back
		// key does not close it.
		dialog.setCancelable(cancelable);
		dialog.show();
		return dialog;
	}
}
