/*
 * Draws caller-set text over the seek bar. setSeekBarText and setMTvProgress only store state and
 * invalidate. onDraw places the text above the thumb's current position after the bar itself is
 * drawn.
 */
package zz.dela.cmcc.traffic.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.SeekBar;

/**
 * SeekBar that draws a label (e.g. "40%   819M") above its thumb; the label follows the thumb and
 * is hidden with setMTvProgress(View.GONE).
 */
public class MySeekBar extends SeekBar {

	private String seekBarText = "";
	private int tvProgressVisibility = View.VISIBLE;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public MySeekBar(Context context) {
		this(context, null);
	}

	public MySeekBar(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.seekBarStyle);
	}

	public MySeekBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		float density = context.getResources().getDisplayMetrics().density;
		paint.setTextSize(12 * density);
		paint.setColor(0xFF3498DB);
		// Centre alignment makes the x computed in onDraw the middle of the label.
		paint.setTextAlign(Paint.Align.CENTER);
		// room for the label above the bar
		setPadding(getPaddingLeft(), getPaddingTop() + (int) (18 * density), getPaddingRight(), getPaddingBottom());
	}

	public void setSeekBarText(String text) {
		seekBarText = text == null ? "" : text;
		invalidate();
	}

	public void setMTvProgress(int visibility) {
		tvProgressVisibility = visibility;
		invalidate();
	}

	@Override
	protected synchronized void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (tvProgressVisibility != View.VISIBLE || seekBarText.length() == 0) {
			return;
		}
		int track = getWidth() - getPaddingLeft() - getPaddingRight();
		// Thumb position along the track: width 600 with 30 px padding on each side, max 100 and
		// progress 40 gives 30 + 540 × 0.4 = 246.
		float x = getPaddingLeft() + (getMax() > 0 ? track * getProgress() / (float) getMax() : 0);
		float half = paint.measureText(seekBarText) / 2;
		// Keeps the whole label inside the view near either end.
		x = Math.max(half, Math.min(getWidth() - half, x));
		// The baseline sits just above the top padding, so the text's lowest pixels stay clear of
		// the bar.
		canvas.drawText(seekBarText, x, getPaddingTop() - paint.descent() - 2, paint);
	}
}
