/*
 * onDraw draws five grid rings and one spoke per value, then fills the values' polygon. polygon
 * and angle share one vertex layout, so the grid and the data line up. Until setValues is called,
 * the twelve zero values draw a twelve-spoke grid with an empty area.
 */
package zz.dela.cmcc.traffic.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * Radar (spider) chart: one axis per value, clockwise from the top, on a 0..10 scale with five
 * grid rings; the values' polygon is filled.
 */
public class RadarGraph extends View {

	private static final float MAX = 10f;
	private float[] values = new float[12];
	private final Paint gridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint areaPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public RadarGraph(Context context) {
		this(context, null);
	}

	public RadarGraph(Context context, AttributeSet attrs) {
		super(context, attrs);
		gridPaint.setStyle(Paint.Style.STROKE);
		gridPaint.setColor(0xFFCCCCCC);
		gridPaint.setStrokeWidth(1);
		areaPaint.setColor(0x800192E4);
	}

	public void setValues(float[] values) {
		this.values = values;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int n = values.length;
		// Fewer than three values make no polygon, so nothing is drawn.
		if (n < 3) {
			return;
		}
		float cx = getWidth() / 2f;
		float cy = getHeight() / 2f;
		// Leaves a tenth of the smaller half-size as margin.
		float radius = Math.min(cx, cy) * 0.9f;
		for (int ring = 1; ring <= 5; ring++) {
			canvas.drawPath(polygon(cx, cy, radius * ring / 5f, null), gridPaint);
		}
		for (int i = 0; i < n; i++) {
			double a = angle(i, n);
			// Taking x from the sine and y from minus the cosine puts index 0 straight up and the
			// later ones clockwise.
			canvas.drawLine(cx, cy, cx + (float) (radius * Math.sin(a)), cy - (float) (radius * Math.cos(a)), gridPaint);
		}
		canvas.drawPath(polygon(cx, cy, radius, values), areaPaint);
	}

	/** The polygon at radius r, each vertex scaled by its value / MAX when values are given. */
	private Path polygon(float cx, float cy, float r, float[] scale) {
		int n = values.length;
		Path path = new Path();
		for (int i = 0; i < n; i++) {
			// Values are clamped to 0..10 first. At r = 100 a value of 7.5 sits 75 px out, and 12
			// stays at the edge.
			float ri = scale == null ? r : r * Math.max(0, Math.min(MAX, scale[i])) / MAX;
			double a = angle(i, n);
			float x = cx + (float) (ri * Math.sin(a));
			float y = cy - (float) (ri * Math.cos(a));
			if (i == 0) {
				path.moveTo(x, y);
			} else {
				path.lineTo(x, y);
			}
		}
		path.close();
		return path;
	}

	private static double angle(int i, int n) {
		return 2 * Math.PI * i / n;
	}
}
