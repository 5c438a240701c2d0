/*
 * Draws a chart of two int series on a shared 0–300 vertical scale: data as a filled area and
 * totalData as a line over it, with dotted grid lines, indices 1..n under the X axis and value
 * labels at nonzero points. onDraw does nothing until data is set. Otherwise it rebuilds every
 * Paint through initPaint and derives the plot size from the view size and the margins. It then
 * calls lineDraw, which draws the axes and grid before drawLine2 fills the data area and drawLine
 * strokes the totalData line on top. Labels show each value multiplied by maxScale/300 and
 * formatted by TrafficUtil.
 */
package zz.dela.cmcc.traffic.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RadialGradient;
import android.graphics.Rect;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import zz.dela.cmcc.traffic.util.TrafficUtil;

public class ChartView extends View {

	/**
	 * Left x of the first point in both series; onDraw subtracts twice this (56) from XLength when
	 * spacing points, so the last point sits the same 28 px in from the plot's right end.
	 */
	private static final float IndentX = 28;// 曲线左侧缩进

	private String Title;
	private int[] data;// 填充曲线数据
	private int[] totalData;// 折线数据
	private Paint paintLine;
	private Paint paintText;
	private int lineColor = Color.BLACK;// 直线颜色
	private float lineWith = 1;// 宽度
	/**
	 * Integer width per point (XLength / n), used only to bound the drawing loops; XScale1 is the
	 * spacing actually used between plotted points.
	 */
	private float XScale;// X轴刻度
	private float XScale1;// X轴刻度
	private int XLength;// X轴刻度长度
	private int YScale;// Y轴刻度
	private int YLength;// Y轴刻度长度
	private int textSize = 11;// 文字大小
	/**
	 * Defaults to 0, which Android treats as fully transparent, so the X-axis indices stay
	 * invisible until setTextColor is called.
	 */
	private int textColor;// 文字颜色
	private int leftMargins = 0;// 左边距
	/**
	 * onDraw widens this when getRight() is smaller than one XScale step.
	 */
	private int rightMargins = 20;// 右边距
	private int buttomMargins = 30;// 底边距
	private int topMargins = 30;// 上边距

	private boolean hasYLine = true;// 是否有Y轴
	private boolean hasXLine = true;// 是否有X轴
	private boolean hasYdata = true;// 是否有Y轴数据区
	private boolean hasXScale = true;// 是否显示X轴刻度
	private int paintDataType;// 坐标点图形 1-空心圆，2-实心圆，3-空心方形,4-实心方形,5-渐变圆
	private int dataPaintColor = Color.YELLOW;// 坐标点颜色
	private int datapaintWidth = 3;// 坐标点线条宽度
	private Paint paintShenHe, paintZi, paintHong, paintJu, paintHuang, paintLu, dottedLine;
	private Paint dataPaint;
	/**
	 * Traffic amount that the scale top (value 300) stands for; labels show value * (maxScale /
	 * 300), with the long division done first, so maxScale 3000 turns a point of 150 into 1500.
	 */
	private long maxScale;

	public long getMaxScale() {
		return maxScale;
	}

	public void setMaxScale(long maxScale) {
		this.maxScale = maxScale;
	}

	public ChartView(Context context) {
		super(context);
	}

	public ChartView(Context context, AttributeSet attr) {
		super(context, attr);
	}

	/**
	 * Sets both series up front; views made with the other two constructors draw nothing until
	 * setData is called.
	 */
	public ChartView(Context context, int[] data, int[] totalData) {
		super(context);
		this.setData(data);
		this.setTotalData(totalData);
	}

	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// drawLine reads totalData without a null check, so totalData must be set whenever data
		// is.
		if (data != null) {
			this.initPaint();
			// Example: a 320x400 view with default margins gives YLength 400-30-30 = 340 and
			// XLength 320-0-20 = 300; with 7 points XScale = 300/7 = 42 and XScale1 = (300-56)/6 =
			// 40, both integer divisions, so points run from x 28 to 268.
			YLength = this.getHeight() - buttomMargins - topMargins;
			XLength = this.getWidth() - leftMargins - rightMargins;
			XScale = XLength / data.length;
			XScale1 = (XLength - 56) / (data.length - 1);
			// The widened margin shows only on the next draw, because XLength was already computed
			// from the old value.
			if (this.getRight() < XScale)
				rightMargins = (int) (XScale + 10);
			lineDraw(canvas);
		}
	}

	/**
	 * 绘制坐标轴、刻度线和两条流量曲线
	 * 
	 * @param canvas
	 */
	private void lineDraw(Canvas canvas) {
		// X，Y 轴线
		if (this.isHasYLine())
			canvas.drawLine(leftMargins, YLength + topMargins, leftMargins, topMargins, paintLine);
		if (this.isHasXLine())
			canvas.drawLine(leftMargins, YLength + topMargins, XLength + leftMargins, YLength + topMargins,
					paintLine);

		Paint[] paints = { paintShenHe, paintZi, paintHong, paintJu, paintHuang, paintLu };
		String[] str = { "", "", "", "", "", "", "", "", "", "", " " };
		// Y 轴刻度
		int i = 0;
		// Pass i=0 only draws a label; i=1 puts a grid line at topMargins and i=2..10 put lines
		// (i-1)/10 of YLength below it, giving ten evenly spaced lines above the X axis; with
		// YLength 340 the lowest is at 30+306 = 336.
		while (i < 11) {
			// Y label size follows plot height, 17 px for YLength 340.
			paintText.setTextSize(YLength / 20f);
			if (i == 0) {
				canvas.drawText(str[i], (float) 28, i * (YLength / 10f) + topMargins, paintText);
			} else {
				if (i == 1) {
					canvas.drawLine((float) 28, (i - 1) * (YLength / 11f) + topMargins, (28 + (data.length - 1)
							* XScale1), (i - 1) * (YLength / 11f) + topMargins, dottedLine);
				} else {
					canvas.drawLine((float) 28, (i - 1) * (YLength / 10f) + topMargins, (28 + (data.length - 1)
							* XScale1), (i - 1) * (YLength / 10f) + topMargins, dottedLine);
				}
				canvas.drawText(str[i], (float) 28, (i + 1) * (YLength / 11f) + topMargins, paintText);
			}
			i++;
		}
		Path path1 = new Path();
		// The filled data area is drawn first so the totalData line and its labels paint over it.
		dataPaint.setStrokeWidth(1);
		drawLine2(canvas, 0x809cc813, this.getData());
		drawLine(canvas, 0xff3498db, this.getTotalData());
	}

	/**
	 * 绘制折线
	 * @param canvas
	 * @param cl
	 * @param datas
	 */
	private void drawLine(Canvas canvas, int cl, int[] datas) {
		// Strokes totalData as segments and, in the same pass, draws the indices under the axis;
		// step i joins point i-1 to point i and labels point i-1, so the final point is labelled
		// after the loop.
		int i = 0;
		// Since XScale is XLength/n rounded down, i*XScale stays within a non-negative XLength for
		// each i below n, so the array length is what ends the loop.
		while ((i * XScale) <= XLength&& (i < datas.length)) {
			// An exception while drawing one index is swallowed and the loop moves on to the next.
			try {
				if (this.isHasXScale()) {
					paintText.setColor(this.getTextColor());
					paintText.setTextSize(XScale1 / 3f);
					canvas.drawText(String.valueOf(i + 1), (IndentX+i * XScale1)-3, (float) (topMargins+YLength+20),
							paintText);
				}
				if (i > 0) {
					dataPaint.setStyle(Paint.Style.FILL_AND_STROKE);
					dataPaint.setColor(cl);
					dataPaint.setStrokeWidth(2.8f);
					canvas.drawLine((i - 1) * XScale1+ IndentX,(float) YCoord(datas[i - 1]),
							(i) * XScale1 + IndentX,(float) YCoord(datas[i]), dataPaint);
					// 绘制点上的数据
					if (datas[i - 1] != 0) {
						// Zero values get no label; the text sits at the point's own height, 15 px
						// to its left.
						paintText.setColor(cl);
						paintText.setTextSize((XScale1 / 3f) * 1.1f);
						canvas.drawText(
								TrafficUtil.formatTrafficInfoData(datas[i - 1] * (getMaxScale() / 300)),
								((i - 1) * XScale1 + IndentX) - 15, (float) YCoord(datas[i - 1]), paintText);
					}
				}
			} catch (Exception e) {
			}
			i++;
		}
		// datas must hold at least one value, since this reads its last element outside the
		// guarded loop.
		if (datas[datas.length - 1] != 0) {
			paintText.setTextSize((XScale1 / 3f) * 1.1f);
			canvas.drawText(
					TrafficUtil.formatTrafficInfoData((datas[datas.length - 1] * (getMaxScale() / 300))),
					(IndentX + (datas.length - 1) * XScale1) - 15, (float) YCoord(datas[datas.length - 1]),
					paintText);
		}
		dataPaint.setColor(cl);

	}
	
	
	/**
	 * 绘制填充曲线
	 * @param canvas
	 * @param cl
	 * @param datas
	 */
	private void drawLine2(Canvas canvas, int cl, int[] datas) {
		// Builds a closed outline for the fill: it starts on the X axis (height - buttomMargins
		// equals YLength + topMargins) under the first point, rises to it, follows every later
		// point, then drops back to the axis under the last point before being filled in the
		// half-transparent series colour.
		Path path = new Path();
		path.moveTo(IndentX, this.getHeight() - buttomMargins);
		path.lineTo(IndentX, (float) YCoord(datas[0]));
		int i = 0;
		while ((i * XScale) <= XLength && (i < datas.length)) {
			try {
				if (this.isHasXScale()) {
					paintText.setColor(this.getTextColor());
					paintText.setTextSize(XScale1 / 3f);
					canvas.drawText(String.valueOf(i + 1), (IndentX+i * XScale1)-3, (float) (topMargins+YLength+20), paintText);
				}
				if (i > 0) {
					// The FILL style set here is still on dataPaint when the path is drawn, so the
					// shape is filled rather than outlined.
					dataPaint.setStyle(Paint.Style.FILL);
					dataPaint.setStrokeWidth(0);
					dataPaint.setColor(cl);
					path.lineTo(IndentX + i * XScale1, (float) YCoord(datas[i]));
					canvas.drawLine((i - 1) * XScale1 + IndentX, (float) YCoord(datas[i - 1]), i * XScale1 + IndentX,
							(float) YCoord(datas[i]), dataPaint);
					// 绘制点上的数据
					if (datas[i - 1] != 0) {
						// Labels use the fill's colour at full opacity and sit textSize*2.5 below
						// the point (27.5 px at the default 11), keeping them off the totalData
						// labels drawn at point height.
						paintText.setColor(0xff9cc813);
						paintText.setTextSize((XScale1 / 3f) * 1.1f);
						canvas.drawText(
								TrafficUtil.formatTrafficInfoData(datas[i - 1] * (getMaxScale() / 300)),
								((i - 1) * XScale1 + IndentX) - 15, (float) YCoord(datas[i - 1]) + getTextSize() * 2.5f,
								paintText);
					}
				}
			} catch (Exception e) {
			}
			i++;
		}
		if (datas[datas.length - 1] != 0) {
			paintText.setTextSize((XScale1 / 3f) * 1.1f);
			canvas.drawText(
					TrafficUtil.formatTrafficInfoData((datas[datas.length - 1] * (getMaxScale() / 300))),
					(IndentX + (datas.length - 1) * XScale1) - 15, (float) YCoord(datas[datas.length - 1])
							+ getTextSize() * 2.5f, paintText);
		}
		path.lineTo(IndentX + (datas.length - 1) * XScale1, this.getHeight() - buttomMargins);
		dataPaint.setColor(cl);
		canvas.drawPath(path, dataPaint);
	}

	/**
	 * 绘制点图形
	 * 
	 * @param canvas
	 * @param x
	 * @param y
	 * @param r
	 * @param paint
	 */
	protected void drawPaintType(Canvas canvas, float x, float y, float r, Paint paint) {
		// Draws one point marker chosen by paintDataType; any value outside 1–5, including the
		// default 0, draws nothing.
		switch (this.getPaintDataType()) {
		case 1:
			paint.setStyle(Paint.Style.STROKE);// 空心圆
			canvas.drawCircle(x, y, r, paint);
			break;
		case 2:
			paint.setStyle(Paint.Style.FILL);// 实心圆
			canvas.drawCircle(x, y, r, paint);
			break;
		case 3:
			paint.setStyle(Paint.Style.STROKE);// 空心方
			// Squares are a fixed 4 px across around the point whatever r is.
			canvas.drawRect(new Rect((int) x - 2, (int) y + 2, (int) x + 2, (int) y - 2), paint);
			break;
		case 4:
			paint.setStyle(Paint.Style.FILL);// 实心方
			canvas.drawRect(new Rect((int) x - 2, (int) y + 2, (int) x + 2, (int) y - 2), paint);
			break;
		case 5:
			paint.setStyle(Paint.Style.FILL);

			paint.setStyle(Paint.Style.FILL_AND_STROKE);
			// With null positions the 13 colours are spread evenly over radius 6, so the centre is
			// white and only the outermost part turns red; the circle ends at that radius, so
			// REPEAT never shows.
			Shader mRadialGradient = new RadialGradient(x, y, 6,
					new int[] { Color.WHITE, Color.WHITE, Color.WHITE, Color.WHITE, Color.WHITE, Color.WHITE,
							Color.WHITE, Color.WHITE, Color.WHITE, Color.WHITE, Color.RED, Color.RED, Color.RED },
					null, Shader.TileMode.REPEAT);
			paint.setShader(mRadialGradient);

			canvas.drawCircle(x, y, 6, paint);
			// Clearing the shader keeps the shared paint from carrying the gradient into later
			// drawing.
			paint.setShader(null);
			break;
		}
	}

	/**
	 * Y轴坐标
	 * 
	 * @param y
	 * @return
	 */
	private int YCoord(int y) {
		// Maps a value in 0..300 to screen y: 0 lands on the X axis, 300 on topMargins. Example:
		// YLength 340, topMargins 30, value 150 gives 370 - 150*340/300 = 200. Values above 300
		// are pinned to the top; negative values fall below the axis.
		int y1;
		if (y>300)
			y1= YLength + topMargins - YLength;
		else
			y1= (int) (YLength + topMargins - y * (YLength / 300f));
		return y1;
	}

	/**
	 * 初始化
	 */
	private void initPaint() {

		// Every paint is recreated on each onDraw, so colour and width setters apply at the next
		// redraw.
		paintLine = new Paint();
		paintLine.setStyle(Paint.Style.STROKE);
		paintLine.setAntiAlias(true); // 抗锯齿
		// A colour of 0 (transparent) falls back to black, and a width of 0 keeps Paint's default
		// stroke.
		if (this.getLineColor() != 0)
			paintLine.setColor(this.getLineColor());
		else
			paintLine.setColor(Color.BLACK);
		if (this.getLineWith() != 0)
			paintLine.setStrokeWidth(this.getLineWith());

		paintText = new Paint(); // 文字
		paintText.setStyle(Paint.Style.STROKE);
		paintText.setAntiAlias(true);
		paintText.setColor(this.getTextColor());
		paintText.setTextSize(this.getTextSize());

		paintShenHe = new Paint();
		paintShenHe.setColor(Color.rgb(132, 8, 57));
		paintShenHe.setAntiAlias(true);

		paintZi = new Paint();
		paintZi.setColor(Color.rgb(173, 0, 107));
		paintZi.setAntiAlias(true);

		paintHong = new Paint();
		paintHong.setColor(Color.rgb(247, 8, 24));
		paintHong.setAntiAlias(true);

		paintJu = new Paint();
		paintJu.setColor(Color.rgb(255, 125, 0));
		paintJu.setAntiAlias(true);

		paintHuang = new Paint();
		paintHuang.setColor(Color.rgb(255, 231, 24));
		paintHuang.setAntiAlias(true);

		paintLu = new Paint();
		paintLu.setColor(Color.rgb(82, 219, 57));
		paintLu.setAntiAlias(true);
		dottedLine = new Paint();
		dottedLine.setColor(0xff999999);
		dottedLine.setAntiAlias(true);
		// setAlpha after setColor replaces the 0xff alpha, leaving the grey grid at 100 of 255.
		dottedLine.setAlpha(100);

		dataPaint = new Paint(); // 坐标点
		dataPaint.setAntiAlias(true);
		dataPaint.setColor(this.getDataPaintColor());
		dataPaint.setStrokeWidth(this.getDatapaintWidth());

	}

	public int[] getData() {
		return data;
	}

	public int[] getTotalData() {
		return totalData;
	}

	public void setTotalData(int[] totalData) {
		this.totalData = totalData;
	}

	public void setData(int[] data) {
		this.data = data;
	}

	public int getLineColor() {
		return lineColor;
	}

	public void setLineColor(int lineColor) {
		this.lineColor = lineColor;
	}

	public float getLineWith() {
		return lineWith;
	}

	public void setLineWith(int lineWith) {
		this.lineWith = lineWith;
	}

	public void setDataPaintColor(int dataPaintColor) {
		this.dataPaintColor = dataPaintColor;
	}

	public int getDataPaintColor() {
		return dataPaintColor;
	}

	public void setDatapaintWidth(int datapaintWidth) {
		this.datapaintWidth = datapaintWidth;
	}

	public int getDatapaintWidth() {
		return datapaintWidth;
	}

	public int getPaintDataType() {
		return paintDataType;
	}

	public void setDataPaintType(int paintDataType) {
		this.paintDataType = paintDataType;
	}

	public boolean isHasYLine() {
		return hasYLine;
	}

	public void setHasYLine(boolean hasYLine) {
		this.hasYLine = hasYLine;
	}

	public boolean isHasXLine() {
		return hasXLine;
	}

	public void setHasXLine(boolean hasXLine) {
		this.hasXLine = hasXLine;
	}

	public float getXScale() {
		return XScale;
	}

	public void setXScale(float xScale) {
		XScale = xScale;
	}

	public int getXLength() {
		return XLength;
	}

	public void setXLength(int xLength) {
		XLength = xLength;
	}

	public int getYScale() {
		return YScale;
	}

	public void setYScale(int yScale) {
		YScale = yScale;
	}

	public int getYLength() {
		return YLength;
	}

	public void setYLength(int yLength) {
		YLength = yLength;
	}

	public boolean isHasYdata() {
		return hasYdata;
	}

	public void setHasYdata(boolean hasYdata) {
		this.hasYdata = hasYdata;
	}

	public int getTextSize() {
		return textSize;
	}

	public void setTextSize(int textSize) {
		this.textSize = textSize;
	}

	public int getTextColor() {
		return textColor;
	}

	public void setTextColor(int textColor) {
		this.textColor = textColor;
	}

	public boolean isHasXScale() {
		return hasXScale;
	}

	public void setHasXScale(boolean hasXScale) {
		this.hasXScale = hasXScale;
	}

	public int getLeftMargins() {
		return leftMargins;
	}

	public void setLeftMargins(int leftMargins) {
		this.leftMargins = leftMargins;
	}

	public int getRightMargins() {
		return rightMargins;
	}

	public void setRightMargins(int rightMargins) {
		this.rightMargins = rightMargins;
	}

	public int getButtomMargins() {
		return buttomMargins;
	}

	public void setButtomMargins(int buttomMargins) {
		this.buttomMargins = buttomMargins;
	}

	public int getTopMargins() {
		return topMargins;
	}

	public void setTopMargins(int topMargins) {
		this.topMargins = topMargins;
	}

}
