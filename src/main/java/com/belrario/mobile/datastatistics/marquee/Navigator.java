/*
 * Runs the element-picking mode. After showMarqueeBallView is called, a draggable ball is added to
 * the decor view of each foreground page. The ball is re-attached on resume and removed on pause
 * until the close dialog reports button 1. A short tap lays a translucent overlay under the ball,
 * and lifting the finger over it turns the touched frame into a ViewInfoEntity with path, list
 * positions, text and screenshots. The entity is parked in ViewInfoData before
 * PageAndElementActivity is started with workerId and token. Dialogs and popup windows become
 * pickable by registering their root views through the static init methods.
 */
package com.belrario.mobile.datastatistics.marquee;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.belrario.mobile.datastatistics.ui.PageAndElementActivity;
import com.belrario.mobile.datastatistics.ui.StatisBasicMyDialog;
import com.belrario.mobile.datastatistics.utils.Common;
import com.belrario.mobile.datastatistics.utils.DataLog;
import com.belrario.mobile.datastatistics.utils.ViewInfoData;

import java.lang.ref.WeakReference;

/**
 * 圈选：在前台页面上显示悬浮球，点球进入圈选，在红框中点选元素后进入定义页面/元素。
 * 长按悬浮球可关闭圈选
 */
public class Navigator {

    /**
     * Created lazily in getInstance; the synchronized getter keeps two threads from creating
     * separate instances.
     */
    private static Navigator mInstance;

    /**
     * Set by showMarqueeBallView and cleared only by close; while it is true, onActivityResumed
     * re-attaches the ball to each new page.
     */
    private boolean isShowing;

    private String workerId;

    private String token;

    /**
     * Held weakly so a finished page is not kept alive; onActivityPaused compares against it so it
     * only detaches from the page that holds the ball.
     */
    private WeakReference<Activity> mActivity = new WeakReference<>(null);

    private TextView mBallView;

    private RedFrameContainerView mFrameContainerView;

    public static synchronized Navigator getInstance() {
        if (mInstance == null) {
            mInstance = new Navigator();
        }
        return mInstance;
    }

    /**
     * 弹窗中的元素也可圈选
     */
    public static void initDialog(Dialog dialog) {
        // A dialog without a window has no decor view to register, so it is skipped.
        if (dialog != null && dialog.getWindow() != null) {
            FrameInfoHelper.addWindowView(dialog.getWindow().getDecorView());
        }
    }

    public static void initPopupWindow(PopupWindow popupWindow) {
        if (popupWindow != null) {
            FrameInfoHelper.addWindowView(popupWindow.getContentView());
        }
    }

    public static void initAlertDialog(AlertDialog alertDialog) {
        if (alertDialog != null && alertDialog.getWindow() != null) {
            FrameInfoHelper.addWindowView(alertDialog.getWindow().getDecorView());
        }
    }

    /**
     * 打开圈选，workerId、token 随保存的指标一起提交
     */
    public void showMarqueeBallView(Context context, String workerId, String token) {
        this.workerId = workerId;
        this.token = token;
        isShowing = true;
        // Falls back to the page tracked by Common when the caller passes a non-Activity context.
        // If neither exists, the flag is still set and the ball appears on the next resumed page.
        Activity activity = context instanceof Activity ? (Activity) context : Common.getCurrentActivity();
        if (activity != null) {
            attach(activity);
        }
    }

    public void onActivityResumed(Activity activity) {
        // Pages of the statistics UI, including the definition page, are skipped so the ball never
        // covers them.
        if (isShowing && !(activity instanceof PageAndElementActivity)
                && !activity.getClass().getName().startsWith("com.belrario.mobile.datastatistics.ui.")) {
            attach(activity);
        }
    }

    public void onActivityPaused(Activity activity) {
        if (mActivity.get() == activity) {
            detach();
        }
    }

    private void attach(Activity activity) {
        // Removes any ball and overlay still on the previous page first, so at most one ball
        // exists at a time.
        detach();
        mActivity = new WeakReference<>(activity);
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        mBallView = createBall(activity);
        // 56 dp is converted to pixels; for example, 56 × 3.0 density gives a 168 px square,
        // pinned to the right edge and centred vertically.
        int size = (int) (56 * activity.getResources().getDisplayMetrics().density);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(size, size, Gravity.END | Gravity.CENTER_VERTICAL);
        decor.addView(mBallView, params);
    }

    private void detach() {
        // Both fields must be nulled, because startSelect treats a non-null mFrameContainerView as
        // an open overlay.
        removeFromParent(mFrameContainerView);
        removeFromParent(mBallView);
        mFrameContainerView = null;
        mBallView = null;
        mActivity = new WeakReference<>(null);
    }

    private void close() {
        isShowing = false;
        detach();
    }

    private static void removeFromParent(View view) {
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    private TextView createBall(final Activity activity) {
        TextView ball = new TextView(activity);
        ball.setText("圈选");
        ball.setTextColor(Color.WHITE);
        ball.setGravity(Gravity.CENTER);
        GradientDrawable background = new GradientDrawable();
        background.setShape(GradientDrawable.OVAL);
        background.setColor(Color.parseColor("#CCFF3B30"));
        ball.setBackground(background);
        ball.setOnTouchListener(new View.OnTouchListener() {
            // The raw touch point and starting translation are recorded on ACTION_DOWN; moved
            // marks a drag so that lifting does not count as a tap.
            private float downX, downY, startX, startY;
            private boolean moved;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        downX = event.getRawX();
                        downY = event.getRawY();
                        startX = v.getTranslationX();
                        startY = v.getTranslationY();
                        moved = false;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        float dx = event.getRawX() - downX;
                        float dy = event.getRawY() - downY;
                        // A move beyond 10 px on either axis makes it a drag. For example, down at
                        // (100, 200) and a move to (105, 230) gives dy 30, so moved becomes true
                        // and the ball is shifted by (5, 30).
                        if (Math.abs(dx) > 10 || Math.abs(dy) > 10) {
                            moved = true;
                        }
                        v.setTranslationX(startX + dx);
                        v.setTranslationY(startY + dy);
                        break;
                    case MotionEvent.ACTION_UP:
                        if (!moved) {
                            // A press held over 500 ms without dragging asks whether to close;
                            // shorter taps toggle selection.
                            if (event.getEventTime() - event.getDownTime() > 500) {
                                showCloseDialog(activity);
                            } else {
                                startSelect(activity);
                            }
                        }
                        break;
                    default:
                        break;
                }
                // Every event is consumed so the touch does not reach views under the ball.
                return true;
            }
        });
        return ball;
    }

    private void showCloseDialog(Activity activity) {
        StatisBasicMyDialog dialog = new StatisBasicMyDialog(activity);
        dialog.setOnDialogBtnListener(new StatisBasicMyDialog.OnDialogBtnListener() {
            @Override
            public void onClick(int id, StatisBasicMyDialog dialog) {
                // Only button id 1 ends the mode; any other button leaves it running.
                if (id == 1) {
                    close();
                }
            }
        });
        dialog.show();
    }

    /**
     * 收集可点击元素，铺上红框层，抬手处的元素即为选中
     */
    private void startSelect(final Activity activity) {
        // A second tap while the overlay is up acts as a toggle and only removes it.
        if (mFrameContainerView != null) {
            removeFromParent(mFrameContainerView);
            mFrameContainerView = null;
            return;
        }
        // Frames are collected on every tap, so they reflect the page as it is at that moment.
        FrameInfoHelper.collect(activity);
        final RedFrameContainerView containerView = new RedFrameContainerView(activity);
        containerView.setBackgroundColor(Color.parseColor("#33000000"));
        containerView.update();
        containerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // showFrame runs for every touch event with raw screen coordinates. The frame it
                // returns on ACTION_UP is the selection, and null means nothing was under the
                // finger.
                FrameInfo frameInfo = containerView.showFrame((int) event.getRawX(), (int) event.getRawY());
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // The overlay is removed on lift whether or not a frame was hit, so each tap
                    // starts a fresh selection.
                    removeFromParent(containerView);
                    mFrameContainerView = null;
                    if (frameInfo != null) {
                        onSelected(activity, frameInfo);
                    }
                }
                return true;
            }
        });
        mFrameContainerView = containerView;
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        // Inserting at the ball's index places the overlay just below the ball, so the ball still
        // gets taps. If the ball is not a child, indexOfChild gives -1 and the overlay is appended
        // at the end.
        decor.addView(containerView, decor.indexOfChild(mBallView),
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    private void onSelected(Activity activity, FrameInfo frameInfo) {
        View view = frameInfo.view;
        ViewInfoEntity entity = new ViewInfoEntity();
        entity.page = activity.getClass().getName();
        entity.path = ViewInfoData.getPath(view);
        entity.position = ViewInfoData.getPosition(view);
        entity.obj = ViewInfoData.getObj(view);
        try {
            // The ball is hidden so it stays out of the page screenshot, and the finally block
            // shows it again even if capturing fails.
            mBallView.setVisibility(View.INVISIBLE);
            View decor = activity.getWindow().getDecorView();
            entity.screenshotUri = capture(decor);
            entity.viewUri = capture(view);
            if (entity.screenshotUri != null) {
                // Drawing happens on a mutable copy, so screenshotUri stays unmarked while
                // uploadUri carries the red box.
                Bitmap marked = entity.screenshotUri.copy(Bitmap.Config.ARGB_8888, true);
                Paint paint = new Paint();
                paint.setColor(Color.RED);
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(4);
                int[] decorLocation = new int[2];
                decor.getLocationOnScreen(decorLocation);
                // The frame location is on-screen, so the decor's own screen offset is subtracted.
                // For example, a frame at (300, 560) with the decor at (0, 60) gives a box from
                // (300, 500) to (300 + width, 500 + height).
                int left = frameInfo.location[0] - decorLocation[0];
                int top = frameInfo.location[1] - decorLocation[1];
                new Canvas(marked).drawRect(left, top, left + frameInfo.width, top + frameInfo.height, paint);
                entity.uploadUri = marked;
            }
        } catch (Exception e) {
            DataLog.logExc(e);
        } finally {
            if (mBallView != null) {
                mBallView.setVisibility(View.VISIBLE);
            }
        }
        // The entity is passed through ViewInfoData, not the intent, and must be stored before
        // startActivity so the new page finds it.
        ViewInfoData.setViewInfoEntity(entity);
        Intent intent = new Intent(activity, PageAndElementActivity.class);
        intent.putExtra("workerId", workerId);
        intent.putExtra("token", token);
        activity.startActivity(intent);
    }

    private static Bitmap capture(View view) {
        // Zero-sized views return null, because Bitmap.createBitmap rejects a width or height of
        // 0.
        if (view.getWidth() <= 0 || view.getHeight() <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }
}
