/*
 * Draws a bar chart of used against total traffic. Each period gets a pair of bars, a label with
 * its value and a date label below. Bar heights map values on a 0 to 300 scale onto the view
 * height. The text above a bar scales its value by maxScale/300. onDraw builds fresh paints each
 * time, then draws six periods through divideAndDoBaseSix; divideAndDoBase lays out twelve periods
 * the same way. The data arrays are set from outside and read at draw time.
 */
package zz.dela.cmcc.traffic.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import zz.dela.cmcc.traffic.util.DeviceUtil;
import zz.dela.cmcc.traffic.util.TrafficUtil;

public class RectView extends View {

    /**
     * Label value shown for a bar at the top of the 0 to 300 scale; a bar value v is labelled v
     * times maxScale/300.
     */
    private long maxScale = 1000;

    private Paint paintBottom;
    private Paint paintAvgLine;
    private Paint paintUsedText;
    private Paint paintTotalText;
    private Paint paintBottomText;
    private Paint paintUsed;
    private Paint paintTotal;

    /**
     * Width unit of the layout, recomputed from the screen width on every draw. Each period takes
     * three half units: the used bar, the total bar and a gap.
     */
    private float avgX;

    /**
     * The defaults put every used bar at half of the 300 scale and every total bar at its top.
     */
    private float[] usedTraffics = new float[]{150f, 150f, 150f, 150f, 150f,
            150f, 150f, 150f, 150f, 150f, 150f, 150f};
    private float[] totalTraffics = new float[]{300f, 300f, 300f, 300f, 300f,
            300f, 300f, 300f, 300f, 300f, 300f, 300f};
    /**
     * Labels under each period; divideAndDoBaseSix reads only the first six.
     */
    private String[] dateData = new String[]{"1", "2", "3", "4", "5", "6", "7",
            "8", "9", "10", "11", "12"};

    public long getMaxScale() {
        return maxScale;
    }

    public void setMaxScale(long maxScale) {
        this.maxScale = maxScale;
    }

    public RectView(Context context) {
        super(context);
    }

    public RectView(Context context, int[] lADataPrize,
                    int[] lADataPrizeBottom) {
        super(context);
    }

    public RectView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RectView(Context context, AttributeSet attrs, int position) {
        super(context, attrs, position);
    }

    @Override
    protected void onDraw(Canvas cs) {
        super.onDraw(cs);

        // Paints are rebuilt on every draw. Text sizes are set later, inside the drawing methods,
        // because they depend on avgX.
        initPaint();

        divideAndDoBaseSix(cs);
    }

    private void initPaint() {
        paintBottom = new Paint();
        paintBottom.setStyle(Style.FILL_AND_STROKE);
        paintBottom.setColor(Color.LTGRAY);
        paintBottom.setStrokeWidth(3);
        paintBottom.setAntiAlias(true);

        paintAvgLine = new Paint();
        paintAvgLine.setStyle(Style.STROKE);
        paintAvgLine.setColor(0xFFE8E8E8);
        paintAvgLine.setStrokeWidth(1);
        paintAvgLine.setAntiAlias(true);

        paintBottomText = new Paint();
        paintBottomText.setColor(0xFF999999);
        paintBottomText.setStrokeWidth(1);
        paintBottomText.setAntiAlias(true);

        paintTotalText = new Paint();
        paintTotalText.setColor(0xFF0192E4);
        paintTotalText.setStrokeWidth(1);
        paintTotalText.setAntiAlias(true);

        paintUsedText = new Paint();
        paintUsedText.setColor(0xFF9CC813);
        paintUsedText.setStrokeWidth(1);
        paintUsedText.setAntiAlias(true);

        paintTotal = new Paint();
        paintTotal.setColor(0xFF0192E4);
        paintTotal.setStrokeWidth(1);
        paintTotal.setAntiAlias(true);

        paintUsed = new Paint();
        paintUsed.setColor(0xFF9CC813);
        paintUsed.setStrokeWidth(1);
        paintUsed.setAntiAlias(true);
    }

    /**
     * Draws six periods. avgX is twice the screen width over 19; on a 1080 px wide screen that is
     * about 113.7 px. Period i runs from 3(i-1)·avgX/2 to 3i·avgX/2, so the six periods end at
     * 9·avgX, about 1023 px.
     */
    private void divideAndDoBaseSix(Canvas cs) {

        // 平均X
        avgX = DeviceUtil.getScreenWidth(getContext()) * 2 / 19f;

        // Y轴 底线
        int viewY = getHeight() - 30;
        // The drawing width is twice the screen width, and the grid and baseline run across all of
        // it. viewY leaves 30 px under the baseline for the date labels, which sit 20 px below it.
        int viewX = DeviceUtil.getScreenWidth(getContext()) * 2;

        paintBottomText.setTextSize(avgX / 5);
        paintUsedText.setTextSize(avgX / 6);
        paintTotalText.setTextSize(avgX / 6);

        float bottomTextHeight = paintBottomText.getTextSize();
        // Pixels per value unit, chosen so a value of 300 stops two text heights below the top.
        // For a 630 px tall view, viewY is 600 and the text size is about 22.7, so scale ≈ (600 −
        // 45.5)/300 ≈ 1.85.
        float scale = (viewY - 2 * bottomTextHeight) / 300f;

        int maxValue = 8;

        // Eight grid lines sit avgX apart above the baseline; their spacing depends on the screen
        // width, not on scale.
        for (int i = 1; i <= maxValue; i++) {
            cs.drawLine(avgX / 2, viewY - i * avgX,
                    viewX - avgX / 2, viewY - i * avgX, paintAvgLine);
        }

        for (int i = 1; i <= 6; i++) {
            // Each date label starts at the left edge of its period's used bar.
            cs.drawText((new StringBuilder(String.valueOf(dateData[i - 1])))
                    .toString(), ((i - 1) * 3 + 1) * avgX / 2, viewY + 20,
                    paintBottomText);
        }

        for (int i = 1; i <= 6; i++) {
            // The used bar fills the first half unit of the period, from the baseline up to
            // value·scale; 150 at scale 1.85 gives a bar about 277 px tall.
            cs.drawRect(((i - 1) * 3 + 1) * avgX / 2, viewY
                            - getUsedTraffics()[i - 1] * scale,
                    ((i - 1) * 3 + 2) * avgX / 2, viewY, paintUsed);
            // A zero value gets a zero-height bar and no label. The label reads value times
            // maxScale/300, the product cut to a whole number. With the default 1000, 150
            // shows as 500. It is shifted left by one text height and lifted a third of one above
            // the bar top.
            if (0 != getUsedTraffics()[i - 1]) {
                cs.drawText(
                        TrafficUtil
                                .formatTrafficInfoData((long) (getUsedTraffics()[i - 1]
                                        * getMaxScale() / 300.0f)), ((i - 1) * 3 + 1)
                                * avgX / 2 - bottomTextHeight, viewY
                                - getUsedTraffics()[i - 1] * scale
                                - bottomTextHeight / 3, paintUsedText);
            }

            // The total bar fills the second half unit, right next to the used bar, and is
            // measured on the same scale.
            cs.drawRect(((i - 1) * 3 + 2) * avgX / 2, viewY
                            - getTotalTraffics()[i - 1] * scale,
                    ((i - 1) * 3 + 3) * avgX / 2, viewY, paintTotal);
            // The total label follows the same zero rule and placement as the used label, offset
            // one half unit to the right.
            if (0 != getTotalTraffics()[i - 1]) {
                cs.drawText(
                        TrafficUtil
                                .formatTrafficInfoData((long) (getTotalTraffics()[i - 1]
                                        * getMaxScale() / 300.0f)), ((i - 1) * 3 + 2)
                                * avgX / 2 - bottomTextHeight, viewY
                                - getTotalTraffics()[i - 1] * scale
                                - bottomTextHeight / 3, paintTotalText);
            }
        }

        // 画出底线
        cs.drawLine(0, viewY, viewX, viewY, paintBottom);

    }

    /**
     * Draws twelve periods with avgX equal to four times the screen width over 37. Twelve periods
     * of 1.5·avgX end at 72/37 of the screen width, just inside viewX.
     */
    private void divideAndDoBase(Canvas cs) {
        // 平均X
        avgX = DeviceUtil.getScreenWidth(getContext()) * 4 / 37f;

        // Y轴 底线
        int viewY = getHeight() - 30;
        int viewX = DeviceUtil.getScreenWidth(getContext()) * 2;

        paintBottomText.setTextSize(avgX / 5);
        paintUsedText.setTextSize(avgX / 6);
        paintTotalText.setTextSize(avgX / 6);

        float bottomTextHeight = paintBottomText.getTextSize();
        float scale = (viewY - 2 * bottomTextHeight) / 300f;

        int maxValue = 10;

        Path path;
        // Ten grid lines sit every 30 value units, i·scale·30 above the baseline, so the tenth
        // marks the top of the 0 to 300 scale.
        for (int i = 1; i <= maxValue; i++) {
            path = new Path();
            path.moveTo(avgX / 2, viewY - i * scale * 30);
            path.lineTo(viewX - avgX / 2, viewY - i * scale * 30);
            cs.drawPath(path, paintAvgLine);

            cs.drawLine(avgX / 2, viewY - i * scale * 30, viewX - avgX / 2,
                    viewY - i * scale * 30, paintAvgLine);
        }

        for (int i = 1; i <= 12; i++) {
            // Labels here are the numbers 1 to 12 rather than dateData, placed at the boundary
            // between each used and total bar, 15 px below the baseline.
            cs.drawText((new StringBuilder(String.valueOf(i))).toString(),
                    ((i - 1) * 3 + 2) * avgX / 2, viewY + 15, paintBottomText);
        }

        for (int i = 1; i <= 12; i++) {
            cs.drawRect(((i - 1) * 3 + 1) * avgX / 2, viewY
                            - getUsedTraffics()[i - 1] * scale,
                    ((i - 1) * 3 + 2) * avgX / 2, viewY, paintUsed);
            if (0 != getUsedTraffics()[i - 1]) {
                // The value is cut to a whole number and multiplied by maxScale/300, which is also
                // cut to a whole number first. With maxScale 1000 the factor is 3, so 150 is
                // labelled 450.
                cs.drawText(
                        TrafficUtil
                                .formatTrafficInfoData((long) getUsedTraffics()[i - 1]
                                        * (long) (getMaxScale() / 300.0f)), ((i - 1) * 3 + 1)
                                * avgX / 2 - bottomTextHeight, viewY
                                - getUsedTraffics()[i - 1] * scale
                                - bottomTextHeight / 3, paintUsedText);
            }

            cs.drawRect(((i - 1) * 3 + 2) * avgX / 2, viewY
                            - getTotalTraffics()[i - 1] * scale,
                    ((i - 1) * 3 + 3) * avgX / 2, viewY, paintTotal);
            if (0 != getTotalTraffics()[i - 1]) {
                cs.drawText(
                        TrafficUtil
                                .formatTrafficInfoData((long) getTotalTraffics()[i - 1]
                                        * (long) (getMaxScale() / 300.0f)), ((i - 1) * 3 + 2)
                                * avgX / 2 - bottomTextHeight, viewY
                                - getTotalTraffics()[i - 1] * scale
                                - bottomTextHeight / 3, paintTotalText);
            }
        }

        // 画出底线
        cs.drawLine(0, viewY, viewX, viewY, paintBottom);

    }

    /**
     * The getters hand out the live array and the setters store the caller's array as given,
     * without asking for a redraw. The arrays need at least as many entries as the periods drawn,
     * six or twelve, or drawing throws.
     */
    public float[] getTotalTraffics() {
        return totalTraffics;
    }

    public void setTotalTraffics(float[] totalTraffics) {
        this.totalTraffics = totalTraffics;
    }

    public float[] getUsedTraffics() {
        return usedTraffics;
    }

    public void setUsedTraffics(float[] usedTraffics) {
        this.usedTraffics = usedTraffics;
    }

    public String[] getDateData() {
        return dateData;
    }

    public void setDateData(String[] dateData) {
        this.dateData = dateData;
    }
}
