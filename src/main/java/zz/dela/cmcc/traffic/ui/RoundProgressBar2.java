/*
 * Draws the ring, arc and text in one onDraw from fields that the setters change. Each setter
 * calls postInvalidate, so it can be called off the UI thread. The shared paint is reset to stroke
 * or fill before each part, and all sizes come from the smaller side of the view.
 */
package zz.dela.cmcc.traffic.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring showing a percentage (0-100): the ring in the circle colour, the arc from the top in the
 * progress colour, and the percentage in the middle unless the text is hidden or transparent.
 */
public class RoundProgressBar2 extends View {

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF oval = new RectF();
	private int cricleColor = Color.parseColor("#40ffffff");
	private int cricleProgressColor = Color.WHITE;
	private int textColor = Color.WHITE;
	private boolean textIsDisplayable = true;
	private int max = 100;
	/**
	 * Kept between 0 and max by setProgress; nothing here changes max from 100.
	 */
	private int progress;

	public RoundProgressBar2(Context context) {
		this(context, null);
	}

	public RoundProgressBar2(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public RoundProgressBar2(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float size = Math.min(getWidth(), getHeight());
		float roundWidth = size / 14f;
		// The radius keeps the stroke inside the view: at size 280 the ring is 20 wide with radius
		// 130, reaching 140.
		float radius = size / 2f - roundWidth / 2f;
		float cx = getWidth() / 2f;
		float cy = getHeight() / 2f;

		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(roundWidth);
		paint.setColor(cricleColor);
		canvas.drawCircle(cx, cy, radius, paint);

		paint.setColor(cricleProgressColor);
		oval.set(cx - radius, cy - radius, cx + radius, cy + radius);
		// Sweeps clockwise from the top: progress 25 of 100 gives 90 degrees.
		canvas.drawArc(oval, -90, 360f * progress / max, false, paint);

		if (textIsDisplayable) {
			paint.setStyle(Paint.Style.FILL);
			paint.setStrokeWidth(0);
			paint.setColor(textColor);
			paint.setTextSize(size / 5f);
			// The percentage is truncated toward zero. The text is centred horizontally with
			// measureText, and a baseline a third of the text size below the centre roughly
			// centres it vertically.
			String text = (int) (progress * 100f / max) + "%";
			canvas.drawText(text, cx - paint.measureText(text) / 2f, cy + paint.getTextSize() / 3f, paint);
		}
	}

	public synchronized int getProgress() {
		return progress;
	}

	public synchronized void setProgress(int progress) {
		// Values outside 0..max are clamped.
		this.progress = Math.max(0, Math.min(progress, max));
		postInvalidate();
	}

	public void setTextColor(int textColor) {
		this.textColor = textColor;
		postInvalidate();
	}

	public void setTextIsDisplayable(boolean textIsDisplayable) {
		this.textIsDisplayable = textIsDisplayable;
		postInvalidate();
	}

	public void setCricleColor(int cricleColor) {
		this.cricleColor = cricleColor;
		postInvalidate();
	}

	public void setCricleProgressColor(int cricleProgressColor) {
		this.cricleProgressColor = cricleProgressColor;
		postInvalidate();
	}
}
