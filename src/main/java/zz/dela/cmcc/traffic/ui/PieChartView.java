package zz.dela.cmcc.traffic.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Pie chart view; in this tree it appears only as the source in OnPieChartItemSelectedLinstener.
 */
public class PieChartView extends View {

	public PieChartView(Context context) {
		super(context);
	}

	public PieChartView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
