/*
 * Shows a dialog that cannot be cancelled and collects a house-buying intention in three tag
 * groups: payment method, when the down payment is made, and when to view a house. onCreateView
 * inflates the layout and wires the close and submit buttons, then builds the fixed option lists
 * and loads them into the tag views. On submit, isInfoComplete copies each group's first selected
 * index into an int code and a text field. Unless all three codes are still zero, the dialog then
 * dismisses and passes all six values to the registered listener.
 */
package com.ralravik.lyj.chat.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belrario.common.base.ui.BaseApplication;
import com.belrario.common.base.ui.BaseDialogFragment;
import com.belrario.common.statistic.StatisticUtil;
import com.belrario.common.utils.CommonUtils;
import com.belrario.common.utils.DeviceUtil;
import com.belrario.common.widget.tagfilter.NewTagFilterLabelView;
import com.belrario.mobile.datastatistics.DSAgent;
import com.ralravik.lyj.chat.R;
import com.ralravik.lyj.chat.entity.GouFangYiXiangEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 购房意向Fragment
 */
public class GouFangYiXiangFragment extends BaseDialogFragment {

    private TextView mTvTitle, mTvConsultProgress;
    private ImageView mIvClose;
    private NewTagFilterLabelView mTlFukuanTagView;
    private NewTagFilterLabelView mTlShoukuanTagView;
    private NewTagFilterLabelView mTlKanfangTagView;
    private List<GouFangYiXiangEntity> tags1 = new ArrayList<>();
    private List<GouFangYiXiangEntity> tags2 = new ArrayList<>();
    private List<GouFangYiXiangEntity> tags3 = new ArrayList<>();
    private OnGouFangYiXiangCompleteListener onGouFangYiXiangCompleteListener;
    /**
     * The codes are 1-based positions of the chosen tag and stay 0 until a selection is read. They
     * are only written when a group has a selection, so a value read on an earlier submit click is
     * kept.
     */
    private int payType;//付款方式
    private int firstPayTime;//首付款时间
    private int seeHouseTime;//看房时间
    /**
     * These are the texts of the chosen tags, or "暂不确定" when the group has no selection at submit
     * time.
     */
    private String payTypeStr;//付款方式
    private String firstPayTimeStr;//首付款时间
    private String seeHouseTimeStr;//看房时间

    public static GouFangYiXiangFragment newInstance() {
        Bundle args = new Bundle();
        GouFangYiXiangFragment fragment = new GouFangYiXiangFragment();
        fragment.setArguments(args);
        fragment.setStyle(STYLE_NORMAL, R.style.BaseDialog);
        // With cancelling off, the back key and touches outside do not close the dialog. Only the
        // close icon or a successful submit dismiss it.
        fragment.setCancelable(false);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onResume() {
        // Sets the window width to the screen width minus a tenth, for example 1080 - 108 = 972 px
        // on a 1080 px screen. The height wraps the content.
        getDialog().getWindow().setLayout(DeviceUtil.getScreenWidth(BaseApplication.getInstance()) - (DeviceUtil.getScreenWidth(BaseApplication.getInstance())) / 10, ViewGroup.LayoutParams.WRAP_CONTENT);
        super.onResume();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.chat_fragment_goufangyixiang, container, false);
        // initView must run before initTagView, because initTagView uses the tag view fields that
        // initView assigns.
        initView(view);
        initTagView();
        return view;
    }

    private void initView(View view) {
        mTvTitle = (TextView) view.findViewById(R.id.tv_title);
        mIvClose = (ImageView) view.findViewById(R.id.iv_close);
        mTlFukuanTagView = (NewTagFilterLabelView) view.findViewById(R.id.tl_fukuan_tag_view);
        mTlShoukuanTagView = (NewTagFilterLabelView) view.findViewById(R.id.tl_shoukuan_tag_view);
        mTlKanfangTagView = (NewTagFilterLabelView) view.findViewById(R.id.tl_kanfang_tag_view);
        mTvConsultProgress = (TextView) view.findViewById(R.id.tv_consult_progress);
        mTvConsultProgress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DSAgent.onClickView(view);
                StatisticUtil.onSpecialEvent("A60201984");
                // isInfoComplete also fills the six fields, so it must run before they are handed
                // to the listener.
                if (isInfoComplete()) {
                    // The dialog is dismissed before the listener runs. With no listener set, the
                    // selection is simply dropped.
                    dismiss();
                    if (onGouFangYiXiangCompleteListener != null) {
                        onGouFangYiXiangCompleteListener.onComplete(payType, firstPayTime, seeHouseTime, payTypeStr, firstPayTimeStr, seeHouseTimeStr);
                    }
                } else {
                    // Shown when no group has a code yet. The message asks the user to pick at
                    // least one item before submitting.
                    CommonUtils.toast(getActivity(), "至少选择一项才能提交哦", 2);
                }
            }
        });
        mIvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DSAgent.onClickView(view);
                StatisticUtil.onSpecialEvent("A83980800");
                dismiss();
            }
        });
    }

    /**
     * initData must fill the lists first, since get(0) on an empty list would throw. Each group
     * gets its list and its first tag's name, then is reset.
     */
    private void initTagView() {
        initData();
        mTlFukuanTagView.onCreateTagByObject(tags1, tags1.get(0).name, true);
        mTlFukuanTagView.onReset();
        mTlShoukuanTagView.onCreateTagByObject(tags2, tags2.get(0).name, true);
        mTlShoukuanTagView.onReset();
        mTlKanfangTagView.onCreateTagByObject(tags3, tags3.get(0).name, true);
        mTlKanfangTagView.onReset();
    }

    private void initData() {
        // Each code equals the option's position plus one. This matches the index + 1 arithmetic
        // in isInfoComplete, so the code sent to the listener lines up with the entity's number.
        GouFangYiXiangEntity tagsBean1 = new GouFangYiXiangEntity("全款", 1, "1");
        GouFangYiXiangEntity tagsBean2 = new GouFangYiXiangEntity("贷款", 2, "2");
        GouFangYiXiangEntity tagsBean3 = new GouFangYiXiangEntity("暂不确定", 3, "3");
        tags1.add(tagsBean1);
        tags1.add(tagsBean2);
        tags1.add(tagsBean3);

        GouFangYiXiangEntity tagsBean4 = new GouFangYiXiangEntity("两周内", 1, "1");
        GouFangYiXiangEntity tagsBean5 = new GouFangYiXiangEntity("一个月内", 2, "2");
        GouFangYiXiangEntity tagsBean6 = new GouFangYiXiangEntity("两个月内", 3, "3");
        GouFangYiXiangEntity tagsBean7 = new GouFangYiXiangEntity("半年内", 4, "4");
        GouFangYiXiangEntity tagsBean8 = new GouFangYiXiangEntity("暂不确定", 5, "5");
        tags2.add(tagsBean4);
        tags2.add(tagsBean5);
        tags2.add(tagsBean6);
        tags2.add(tagsBean7);
        tags2.add(tagsBean8);

        GouFangYiXiangEntity tagsBean9 = new GouFangYiXiangEntity("今天", 1, "1");
        GouFangYiXiangEntity tagsBean10 = new GouFangYiXiangEntity("近三天", 2, "2");
        GouFangYiXiangEntity tagsBean11 = new GouFangYiXiangEntity("两周内", 3, "3");
        GouFangYiXiangEntity tagsBean12 = new GouFangYiXiangEntity("暂不确定", 4, "4");
        tags3.add(tagsBean9);
        tags3.add(tagsBean10);
        tags3.add(tagsBean11);
        tags3.add(tagsBean12);
    }

    private boolean isInfoComplete() {
        boolean res = true;
        List mFukuanList = mTlFukuanTagView.getSelectTagsIndex();
        List mShoukuanList = mTlShoukuanTagView.getSelectTagsIndex();
        List mKanfangList = mTlKanfangTagView.getSelectTagsIndex();
        if (mFukuanList != null && mFukuanList.size() > 0) {
            // Only the first selected index is used. For example, picking "贷款" at index 1 gives
            // payType 2 and the text of tags1.get(1).
            payType = (int) mFukuanList.get(0) + 1;
            payTypeStr = tags1.get((int) mFukuanList.get(0)).getTagFilterLabelViewText();
        }else {
            payTypeStr="暂不确定";
        }
        if (mShoukuanList != null && mShoukuanList.size() > 0) {
            firstPayTime = (int) mShoukuanList.get(0) + 1;
            firstPayTimeStr = tags2.get((int) mShoukuanList.get(0)).getTagFilterLabelViewText();
        }else {
            firstPayTimeStr="暂不确定";
        }
        if (mKanfangList != null && mKanfangList.size() > 0) {
            seeHouseTime = (int) mKanfangList.get(0) + 1;
            seeHouseTimeStr = tags3.get((int) mKanfangList.get(0)).getTagFilterLabelViewText();
        }else {
            seeHouseTimeStr="暂不确定";
        }
        // The result is false only when none of the three codes has ever been set. A text default
        // of "暂不确定" alone does not count as a selection.
        if (payType == 0 && firstPayTime == 0 && seeHouseTime == 0) {
            res = false;
        }
        return res;
    }

    /**
     * Receives the three codes (0 when never chosen) and their texts once the user submits a valid
     * selection.
     */
    public interface OnGouFangYiXiangCompleteListener {
        void onComplete(int payType, int firstPayTime, int seeHouseTime, String payTypeStr, String firstPayTimeStr, String seeHouseTimeStr);
    }

    public void setOnGouFangYiXiangCompleteListener(OnGouFangYiXiangCompleteListener onGouFangYiXiangCompleteListener) {
        this.onGouFangYiXiangCompleteListener = onGouFangYiXiangCompleteListener;
    }
}
