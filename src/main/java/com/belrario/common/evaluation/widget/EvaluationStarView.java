/*
 * Builds a star rating view. getView inflates the layout and listens to an AssessRatingBar, whose
 * callback updates a caption, the base class's tag group and the stored rating, then notifies
 * onEvaluationListener. A positive rating shows the starStr caption at the rating minus one, red
 * above two stars and grey otherwise. Zero or less hides the caption and passes -1 to showTag.
 * Callers read the result through getCurRating.
 */
package com.belrario.common.evaluation.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.belrario.common.R;
import com.belrario.common.widget.AssessRatingBar;
import com.belrario.mobile.datastatistics.DSAgent;

/**
 * 星星评分
 */
public class EvaluationStarView extends BaseEvaluationView implements View.OnClickListener {
    AssessRatingBar ratingBar;
    TextView tvStar;
    /**
     * Zero until the first rating callback, meaning no stars chosen.
     */
    private float curRating = 0;
    public EvaluationStarView(Context context) {
        super(context);
    }

    public EvaluationStarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    public EvaluationStarView(Context context, String title) {
        super(context, title);
    }

    public EvaluationStarView(Context context, AttributeSet attrs,
                              int defStyle) {
        super(context, attrs, defStyle);
    }
    @Override
    public View getView() {
        View view = LayoutInflater.from(context).inflate(R.layout.view_evaluation_star,null);
        ratingBar = view.findViewById(R.id.my_rating_bar);
        tvStar = view.findViewById(R.id.tv_star);
        ratingBar.setOnRatingBarListener(new AssessRatingBar.OnRatingBarListener() {
            @Override
            public void onRating(float num) {
                // The float is truncated for indexing, but the colour test uses the raw value. For
                // example, 2.5 gives starStr[1] and showTag(1) yet is red because 2.5 > 2, while 3
                // gives starStr[2].
                if (num>0){
                    tvStar.setVisibility(View.VISIBLE);
                    if (num>2){
                        tvStar.setTextColor(Color.parseColor("#E03026"));
                    }else {
                        tvStar.setTextColor(Color.parseColor("#666666"));
                    }
                    tvStar.setText(starStr[(int)num-1]);
                    showTag((int)num-1);
                }else {
                    tvStar.setVisibility(View.GONE);
                    showTag(-1);
                }
                // Keeps the raw float, fractions included, and is set before onStateChange so the
                // listener reads the new rating.
                curRating =num;
                if (onEvaluationListener!=null) {
                    onEvaluationListener.onStateChange();
                }
            }
        });
        return view;
    }

    public float getCurRating() {
        return curRating;
    }

    @Override
    public void onClick(View v) {
        DSAgent.onClickView(v);
    }
}
