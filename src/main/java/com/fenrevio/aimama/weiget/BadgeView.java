/*
 * Badge text view that puts itself beside a target by wrapping the target in a new frame in the
 * target's place.
 */
package com.fenrevio.aimama.weiget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/** 贴在目标视图角上的数字角标 */
public class BadgeView extends TextView {

	private static final int[] GRAVITY = { Gravity.LEFT | Gravity.TOP, Gravity.RIGHT | Gravity.TOP,
			Gravity.LEFT | Gravity.BOTTOM, Gravity.RIGHT | Gravity.BOTTOM, Gravity.CENTER };

	/** Wraps target in a frame that also holds the badge, hidden until show(). */
	public BadgeView(Context context, View target) {
		super(context);
		setGravity(Gravity.CENTER);
		setPadding(6, 0, 6, 0);
		setVisibility(View.GONE);
		// The target must already have a parent; its index and layout params pass to the frame, so
		// siblings keep their order and the frame takes the target's size.
		ViewGroup parent = (ViewGroup) target.getParent();
		int index = parent.indexOfChild(target);
		ViewGroup.LayoutParams params = target.getLayoutParams();
		parent.removeView(target);
		FrameLayout frame = new FrameLayout(context);
		parent.addView(frame, index, params);
		frame.addView(target, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		// The badge starts at the top right (GRAVITY[1]) until setBadgePosition moves it.
		frame.addView(this, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, GRAVITY[1]));
	}

	/** 1 top left, 2 top right, 3 bottom left, 4 bottom right, 5 centre. */
	public void setBadgePosition(int position) {
		((FrameLayout.LayoutParams) getLayoutParams()).gravity = GRAVITY[position - 1];
		// Lays out again so the new gravity takes effect; a position outside 1 to 5 has already
		// thrown on the gravity table.
		requestLayout();
	}

	public void show() {
		setVisibility(View.VISIBLE);
	}
}
