/*
 * Opening step of the guide: a start button with a divider beneath it. Tapping start records a
 * statistics event with the city code, sends step 2 to the listener and refreshes this view.
 * refreshView keeps the button active only while this view is the parent's last child. Once
 * another view follows it, the button and divider are hidden and childClickable is turned off, so
 * touches are intercepted.
 */
package com.ralravik.lyj.chat.ui.ai;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrario.common.statistic.StatisticUtil;
import com.belrario.common.utils.AppSettingUtil;
import com.belrario.mobile.datastatistics.DSAgent;
import com.ralravik.lyj.chat.R;

import java.util.HashMap;

public class GuideBeginView extends BaseGuideView {

    TextView tvBegin;
    View vDivider;

    public GuideBeginView(GuideEntity guideEntity, Context context) {
        super(guideEntity, context);
    }

    @Override
    protected void initView() {
        setId(R.id.v_guide_begin);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Unlike the result step, only a top margin of 36 dp is set.
        layoutParams.topMargin = dp2px(36);
        setLayoutParams(layoutParams);
        tvBegin = findViewById(R.id.tv_guide_begin);
        vDivider = findViewById(R.id.v_guide_divider);
        tvBegin.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                DSAgent.onClickView(view);
                HashMap<String, String> values = new HashMap<String, String>();
                values.put("cityCode", AppSettingUtil.getCityNo(getContext()));
                StatisticUtil.onSpecialEvent("A17857280", values);
                mOnGuideOperateListener.onStep(2);
                // Refreshing right after onStep lets the view hide its button if handling step 2
                // appended a view after it.
                refreshView();
            }
        });

    }

    @Override
    public void refreshView() {
        // Being the last child means no later step has been added yet; attach adds the view before
        // its first refreshView, so on first display this check passes.
        if (mParent.getChildAt(mParent.getChildCount() - 1) instanceof GuideBeginView) {
            tvBegin.setVisibility(VISIBLE);
            vDivider.setVisibility(VISIBLE);
            childClickable = true;
        } else {
            // Turning childClickable off makes onInterceptTouchEvent take all touches, so the
            // hidden start step cannot react again.
            childClickable = false;
            tvBegin.setVisibility(GONE);
            vDivider.setVisibility(GONE);

        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.chat_view_guide_begin;
    }
}
