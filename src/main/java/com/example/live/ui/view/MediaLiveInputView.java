/*
 * Input bar for a live room with two states: a collapsed bar with a tappable hint and like and
 * share icons, and an expanded editor with a send button. setKeyBordShow switches between the two
 * states but does not open the keyboard itself. Every click goes through onClick. Likes play an
 * animation and report batched counts, share is forwarded, send forwards non-empty text and then
 * clears the field and hides the keyboard, and the hint opens the keyboard. Any callback is
 * skipped while mLiveToolsImpl is null.
 */
package com.example.live.ui.view;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.live.R;
import com.example.live.interfaces.LiveToolsImpl;
import com.example.live.widget.TCHeartLayout;
import com.belrario.common.utils.CommonUtils;
import com.belrario.common.utils.KeyBoardUtil;
import com.belrario.mobile.datastatistics.DSAgent;

import java.util.Calendar;

public class MediaLiveInputView extends FrameLayout implements View.OnClickListener {

    private Context context;

    private TCHeartLayout mHeartLayout;
    private TextView mInputHide;
    private TextView mTvSent;
    private ConstraintLayout mLayoutInputShow;
    private ConstraintLayout mLayoutHide;
    private EditText mEditInput;
    private ImageView mImgStorePlay;
    private ImageView mImgSharePlay;
    private LiveToolsImpl mLiveToolsImpl;
    /**
     * Pause in milliseconds after which the pending like count is reported.
     */
    public static final int MIN_CLICK_DELAY_TIME = 1000;
    /**
     * Time of the previous like tap, updated on every tap, whether or not that tap reported.
     */
    private long lastClickTime = 0;
    /**
     * Like taps not yet reported; reset to zero only when a report is made.
     */
    private int count = 0;

    public void setLiveToolsImpl(LiveToolsImpl liveToolsImpl) {
        mLiveToolsImpl = liveToolsImpl;
    }

    /**
     * 构造方法.
     *
     * @param context 上下文
     * @param attrs   属性
     */
    public MediaLiveInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * constructor.
     *
     * @param context 上下文
     */
    public MediaLiveInputView(Context context) {
        super(context);
        initView(context);
    }

    /**
     * 构造方法.
     *
     * @param context  上下文
     * @param attrs    属性
     * @param defStyle 默认样式
     */
    public MediaLiveInputView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {
        View.inflate(context, R.layout.view_live_input, this);
        this.context = context;
        mLayoutHide = findViewById(R.id.layout_hide);
        mInputHide = findViewById(R.id.input_hide);
        mImgStorePlay = findViewById(R.id.img_store_play);
        mImgSharePlay = findViewById(R.id.img_share_play);

        mLayoutInputShow = findViewById(R.id.layout_input_show);
        mTvSent = findViewById(R.id.tv_sent);
        mEditInput = findViewById(R.id.edit_input);
        mHeartLayout = findViewById(R.id.heart_layout);

        mTvSent.setOnClickListener(this);
        mImgStorePlay.setOnClickListener(this);
        mImgSharePlay.setOnClickListener(this);
        mInputHide.setOnClickListener(this);

        mImgStorePlay.setVisibility(VISIBLE);
        mImgSharePlay.setVisibility(VISIBLE);
        mEditInput.setHint("问经纪人(优选经纪人将一对一为您服务)");
        mInputHide.setHint("聊点什么呗～");
    }

    /**
     * Only swaps which layout is visible and moves focus; opening or hiding the keyboard is done
     * elsewhere.
     */
    public void setKeyBordShow(boolean isShow) {
        if (isShow) {
            mLayoutHide.setVisibility(GONE);
            mLayoutInputShow.setVisibility(VISIBLE);
            mEditInput.requestFocus();
        } else {
            mLayoutHide.setVisibility(VISIBLE);
            mEditInput.clearFocus();
            mLayoutInputShow.setVisibility(GONE);
        }
    }

    /**
     * Disabling the hint stops its click from opening the keyboard; the set text covers the hint.
     */
    public void setBan() {
        mInputHide.setEnabled(false);
        mInputHide.setText("你已经被禁止发言");
    }

    /**
     * Needs the EditText's window token, so the view must be attached for the keyboard to close.
     */
    private void hideInputMethod() {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mEditInput.getWindowToken(), 0);
        mEditInput.clearFocus();
    }

    @Override
    public void onClick(View v) {
        DSAgent.onClickView(v);
        if (v.getId() == R.id.img_store_play) {
            mHeartLayout.addFavor();
            ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 1.2f, 1.0f, 1.2f
                    , Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            scaleAnimation.setDuration(150);
            mImgStorePlay.startAnimation(scaleAnimation);
            // Trace: taps at 5000, 5300 and 5600 ms report 1 at 5000 and leave 2 pending. A tap at
            // 7000 ms is 1400 ms after the last one, so it reports 3 and resets. Steady fast
            // tapping keeps putting the report off.
            count += 1;
            long currentTime = Calendar.getInstance().getTimeInMillis();

            // abs also lets a clock that jumped backward by more than the delay trigger a report.
            if (Math.abs(currentTime - lastClickTime) > MIN_CLICK_DELAY_TIME) {
                lastClickTime = currentTime;
                if (mLiveToolsImpl != null) {
                    mLiveToolsImpl.onLikeClick(count);
                }
                count = 0;
            } else {
                lastClickTime = currentTime;
            }

        } else if (v.getId() == R.id.img_share_play) {
            if (mLiveToolsImpl != null) {
                mLiveToolsImpl.onShareClick();
            }
        } else if (v.getId() == R.id.tv_sent) {
            if (mLiveToolsImpl != null) {
                // Only an empty field is rejected; text made only of spaces is still sent.
                if (!TextUtils.isEmpty(mEditInput.getText().toString())) {
                    mLiveToolsImpl.onSentDanMuClick(mEditInput.getText().toString());
                    mEditInput.setText("");
                    hideInputMethod();
                } else {
                    CommonUtils.toast(context, "请输入内容", 2);
                }
            }
        } else if (v.getId() == R.id.input_hide) {
            // Opens the keyboard on the editor but leaves the bar's layout state unchanged.
            KeyBoardUtil.openKeybord(mEditInput, context);
        }
    }
}
