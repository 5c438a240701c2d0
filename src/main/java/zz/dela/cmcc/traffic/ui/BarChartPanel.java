/*
 * A custom view that draws a two-bar chart from a DataSeries. Its size and all drawing positions
 * come from the display size, not from the view's own bounds. onDraw draws a grey baseline and
 * then, when a series is set, scans every key to find the value range. Labels and bars are drawn
 * only for keys 0 and 1. Each bar is scaled against that range and has a "超 X%" label above it.
 */
package zz.dela.cmcc.traffic.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

import java.text.NumberFormat;

 /** 自己定义画图板 */
public class BarChartPanel extends View {
	public BarChartPanel(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Clears the will-not-draw flag so onDraw is invoked for views inflated from XML.
		setWillNotDraw(false);
	}

	public BarChartPanel(Context context) {
		super(context);
	}

	/**
	 * the data series for this chart
	 * 
	 */
	public DataSeries series;//系列
	
	public final static int[] platterTable = { Color.RED, Color.BLUE,Color.GREEN, Color.YELLOW, Color.CYAN, };

	public BarChartPanel(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setWillNotDraw(false);
	}

	/**
	 * 测绘
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
		int width = windowManager.getDefaultDisplay().getWidth();  
		int height = windowManager.getDefaultDisplay().getHeight();  
		// The measure specs are ignored. Height is half the display height minus 100, so a 1920 px
		// tall display gives 860 px.
		setMeasuredDimension(width, height/2-100);   
	}

	/**
	 * @param series
	 *            the data series for this chart
	 * 传入系列
	 */
	public void setSeries(DataSeries series) {
		// invalidate() is not called, so the new series shows only on the next redraw.
		this.series = series;  
	}

	@Override
	public void onDraw(Canvas canvas) {
		
		WindowManager wm = (WindowManager) this.getContext().getSystemService(Context.WINDOW_SERVICE);
		Display d = wm.getDefaultDisplay();
		int width = d.getWidth();
		// Drawing uses half the display height, not the measured height. For 960 the baseline is
		// at 960-2-96-100 = 762, inside the 860 px view.
		int height = d.getHeight()/2;
		int adjust = 0;// the number of pixels to adjust to clean up the display
		 
		 
		Paint myPaint = new Paint();
		// For a 1080 px wide display, padding is 440 and xOffset is 450, so the first bar's xStart
		// is 470.
		int padding = width/2 - 100;
		int footerMargin = (int) (height * .1);
		
		myPaint.setColor(Color.WHITE);
		myPaint.setStrokeWidth(2f);
		myPaint.setTextSize(20);	
		myPaint.setColor(Color.parseColor("#999999"));
		
		// The fixed end x of 3198 runs past the view. Anything outside the view is clipped by the
		// canvas.
		canvas.drawLine(0, height-2-footerMargin-100, 3198, height-2-footerMargin-100, myPaint);
		
		myPaint.setAntiAlias(true);
		myPaint.setStyle(Paint.Style.FILL);
		myPaint.setColor(Color.parseColor("#999999"));
		
		// getMockUpSeries() just returns the same field and its result is not stored. With no
		// series set, only the baseline is drawn.
		if (series == null) {
			getMockUpSeries();
		}

		int xOffset = padding + 10;
		if (series != null) {// 如果系列不空
			int xSize = 150;// the x grid spacing 定义列宽150， 
			
			String[] keys = series.getSeriesKeys();
			
			int align = 0;
			
			// Only keys 0 and 1 get labels. Key 0 is shifted 100 px left: with xOffset 450 the
			// labels sit at x 370 and 620, at y 794 below the baseline.
			for (int i = 0; i < keys.length; i++) {
				if(i==0){
					canvas.drawText(keys[i], 20+xOffset + (i * xSize) + align-100, height- footerMargin -70, myPaint);
				}else if(i==1){
					canvas.drawText(keys[i], 20+xOffset + (i * xSize) + align, height- footerMargin -70, myPaint);	
				}
			}

			// Both bounds start at 0. yMin only drops for negative values and yMax only rises for
			// positive ones.
			float yMax = 0;
			float yMin = 0;
			
			for (int i = 0; i < keys.length; i++) {
				DataElement de = series.getItems(keys[i]);
				if (de.getValue() > yMax) {
					yMax = de.getValue();
				}
				if (de.getValue() < yMin) {
					yMin = de.getValue();
				}
			}
			int yGrids = 10;
			
			// With height 960 and footerMargin 96, this gives (960-100-96)/10 = 76 px per grid
			// step.
			int ySize = (height - 100 - footerMargin) / yGrids;
			myPaint.setStrokeWidth(2f);
			myPaint.setColor(Color.WHITE);
			
			// This is the number of value units in one grid step, which the bar-height formula
			// divides by.
			float yMarkers = (yMax - yMin) / yGrids;// the number of units each y marker represents
			NumberFormat nf = NumberFormat.getInstance();
			nf.setMinimumFractionDigits(2);
			nf.setMaximumFractionDigits(2);
			myPaint.setColor(Color.WHITE);
			myPaint.setStyle(Paint.Style.STROKE);	
			myPaint.setStrokeWidth(0);
			myPaint.setPathEffect(null);
			myPaint.setStyle(Paint.Style.FILL);
			myPaint.setStrokeWidth(0);
			
			Paint paint = new Paint();  
	        paint.setColor(Color.WHITE);
	        paint.setStrokeWidth(2);
	        paint.setTextSize(20);  
	        paint.setColor(Color.parseColor("#999999"));
	         
			// the data elements
			for (int i = 0; i < keys.length; i++) {
				DataElement de = series.getItems(keys[i]);//one item
				int barWidth = 60;
				
				// Key 1 starts 150 px right of key 0: 470 and 620 in the 1080 px example.
				int xStart = 20 + xOffset + (i * xSize);
				
				myPaint.setColor(de.getColor());//设置画笔为特定颜色
				
				// With yMin 0 the tallest bar is yGrids * ySize. For height 960 and footer 96,
				// ySize is 76, so the top is 760 px above the baseline. If every value is 0,
				// 0/0 gives NaN and casts to 0.
				int chartElementHeight = (int) (de.getValue() / yMarkers * ySize);//一份数据和 绝对值 的比例
				
				// Both bars are 115 px wide. Bar 0 spans xStart-100 to xStart+15 (370 to 485) and
				// bar 1 spans xStart to xStart+115 (620 to 735).
				if(i == 0){
					canvas.drawRect(xStart+0+ adjust-50-50, height-2-footerMargin-100-chartElementHeight, xStart +0 +adjust +barWidth +25-70, height-2-footerMargin-100, myPaint);
					
					// The label baseline sits 6 px above the bar top, because it uses height-8
					// against the bar's height-2.
					canvas.drawText("超"+String.valueOf(de.getValue())+"%", (xStart+0 -70), height-8-footerMargin-100-chartElementHeight, paint);
				}else if (i==1){
					canvas.drawRect(xStart+0+ adjust-50+50, height-2-footerMargin-100-chartElementHeight, xStart +0 +adjust +barWidth +25+30, height-2-footerMargin-100, myPaint);
					
					canvas.drawText("超"+String.valueOf(de.getValue())+"%", (xStart+0 +20), height-8-footerMargin-100-chartElementHeight, paint);
				}
				
				
			}
		}
	}
	
	/**
	 * 
	 * @return series 返回一个系列
	 */
	public DataSeries getMockUpSeries() {
		return series;
	}
}
