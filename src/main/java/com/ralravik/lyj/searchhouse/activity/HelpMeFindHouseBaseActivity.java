/*
 * Base screen for a house-finding request form whose subclasses show the second-hand, new-home and
 * rental tabs. onCreate styles the status bar, inflates the subclass layout from
 * getContentViewRes, and then calls initData. initData fills the protected option lists with fixed
 * tag entities and picks two tickets out of the list decoded by MMKVUtil. Subclasses read these
 * fields after super.onCreate returns; before that point the lists are empty and the ticket fields
 * are null.
 */
package com.ralravik.lyj.searchhouse.activity;

import android.os.Bundle;
import android.view.WindowManager;

import com.gyf.immersionbar.ImmersionBar;
import com.belrario.common.base.ui.BaseActivity;
import com.belrario.common.entity.HomeLeLeQuanEntity;
import com.belrario.common.utils.MMKVUtil;
import com.ralravik.lyj.searchhouse.entity.FindHouseTagEntity;

import java.util.ArrayList;
import java.util.List;

public abstract class HelpMeFindHouseBaseActivity extends BaseActivity {

    /**
     * Constant request code shared with subclasses; nothing in this class reads it.
     */
    protected static final int REQUEST_CODE = 10000;
    /**
     * Tab titles in fixed order: second-hand, new homes, rentals.
     */
    protected String[] tabTopTitles = {"二手房", "新房", "租房"};
    /**
     * Each list below is filled only by initData, and stays empty until super.onCreate has run.
     * The lists are mutable instance fields, so subclasses can change them.
     */
    protected List<FindHouseTagEntity> huxings = new ArrayList<>();
    protected List<FindHouseTagEntity> mianjis = new ArrayList<>();
    protected List<FindHouseTagEntity> esfPianHaos = new ArrayList<>();
    protected List<FindHouseTagEntity> xfPianHaos = new ArrayList<>();
    protected List<FindHouseTagEntity> sfYs = new ArrayList<>();
    protected List<FindHouseTagEntity> houseDemand = new ArrayList<>();
    protected List<FindHouseTagEntity> zfType = new ArrayList<>();
    protected List<FindHouseTagEntity> zfMainJi = new ArrayList<>();
    protected List<FindHouseTagEntity> zfFeature = new ArrayList<>();
    protected List<FindHouseTagEntity> zfHouseState = new ArrayList<>();

    /**
     * Starts as true and is never changed in this class; subclasses decide what it controls.
     */
    protected boolean isCommonCity = true;
    //乐乐券
    protected HomeLeLeQuanEntity esfTicket;
    /**
     * Left null unless the decoded list holds an entry with ticketType 3; esfTicket likewise needs
     * ticketType 2.
     */
    protected HomeLeLeQuanEntity zfTicket;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // super.onCreate has to run before ImmersionBar is applied and before any content view is
        // set.
        super.onCreate(savedInstanceState);
        // With a transparent status bar and fitsSystemWindows(false), the layout draws under the
        // status bar, and the dark font keeps its icons visible. keyboardEnable together with
        // SOFT_INPUT_ADJUST_RESIZE resizes the window when the soft keyboard opens, so the form
        // inputs stay above it.
        ImmersionBar.with(this)
                .statusBarDarkFont(true)//黑色字体
                .fitsSystemWindows(false)
                .keyboardEnable(true)
                .keyboardMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
                .statusBarColor(android.R.color.transparent)//状态栏颜色
                .init();
        // The subclass layout is inflated before initData runs, so getContentViewRes must not
        // depend on the option lists or the ticket fields.
        setContentView(getContentViewRes());
        // The data is filled after the layout, so subclass code that needs both the views and the
        // lists should run after super.onCreate returns.
        initData();
    }

    /**
     * Each tag is built with a display label, an int and a string code, and is added in display
     * order. Each list gets its own new instances, even when labels repeat across lists (for
     * example "近地铁" appears three times).
     */
    private void initData() {
        //户型
        FindHouseTagEntity huxing1 = new FindHouseTagEntity("1室", 1, "1");
        FindHouseTagEntity huxing2 = new FindHouseTagEntity("2室", 2, "2");
        FindHouseTagEntity huxing3 = new FindHouseTagEntity("3室", 3, "3");
        FindHouseTagEntity huxing4 = new FindHouseTagEntity("4室", 4, "4");
        FindHouseTagEntity huxing5 = new FindHouseTagEntity("5室", 5, "5");
        // The last room option keeps the pattern of counting on: the int is 6 and the code is "6",
        // even though its label means more than five rooms.
        FindHouseTagEntity huxing6 = new FindHouseTagEntity("5室以上", 6, "6");
        huxings.add(huxing1);
        huxings.add(huxing2);
        huxings.add(huxing3);
        huxings.add(huxing4);
        huxings.add(huxing5);
        huxings.add(huxing6);
        //面积
        FindHouseTagEntity mianji1 = new FindHouseTagEntity("≤50㎡", 1, "0-50");
        FindHouseTagEntity mianji2 = new FindHouseTagEntity("50-70㎡", 2, "50-70");
        FindHouseTagEntity mianji3 = new FindHouseTagEntity("70-90㎡", 3, "70-90");
        FindHouseTagEntity mianji4 = new FindHouseTagEntity("90-110㎡", 4, "90-110");
        FindHouseTagEntity mianji5 = new FindHouseTagEntity("110-140㎡", 5, "110-140");
        FindHouseTagEntity mianji6 = new FindHouseTagEntity("140-170㎡", 6, "140-170");
        FindHouseTagEntity mianji7 = new FindHouseTagEntity("170-200㎡", 7, "170-200");
        // The open-ended top bucket is given the upper bound 10000000 in its code, so it still
        // fits the "low-high" pattern.
        FindHouseTagEntity mianji8 = new FindHouseTagEntity("≥200㎡", 8, "200-10000000");
        mianjis.add(mianji1);
        mianjis.add(mianji2);
        mianjis.add(mianji3);
        mianjis.add(mianji4);
        mianjis.add(mianji5);
        mianjis.add(mianji6);
        mianjis.add(mianji7);
        mianjis.add(mianji8);
        //二手房偏好
        FindHouseTagEntity esfPianHao1 = new FindHouseTagEntity("近地铁", 1, "近地铁");
        FindHouseTagEntity esfPianHao2 = new FindHouseTagEntity("近学校", 2, "近学校");
        FindHouseTagEntity esfPianHao3 = new FindHouseTagEntity("满五年", 3, "满五年");
        FindHouseTagEntity esfPianHao4 = new FindHouseTagEntity("满两年", 4, "满两年");
        FindHouseTagEntity esfPianHao5 = new FindHouseTagEntity("高楼层", 5, "高楼层");
        FindHouseTagEntity esfPianHao6 = new FindHouseTagEntity("低楼层", 6, "低楼层");
        FindHouseTagEntity esfPianHao7 = new FindHouseTagEntity("朝南", 7, "朝南");
        FindHouseTagEntity esfPianHao8 = new FindHouseTagEntity("南北通透", 8, "南北通透");
        FindHouseTagEntity esfPianHao9 = new FindHouseTagEntity("楼龄5年内", 9, "楼龄5年内");
        FindHouseTagEntity esfPianHao10 = new FindHouseTagEntity("楼龄10年内", 10, "楼龄10年内");
        FindHouseTagEntity esfPianHao11 = new FindHouseTagEntity("精装修", 11, "精装修");
        FindHouseTagEntity esfPianHao12 = new FindHouseTagEntity("有电梯", 12, "有电梯");
        esfPianHaos.add(esfPianHao1);
        esfPianHaos.add(esfPianHao2);
        esfPianHaos.add(esfPianHao3);
        esfPianHaos.add(esfPianHao4);
        esfPianHaos.add(esfPianHao5);
        esfPianHaos.add(esfPianHao6);
        esfPianHaos.add(esfPianHao7);
        esfPianHaos.add(esfPianHao8);
        esfPianHaos.add(esfPianHao9);
        esfPianHaos.add(esfPianHao10);
        esfPianHaos.add(esfPianHao11);
        esfPianHaos.add(esfPianHao12);
        //新房偏好
        FindHouseTagEntity xfPianHao1 = new FindHouseTagEntity("近地铁", 1, "近地铁");
        FindHouseTagEntity xfPianHao2 = new FindHouseTagEntity("近学校", 2, "近学校");
        FindHouseTagEntity xfPianHao3 = new FindHouseTagEntity("带装修", 3, "带装修");
        FindHouseTagEntity xfPianHao4 = new FindHouseTagEntity("南北通透", 4, "南北通透");
        xfPianHaos.add(xfPianHao1);
        xfPianHaos.add(xfPianHao2);
        xfPianHaos.add(xfPianHao3);
        xfPianHaos.add(xfPianHao4);
        //首付比例
        FindHouseTagEntity sfY1 = new FindHouseTagEntity("3成", 1, "1");
        FindHouseTagEntity sfY2 = new FindHouseTagEntity("5成", 2, "2");
        FindHouseTagEntity sfY3 = new FindHouseTagEntity("7成", 3, "3");
        FindHouseTagEntity sfY4 = new FindHouseTagEntity("全款", 4, "4");
        sfYs.add(sfY1);
        sfYs.add(sfY2);
        sfYs.add(sfY3);
        sfYs.add(sfY4);
        //房源需求
        FindHouseTagEntity houseDemand1 = new FindHouseTagEntity("刚需", 1, "1");
        FindHouseTagEntity houseDemand2 = new FindHouseTagEntity("结婚", 2, "2");
        FindHouseTagEntity houseDemand3 = new FindHouseTagEntity("养老", 3, "3");
        FindHouseTagEntity houseDemand4 = new FindHouseTagEntity("改善", 4, "4");
        FindHouseTagEntity houseDemand5 = new FindHouseTagEntity("教育", 5, "5");
        FindHouseTagEntity houseDemand6 = new FindHouseTagEntity("投资", 6, "6");
        houseDemand.add(houseDemand1);
        houseDemand.add(houseDemand2);
        houseDemand.add(houseDemand3);
        houseDemand.add(houseDemand4);
        houseDemand.add(houseDemand5);
        houseDemand.add(houseDemand6);
        //租房类型
        FindHouseTagEntity zfType1 = new FindHouseTagEntity("整租不限", 1, "-1");
        FindHouseTagEntity zfType2 = new FindHouseTagEntity("整租1室", 1, "1");
        FindHouseTagEntity zfType3 = new FindHouseTagEntity("整租2室", 1, "2");
        FindHouseTagEntity zfType4 = new FindHouseTagEntity("合租", 2, "-1");
        zfType.add(zfType1);
        zfType.add(zfType2);
        zfType.add(zfType3);
        zfType.add(zfType4);
        //租房面积
        FindHouseTagEntity zfMainJi1 = new FindHouseTagEntity("≤30㎡", 1, "0-30");
        FindHouseTagEntity zfMainJi2 = new FindHouseTagEntity("30-50㎡", 2, "30-50");
        FindHouseTagEntity zfMainJi3 = new FindHouseTagEntity("50-80㎡", 3, "50-80");
        FindHouseTagEntity zfMainJi4 = new FindHouseTagEntity("80-100㎡", 4, "80-100");
        FindHouseTagEntity zfMainJi5 = new FindHouseTagEntity("100-120㎡", 5, "100-120");
        FindHouseTagEntity zfMainJi6 = new FindHouseTagEntity("120-150㎡", 6, "120-150");
        FindHouseTagEntity zfMainJi7 = new FindHouseTagEntity("150-200㎡", 7, "150-200");
        FindHouseTagEntity zfMainJi8 = new FindHouseTagEntity("≥200㎡", 8, "200-10000000");
        zfMainJi.add(zfMainJi1);
        zfMainJi.add(zfMainJi2);
        zfMainJi.add(zfMainJi3);
        zfMainJi.add(zfMainJi4);
        zfMainJi.add(zfMainJi5);
        zfMainJi.add(zfMainJi6);
        zfMainJi.add(zfMainJi7);
        zfMainJi.add(zfMainJi8);
        //租房特色
        FindHouseTagEntity zfFeature1 = new FindHouseTagEntity("近地铁", 1, "近地铁");
        FindHouseTagEntity zfFeature2 = new FindHouseTagEntity("带家私", 2, "带家私");
        FindHouseTagEntity zfFeature3 = new FindHouseTagEntity("带家电", 3, "带家电");
        FindHouseTagEntity zfFeature4 = new FindHouseTagEntity("可上网", 4, "可上网");
        FindHouseTagEntity zfFeature5 = new FindHouseTagEntity("随时可看", 5, "随时可看");
        FindHouseTagEntity zfFeature6 = new FindHouseTagEntity("VR看房", 6, "VR看房");
        zfFeature.add(zfFeature1);
        zfFeature.add(zfFeature2);
        zfFeature.add(zfFeature3);
        zfFeature.add(zfFeature4);
        zfFeature.add(zfFeature5);
        zfFeature.add(zfFeature6);
        //房屋状况
        FindHouseTagEntity zfHouseState1 = new FindHouseTagEntity("无电梯", 1, "无电梯");
        FindHouseTagEntity zfHouseState2 = new FindHouseTagEntity("有电梯", 2, "有电梯");
        FindHouseTagEntity zfHouseState3 = new FindHouseTagEntity("低楼层", 3, "低楼层");
        FindHouseTagEntity zfHouseState4 = new FindHouseTagEntity("中楼层", 4, "中楼层");
        FindHouseTagEntity zfHouseState5 = new FindHouseTagEntity("高楼层", 5, "高楼层");
        FindHouseTagEntity zfHouseState6 = new FindHouseTagEntity("精装修", 6, "精装修");
        FindHouseTagEntity zfHouseState7 = new FindHouseTagEntity("普通装修", 7, "普通装修");
        FindHouseTagEntity zfHouseState8 = new FindHouseTagEntity("东", 8, "东");
        FindHouseTagEntity zfHouseState9 = new FindHouseTagEntity("西", 9, "西");
        FindHouseTagEntity zfHouseState10 = new FindHouseTagEntity("南", 10, "南");
        FindHouseTagEntity zfHouseState11 = new FindHouseTagEntity("北", 11, "北");
        FindHouseTagEntity zfHouseState12 = new FindHouseTagEntity("南北", 12, "南北");
        zfHouseState.add(zfHouseState1);
        zfHouseState.add(zfHouseState2);
        zfHouseState.add(zfHouseState3);
        zfHouseState.add(zfHouseState4);
        zfHouseState.add(zfHouseState5);
        zfHouseState.add(zfHouseState6);
        zfHouseState.add(zfHouseState7);
        zfHouseState.add(zfHouseState8);
        zfHouseState.add(zfHouseState9);
        zfHouseState.add(zfHouseState10);
        zfHouseState.add(zfHouseState11);
        zfHouseState.add(zfHouseState12);

        //获取乐乐券
        List<HomeLeLeQuanEntity> homeLeLeQuanEntities = MMKVUtil.decodeHomeLeLeQuan();
        if (homeLeLeQuanEntities != null && homeLeLeQuanEntities.size() > 0) {
            // Each entry overwrites the earlier one of the same type, so if several tickets share
            // a type, the last one in the list wins. Types other than 2 and 3 are ignored.
            for (HomeLeLeQuanEntity homeLeLeQuanEntity : homeLeLeQuanEntities) {
                if (homeLeLeQuanEntity.ticketType == 2) {
                    esfTicket = homeLeLeQuanEntity;
                } else if (homeLeLeQuanEntity.ticketType == 3) {
                    zfTicket = homeLeLeQuanEntity;
                }
            }
        }
    }

    /**
     * Returns the layout resource id passed to setContentView. It is called once per onCreate,
     * before initData has filled any field.
     */
    protected abstract int getContentViewRes();

}
