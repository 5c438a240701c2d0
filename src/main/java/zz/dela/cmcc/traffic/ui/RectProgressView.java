/*
 * Draws a filled bar for a percentage. setmProgress clamps and invalidates, and onDraw paints the
 * track and then the fill over it, inside the padding.
 */
package zz.dela.cmcc.traffic.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Horizontal bar: a grey track with the first mProgress percent (0..100) filled.
 */
public class RectProgressView extends View {

	private int mProgress = 0;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public RectProgressView(Context context) {
		super(context);
	}

	public RectProgressView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setmProgress(int progress) {
		// Out-of-range input is clamped, so 150 becomes 100.
		mProgress = Math.max(0, Math.min(100, progress));
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int w = getWidth() - getPaddingLeft() - getPaddingRight();
		int top = getPaddingTop();
		int bottom = getHeight() - getPaddingBottom();
		paint.setColor(0xFFE8E8E8);
		canvas.drawRect(getPaddingLeft(), top, getPaddingLeft() + w, bottom, paint);
		paint.setColor(0xFF0192E4);
		// The fill covers progress percent of the content width: 500 px at 30 gives 150 px.
		canvas.drawRect(getPaddingLeft(), top, getPaddingLeft() + w * mProgress / 100f, bottom, paint);
	}
}
