package zz.dela.cmcc.traffic.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * A GridView that takes the full height of its rows (or the height the layout fixes), so it shows
 * every cell inside a ScrollView and never scrolls itself.
 */
public class NoRollGridView extends GridView {

	public NoRollGridView(Context context) {
		super(context);
	}

	public NoRollGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public NoRollGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// a height fixed in the layout stays (the cells size themselves from it)
		if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
			heightMeasureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
}
