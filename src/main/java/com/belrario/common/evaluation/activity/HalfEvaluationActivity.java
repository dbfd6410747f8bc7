/*
 * Shows a bottom sheet holding one emoji rating card for service satisfaction, slides it up on
 * first window focus and down on close, and posts the answer to the server. Each card in viewList
 * calls onStateChange after every change, which re-runs verData to enable or disable the confirm
 * button. On confirm, onClick turns each card into a CommentMode, and saveCustomerComment sends
 * them with the commentId taken from the intent. A successful reply sets RESULT_OK with a
 * commentSuccess flag before the sheet closes. Closing goes through closeActivity, which animates
 * first and finishes after the same delay.
 */
package com.belrario.common.evaluation.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.belrario.common.R;
import com.belrario.common.base.ui.BaseActivity;
import com.belrario.common.base.ui.BaseApplication;
import com.belrario.common.entity.CommentMode;
import com.belrario.common.entity.ReferCommentModel;
import com.belrario.common.entity.Result;
import com.belrario.common.evaluation.widget.BaseEvaluationView;
import com.belrario.common.evaluation.widget.EvaluationEditView;
import com.belrario.common.evaluation.widget.EvaluationEmojiView;
import com.belrario.common.evaluation.widget.EvaluationNumView;
import com.belrario.common.evaluation.widget.EvaluationStarView;
import com.belrario.common.http.CommonResultCallback;
import com.belrario.common.http.Util;
import com.belrario.common.immersion.ImmersionBar;
import com.belrario.common.utils.CommonUtils;
import com.belrario.common.utils.KeyBoardUtil;
import com.belrario.common.utils.TextUtil;
import com.belrario.common.utils.VerifyUtil;
import com.belrario.mobile.datastatistics.DSAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

/**
 * 半窗
 */

public class HalfEvaluationActivity extends BaseActivity implements View.OnClickListener, BaseEvaluationView.OnEvaluationListener {
    private FrameLayout mFragmeShadowLayout;
    private ImageView mBtnReturn;
    private RelativeLayout llContent;
    private TextView tvConfirm;
    /**
     * Every card added to the panel must also be in this list, since verData and the confirm
     * handler only look at cards listed here.
     */
    private List<BaseEvaluationView> viewList = new ArrayList<>();
    private LinearLayout llEvaluation;
    /**
     * Guards the entry animation so it runs on the first window focus only, not again when focus
     * returns later.
     */
    private boolean initAnim = false;
    private Handler uiHandler = new Handler();
    /**
     * Read once from the "commentId" intent extra and sent with the saved comment; null when the
     * caller omits the extra.
     */
    private String commentId;

    /**
     * Length in ms of both the slide-in and the slide-out; closeActivity also uses it as the delay
     * before finish, which keeps the two in step.
     */
    private long animDuration = 250;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersionBar.with(this)
                .statusBarDarkFont(false)
                .fitsSystemWindows(false)
                .statusBarColor(R.color.trans)
                .init();
        setContentView(R.layout.activity_half_evaluation);
        getIntentData();
        initView();
    }

    private void getIntentData(){
        commentId = getIntent().getStringExtra("commentId");
    }

    private void initView() {
        mFragmeShadowLayout = (FrameLayout) findViewById(R.id.fragme_shadow_layout);
        mBtnReturn = (ImageView) findViewById(R.id.btn_return);
        llContent = (RelativeLayout) findViewById(R.id.ll_content);
        // ll_content has no branch in onClick, so a tap on the panel itself does nothing, while a
        // tap on the shadow area closes the sheet.
        llContent.setOnClickListener(this);
        mFragmeShadowLayout.setOnClickListener(this);
        mBtnReturn.setOnClickListener(this);
        tvConfirm = (TextView) findViewById(R.id.tv_confirm);
        tvConfirm.setOnClickListener(this);
        llEvaluation = (LinearLayout) findViewById(R.id.ll_evaluation);

        // Only one card is built here: an emoji row with tag chips shown and no card background.
        // Any further card must be added to both llEvaluation and viewList.
        EvaluationEmojiView satisfactionView=new EvaluationEmojiView(this,"服务满意度");
        satisfactionView.setShowTagView(true);
        satisfactionView.showBg(false);
        satisfactionView.setOnEvaluationListener(this);
        llEvaluation.addView(satisfactionView);
        viewList.add(satisfactionView);
        // Kept hidden until the entry animation starts, so the panel does not show at its final
        // place before sliding in.
        llContent.setVisibility(View.INVISIBLE);
    }

    /**
     * Returns true only when every listed card has an answer: an emoji picked (not -1), a star
     * rating above 0, a tag that TextUtil.isValidate accepts for the number card, or text it
     * accepts for the edit card. Other card types are skipped, and an empty list returns true.
     */
    private boolean verData(){
        for (BaseEvaluationView view:viewList) {
            if(view instanceof EvaluationEmojiView){
                if(((EvaluationEmojiView) view).getCurEmoji()==-1){
                    return false;
                }
            }else if(view instanceof EvaluationStarView){
                if(((EvaluationStarView) view).getCurRating()==0){
                    return false;
                }
            }else if(view instanceof EvaluationNumView){
                if(!TextUtil.isValidate(((EvaluationNumView) view).getCurTag())){
                    return false;
                }
            }else if(view instanceof EvaluationEditView){
                if(!TextUtil.isValidate(((EvaluationEditView) view).getContent())){
                    return false;
                }
            }
        }
        return true;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus && !initAnim) {
            initAnim = true;
            // The height is read here rather than in onCreate because the panel has been laid out
            // by the time the window gains focus. The panel starts one full height below its place
            // and moves to offset 0.
            TranslateAnimation translateAnimation = new TranslateAnimation(Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0, Animation.ABSOLUTE, llContent.getHeight(), Animation.ABSOLUTE, 0);
            translateAnimation.setDuration(animDuration);
            translateAnimation.setInterpolator(new LinearInterpolator());

            translateAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    llContent.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animation animation) {

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            llContent.startAnimation(translateAnimation);
        }
    }

    private void onBack() {
        KeyBoardUtil.hideInput(this);
        closeActivity();
    }

    /**
     * Slides the panel down by its own height and keeps it there with fillAfter. It then finishes
     * after animDuration with a zero transition, so no window animation plays over the slide.
     * runOnUiThread keeps the animation on the UI thread whichever thread calls this.
     */
    private void closeActivity() {
        KeyBoardUtil.hideInput(this);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                TranslateAnimation translateAnimation = new TranslateAnimation(Animation.ABSOLUTE, 0,
                        Animation.ABSOLUTE, 0,
                        Animation.ABSOLUTE, 0,
                        Animation.ABSOLUTE, llContent.getHeight());
                translateAnimation.setDuration(animDuration);
                translateAnimation.setFillAfter(true);
                translateAnimation.setInterpolator(new LinearInterpolator());
                translateAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });
                llContent.startAnimation(translateAnimation);
            }
        });
        // The finish is timed by the handler and not by the animation listener, whose callbacks
        // are empty.
        uiHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
                overridePendingTransition(0, 0);
            }
        }, animDuration);
    }

    @Override
    public void onClick(View v) {
        // Every click is logged to the statistics agent before being dispatched by view id.
        DSAgent.onClickView(v);
        int i = v.getId();
        if (i == R.id.btn_return) {
            onBack();

        } else if (i == R.id.fragme_shadow_layout) {
            onBack();

        }else if (i == R.id.tv_confirm) {
            List<CommentMode> evaluationList = new ArrayList<>();
            for (BaseEvaluationView view:viewList) {
                if(view instanceof EvaluationEmojiView){
                    // Emoji index 0..4 is sent as score 1..5; for example the third face, index 2,
                    // becomes "3". Emoji and star cards pass 0 as the fourth argument, the number
                    // card 1 and the edit card 2. The edit card puts its text first and leaves the
                    // score empty.
                    CommentMode mode = new CommentMode("", view.getTypeName(), String.valueOf(((EvaluationEmojiView) view).getCurEmoji()+1), 0, view.getSelTag());
                    evaluationList.add(mode);
                }else if(view instanceof EvaluationStarView){
                    CommentMode mode = new CommentMode("", view.getTypeName(), String.valueOf(((EvaluationStarView) view).getCurRating()), 0, view.getSelTag());
                    evaluationList.add(mode);
                }else if(view instanceof EvaluationNumView){
                    CommentMode mode = new CommentMode("", view.getTypeName(), String.valueOf(((EvaluationNumView) view).getCurTag()), 1, view.getSelTag());
                    evaluationList.add(mode);
                }else if(view instanceof EvaluationEditView){
                    CommentMode mode = new CommentMode( String.valueOf(((EvaluationEditView) view).getContent()), view.getTypeName(),"",2, view.getSelTag());
                    evaluationList.add(mode);
                }
            }
            // Nothing is re-checked here; the button's enabled state comes from onStateChange
            // running verData.
            saveCustomerComment(evaluationList);
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Hides the soft keyboard whenever the activity leaves the foreground.
        KeyBoardUtil.hideInput(this);
    }
    /**
     * Sends the answer list plus commentId as one JSON string under the "referCommentModel" key,
     * and passes the map to VerifyUtil.getKeyMap before the request.
     */
    private void saveCustomerComment(List<CommentMode> list) {
        Map<String, String> data = new HashMap<>();
        data.put("referCommentModel", JSON.toJSONString(new ReferCommentModel(list,commentId)));
        VerifyUtil.getKeyMap(BaseApplication.getInstance(), data);
        Util.request("/stewardnew/evaluate/saveCustomerComment", data, new CommonResultCallback<Result>(Result.class) {
            @Override
            public void onResult(Result result) {
                // Success needs a non-null result with success set. The caller then receives
                // RESULT_OK with commentSuccess true, and the sheet slides closed.
                if (null != result && result.success) {
                    CommonUtils.toast(BaseApplication.getInstance(), "评价成功", 2);
                    Intent intent=new Intent();
                    intent.putExtra("commentSuccess",true);
                    setResult(RESULT_OK, intent);
                    onBack();
                } else {
                    // On a failed result the server's errorMsg is shown, with the default text
                    // used only when result is null. The sheet stays open so the user can submit
                    // again.
                    String errorMsg = "服务异常";
                    if (null != result) {
                        errorMsg = result.errorMsg;
                    }
                    CommonUtils.toast(BaseApplication.getInstance(), errorMsg, 2);
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                // Request errors show the default text and leave the sheet open.
                String errorMsg = "服务异常";
                CommonUtils.toast(BaseApplication.getInstance(), errorMsg, 2);
            }
        });
    }

    @Override
    public void onStateChange() {
        // Called by every card after each change, so the confirm button follows verData live.
        tvConfirm.setEnabled(verData());
    }
}
