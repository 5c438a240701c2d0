package zz.dela.cmcc.traffic.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

/**
 * The floating bubble the application puts over other apps (DelaTrafficApplication.createView):
 * a round button; the application's click listener opens the traffic popup.
 */
public class FloatView extends View {

	private static final int SIZE_DP = 48;

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final int size;

	public FloatView(Context context) {
		super(context);
		size = (int) (SIZE_DP * context.getResources().getDisplayMetrics().density);
		paint.setColor(Color.parseColor("#cc0192e4"));
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(size, size);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
	}
}
