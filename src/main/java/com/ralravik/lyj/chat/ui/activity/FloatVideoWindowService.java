/*
 * Shows a draggable floating window over other apps once the service is bound, and reopens the
 * call screen when it is tapped. onCreate builds the window parameters and adds the inflated
 * layout to the WindowManager before any client binds. onBind then wires the video container's
 * listeners, publishes the layout's text view through AvChatConstents and sets the show flag.
 * Dragging keeps changing the same wmParams object and pushes it back with updateViewLayout.
 * onDestroy removes the window and clears the flag.
 */
package com.ralravik.lyj.chat.ui.activity;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.belrario.mobile.datastatistics.DSAgent;
import com.ralravik.lyj.chat.R;
import com.ralravik.lyj.chat.config.AvChatConstents;

public class FloatVideoWindowService extends Service {

    /**
     * One LayoutParams instance is passed to addView and later changed in place by the drag
     * handler, so its x and y always hold the window's current on-screen position.
     */
    private WindowManager.LayoutParams wmParams;
    private WindowManager mWindowManager;
    private LayoutInflater inflater;

    private View mFloatingLayout;
    private RelativeLayout mTXCloudVideoView;//视频显示
    private String currentBigUserId;
    /**
     * View-local touch coordinates taken at down and up, used only to decide whether the gesture
     * was a drag or a tap.
     */
    private int mStartX, mStartY, mStopX, mStopY;
    private int mTouchCurrentX, mTouchCurrentY;
    /**
     * Raw screen coordinates of the last handled touch point, so each move applies only the
     * distance travelled since the previous event.
     */
    private int mTouchStartX, mTouchStartY;
    private boolean isMove;

    @Override
    public void onCreate() {
        super.onCreate();
        initWindow();
    }

    @Override
    public IBinder onBind(Intent intent) {
        currentBigUserId = intent.getStringExtra("userId");
        // Listeners and the global show flag are set only here, so the window sits on screen
        // without reacting to touches until a client binds.
        initFloating();
        return new MyBinder();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check and reset make a second teardown do nothing instead of removing a view
        // that is no longer attached.
        if (null != mFloatingLayout) {
            mWindowManager.removeView(mFloatingLayout);
            mFloatingLayout = null;
            AvChatConstents.isShowFloatWindow = false;
        }
    }

    /**
     * 初始化窗口：获取WindowManager和窗口的参数
     */
    private void initWindow() {
        // The application context is used so the overlay does not hold on to any activity.
        mWindowManager = (WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        wmParams = getWindowParams();
        wmParams.gravity = Gravity.LEFT | Gravity.TOP;// 调整悬浮窗显示的停靠位置为左侧置顶
        // 以左上角为原点计算的位置
        wmParams.x = 70;
        wmParams.y = 210;
        wmParams.format = 1;
        inflater = LayoutInflater.from(getApplicationContext());
        mFloatingLayout = inflater.inflate(R.layout.alert_float_video_layout, null);
        mWindowManager.addView(mFloatingLayout, wmParams);
    }

    private WindowManager.LayoutParams getWindowParams() {
        // Builds a fresh object and also stores it in the wmParams field; initWindow then adjusts
        // the same instance.
        wmParams = new WindowManager.LayoutParams();
        // From Android O on, overlays must use TYPE_APPLICATION_OVERLAY; older releases need
        // TYPE_SYSTEM_ALERT for a window above other apps.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            wmParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            wmParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        }
        // Not focusable and not touch-modal, so keys and touches outside the small window still
        // reach the app underneath.
        wmParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                | WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR
                | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH;
        wmParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        wmParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;

        return wmParams;
    }

    private void initFloating() {
        mTXCloudVideoView = mFloatingLayout.findViewById(R.id.float_videoview);
        // Stores a view from this window in a static field, where code outside this service can
        // reach it while the window is shown.
        AvChatConstents.mVideoViewLayout = mFloatingLayout.findViewById(R.id.textView);
        AvChatConstents.isShowFloatWindow = true;

        mTXCloudVideoView.setOnTouchListener(new FloatingListener());
        mTXCloudVideoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DSAgent.onClickView(v);
                // Started from a service, the activity needs a task of its own; being singleInstance, the running room comes back.
                Intent intent = new Intent(FloatVideoWindowService.this, TeamAVChatActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });
    }

    /**
     * 添加对整个FloatingLayout的触屏监听，实现悬浮窗口的拖动功能
     */
    private class FloatingListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    isMove = false;
                    mTouchStartX = (int) event.getRawX();
                    mTouchStartY = (int) event.getRawY();
                    // 再去设置初始化的位置参数
                    mStartX = (int) event.getX();
                    mStartY = (int) event.getY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    mTouchCurrentX = (int) event.getRawX();
                    mTouchCurrentY = (int) event.getRawY();
                    // Example: the window is at (70,210), the finger goes down at raw (100,300)
                    // and moves to (110,295); x becomes 80 and y becomes 205.
                    wmParams.x += mTouchCurrentX - mTouchStartX;
                    wmParams.y += mTouchCurrentY - mTouchStartY;
                    //刷新位置的参数
                    mWindowManager.updateViewLayout(mFloatingLayout, wmParams);
                    // The start point moves to the current point so the next move adds only its
                    // own step. Without this, the whole distance from the down point would be
                    // added again on every event.
                    mTouchStartX = mTouchCurrentX;
                    mTouchStartY = mTouchCurrentY;
                    break;
                case MotionEvent.ACTION_UP:
                    mStopX = (int) event.getX();
                    mStopY = (int) event.getY();
                    // A difference of at least one pixel on either axis between the down and up
                    // positions counts as a drag.
                    if ((Math.abs(mStartX - mStopX) >= 1) || (Math.abs(mStartY - mStopY) >= 1)) {
                        isMove = true;
                    }
                    break;
                default:
            }
            // Returning true on up consumes the event, so the click listener does not fire after a
            // drag. Down and move return false, so the view still tracks the press for a normal
            // tap.
            return isMove;
        }
    }
    /**
     * Gives bound clients direct access to the running service instance.
     */
    public class MyBinder extends Binder {
        public FloatVideoWindowService getService() {
            return FloatVideoWindowService.this;
        }
    }
}
