/*
 * Draws a line chart with two series of up to six monthly prices: red points from xqValue and blue
 * points from placeValue. They sit over shaded, grid-lined columns with five Y labels and a month
 * label under each point. initData trims the inputs to their last six entries and calls
 * refreshChart. refreshChart picks the Y range, formats the Y labels and turns each value into a
 * pixel point. onMeasure calls refreshChart again once the size is known, because points computed
 * before measuring use zero chart width and height. onDraw only reads the cached points and
 * labels.
 */
package com.ralravik.lyj.searchhouse.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import com.belrario.common.base.ui.BaseApplication;
import com.belrario.common.houseinfo.util.HouseUtil;
import com.belrario.common.utils.DeviceUtil;
import com.ralravik.lyj.searchhouse.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PriceLineView extends View {


    /**
     * months, xqValue and placeValue are aligned by index. refreshChart reads xqValue and
     * placeValue at every month index, so both must hold at least as many entries as months.
     */
    private List<String> months = new ArrayList<>();
    private List<Integer> xqValue = new ArrayList<>();
    private List<Integer> placeValue = new ArrayList<>();
    private List<String> priceYs = new ArrayList<>();
    private int mWidth, mHeight;

    /**
     * A value equal to minYPirce is plotted on the chart bottom, and one equal to maxYPrice on the
     * chart top.
     */
    private int maxYPrice;//Y轴最大价格
    private int minYPirce;//Y轴最小价格

    private List<Point> pointsRed = new ArrayList<>();//所有实测价格点
    private List<Point> pointsBlue = new ArrayList<>();//所有区域价格点
    private final static int Y_DURATION_COUNT = 5;//Y轴刻度值个数
    /**
     * deltX leaves room on the left for the Y labels, which are centered at 21 dp. deltY shifts
     * everything down so the top grid line is not drawn on the view's edge.
     */
    private final static int deltX = DeviceUtil.dip2px(BaseApplication.getInstance(), 50);//X轴左侧偏移量
    private final static int deltY = DeviceUtil.dip2px(BaseApplication.getInstance(), 10);//Y轴顶部偏移量

    private Paint textPaint;//字体画笔
    private Paint lineBluePaint;//蓝色线画笔
    private Paint lineRedPaint;//红色线画笔
    private Paint dotPaint;//折线点画笔
    private Paint divideLinePaint;//平分线画笔
    private Paint recentgleLinePaint;//长方形隔条画笔

    private Bitmap redDot;//折线红色点
    private Bitmap buleBot;//折线蓝色点
    /**
     * refreshChart overwrites this with months.size(), so the initial 6 only matters before any
     * data arrives.
     */
    private int X_DURATION_COUNT = 6;//X轴默认刻度长度
    private int mChartHeight;//图表高度（不包含顶部偏移）
    private int mChartWidth;//图表宽度（不包含左侧偏移）


    public PriceLineView(Context context) {
        super(context);
        init();
    }

    public PriceLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PriceLineView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(Color.parseColor("#999999"));
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(DeviceUtil.dip2px(getContext(), 12));

        lineBluePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        lineBluePaint.setColor(Color.parseColor("#5064A3"));
        lineBluePaint.setStyle(Paint.Style.FILL);
        lineBluePaint.setStrokeWidth(DeviceUtil.dip2px(getContext(), 1.5f));

        lineRedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        lineRedPaint.setColor(Color.parseColor("#E03236"));
        lineRedPaint.setStyle(Paint.Style.FILL);
        lineRedPaint.setStrokeWidth(DeviceUtil.dip2px(getContext(), 1.5f));

        divideLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        divideLinePaint.setColor(Color.parseColor("#EEEEEE"));
        divideLinePaint.setStyle(Paint.Style.FILL);
        divideLinePaint.setStrokeWidth(DeviceUtil.dip2px(getContext(), 0.5f));

        dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        mWidth = getMeasuredWidth();
        mHeight = getMeasuredHeight();
        mChartWidth = mWidth - deltX;
        // Only 85% of the height is chart. The strip below holds the month labels, drawn 15 dp
        // under the chart bottom plus deltY.
        mChartHeight = (int) ((double) mHeight * 0.85d);
        // Recomputes the points for the new size, which is why initData may be called before the
        // view is measured.
        refreshChart();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn until xqValue has data.
        if (xqValue.size() > 0)
            drawView(canvas);
    }


    private void drawView(Canvas canvas) {
        if (mWidth <= 0 || mHeight <= 0)
            return;

        // The gradient runs vertically over the chart height, so every shaded column fades the
        // same way.
        recentgleLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        Shader shader = new LinearGradient(0, 0, 0, mChartHeight, new int[]{Color.parseColor("#FFFFFF"), Color.parseColor("#FFF4F4")}, null, Shader.TileMode.MIRROR);
        recentgleLinePaint.setShader(shader);
        recentgleLinePaint.setStyle(Paint.Style.FILL);

        // This draws up to six columns, one for each point present in the lists.
        // Only i < 5 gets a Y label and a grid line, and the segments to the next point when it exists.
        int pointCount = pointsRed.size();
        for (int i = 0; i < 6; i++) {

            // For even i, shades the span between point i and point i+1, giving alternating bands
            // 0–1, 2–3 and 4–5.
            if (i % 2 == 0 && i + 1 < pointCount) {//绘制背景
                canvas.drawRect(pointsBlue.get(i).x, 0 + deltY, pointsBlue.get(i + 1).x, mChartHeight + deltY, recentgleLinePaint);
            }

            if (i < Y_DURATION_COUNT) {
                // The grid line's y is mChartHeight - mChartHeight/4*i, so i from 0 to 4 gives
                // five evenly spaced lines from bottom to top. For mChartHeight 400 they fall at
                // 400, 300, 200, 100 and 0, each plus deltY. These lines match the Y range, which
                // spans four steps of dely.
                canvas.drawLine(deltX, mChartHeight - mChartHeight / 4 * i + deltY, mWidth, mChartHeight - mChartHeight / 4 * i + deltY, divideLinePaint);//绘制水平平分线
                if (i + 1 < pointCount) {
                    canvas.drawLine(pointsBlue.get(i).x, pointsBlue.get(i).y + deltY, pointsBlue.get(i + 1).x, pointsBlue.get(i + 1).y + deltY, lineBluePaint);

                    canvas.drawLine(pointsRed.get(i).x, pointsRed.get(i).y + deltY, pointsRed.get(i + 1).x, pointsRed.get(i + 1).y + deltY, lineRedPaint);
                }
                // priceYs has Y_DURATION_COUNT entries, which is why labels are drawn only inside
                // this guard. Each label's baseline sits 5 dp below its grid line.
                canvas.drawText(priceYs.get(i), DeviceUtil.dip2px(BaseApplication.getInstance(), 21), mChartHeight - mChartHeight / 4 * i + DeviceUtil.dip2px(BaseApplication.getInstance(), 5) + deltY, textPaint);//绘制Y轴值
            }

            // Columns beyond the number of points get no dots and no month label.
            if (i >= pointCount)
                continue;
            // Each dot is centered on its point by subtracting half the bitmap's width and height.
            canvas.drawBitmap(buleBot, pointsBlue.get(i).x - buleBot.getWidth() / 2, pointsBlue.get(i).y - buleBot.getHeight() / 2 + deltY, dotPaint);
            canvas.drawBitmap(redDot, pointsRed.get(i).x - buleBot.getWidth() / 2, pointsRed.get(i).y - buleBot.getHeight() / 2 + deltY, dotPaint);
            canvas.drawText(months.get(i), pointsRed.get(i).x, mChartHeight + DeviceUtil.dip2px(BaseApplication.getInstance(), 15) + deltY, textPaint);//绘制X轴值
        }

        if (pointCount == 0)
            return;
        // Draws a lead-in segment from the left edge of the plot to the first point of each
        // series. It starts half a deltY below the point, giving a short slope into the first dot.
        canvas.drawLine(deltX, pointsBlue.get(0).y + 1.5f * deltY, pointsBlue.get(0).x, pointsBlue.get(0).y + deltY, lineBluePaint);
        canvas.drawLine(deltX, pointsRed.get(0).y + 1.5f * deltY, pointsRed.get(0).x, pointsRed.get(0).y + deltY, lineRedPaint);
    }

    /**
     * Keeps only the last six entries of each list; for example, twelve months become months 7 to
     * 12. The elements are copied into the view's own lists. A null argument throws
     * NullPointerException at size().
     */
    public void initData(List<String> monthsList, List<Integer> xqValueList, List<Integer> placeValueList) {
        months.clear();
        if (monthsList.size() > 0 && monthsList.size() > 6)
            months.addAll(monthsList.subList(monthsList.size() - 6, monthsList.size()));
        else
            months.addAll(monthsList);

        xqValue.clear();
        if (xqValueList.size() > 0 && xqValueList.size() > 6)
            xqValue.addAll(xqValueList.subList(xqValueList.size() - 6, xqValueList.size()));
        else
            xqValue.addAll(xqValueList);

        placeValue.clear();
        if (placeValueList.size() > 0 && placeValueList.size() > 6)
            placeValue.addAll(placeValueList.subList(placeValueList.size() - 6, placeValueList.size()));
        else
            placeValue.addAll(placeValueList);

        refreshChart();
    }

    /**
     * The Y range comes from the values of both series combined, so both lines share one axis. If
     * both series are empty the method returns early and keeps the previous points and labels.
     */
    private void refreshChart() {
        List<Integer> ys = new ArrayList<>();
        ys.addAll(xqValue);
        ys.addAll(placeValue);
        if (ys.size() == 0)
            return;
        int minYVue = Collections.min(ys);
        int maxYValue = Collections.max(ys);
        // dely is half the value spread, and the axis spans four dely steps to match the four grid
        // intervals. If dely >= min, the axis starts at zero: values 10000..50000 give dely 20000,
        // range 0..80000, and label values 0, 2, 4, 6, 8 before formatting. Otherwise the spread
        // is padded by dely at both ends: 40000..60000 gives dely 10000, range 30000..70000, and
        // label values 3 to 7. Labels are divided by 10000 and given the 万 suffix.
        int dely = (maxYValue - minYVue) / 2;
        priceYs.clear();


        for (int i = 0; i < Y_DURATION_COUNT; i++) {
            if (dely >= minYVue) {
                maxYPrice = 4 * dely;
                minYPirce = 0;
                priceYs.add(HouseUtil.formantTwoDot((dely * i / 10000f)) + "万");
            } else {
                maxYPrice = maxYValue + dely;
                minYPirce = minYVue - dely;
                priceYs.add(HouseUtil.formantTwoDot((minYPirce + dely * i) / 10000f) + "万");
            }
        }

        pointsRed.clear();
        pointsBlue.clear();
        // The dot bitmaps are decoded once, on the first refresh that has data, which happens
        // before onDraw can use them.
        if (redDot == null) {
            redDot = BitmapFactory.decodeResource(getResources(), R.mipmap.xq_price_red_point);
            buleBot = BitmapFactory.decodeResource(getResources(), R.mipmap.xq_price_blue_point);
        }
        X_DURATION_COUNT = months.size();
        for (int i = 0; i < X_DURATION_COUNT; i++) {
            Point pointRed = new Point();
            Point pointBlue = new Point();
            // x is the center of column i. With mChartWidth 600 and six months each column is 100
            // wide, so x = deltX + 50 + 100*i. Red and blue points share the same x.
            pointRed.x = deltX + mChartWidth / (2 * X_DURATION_COUNT) + mChartWidth * i / X_DURATION_COUNT;
            // Screen y grows downward, so the value's share of the range is subtracted from
            // mChartHeight. With range 30000..70000 and height 400, a value of 50000 gives 400 -
            // 200 = 200.
            pointRed.y = mChartHeight - (int) (mChartHeight * ((float) (xqValue.get(i) - minYPirce) / (maxYPrice - minYPirce)));
            pointsRed.add(pointRed);
            pointBlue.x = deltX + mChartWidth / (2 * X_DURATION_COUNT) + mChartWidth * i / X_DURATION_COUNT;
            pointBlue.y = mChartHeight - (int) (mChartHeight * ((float) (placeValue.get(i) - minYPirce) / (maxYPrice - minYPirce)));
            pointsBlue.add(pointBlue);
        }
        this.invalidate();
    }

}
