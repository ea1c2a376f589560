/*
 * Draws one bitmap stretched to the view's bounds through a shader, clipped to a centred circle
 * when type is 0 and to a rounded rectangle for any other type. The bitmap comes from the src
 * attribute or from setBitmap.
 */
package com.fenrevio.aimama.weiget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import com.fenrevio.aimama.R;

/** 圆形或圆角图片 */
public class CustomImageView extends View {

	private static final int TYPE_CIRCLE = 0;
	private int type;
	private int borderRadius;
	private Bitmap bitmap;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public CustomImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CustomImageView);
		type = a.getInt(R.styleable.CustomImageView_type, TYPE_CIRCLE);
		// Defaults to 10 pixels; only the rounded-rectangle shape uses it.
		borderRadius = a.getDimensionPixelSize(R.styleable.CustomImageView_borderRadius, 10);
		int src = a.getResourceId(R.styleable.CustomImageView_src, 0);
		a.recycle();
		// A resource id of 0 means no src was given, so nothing is drawn until setBitmap.
		if (src != 0) {
			bitmap = BitmapFactory.decodeResource(getResources(), src);
		}
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
		invalidate();
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Nothing is drawn without a bitmap or before the view has a size.
		if (bitmap == null || getWidth() == 0 || getHeight() == 0) {
			return;
		}
		BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
		Matrix matrix = new Matrix();
		// Each axis is scaled on its own, so aspect is not kept: a 60x60 bitmap in a 120x80 view
		// is scaled by 2 across and about 1.33 down.
		matrix.setScale((float) getWidth() / bitmap.getWidth(), (float) getHeight() / bitmap.getHeight());
		shader.setLocalMatrix(matrix);
		paint.setShader(shader);
		if (type == TYPE_CIRCLE) {
			// The radius is half the shorter side, 40 in that 120x80 view, centred at (60, 40), so
			// the stretched image is cut off at its sides.
			canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, paint);
		} else {
			canvas.drawRoundRect(new RectF(0, 0, getWidth(), getHeight()), borderRadius, borderRadius, paint);
		}
	}
}
