package zz.dela.cmcc.traffic.ui;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A GridView inside a ScrollView that shows all its cells (the same measuring as NoRollGridView).
 */
public class GridViewForScroll extends NoRollGridView {

	public GridViewForScroll(Context context) {
		super(context);
	}

	public GridViewForScroll(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
