/*
 * Shows a message banner that lives inside the layout. show sets the text, runs the top-in
 * animation and posts timerRunnable to dismiss after the given delay. dismiss removes any pending
 * timer, plays the exit animation and hides the view when that animation ends. isShow lets a new
 * show, while a banner is up, cancel the old timer first.
 */
package com.garraro.android.butler.ui.home.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.garraro.android.butler.R;

public class InformationToast extends FrameLayout {

    private TextView mToastTxtMessage;
    private boolean isShow;

    public InformationToast(Context context) {
        super(context);
        mContext = context;
        initView(context);
    }

    public InformationToast(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView(context);
    }

    public InformationToast(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView(context);
    }


    private void initView(Context context) {
        // Inflated with this as the parent, so the layout is attached directly to the toast.
        View view = View.inflate(context, R.layout.red_toast, this);
        mToastTxtMessage = (TextView) view.findViewById(R.id.toast_txt_message);
    }

    private Context mContext;
    private Handler mHandler;
    /**
     * A single Runnable instance is kept so that removeCallbacks can cancel exactly the pending
     * auto-dismiss.
     */
    private Runnable timerRunnable = new Runnable() {
        @Override
        public void run() {
            dismiss();
        }
    };

    public void show(Context context, String mess, long time) {

        // When a message is already up, the old timer is removed and the view is hidden
        // immediately, so the earlier message cannot dismiss the new one.
        if (isShow) {
            if (mHandler != null) {
                mHandler.removeCallbacks(timerRunnable);
                this.setVisibility(View.GONE);
            }
        }

        isShow = true;

        mToastTxtMessage.setText(mess);

        Animation openAnim = AnimationUtils.loadAnimation(mContext, R.anim.anim_top_in_information);
        openAnim.setAnimationListener(new AnimationImp() {

            @Override
            public void onAnimationEnd(Animation animation) {
                super.onAnimationEnd(animation);
            }
        });

        this.setVisibility(View.VISIBLE);
        this.startAnimation(openAnim);

        // The Handler is created lazily on the first show and is bound to the Looper of the
        // calling thread.
        if (mHandler == null) {
            mHandler = new Handler();
        }

        // The time argument is the delay in milliseconds before dismiss runs.
        mHandler.postDelayed(timerRunnable, time);
    }

    public void dismiss() {

        if (mHandler != null) {
            mHandler.removeCallbacks(timerRunnable);
        }

        Animation openAnim = AnimationUtils.loadAnimation(mContext, R.anim.anim_top_out_infromation);
        openAnim.setAnimationListener(new AnimationImp() {

            @Override
            public void onAnimationEnd(Animation animation) {
                super.onAnimationEnd(animation);
                InformationToast.this.setVisibility(View.GONE);
                // isShow is cleared only after the exit animation finishes, not when dismiss is
                // called.
                isShow = false;
            }
        });

        this.startAnimation(openAnim);
    }

    /**
     * A no-op listener, so the anonymous listeners override only onAnimationEnd.
     */
    private class AnimationImp implements Animation.AnimationListener {

        @Override
        public void onAnimationStart(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {

        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    }


}
