/*
 * Draws a gradient ring that grows over two seconds, with a hand image riding at the moving end of
 * the arc. setAngel wires an update listener that turns the animator's 0-to-1 fraction into an end
 * angle, and each invalidate makes onDraw append only the new slice of arc to one shared path.
 * When the animation ends, a Handler message strips the animator's listeners so no further redraws
 * are requested.
 */
package com.belrario.mobile.shaky;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

public class TipView extends View {

    private final static int HANDLER_STOP = 0; // 停止刷新UI
    private final static int START_ANGLE_POINT = 0; // 起始点

    /**
     * 画笔
     */
    private Paint mPaint;
    /**
     * 属性动画
     */
    private ValueAnimator mValueAnimator;
    /**
     * 动画默认时间(毫秒)
     */
    private int defaultDuration = 2 * 1000;
    /**
     * 动画监听
     */
    private Animator.AnimatorListener mAnimatorListener;
    /**
     * 属性变化监听
     */
    private ValueAnimator.AnimatorUpdateListener mUpdateListener;
    /**
     * 目标百分比(对比整个圆的周长) ，显示负数，正向顺时针，进度条从默认起始点到目标角度 逆时针 顺时针 加在起始点90度，减在起始点270度
     */
    private float aimPercent = -360;
    /**
     * 动画结束handle通知
     */
    private Handler mAnimatorHandler;
    /**
     * 绘图矩形
     */
    private RectF rect;
    /**
     * 控件宽高
     */
    private float size;
    /**
     * 开始角度
     */
    private float mStartAngel = 0;
    /**
     * 结束角度
     */
    private float mEndAngel = 0;

    /**
     * Never reset, so each onDraw adds to the arcs already drawn and the full ring builds up.
     * Because the start angle moves to the previous end after each draw, the slices join end to
     * end.
     */
    private Path path = new Path();
    /**
     * 小圆点x坐标
     */
    private float cicleX = 10;
    /**
     * 小圆点Y坐标
     */
    private float cicleY = 10;
    private Bitmap bitmap;

    public TipView(Context context) {
        super(context);
    }

    public TipView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public TipView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        mPaint = new Paint();
        mPaint.setColor(Color.parseColor("#D6D6D6"));
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(8);
        mPaint.setAntiAlias(true);
        // 68 dp converted to pixels is the ring's diameter; the rect and the gradient are both
        // offset 10 px (cicleX, cicleY) from the top-left corner.
        size = Utils.dip2px(context, 68);
        rect = new RectF(cicleX, cicleY, cicleX + size, cicleY + size);
        // 新建一个线性渐变，前两个参数是渐变开始的点坐标，第三四个参数是渐变结束的点的坐标。连接这2个点就拉出一条渐变线了，玩过PS的都懂。然后那个CLAMP是TileMode，这里选CLAMP效果比较好。
        LinearGradient mLinearGradient = new LinearGradient(cicleX, cicleY, cicleX + size, cicleY + size,
                Color.parseColor("#E24637"), Color.parseColor("#f9dad5"), Shader.TileMode.CLAMP);
        // 设置渐变 Shader
        mPaint.setShader(mLinearGradient);
        bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.yaoyiyao_shou);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // 添加弧路径
        path.addArc(rect, mStartAngel, mEndAngel - mStartAngel);
        // 结束角度转换为弧度
        double a = mEndAngel * Math.PI / 180;
        // 绘制弧线,并在结束点处绘制图片
        canvas.drawPath(path, mPaint);
        // Places the bitmap's top-left corner on the circle of radius size/2 centred at (size/2,
        // size/2), shifted 6 px left. Example: at -90 degrees cos is 0 and sin is -1, giving
        // (size/2 - 6, 0).
        canvas.drawBitmap(bitmap, size / 2 + (float) (size / 2 * Math.cos(a)) - 6, size / 2 + (float) (size / 2 * Math.sin(a)), mPaint);
        // 修改角度
        mStartAngel = mEndAngel;
    }

    public void setAngel() {
        // Order matters: the listeners and the handler must exist before initAnimator attaches
        // them and starts the animation.
        initListener(); // 监听初始化
        initHandler();
        initAnimator(); // 动画初始化化
    }

    private void initListener() {
        mUpdateListener = new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mEndAngel = (float) animation.getAnimatedValue() * aimPercent; // 属性动画的值 * 目标百分比 = 真实的进度
                invalidate();
            }
        };
        mAnimatorListener = new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Listener removal is deferred to a handler message, so it happens after this
                // callback returns rather than during it.
                mAnimatorHandler.sendEmptyMessage(HANDLER_STOP);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        };
    }

    private void initHandler() {
        // Handler() binds to the looper of the thread that calls setAngel, so setAngel must run on
        // a thread with a looper, such as the UI thread.
        mAnimatorHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == HANDLER_STOP) {
                    mValueAnimator.removeAllUpdateListeners();
                    mValueAnimator.removeAllListeners();
                }
            }
        };
    }

    private void initAnimator() {
        // The 0-to-1 fraction over defaultDuration (2000 ms) is scaled by aimPercent in the update
        // listener, giving end angles from 0 to -360 degrees.
        mValueAnimator = ValueAnimator.ofFloat(0, 1).setDuration(defaultDuration);
        mValueAnimator.addUpdateListener(mUpdateListener);
        mValueAnimator.addListener(mAnimatorListener);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(mValueAnimator);
        animatorSet.start();
    }
}
