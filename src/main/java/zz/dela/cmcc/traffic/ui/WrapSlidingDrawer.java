/*
 * Measures the handle first and gives the content whatever height is left. The drawer then reports
 * the two heights summed. Its width is the parent's exact width if there is one, else the wider of
 * the two children.
 */
package zz.dela.cmcc.traffic.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.SlidingDrawer;

/**
 * A vertical SlidingDrawer that is as tall as its handle and content need (wrap_content) instead
 * of filling its parent.
 */
@SuppressWarnings("deprecation")
public class WrapSlidingDrawer extends SlidingDrawer {

	public WrapSlidingDrawer(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public WrapSlidingDrawer(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);
		View handle = getHandle();
		View content = getContent();
		measureChild(handle, widthMeasureSpec, heightMeasureSpec);
		// Example: a parent limit of 800 px and a 60 px handle let the content take up to 740 px.
		// An unspecified height stays unbounded, and Math.max keeps a handle taller than the limit
		// from making a negative size.
		int remaining = MeasureSpec.makeMeasureSpec(Math.max(0, heightSize - handle.getMeasuredHeight()),
				MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED ? MeasureSpec.UNSPECIFIED
						: MeasureSpec.AT_MOST);
		content.measure(widthMeasureSpec, remaining);
		int height = handle.getMeasuredHeight() + content.getMeasuredHeight();
		int width = Math.max(handle.getMeasuredWidth(), content.getMeasuredWidth());
		// Height is always the sum of the two children, even under an EXACTLY height spec.
		setMeasuredDimension(MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.EXACTLY ? widthSize : width, height);
	}
}
