/*
 * Builds a 0–10 number rating view. getView inflates the layout and fills a single-select tag row
 * with eleven tags, each made from the same number string twice, for 0 through 10. Each selection
 * first tells the base class which tag group to show, using half the tapped index. It then stores
 * the tapped text as the current tag and notifies onEvaluationListener, so the owner can read
 * getCurTag.
 */
package com.belrario.common.evaluation.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.belrario.common.R;
import com.belrario.common.evaluation.bean.EvaluationTagFilterEntity;
import com.belrario.common.utils.TextUtil;
import com.belrario.common.widget.tagfilter.NewTagFilterLabelView;
import com.belrario.mobile.datastatistics.DSAgent;

import java.util.ArrayList;
import java.util.List;

public class EvaluationNumView extends BaseEvaluationView implements View.OnClickListener {
    private NewTagFilterLabelView numLabelView;

    /**
     * Holds the text of the last tapped tag; it stays null until the first selection.
     */
    private String curTag;
    private List<Integer> selectIndex = new ArrayList<>();

    public EvaluationNumView(Context context) {
        super(context);
    }

    public EvaluationNumView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    public EvaluationNumView(Context context, String title) {
        super(context, title);
    }

    public EvaluationNumView(Context context, AttributeSet attrs,
                             int defStyle) {
        super(context, attrs, defStyle);
    }
    @Override
    public View getView() {
        View view = LayoutInflater.from(context).inflate(R.layout.view_evaluation_num,null);
        numLabelView = view.findViewById(R.id.tl_num_tag_view);
        List<EvaluationTagFilterEntity> numList = new ArrayList<>();
        // The inclusive bound gives eleven entries, "0" to "10", so a tapped index equals the
        // number shown on the tag.
        for (int i=0;i<=10;i++){
            numList.add(new EvaluationTagFilterEntity(String.valueOf(i),String.valueOf(i)));
        }
        numLabelView.onCreateTagByObject(numList,null,true);
        numLabelView.setSingleSelectClickListener(new NewTagFilterLabelView.OnSingleSelectClickListener() {
            @Override
            public void onClicked(int i, String text) {
               if (TextUtil.isValidate(text)){
                   // Integer division maps the index onto a coarser band. For example, tapping "7"
                   // calls showTag(3) and tapping "10" calls showTag(5). Text that fails
                   // TextUtil.isValidate passes -1 instead.
                   showTag(i / 2);
               }else {
                   showTag(-1);
               }
                // This is assigned before onStateChange below, so a listener that calls getCurTag
                // already sees the new value.
                curTag=text;
                if (onEvaluationListener!=null) {
                    onEvaluationListener.onStateChange();
                }
            }
        });
        return view;
    }

    public String getCurTag() {
        return curTag;
    }

    @Override
    public void onClick(View v) {
        DSAgent.onClickView(v);
    }
}
