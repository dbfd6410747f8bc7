/*
 * Shows the user's saved house-search cards for the current city as a sheet that slides up from
 * the bottom, with three tabs sharing one set of rows: second-hand, new and rental. onCreate reads
 * one intent flag, parses up to three stored JSON cards, binds the views, and then opens the first
 * tab that has a card, or an empty state that offers to create one. The field zfkType records the
 * selected tab. It decides which card the confirm button posts on EventBus, which card the edit
 * icon passes on, and where a returned card is stored. The sheet slides in on first window focus,
 * and closing slides it out and finishes once the same duration has passed.
 */
package com.ralravik.lyj.chat.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.belrario.common.base.ui.BaseActivity;
import com.belrario.common.base.ui.BaseApplication;
import com.belrario.common.entity.HelpMeFindHouseCommitEntity;
import com.belrario.common.immersion.ImmersionBar;
import com.belrario.common.statistic.StatisticUtil;
import com.belrario.common.utils.AppSettingUtil;
import com.belrario.common.utils.IntentUtil;
import com.belrario.common.utils.KeyBoardUtil;
import com.belrario.common.utils.NewTypeErrorViewUtil;
import com.belrario.common.utils.TextUtil;
import com.belrario.common.utils.TimeUtil;
import com.belrario.mobile.datastatistics.DSAgent;
import com.ralravik.lyj.chat.R;
import com.ralravik.lyj.chat.entity.ZfkEventEntity;

import java.util.Calendar;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

/**
 * dec:聊天界面找房卡
 */
public class HalfZfkActivity extends BaseActivity implements View.OnClickListener {
    private ImageView mBtnReturn;
    private FrameLayout mFragmeShadowLayout;
    private FrameLayout frameLayout;
    private LinearLayout llContent;

    private LinearLayout llZfkEsf;
    private TextView tvZfkEsf;
    private View viewZfkEsf;
    private LinearLayout llZfkXf;
    private TextView tvZfkXf;
    private View viewZfkXf;
    private LinearLayout llZfkZf;
    private TextView tvZfkZf;
    private View viewZfkZf;

    private TextView tvYsTitle;
    private TextView tvYsContent;
    private ImageView ivEdit;

    private TextView tvLxTitle;
    private TextView tvLxContent;
    private TextView tvCityContent;
    private TextView tvCityTitle;

    private TextView tvCsTitle;
    private TextView tvCsContent;
    private TextView tvQyTitle;
    private TextView tvQyContent;
    private TextView tvJsTitle;
    private TextView tvJsContent;
    private TextView tvMjTitle;
    private TextView tvMjContent;
    private TextView tvDemandTitle;
    private TextView tvDemandContent;

    private TextView tvPhTitle;
    private TextView tvPhContent;
    private TextView tvRemarkTitle;
    private TextView tvRemarkContent;

    private TextView tvUpdateTime;
    private TextView tvConfirm;

    private NewTypeErrorViewUtil errorViewUtil;
    /**
     * Each card stays null when storage holds no valid JSON for the current city and type.
     * onActivityResult replaces it after an edit or a create.
     */
    private HelpMeFindHouseCommitEntity esfEntity;
    private HelpMeFindHouseCommitEntity xfEntity;
    private HelpMeFindHouseCommitEntity zfEntity;
    /**
     * Set only by changeToEsf/changeToXf/changeToZf and the init methods. It stays 0 when no card
     * exists, so the empty state's create button then asks for a second-hand card.
     */
    private int zfkType = 0;//0二手房 1新房 2租房
    /**
     * Read only to fill the statistic parameter on confirm: true sends "1", false sends "0".
     */
    private boolean isXiaole = false;

    /**
     * Guards onWindowFocusChanged so the slide-in runs once, not again each time focus comes back,
     * for example after returning from the edit screen.
     */
    private boolean initAnim=false;
    private Handler uiHandler=new Handler();
    /**
     * Milliseconds, shared by the slide-in, the slide-out and the delayed finish, so the activity
     * ends just as the slide-out completes.
     */
    private long animDuration=250;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //将状态栏设置成透明
        ImmersionBar.with(this)
                .statusBarDarkFont(false)
                .fitsSystemWindows(false)
                .statusBarColor(R.color.trans)
                .init();
        setContentView(R.layout.layout_half_zfk);
        // getZfkData touches no views, but initView must run before initData, because initData
        // writes to the row views and to errorViewUtil.
        getIntentData();
        getZfkData();
        initView();
        initData();
    }

    private void getIntentData(){
        // A missing intent or a missing extra both give false.
        isXiaole=getIntent()!=null?getIntent().getBooleanExtra("isXiaole",false):false;
    }

    private void initView() {
        mFragmeShadowLayout = findViewById(R.id.fragme_shadow_layout);
        mBtnReturn = findViewById(R.id.btn_return);
        llContent = findViewById(R.id.ll_content);

        tvConfirm=findViewById(R.id.tv_confirm);


        llZfkEsf = findViewById(R.id.ll_zfk_esf);
        tvZfkEsf = findViewById(R.id.tv_zfk_esf);
        viewZfkEsf = findViewById(R.id.line_zfk_esf);

        llZfkXf = findViewById(R.id.ll_zfk_xf);
        tvZfkXf = findViewById(R.id.tv_zfk_xf);
        viewZfkXf = findViewById(R.id.line_zfk_xf);

        llZfkZf = findViewById(R.id.ll_zfk_zf);
        tvZfkZf = findViewById(R.id.tv_zfk_zf);
        viewZfkZf = findViewById(R.id.line_zfk_zf);

        tvYsTitle = findViewById(R.id.tv_zfk_ys_title);
        tvYsContent = findViewById(R.id.tv_zfk_ys_content);
        ivEdit = findViewById(R.id.iv_zfk_edit);

        tvLxTitle = findViewById(R.id.tv_zfk_lx_title);
        tvLxContent = findViewById(R.id.tv_zfk_lx_content);
        tvCityContent = findViewById(R.id.tv_zfk_city_content);
        tvCityTitle = findViewById(R.id.tv_zfk_city_title);

        tvCsTitle = findViewById(R.id.tv_zfk_cs_title);
        tvCsContent = findViewById(R.id.tv_zfk_cs_content);
        tvQyTitle = findViewById(R.id.tv_zfk_qy_title);
        tvQyContent = findViewById(R.id.tv_zfk_qy_content);
        tvJsTitle = findViewById(R.id.tv_zfk_js_title);
        tvJsContent = findViewById(R.id.tv_zfk_js_content);
        tvMjTitle = findViewById(R.id.tv_zfk_mj_title);
        tvMjContent = findViewById(R.id.tv_zfk_mj_content);
        tvDemandTitle = findViewById(R.id.tv_zfk_demand_title);
        tvDemandContent = findViewById(R.id.tv_zfk_demand_content);

        tvPhTitle = findViewById(R.id.tv_zfk_ph_title);
        tvPhContent = findViewById(R.id.tv_zfk_ph_content);

        tvRemarkTitle = findViewById(R.id.tv_zfk_remark_title);
        tvRemarkContent = findViewById(R.id.tv_zfk_remark_content);
        tvUpdateTime = findViewById(R.id.tv_update);
        frameLayout = findViewById(R.id.fl_content);

        //暂无找房卡时的空页面
        errorViewUtil = new NewTypeErrorViewUtil(this, frameLayout, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DSAgent.onClickView(v);
                if (v.getId() == R.id.btn_nodata) {
                    StatisticUtil.onSpecialEvent("A70465536");
                    toBwzf();
                }
            }
        });
        errorViewUtil.setRootMarginTop(-1);
        errorViewUtil.setShowInfo(R.mipmap.icon_zfk_no_data, "您还没有创建找房卡", "创建后可一键把找房条件发送给经纪人");
        errorViewUtil.setHollowBtn();
        errorViewUtil.setTitleBorder(true);

        mFragmeShadowLayout.setOnClickListener(this);
        mBtnReturn.setOnClickListener(this);
        tvConfirm.setOnClickListener(this);
        llZfkEsf.setOnClickListener(this);
        llZfkXf.setOnClickListener(this);
        llZfkZf.setOnClickListener(this);
        ivEdit.setOnClickListener(this);
        // ll_content has no branch in onClick, so a tap on the sheet itself is consumed and goes
        // only to DSAgent; it does not reach the shadow layout that closes the sheet.
        llContent.setOnClickListener(this);

        // Hidden until the slide-in starts, so the sheet does not flash at its final position
        // before onWindowFocusChanged animates it.
        llContent.setVisibility(View.INVISIBLE);
    }

    private void getZfkData(){
        // Storage is keyed by the current city number plus a type string ("esf", "xf", "zf"). A
        // string that fails TextUtil.isValidate leaves the field null, and fastjson parses the
        // rest into the entity.
        String esfStr= AppSettingUtil.getZhaoFangHistroy(BaseApplication.getInstance(), AppSettingUtil.getCityNo(this),"esf");
        if (TextUtil.isValidate(esfStr)) {
            esfEntity= JSON.parseObject(esfStr, HelpMeFindHouseCommitEntity.class);
        }
        String xfStr= AppSettingUtil.getZhaoFangHistroy(BaseApplication.getInstance(),AppSettingUtil.getCityNo(this),"xf");
        if (TextUtil.isValidate(xfStr)) {
            xfEntity= JSON.parseObject(xfStr, HelpMeFindHouseCommitEntity.class);
        }
        String zfStr= AppSettingUtil.getZhaoFangHistroy(BaseApplication.getInstance(),AppSettingUtil.getCityNo(this),"zf");
        if (TextUtil.isValidate(zfStr)) {
            zfEntity= JSON.parseObject(zfStr, HelpMeFindHouseCommitEntity.class);
        }
    }

    /**
     * Priority is second-hand, then new, then rental. For example, with only a rental card saved,
     * initZf runs and the rental tab is selected. With none saved, state 5 shows the second-hand
     * empty message while zfkType stays at 0.
     */
    private void initData(){
        if(esfEntity!=null){
            initEsf();
        }else if(xfEntity!=null){
            initXf();
        }else if(zfEntity!=null){
            initZf();
        }else{
            errorViewUtil.onUpdateView(5,AppSettingUtil.getCity(this)+"地区暂未添加二手房找房条件","创建后可一键把找房条件发送给经纪人","创建找房卡");
        }
    }

    private void initEsf(){
        zfkType=0;
        // Called with -1 whenever a card exists, in contrast to state 5, which the code uses for
        // every empty tab.
        errorViewUtil.onUpdateView(-1);
        changeToEsf();
        tvLxContent.setText("二手房");
        initInfo(esfEntity);
    }

    private void initXf(){
        zfkType=1;
        errorViewUtil.onUpdateView(-1);
        changeToXf();
        tvLxContent.setText("新房");
        initInfo(xfEntity);
    }

    private void initZf(){
        zfkType=2;
        errorViewUtil.onUpdateView(-1);
        changeToZf();
        tvLxContent.setText("租房");
        initInfoZf(zfEntity);
    }

    /**
     * Fills the shared rows with rental meanings: the ratio row becomes a room-count row, the room
     * row is hidden, the demand row shows features, the preference row shows the house state, and
     * the remark row is hidden. minPriceStr and maxPriceStr are dereferenced directly, so both
     * must be non-null.
     */
    private void initInfoZf(HelpMeFindHouseCommitEntity entity){
        tvCityContent.setText(entity.cityName);
        tvYsTitle.setText("我的租房预算是");
        // The unit is stripped from the lower bound only, so "2000元" and "3000元" become
        // "2000-3000元".
        tvYsContent.setText(entity.minPriceStr.replace("元","")+"-"+entity.maxPriceStr);

        //租房时成数一栏显示为居室，为空则显示不限
        tvCsTitle.setText("居室：");
        if(TextUtil.isValidate(entity.zfTypeShowStr)){
            tvCsTitle.setVisibility(View.VISIBLE);
            tvCsContent.setVisibility(View.VISIBLE);
            tvCsContent.setText(entity.zfTypeShowStr);
        }else{
            tvCsTitle.setVisibility(View.VISIBLE);
            tvCsContent.setVisibility(View.VISIBLE);
            tvCsContent.setText("不限");
        }
        if(TextUtil.isValidate(entity.areaShowStr)){
            tvQyTitle.setVisibility(View.VISIBLE);
            tvQyContent.setVisibility(View.VISIBLE);
            tvQyContent.setText(entity.areaShowStr);
        }else{
            tvQyTitle.setVisibility(View.GONE);
            tvQyContent.setVisibility(View.GONE);
        }
        // Rows are hidden explicitly because the views are shared between tabs, and a value from
        // the previously shown card would otherwise stay visible.
        tvJsTitle.setVisibility(View.GONE);
        tvJsContent.setVisibility(View.GONE);
        // Area ranges are rewritten into words before display, for example "≤30㎡,50-70㎡" becomes
        // "30㎡以下,50-70㎡". TextUtils.isEmpty guards against null before contains is called.
        String mianJiZfShowStr=entity.mianJiZfShowStr;
        if(!TextUtils.isEmpty(mianJiZfShowStr)&&mianJiZfShowStr.contains("≤30㎡")){
            mianJiZfShowStr=mianJiZfShowStr.replace("≤30㎡","30㎡以下");
        }
        if(!TextUtils.isEmpty(mianJiZfShowStr)&&mianJiZfShowStr.contains("≥200㎡")){
            mianJiZfShowStr=mianJiZfShowStr.replace("≥200㎡","200㎡以上");
        }
        if(TextUtil.isValidate(mianJiZfShowStr)){
            tvMjTitle.setVisibility(View.VISIBLE);
            tvMjContent.setVisibility(View.VISIBLE);
            tvMjContent.setText(mianJiZfShowStr);
        }else{
            tvMjTitle.setVisibility(View.GONE);
            tvMjContent.setVisibility(View.GONE);
        }
        if(TextUtil.isValidate(entity.zfFeatureShowStr)){
            tvDemandTitle.setVisibility(View.VISIBLE);
            tvDemandContent.setVisibility(View.VISIBLE);
            tvDemandContent.setText(entity.zfFeatureShowStr);
        }else{
            tvDemandTitle.setVisibility(View.GONE);
            tvDemandContent.setVisibility(View.GONE);
        }

        if(TextUtil.isValidate(entity.zfHouseStateShowStr)){
            tvPhTitle.setVisibility(View.VISIBLE);
            tvPhContent.setVisibility(View.VISIBLE);
            tvPhContent.setText(entity.zfHouseStateShowStr);
        }else{
            tvPhTitle.setVisibility(View.GONE);
            tvPhContent.setVisibility(View.GONE);
        }

        //租房不显示备注
        tvRemarkTitle.setVisibility(View.GONE);
        tvRemarkContent.setVisibility(View.GONE);

        // A saveTime of zero or less means no timestamp. The text is then cleared so that the date
        // from the previous tab does not linger.
        if (entity.saveTime > 0) {
            tvUpdateTime.setText("以上信息更新于" + TimeUtil.formatTime(entity.saveTime, "yyyy年MM月dd日 HH:mm"));
        } else {
            tvUpdateTime.setText("");
        }

    }

    /**
     * Shared by the second-hand and new tabs. ysType 1 selects the down-payment title, and any
     * other value selects the total-price title.
     */
    private void initInfo(HelpMeFindHouseCommitEntity entity){
        tvCityContent.setText(entity.cityName);
        if(entity.ysType==1){
            tvYsTitle.setText("我的首付预算是");
        }else{
            tvYsTitle.setText("我的总价预算是");
        }

        // Only the lower bound loses its unit, so "100万" and "200万" display as "100-200万". Both
        // price strings must be non-null.
        tvYsContent.setText(entity.minPriceStr.replace("万","")+"-"+entity.maxPriceStr);
        //成数
        if(TextUtil.isValidate(entity.chengshuShowStr)){
            // The label is set here because initInfoZf leaves the room-count label in this view.
            tvCsTitle.setText("成数：");
            tvCsTitle.setVisibility(View.VISIBLE);
            tvCsContent.setVisibility(View.VISIBLE);
            tvCsContent.setText(entity.chengshuShowStr);
        }else{
            tvCsTitle.setVisibility(View.GONE);
            tvCsContent.setVisibility(View.GONE);
        }
        if(TextUtil.isValidate(entity.areaShowStr)){
            tvQyTitle.setVisibility(View.VISIBLE);
            tvQyContent.setVisibility(View.VISIBLE);
            tvQyContent.setText(entity.areaShowStr);
        }else{
            tvQyTitle.setVisibility(View.GONE);
            tvQyContent.setVisibility(View.GONE);
        }
        // In every branch a row is shown only when its string validates, and hidden otherwise, so
        // that no leftovers from the tab shown before remain.
        if(TextUtil.isValidate(entity.juShiShowStr)){
            tvJsTitle.setVisibility(View.VISIBLE);
            tvJsContent.setVisibility(View.VISIBLE);
            tvJsContent.setText(entity.juShiShowStr);
        }else{
            tvJsTitle.setVisibility(View.GONE);
            tvJsContent.setVisibility(View.GONE);
        }
        // Uses a 50㎡ lower threshold where the rental version uses 30㎡. "≤50㎡" becomes "50㎡以下" and
        // "≥200㎡" becomes "200㎡以上".
        String mianJiShowStr=entity.mianJiShowStr;
        if(!TextUtils.isEmpty(mianJiShowStr)&&mianJiShowStr.contains("≤50㎡")){
            mianJiShowStr=mianJiShowStr.replace("≤50㎡","50㎡以下");
        }
        if(!TextUtils.isEmpty(mianJiShowStr)&&mianJiShowStr.contains("≥200㎡")){
            mianJiShowStr=mianJiShowStr.replace("≥200㎡","200㎡以上");
        }
        if(TextUtil.isValidate(mianJiShowStr)){
            tvMjTitle.setVisibility(View.VISIBLE);
            tvMjContent.setVisibility(View.VISIBLE);
            tvMjContent.setText(mianJiShowStr);
        }else{
            tvMjTitle.setVisibility(View.GONE);
            tvMjContent.setVisibility(View.GONE);
        }
        if(TextUtil.isValidate(entity.demandShowStr)){
            tvDemandTitle.setVisibility(View.VISIBLE);
            tvDemandContent.setVisibility(View.VISIBLE);
            tvDemandContent.setText(entity.demandShowStr);
        }else{
            tvDemandTitle.setVisibility(View.GONE);
            tvDemandContent.setVisibility(View.GONE);
        }
        if(TextUtil.isValidate(entity.pianHaoShowStr)){
            tvPhTitle.setVisibility(View.VISIBLE);
            tvPhContent.setVisibility(View.VISIBLE);
            tvPhContent.setText(entity.pianHaoShowStr);
        }else{
            tvPhTitle.setVisibility(View.GONE);
            tvPhContent.setVisibility(View.GONE);
        }
        if(TextUtil.isValidate(entity.beizhuShowStr)){
            tvRemarkTitle.setVisibility(View.VISIBLE);
            tvRemarkContent.setVisibility(View.VISIBLE);
            tvRemarkContent.setText(entity.beizhuShowStr);
        }else{
            tvRemarkTitle.setVisibility(View.GONE);
            tvRemarkContent.setVisibility(View.GONE);
        }

        // As with rentals, the update line is cleared when saveTime is not positive.
        if (entity.saveTime > 0) {
            tvUpdateTime.setText("以上信息更新于" + TimeUtil.formatTime(entity.saveTime, "yyyy年MM月dd日 HH:mm"));
        } else {
            tvUpdateTime.setText("");
        }
    }

    //没找房卡，去找帮我找房
    private void toBwzf(){
        try {
            // The screen is looked up by class name at runtime, so this module needs no
            // compile-time reference to it. If the class is absent, the exception is only printed
            // and nothing opens.
            Class clazz = Class.forName("com.ralravik.lyj.searchhouse.activity.HelpMeFindHouseMainActivity");
            Bundle bundle = new Bundle();
            bundle.putString("cityCode", AppSettingUtil.getCityNo(BaseApplication.getInstance()));
            bundle.putString("cityName", AppSettingUtil.getCity(BaseApplication.getInstance()));
            if(zfkType==0){
                bundle.putString("type","esf");
            }else if(zfkType==2){
                bundle.putString("type","zf");
            }else{
                bundle.putString("type","xf");
            }

            bundle.putBoolean("isZfk", true);
            IntentUtil.gotoActivityForResult(this, clazz, bundle, 10001);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if(hasFocus&&!initAnim){
            initAnim=true;
            TranslateAnimation animation = new TranslateAnimation(
                    0, 0,
                    llContent.getHeight(), 0);
            animation.setDuration(animDuration);
            animation.setInterpolator(new LinearInterpolator());
            animation.setAnimationListener(new Animation.AnimationListener() {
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
            llContent.startAnimation(animation);
        }
    }

    /**
     * Hides the keyboard before closing. closeActivity does the same, so closing works the same
     * way from every path.
     */
    private void onBack(){
        KeyBoardUtil.hideInput(this);
        closeActivity();
    }

    /**
     * Slides the sheet down by its own height. fillAfter keeps it off-screen until the delayed
     * finish removes the activity.
     */
    private void closeActivity(){
        KeyBoardUtil.hideInput(this);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                TranslateAnimation animation = new TranslateAnimation(
                        0, 0,
                        0, llContent.getHeight());
                animation.setDuration(animDuration);
                animation.setFillAfter(true);
                animation.setInterpolator(new LinearInterpolator());
                animation.setAnimationListener(new Animation.AnimationListener() {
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
                llContent.startAnimation(animation);
            }
        });

        // The delay equals animDuration, so finish runs right after the slide-out.
        // overridePendingTransition(0, 0) suppresses the window's own transition, leaving only the
        // sheet animation visible.
        uiHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
                HalfZfkActivity.this.overridePendingTransition(0, 0);
            }
        },animDuration);
    }

    @Override
    public void onClick(View v) {
        DSAgent.onClickView(v);
        int id = v.getId();
        if (id == R.id.btn_return) {//返回
            onBack();
        } else if (id == R.id.fragme_shadow_layout) {//返回
            onBack();
        }else if (id == R.id.tv_confirm) {//确定
            HashMap<String, String> map = new HashMap<>();
            map.put("type", isXiaole?"1":"0");
            StatisticUtil.onSpecialEvent("A31296256", map);
            ZfkEventEntity zfkEventEntity=new ZfkEventEntity();
            // Uses the same mapping as the init methods: 0 is second-hand, 1 is new, and any other
            // value is rental.
            if(zfkType==0){
                zfkEventEntity.entity=esfEntity;
            }else if(zfkType==1){
                zfkEventEntity.entity=xfEntity;
            }else{
                zfkEventEntity.entity=zfEntity;
            }
            EventBus.getDefault().post(zfkEventEntity);
            closeActivity();
        }else if(id == R.id.ll_zfk_esf){
            if(zfkType!=0){
                if(esfEntity!=null){
                    initEsf();
                }else{
                    // changeToEsf sets zfkType, so the empty state's create button and a later
                    // onActivityResult both target this tab.
                    changeToEsf();
                    errorViewUtil.onUpdateView(5,AppSettingUtil.getCity(this)+"地区暂未添加二手房找房条件","创建后可一键把找房条件发送给经纪人","创建找房卡");
                }
            }
        }else if(id == R.id.ll_zfk_xf){
            if(zfkType!=1){
                if(xfEntity!=null){
                    initXf();
                }else{
                    changeToXf();
                    errorViewUtil.onUpdateView(5,AppSettingUtil.getCity(this)+"地区暂未添加新房找房条件","创建后可一键把找房条件发送给经纪人","创建找房卡");
                }
            }
        }else if(id == R.id.ll_zfk_zf){
            if(zfkType!=2){
                if(zfEntity!=null){
                    initZf();
                }else{
                    changeToZf();
                    errorViewUtil.onUpdateView(5,AppSettingUtil.getCity(this)+"地区暂未添加租房找房条件","创建后可一键把找房条件发送给经纪人","创建找房卡");
                }
            }
        }else if(id == R.id.iv_zfk_edit){
            try {
                Class clazz = Class.forName("com.ralravik.lyj.searchhouse.activity.HelpMeFindHouseUpdateActivity");
                Bundle bundle = new Bundle();
                if(zfkType==0){
                    bundle.putParcelable("mHelpMeFindHouseCommitEntity", esfEntity);
                }else if(zfkType==2){
                    bundle.putParcelable("mHelpMeFindHouseCommitEntity", zfEntity);
                }else{
                    bundle.putParcelable("mHelpMeFindHouseCommitEntity", xfEntity);
                }
                IntentUtil.gotoActivityForResult(this, clazz, bundle, 10000);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Each change method sets zfkType and highlights one tab label and its underline while
     * resetting the other two. Underlines are made INVISIBLE rather than GONE, so the tab widths
     * stay the same.
     */
    private void changeToEsf(){
        zfkType=0;
        tvZfkEsf.setTextColor(Color.parseColor("#E03026"));
        viewZfkEsf.setVisibility(View.VISIBLE);
        tvZfkXf.setTextColor(Color.parseColor("#333333"));
        viewZfkXf.setVisibility(View.INVISIBLE);
        tvZfkZf.setTextColor(Color.parseColor("#333333"));
        viewZfkZf.setVisibility(View.INVISIBLE);
    }

    private void changeToXf(){
        zfkType=1;
        tvZfkXf.setTextColor(Color.parseColor("#E03026"));
        viewZfkXf.setVisibility(View.VISIBLE);
        tvZfkEsf.setTextColor(Color.parseColor("#333333"));
        viewZfkEsf.setVisibility(View.INVISIBLE);
        tvZfkZf.setTextColor(Color.parseColor("#333333"));
        viewZfkZf.setVisibility(View.INVISIBLE);
    }

    private void changeToZf(){
        zfkType=2;
        tvZfkXf.setTextColor(Color.parseColor("#333333"));
        viewZfkXf.setVisibility(View.INVISIBLE);
        tvZfkEsf.setTextColor(Color.parseColor("#333333"));
        viewZfkEsf.setVisibility(View.INVISIBLE);
        tvZfkZf.setTextColor(Color.parseColor("#E03026"));
        viewZfkZf.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Hides the keyboard whenever the activity leaves the foreground, including when it
        // launches the edit or create screen.
        KeyBoardUtil.hideInput(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if((requestCode==10000||requestCode==10001)&&data!=null){
            if(zfkType==0){
                esfEntity=data.getParcelableExtra("mHelpMeFindHouseCommitEntity");
                if (esfEntity != null) {
                    // The card is stamped with the current time and stored under its own cityCode
                    // and type. If getParcelableExtra returns null, the field becomes null and
                    // nothing is stored or redrawn.
                    esfEntity.saveTime = Calendar.getInstance().getTimeInMillis();
                    AppSettingUtil.setZhaoFangHistroy(BaseApplication.getInstance(), esfEntity.cityCode,esfEntity.type, JSON.toJSONString(esfEntity));
                    // The view refreshes only when the card's city matches the current city. For
                    // example, a card saved for another city is stored under that city's key, but
                    // this tab keeps its old display.
                    if (AppSettingUtil.getCityNo(this).equals( esfEntity.cityCode))
                        initEsf();
                }
            }else if(zfkType==2){
                zfEntity=data.getParcelableExtra("mHelpMeFindHouseCommitEntity");
                if (zfEntity != null) {
                    zfEntity.saveTime = Calendar.getInstance().getTimeInMillis();
                    AppSettingUtil.setZhaoFangHistroy(BaseApplication.getInstance(), zfEntity.cityCode,zfEntity.type, JSON.toJSONString(zfEntity));
                    if (AppSettingUtil.getCityNo(this).equals(zfEntity.cityCode))
                        initZf();
                }
            }else{
                xfEntity=data.getParcelableExtra("mHelpMeFindHouseCommitEntity");
                if (xfEntity != null) {
                    xfEntity.saveTime = Calendar.getInstance().getTimeInMillis();
                    AppSettingUtil.setZhaoFangHistroy(BaseApplication.getInstance(), xfEntity.cityCode,xfEntity.type, JSON.toJSONString(xfEntity));
                    if (AppSettingUtil.getCityNo(this).equals(xfEntity.cityCode))
                        initXf();
                }
            }
        }
    }
}
