/*
 * Stacks a header view, a child built by the subclass and a footer vertically, and turns a
 * vertical drag that starts at an edge of that child into a refresh. onInterceptTouchEvent picks a
 * direction and from then on takes the gesture from the child. onTouchEvent shows the header or
 * footer, swaps its label as the drag passes PULL_DISTANCE, and on release past it calls the
 * listener. Further pulls are ignored until the caller calls onRefreshComplete.
 */
package com.fenrevio.aimama.refresh;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenrevio.aimama.R;

/**
 * 下拉/上拉刷新容器：头部、可刷新视图、底部。拉过头部高度后松开即刷新，
 * getRefreshType() 说明是从顶部下拉(1)还是从底部上拉(2)。
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	public interface OnRefreshListener {
		void onRefresh();
	}

	/**
	 * Bit flags for the mode attribute; the default sets both (0x3), so either edge can refresh.
	 */
	public static final int MODE_PULL_DOWN_TO_REFRESH = 0x1;
	public static final int MODE_PULL_UP_TO_REFRESH = 0x2;
	/**
	 * Raw pixels compared straight against touch coordinates: a drag from y 100 to 165 (65) counts
	 * as far, one to 150 (50) does not.
	 */
	private static final int PULL_DISTANCE = 60;

	private final int mode;
	private final int touchSlop;
	private final T refreshableView;
	protected final View header, footer;
	private OnRefreshListener listener;
	private float startY;
	/**
	 * 0 while no pull is recognized, else the mode bit of the edge being pulled; set during
	 * interception and cleared on release or cancel.
	 */
	private int pulling;
	private int refreshType;
	private boolean refreshing;

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PullToRefresh);
		mode = a.getInt(R.styleable.PullToRefresh_mode, MODE_PULL_DOWN_TO_REFRESH | MODE_PULL_UP_TO_REFRESH);
		a.recycle();
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		header = LayoutInflater.from(context).inflate(R.layout.pull_to_refresh_header, this, false);
		// The footer reuses the header layout, so both carry the same text and progress ids.
		footer = LayoutInflater.from(context).inflate(R.layout.pull_to_refresh_header, this, false);
		header.setVisibility(GONE);
		footer.setVisibility(GONE);
		// Runs inside this constructor, before any subclass field is set, so header and footer
		// must already exist because a subclass may place the header itself.
		refreshableView = createRefreshableView(context, attrs);
		// Adds the header only if the subclass has not already given it a parent, since adding a
		// parented view throws.
		if (header.getParent() == null) {
			addView(header);
		}
		// Height 0 with weight 1 gives the child whatever height the header and footer leave.
		addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
		addView(footer);
	}

	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	protected abstract boolean isReadyForPullDown();

	protected abstract boolean isReadyForPullUp();

	public final T getRefreshableView() {
		return refreshableView;
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		this.listener = listener;
	}

	/** 1 pulled down from the top, 2 pulled up from the bottom. */
	public int getRefreshType() {
		return refreshType;
	}

	/**
	 * Ends the refreshing state that blocks interception and hides both edge views with their
	 * spinners.
	 */
	public void onRefreshComplete() {
		refreshing = false;
		for (View shown : new View[] { header, footer }) {
			shown.setVisibility(GONE);
			shown.findViewById(R.id.pull_to_refresh_progress).setVisibility(GONE);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (refreshing) {
			return false;
		}
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			startY = event.getY();
			pulling = 0;
		} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
			float dy = event.getY() - startY;
			// Once a direction is chosen it is kept for the rest of the gesture; later moves the
			// other way do not clear it.
			if (dy > touchSlop && (mode & MODE_PULL_DOWN_TO_REFRESH) != 0 && isReadyForPullDown()) {
				pulling = MODE_PULL_DOWN_TO_REFRESH;
			} else if (dy < -touchSlop && (mode & MODE_PULL_UP_TO_REFRESH) != 0 && isReadyForPullUp()) {
				pulling = MODE_PULL_UP_TO_REFRESH;
			}
		}
		// Returning true stops the child getting this gesture and sends the rest to onTouchEvent.
		return pulling != 0;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (pulling == 0) {
			return false;
		}
		View shown = pulling == MODE_PULL_DOWN_TO_REFRESH ? header : footer;
		boolean far = Math.abs(event.getY() - startY) >= PULL_DISTANCE;
		if (event.getAction() == MotionEvent.ACTION_MOVE) {
			shown.setVisibility(VISIBLE);
			setLabel(shown, far ? R.string.pull_to_refresh_release_label
					: pulling == MODE_PULL_DOWN_TO_REFRESH ? R.string.pull_to_refresh_pull_down_label : R.string.pull_to_refresh);
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			// Short of PULL_DISTANCE the edge view is just hidden; past it the view stays shown
			// with a spinner until onRefreshComplete.
			if (far) {
				refreshing = true;
				refreshType = pulling;
				setLabel(shown, R.string.pull_to_refresh_refreshing_label);
				shown.findViewById(R.id.pull_to_refresh_progress).setVisibility(VISIBLE);
				if (listener != null) {
					listener.onRefresh();
				}
			} else {
				shown.setVisibility(GONE);
			}
			pulling = 0;
		} else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
			shown.setVisibility(GONE);
			pulling = 0;
		}
		return true;
	}

	private void setLabel(View shown, int text) {
		((TextView) shown.findViewById(R.id.pull_to_refresh_text)).setText(text);
	}
}
