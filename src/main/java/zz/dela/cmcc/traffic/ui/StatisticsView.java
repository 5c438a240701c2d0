/*
 * Draws a ring chart and keeps one selected index, which onDraw and onTouchEvent share. onDraw
 * thickens the arc at that index. onTouchEvent sets the index from the angle of a tap. Both walk
 * items in the same order, clockwise from the top, so the drawn arcs and the tap ranges line up.
 * All sizes come from ringDp, scaled by the screen density in the constructor.
 */
package zz.dela.cmcc.traffic.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

import java.util.List;

/**
 * Ring chart of the bill parts: each value gets an arc in proportion to the sum, in its colour;
 * the total stands in the middle. A tap on an arc selects that part and tells the listener.
 */
public class StatisticsView extends View {

	private final float[] items;
	private final String[] names;
	private final String total;
	private final int[] colors;
	private final float ringWidth;
	private final float radius;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private OnDateChangedLinstener listener;
	private int selected = 0;

	public StatisticsView(Context context, float[] items, int ringDp, String[] names,
			String total, List colors) {
		super(context);
		this.items = items;
		this.names = names;
		this.total = total;
		// There is one colour per item. Items beyond the end of the list are gray, and extra list
		// entries are ignored; Color.parseColor throws on a malformed colour string.
		this.colors = new int[items.length];
		for (int i = 0; i < items.length; i++) {
			this.colors[i] = i < colors.size() ? Color.parseColor(String.valueOf(colors.get(i))) : Color.GRAY;
		}
		float d = context.getResources().getDisplayMetrics().density;
		// Example: ringDp 20 at density 2 gives ringWidth 20 px and radius 80 px, so onMeasure
		// asks for 2*80 + 2*20 = 200 px.
		ringWidth = ringDp * d / 2;
		radius = ringDp * d * 2;
	}

	public void setDateChangedListener(OnDateChangedLinstener l) {
		listener = l;
		if (l != null && items.length > 0) {
			// A new listener is told the current selection at once; it stays index 0 until a tap
			// changes it.
			l.onShowChargeBillData(selected);
		}
	}

	private float sum() {
		float s = 0;
		for (float f : items) {
			s += f;
		}
		return s;
	}

	@Override
	protected void onMeasure(int w, int h) {
		int size = (int) (2 * radius + ringWidth * 2);
		setMeasuredDimension(resolveSize(size, w), resolveSize(size, h));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float cx = getWidth() / 2f, cy = getHeight() / 2f;
		RectF oval = new RectF(cx - radius, cy - radius, cx + radius, cy + radius);
		float s = sum();
		// -90 degrees is the top of the circle, and drawArc sweeps clockwise from there.
		float start = -90;
		paint.setStyle(Paint.Style.STROKE);
		for (int i = 0; i < items.length; i++) {
			// When the sum is zero, every sweep is 0, so no arc is drawn and there is no division
			// by zero.
			float sweep = s > 0 ? 360f * items[i] / s : 0;
			paint.setColor(colors[i]);
			// The selected arc is 1.3 times as wide, e.g. 20 px becomes 26 px.
			paint.setStrokeWidth(i == selected ? ringWidth * 1.3f : ringWidth);
			canvas.drawArc(oval, start, sweep, false, paint);
			start += sweep;
		}
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(Color.BLACK);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize(ringWidth);
		if (total != null) {
			// The baseline moves down a third of the text size so the text sits near the vertical
			// centre.
			canvas.drawText(total, cx, cy + ringWidth / 3, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent e) {
		// Every event is consumed so the view keeps getting the gesture, but only the lift
		// selects.
		if (e.getAction() != MotionEvent.ACTION_UP) {
			return true;
		}
		// The tap distance is ignored, so a tap anywhere, even in the hole or outside the ring,
		// selects by angle alone. atan2 in screen coordinates (y down) runs clockwise from the
		// right, and +90 measures from the top instead. Example: a tap straight left gives 180+90
		// = 270; a tap up-left gives -135+90 = -45, which becomes 315 below.
		double a = Math.toDegrees(Math.atan2(e.getY() - getHeight() / 2f, e.getX() - getWidth() / 2f)) + 90;
		if (a < 0) {
			a += 360;
		}
		float s = sum(), acc = 0;
		for (int i = 0; i < items.length; i++) {
			acc += s > 0 ? 360f * items[i] / s : 0;
			// Example: items {1,1,2} give cumulative bounds 90, 180, 360, so an angle of 270
			// selects index 2. The last index catches float rounding and the zero-sum case, where
			// acc stays 0.
			if (a <= acc || i == items.length - 1) {
				selected = i;
				break;
			}
		}
		invalidate();
		if (listener != null) {
			listener.onShowChargeBillData(selected);
		}
		return true;
	}
}
