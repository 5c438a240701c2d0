/*
 * Draws a line chart of one value per day. The constructor derives a size unit from the screen
 * width. init builds the paints and sizes the view to the number of values. onDraw paints grid
 * lines, the polyline with a shaded area and value labels, then a dot and a day label per entry.
 * Entry i sits at x = (i+1) column spacings and stands for day i+1 of the current month.
 * drawBrokenLine stores the vertical scale in a field that drawDate reads afterwards, so that call
 * order must hold.
 */
package zz.dela.cmcc.traffic.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.view.View;
import android.view.ViewGroup;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import zz.dela.cmcc.traffic.util.DeviceUtil;
import zz.dela.cmcc.traffic.util.TrafficUtil;

public class LineChartView extends View{
	/**
	 * Values in day order; when null or empty, init returns before creating paints and onDraw
	 * draws nothing, so the two checks must stay in step.
	 */
	private List<Long> milliliter;

	private int time_index;

	/**
	 * Pixels per value unit, written by drawBrokenLine on each draw and reused by drawDate for the
	 * dot positions.
	 */
	private float baseForMilliliter;

	/**
	 * Set only by delRightZero, to five twelfths of the spread between the largest and smallest
	 * value.
	 */
	private float dotted_text;

	public float getDotted_text() {
		return dotted_text;
	}

	public void setDotted_text(float dotted_text) {
		this.dotted_text = dotted_text;
	}

	private int grayLineColor = 0xFFE8E8E8;
	private int blueLineColor = 0xFF1A8DD3;
	private int greenLineColor = 0xFF0192E4;
	private int orangeLineColor = 0xFFD56F2B;
	private int blackLineColor = 0xFF000000;
	private int dateTextColor = 0xFF999999;

	private Paint paint_brokenLine;//画折线
	private Paint paint_gridline;//画数据表格分割
	private Paint paint_brokenline_big;
	private Paint paint_date_text;
	private Paint paint_date_point;
	private Bitmap bitmap_point;
	private Path path;

	private float interval_left;//左边距
	private float interval_left_right;//间距
	/**
	 * Size unit scaled from 20 px at a 480 px wide screen; a 1080 px screen gives 45, and every
	 * spacing, stroke and text size below is a multiple of it.
	 */
	private float tb;

	private Paint framPanint;

	public LineChartView(Context context, List<Long> milliliter) {
		super(context);

		float f = DeviceUtil.getScreenWidth(context);
		tb = 20*(f/480);

		init(milliliter);
	}

	public void init(List<Long> milliliter) {

		if(milliliter == null || milliliter.size() == 0) {
			return;
		}

		this.milliliter = milliliter;

		getResources();

		interval_left_right = tb * 2.4f;
		interval_left = tb * 0.5f;

		paint_date_text = new Paint();
		paint_date_text.setStrokeWidth(tb * 0.1f);
		paint_date_text.setTextSize(tb * 0.9f);//设置文字大小
		paint_date_text.setColor(dateTextColor);

		paint_date_point = new Paint();
		paint_date_point.setStrokeWidth(tb * 0.1f);
		paint_date_point.setColor(greenLineColor);
		paint_date_point.setAntiAlias(true);
		paint_date_point.setStyle(Paint.Style.STROKE);

		paint_brokenLine = new Paint();
		paint_brokenLine.setStrokeWidth(tb * 0.1f);
		paint_brokenLine.setTextSize(tb * .5f);//设置文字大小
		paint_brokenLine.setColor(greenLineColor);
		paint_brokenLine.setAntiAlias(true);

		paint_gridline = new Paint();
		paint_gridline.setStyle(Paint.Style.STROKE);
		paint_gridline.setColor(grayLineColor);  

		paint_brokenline_big = new Paint();
		paint_brokenline_big.setStrokeWidth(tb * 0.4f);
		paint_brokenline_big.setColor(grayLineColor);

		framPanint = new Paint();     //创建画笔  
		framPanint.setAntiAlias(true);  //设置抗锯齿  
		framPanint.setStrokeWidth (2);   //设置笔触宽度  

		path = new Path();     //创建一个路径对象  

		// Width leaves one spare column after the last point, e.g. tb 20 gives spacing 48, so 30
		// values need 31 × 48 = 1488 px.
		setLayoutParams(new ViewGroup.LayoutParams((int) ( (this.milliliter.size()+1) * interval_left_right), ViewGroup.LayoutParams.FILL_PARENT));

	}

	/**
	 * Keeps entries from index 0 through the last nonzero value, e.g. [3, 0, 5, 0, 0] becomes [3,
	 * 0, 5]; if every value is zero only the first is kept. Collections.max and min throw on an
	 * empty list.
	 */
	public List<Long> delRightZero(List<Long> milliliter){
		List<Long> mlist = new ArrayList<Long>();
		int sta = 0;
		int end = 0;
		for(int i=milliliter.size()-1; i>=0; i--) {
			if( milliliter.get(i) != 0 ) {
				end = i;
				break;
			}
		}
		for(int i=0; i<milliliter.size(); i++) {
			if(i<sta || i>end)
				continue;

			mlist.add( milliliter.get(i) );
		}
		this.time_index = sta;

		// Example: values ranging from 0 to 120 give 120 / 12 × 5 = 50.
		this.dotted_text = ( (Collections.max(milliliter) - Collections.min(milliliter) )/ 12f ) * 5f;

		return mlist;
	}

	@Override
	protected void onDraw(Canvas canvas) {

		if(milliliter == null || milliliter.size() == 0) {
			return;
		}

		drawGridLine(canvas);//画网格
		drawBrokenLine(canvas);//画流量曲线
		drawDate(canvas);//画日期
	}

	public void drawGridLine(Canvas canvas){
		paint_gridline.setColor(grayLineColor);

		float y;
		for(int i=0; i<5; i++)
		{
			// The five lines split the band between 0.5 tb and 1.5 tb above the bottom; with
			// height 400 and tb 20 they fall at y 82, 154, 226, 298 and 370, the last being the
			// data baseline.
			y = (getHeight() - tb * .5f - tb * 1.5f) / 5 * (i+1) + tb * .5f;
			canvas.drawLine(interval_left_right,y, getWidth() - interval_left_right, y, paint_gridline);
		}
	}

	public void drawBrokenLine(Canvas canvas){
		long maxMilliliter = Collections.max(milliliter);
		// The largest value is drawn 1.5 tb from the top; if the maximum is zero or less the scale
		// is zero and every point lies on the baseline.
		float baseForMilliliter = maxMilliliter > 0 ? (getHeight() - tb * 3) / maxMilliliter : 0;
		float x1,y1,x2,y2;
		this.baseForMilliliter = baseForMilliliter;

		boolean isDrawBrokenLine = true;

		Shader mShader = new LinearGradient(0, 0, 0, getHeight(),new int[] { 
				Color.argb(60, 1,146,228),
				Color.argb(60, 1,146,228),
				Color.argb(60, 1,146,228)
		},  
		null,Shader.TileMode.CLAMP);   

		this.framPanint.setShader(mShader);

		path.reset();
		// The shaded area starts on the baseline under the first point and then follows each
		// segment's start point.
		path.moveTo(interval_left_right, getHeight() - tb * 1.5f);     //画笔移动到x,y坐标位置  
		for(int i=0; i<milliliter.size()-1; i++){
			x1 = interval_left_right*(i+1);
			y1 = (getHeight() - tb * 1.5f - milliliter.get(i) * baseForMilliliter);

			x2 = interval_left_right*(i+1+1);
			y2 = (getHeight() - tb * 1.5f - milliliter.get(i+1) * baseForMilliliter);

			if(isDrawBrokenLine){
				canvas.drawLine(x1,y1,x2,y2,paint_brokenLine);

				path.lineTo(x1, y1);
				// Closes and fills the area on the final segment; because i must be nonzero, no
				// fill appears with only two values, and a single value draws no line or labels at
				// all.
				if (i!=0&&i == milliliter.size()-2) {
					path.lineTo(x2, y2);
					path.lineTo(x2, (getHeight() - tb * 1.5f));
					path.lineTo(0, (getHeight() - tb * 1.5f));
					path.close();
					canvas.drawPath(path, framPanint); 
				}
			}

			canvas.drawText(TrafficUtil.formatTrafficInfoData(milliliter.get(i)), x1, y1 - tb * 0.5f, paint_brokenLine);//画流量数据的文本

			// The loop labels only segment start points, so the last value gets its label here.
			if(i == milliliter.size()-2){

				canvas.drawText(TrafficUtil.formatTrafficInfoData(milliliter.get(i+1)), x2, y2 - tb * 0.5f, paint_brokenLine);//画流量数据的文本
			}
		}
	}

	public void drawDate(Canvas canvas){
		Date date = new Date();
		Calendar calendar = new GregorianCalendar();
		calendar.setTime(date);
		String month = new SimpleDateFormat("MM-").format(new Date());
		String tody = new SimpleDateFormat("dd").format(new Date());
		String[] dates = new String[milliliter.size()];
		// Day labels are zero-padded to two digits, e.g. index 0 is "01" and index 11 is "12".
		for(int i=0; i<milliliter.size(); i++){
			if(i<9){
				dates[i] = "0"+(i+1);
			}
			else                                                                           
			{
				dates[i] = ""+(i+1);
			}
			// The entry whose day matches today's day of month is relabelled, here and in the
			// highlight below.
			if( (i+1) == Integer.valueOf(tody)) {
				dates[i] = "今日";
			}
		}
		
		//画数据
		float y;
		Paint point = new Paint();
		point.setStrokeWidth(tb * 0.1f);
		point.setColor(Color.WHITE);
		point.setAntiAlias(true);
		point.setStyle(Paint.Style.FILL_AND_STROKE);

		for(int i=0; i<milliliter.size(); i++){
			y = (getHeight() - tb * 1.5f - milliliter.get(i) * baseForMilliliter);

			// Paint settings are reset on every pass so today's thicker strokes and colour don't
			// carry over to later days.
			paint_date_point.setStyle(Paint.Style.FILL_AND_STROKE);
			paint_date_point.setColor(0xFF0192E4);
			paint_date_point.setStrokeWidth(tb * 0.1f);

			paint_date_text.setStrokeWidth(tb * 2.8f);
			paint_date_text.setColor(dateTextColor);
			point.setStrokeWidth(tb * 0.2f);
			
			if( (i+1) == Integer.valueOf(tody)) {
				paint_date_point.setColor(0xFF0192E4);
				paint_date_text.setColor(0xFF0192E4);
				paint_date_text.setStrokeWidth(tb * 2.8f);
				paint_date_point.setStrokeWidth(tb * 0.25f);
				point.setStrokeWidth(tb * 0.35f);
			}

			// White filled disc first, then the blue ring over it.
			canvas.drawCircle( interval_left_right*(i+1), y, tb * 0.2f, point);//画圆点
			canvas.drawCircle( interval_left_right*(i+1), y, tb * 0.2f , paint_date_point);//画圆点
			
			
			// Labels sit 0.2 tb above the bottom, shifted left by half the text size to roughly
			// centre under the dot.
			canvas.drawText(dates[i], interval_left_right*(i+1) -paint_date_text.getTextSize()/2,getHeight() - tb * 0.2f, paint_date_text);

		}


	}




}
