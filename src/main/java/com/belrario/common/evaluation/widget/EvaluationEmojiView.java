/*
 * Five-face rating card: each face is a TextView with an icon above its caption. Tapping one
 * highlights it, resets the others and stores its index 0..4 in curEmoji. After each tap it asks
 * the base class to show the matching tag chips and notifies the listener, so the host re-checks
 * its data. curEmoji stays -1 until the first pick, which the host treats as unanswered.
 */
package com.belrario.common.evaluation.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.belrario.common.R;
import com.belrario.common.base.ui.BaseApplication;
import com.belrario.common.ocr.ui.util.DimensionUtil;
import com.belrario.mobile.datastatistics.DSAgent;

/**
 * @Description: 表情选项
 */

public class EvaluationEmojiView extends BaseEvaluationView implements View.OnClickListener{
    TextView tvEmoji1, tvEmoji2, tvEmoji3, tvEmoji4, tvEmoji5;
    /**
     * -1 means no face is picked; otherwise the value is 0..4 from the first face to the fifth.
     */
    int curEmoji=-1;

    public EvaluationEmojiView(Context context) {
        super(context);
    }

    public EvaluationEmojiView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EvaluationEmojiView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public EvaluationEmojiView(Context context,String title){
        super(context,title);
    }

    @Override
    public View getView() {
        View view = LayoutInflater.from(context).inflate(R.layout.view_evaluation_emoji, null);

        tvEmoji1 = (TextView) view.findViewById(R.id.tv_emoji1);
        tvEmoji2 = (TextView) view.findViewById(R.id.tv_emoji2);
        tvEmoji3 = (TextView) view.findViewById(R.id.tv_emoji3);
        tvEmoji4 = (TextView) view.findViewById(R.id.tv_emoji4);
        tvEmoji5 = (TextView) view.findViewById(R.id.tv_emoji5);

        // Captions come from starStr in order, so face n shows the label for score n-1.
        tvEmoji1.setText(starStr[0]);
        tvEmoji2.setText(starStr[1]);
        tvEmoji3.setText(starStr[2]);
        tvEmoji4.setText(starStr[3]);
        tvEmoji5.setText(starStr[4]);
        tvEmoji1.setOnClickListener(this);
        tvEmoji2.setOnClickListener(this);
        tvEmoji3.setOnClickListener(this);
        tvEmoji4.setOnClickListener(this);
        tvEmoji5.setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        DSAgent.onClickView(v);

        // All faces are reset first, so at most one stays highlighted after the tap.
        resetEmoji();
        if (v.getId() == R.id.tv_emoji1) {
            // With isBackSel set, tapping the face that is already picked clears the pick to -1;
            // without it, the tap selects the same face again. When picked, faces 1 and 2 use a
            // dark caption colour and faces 3 to 5 a red one.
            if (curEmoji==0 && isBackSel){
                change(tvEmoji1, R.mipmap.icon_evaluation_emoji1_default, Color.parseColor("#666666"));
                curEmoji = -1;
            }else {
                change(tvEmoji1, R.mipmap.icon_evaluation_emoji1, Color.parseColor("#333333"));
                curEmoji = 0;
            }
        } else if(v.getId() == R.id.tv_emoji2){
            if (curEmoji==1 && isBackSel){
                change(tvEmoji2, R.mipmap.icon_evaluation_emoji2_default, Color.parseColor("#666666"));
                curEmoji = -1;
            }else {
                change(tvEmoji2, R.mipmap.icon_evaluation_emoji2, Color.parseColor("#333333"));
                curEmoji = 1;
            }
        } else if (v.getId() == R.id.tv_emoji3) {
            if (curEmoji==2 && isBackSel){
                change(tvEmoji3, R.mipmap.icon_evaluation_emoji3_default, Color.parseColor("#666666"));
                curEmoji = -1;
            }else {
                change(tvEmoji3, R.mipmap.icon_evaluation_emoji3, Color.parseColor("#E03026"));
                curEmoji = 2;
            }
        } else if (v.getId() == R.id.tv_emoji4) {
            if (curEmoji==3 && isBackSel){
                change(tvEmoji4, R.mipmap.icon_evaluation_emoji4_defalut, Color.parseColor("#666666"));
                curEmoji = -1;
            }else {
                change(tvEmoji4, R.mipmap.icon_evaluation_emoji4, Color.parseColor("#E03026"));
                curEmoji = 3;
            }
        } else if (v.getId() == R.id.tv_emoji5) {
            if (curEmoji==4 && isBackSel){
                change(tvEmoji5, R.mipmap.icon_evaluation_emoji5_default, Color.parseColor("#666666"));
                curEmoji = -1;
            }else {
                change(tvEmoji5, R.mipmap.icon_evaluation_emoji5, Color.parseColor("#E03026"));
                curEmoji = 4;
            }
        }
        // For example, tapping the fourth face sets curEmoji to 3, which shows tags4 in the base
        // class, and then the host re-runs its check.
        showTag(curEmoji);
        if(onEvaluationListener!=null){
            onEvaluationListener.onStateChange();
        }
    }

    private void resetEmoji() {
        change(tvEmoji1, R.mipmap.icon_evaluation_emoji1_default, Color.parseColor("#666666"));
        change(tvEmoji2, R.mipmap.icon_evaluation_emoji2_default, Color.parseColor("#666666"));
        change(tvEmoji3, R.mipmap.icon_evaluation_emoji3_default, Color.parseColor("#666666"));
        change(tvEmoji4, R.mipmap.icon_evaluation_emoji4_defalut, Color.parseColor("#666666"));
        change(tvEmoji5, R.mipmap.icon_evaluation_emoji5_default, Color.parseColor("#666666"));
    }

    /**
     * setCompoundDrawables needs bounds on the drawable, so they are set to its minimum size
     * first. The icon is placed above the text with 10 dp of padding.
     */
    private void change(TextView textView, int drawableId, int color) {
        Drawable drawable = ContextCompat.getDrawable(BaseApplication.getInstance(), drawableId);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        textView.setCompoundDrawables(null, drawable, null, null);
        textView.setCompoundDrawablePadding(DimensionUtil.dpToPx(10));
        textView.setTextColor(color);
    }

    /**
     * Read by the host for the confirm check and sent to the server as curEmoji + 1.
     */
    public int getCurEmoji() {
        return curEmoji;
    }
}
