/*
 * Lets a user fill in and submit an invoice application, either starting a new one from an
 * InvoiceBasicInfo or editing an existing one from an InvoiceDetail, both received through the
 * launching intent. Two int fields, invoiceType and taiTouType, drive the screen: invoiceTypeView
 * shows or hides form sections from them, submintVer picks the required fields from them, and
 * submint picks the values sent from them. Extra company details live in moreInfoMap, which is
 * seeded from the passed-in data and can be replaced by the result of InvoiceMoreInfoActivity.
 * Submitting runs validation, then a confirmation fragment, then the network request; on success
 * it opens InvoiceDetailActivity and closes this screen.
 */
package com.ralravik.lyj.deal.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.belrario.common.base.ui.BaseActivity;
import com.belrario.common.entity.Result;
import com.belrario.common.http.CommonResultCallback;
import com.belrario.common.http.Util;
import com.belrario.common.utils.CommonUtils;
import com.belrario.common.utils.DialogUtil;
import com.belrario.common.utils.UserInfoUtil;
import com.belrario.common.utils.VerifyUtil;
import com.belrario.common.widget.LoadDataDialog;
import com.belrario.mobile.datastatistics.DSAgent;
import com.belrario.uilibrary.bottomSheet.BottomSheetFragment;
import com.ralravik.lyj.deal.R;
import com.ralravik.lyj.deal.entity.Fplxs;
import com.ralravik.lyj.deal.entity.InvoiceBasicInfo;
import com.ralravik.lyj.deal.entity.InvoiceDetail;
import com.ralravik.lyj.deal.fragment.InvoiceSubmintFragment;
import com.ralravik.lyj.deal.utils.DelPriceTextWatcher;
import com.ralravik.lyj.deal.utils.InvoiceUtils;
import com.ralravik.lyj.deal.utils.TransInformation;
import com.ralravik.lyj.deal.view.BankNoEditText;
import com.ralravik.lyj.deal.view.ContainsEmojiEditText;
import com.ralravik.lyj.deal.view.EditTextWithDelete;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * 申请发票
 */

public class InvoiceActivity extends BaseActivity implements View.OnClickListener{
    private TextView tvTaitou;
    private TextView tvLinkAgent;
    private ContainsEmojiEditText tvAddress;
    private EditTextWithDelete tvPrice;
    private TextView tvContent;
    private ContainsEmojiEditText tvBeizhu;
    private TextView tvTaitouType;
    private EditTextWithDelete tvShuihao;
    private TextView tvFapiaoType;
    private ContainsEmojiEditText tvKaihuhan;
    private BankNoEditText tvZhanghaoType;
    private EditTextWithDelete tvBeianNo;
    private ContainsEmojiEditText tvBeianAdd;
    private ContainsEmojiEditText tvMoreBeizhuType;
    private TextView submint;
    /**
     * Read from the launching intent; sent as "peopleId" in the request and passed on to
     * InvoiceDetailActivity after a successful submit.
     */
    private String peopleId;
    private EditTextWithDelete tvEmail;
    private ContainsEmojiEditText tvNeme;
    private EditTextWithDelete tvPhone;
    private TextView tvMore;
    private int invoiceType=3;//默认3电子普通 1增值税专用 2增值税普通
    private int taiTouType=2;//抬头类型1：个人 2：单位

    private LinearLayout addressLayout;
    /**
     * Each of these groups is shown or hidden as a whole by invoiceTypeView, so a field is only
     * visible when its enclosing layout matches the current invoice type and header type.
     */
    private RelativeLayout zzszylayout,dzfpBzLayout,zzsPtLayout,emailLayout,shuihaoLayout;
    private TextView tvTaitouLable;
    /**
     * Set only in edit mode (addType != 0); stays null in add mode, and several methods use that
     * null to tell the two modes apart.
     */
    private InvoiceDetail invoiceDetail;
    /**
     * Set only in add mode; when non-null it is preferred over invoiceDetail in setMap, the agent
     * phone lookup and the price upper-bound check.
     */
    private InvoiceBasicInfo invoiceBasicInfo;
    /**
     * Choices for the invoice-type picker; when null or empty, showFapiaoType returns without
     * showing anything.
     */
    private List<Fplxs> fplxsList;
    private int addType;//添加类型 0新增 其他更改

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The views must be looked up before listeners are attached and before either data path
        // fills them, so initView runs before initListener and both run before initAddData or
        // initEditData.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invoice);

        peopleId = getIntent().getStringExtra("peopleId");
        initView();
        initListener();

        // Any value other than 0 takes the edit path, so a missing extra falls back to add mode.
        addType=getIntent().getIntExtra("addType",0);
        if(addType==0)
        {
            // May be null; initAddData then returns early and the form keeps the defaults
            // invoiceType 3 and taiTouType 2.
            invoiceBasicInfo=(InvoiceBasicInfo)getIntent().getSerializableExtra("invoiceBasicInfo");
            initAddData();
        }else
        {
            // initEditData reads invoiceDetail without a null check, so callers using a non-zero
            // addType are expected to supply this extra.
            invoiceDetail=(InvoiceDetail)getIntent().getSerializableExtra("invoiceDetail");
            initEditData();
        }
    }

    /**
     * Only binds view references and sets the title; it neither fills data nor sets visibility,
     * which is left to invoiceTypeView.
     */
    private void initView() {
        TextView tvTitle=(TextView)findViewById(R.id.tv_title);
        tvTitle.setText("申请发票");

        tvTaitou=(TextView)findViewById(R.id.tv_taitou);//发票抬头
        tvLinkAgent=(TextView)findViewById(R.id.tv_link_agent);//联系经纪人
        tvAddress=(ContainsEmojiEditText)findViewById(R.id.tv_address);//地址
        tvPrice=(EditTextWithDelete)findViewById(R.id.tv_price);//发票金额
        tvContent=(TextView)findViewById(R.id.tv_content);//开票内容
        tvBeizhu=(ContainsEmojiEditText)findViewById(R.id.tv_beizhu);//备注
        tvTaitouType=(TextView)findViewById(R.id.tv_taitou_type);//抬头类型
        tvShuihao=(EditTextWithDelete)findViewById(R.id.tv_shuihao);//税号
        tvFapiaoType=(TextView)findViewById(R.id.tv_fapiao_type);//发票类型
        tvMore=(TextView)findViewById(R.id.tv_more);//更多信息

        dzfpBzLayout=(RelativeLayout)findViewById(R.id.dzfp_bz_layout);//电子发票备注layout
        zzsPtLayout=(RelativeLayout)findViewById(R.id.zzs_pt_layout);//增值税普通信息
        emailLayout=(RelativeLayout)findViewById(R.id.emailLayout);//email layout
        addressLayout=(LinearLayout)findViewById(R.id.addressLayout);//地址layout
        tvEmail=(EditTextWithDelete)findViewById(R.id.tv_email);//email
        tvNeme=(ContainsEmojiEditText)findViewById(R.id.tv_neme);//联系人
        tvPhone=(EditTextWithDelete)findViewById(R.id.tv_phone);//联系人电话
        shuihaoLayout=(RelativeLayout)findViewById(R.id.shuihao_layout);//税号layout
        zzszylayout=(RelativeLayout)findViewById(R.id.zzszylayout);//增值税专用发票layout

        tvKaihuhan=(ContainsEmojiEditText)findViewById(R.id.tv_kaihuhan);
        tvZhanghaoType=(BankNoEditText)findViewById(R.id.tv_zhanghao_type);
        tvBeianNo=(EditTextWithDelete)findViewById(R.id.tv_beian_no);
        tvBeianAdd=(ContainsEmojiEditText) findViewById(R.id.tv_beian_add);
        tvMoreBeizhuType=(ContainsEmojiEditText)findViewById(R.id.tv_more_beizhu_type);

        submint=(TextView)findViewById(R.id.submint);//申请发票
    }

    private void initListener() {
        findViewById(R.id.iv_return).setOnClickListener(this);//返回
        findViewById(R.id.taitoutip).setOnClickListener(this);//发票抬头tip
        findViewById(R.id.pricetip).setOnClickListener(this);//发票金额tip
        // The tax number field shows its text through a TransInformation transformation; the value
        // read back with getText is the raw input.
        tvShuihao.setTransformationMethod(new TransInformation());

        tvFapiaoType.setOnClickListener(this);//选择发票类型

        submint.setOnClickListener(this);//申请发票
        tvMore.setOnClickListener(this);//更多信息
        tvLinkAgent.setOnClickListener(this);
        // Every change to the amount passes through DelPriceTextWatcher, which receives the field
        // itself and the limit 12.
        tvPrice.addTextChangedListener(new DelPriceTextWatcher(tvPrice, 12, null));
        // With long click and text selection turned off, the press-and-hold selection and paste
        // menu is not offered on the amount field.
        tvPrice.setLongClickable(false);
        tvPrice.setTextIsSelectable(false);
    }

    private void initAddData()
    {
        // Without basic info nothing is filled and fplxsList stays null, so the type picker will
        // not open either.
        if(invoiceBasicInfo==null)return;

        fplxsList=invoiceBasicInfo.getFplxs();
        // The header type comes from the server data and replaces the default 2 before
        // invoiceTypeView reads it.
        taiTouType=invoiceBasicInfo.getPpYzkhLx();

        // The first entry of fplxsList becomes the initial selection; with no list the form falls
        // back to type 3 and its label is set locally.
        if(fplxsList==null||fplxsList.size()==0)
        {//默认电子普通
            invoiceType=3;
            tvFapiaoType.setText("电子普通发票");
        }else
        {
            invoiceType=fplxsList.get(0).getFplx();
            tvFapiaoType.setText(fplxsList.get(0).getDesc());
        }
        // Must run after invoiceType and taiTouType are settled, because it decides visibility
        // from both.
        invoiceTypeView();

        tvTaitou.setText(invoiceBasicInfo.getPpName());
        tvTaitouType.setText(invoiceBasicInfo.getPpYzkhLxStr());
        tvContent.setText(invoiceBasicInfo.getKjnrlxStr());
        // The available amount from the server pre-fills the field; submintVer later checks the
        // entered value against this same getFpje value.
        tvPrice.setText(""+ invoiceBasicInfo.getFpje());
        tvShuihao.setText(invoiceBasicInfo.getNsrsbh());

        // For type 1 the company fields are filled directly and moreInfoMap is not created here;
        // for types 2 and 3 getEditTvMore both builds the summary text and seeds moreInfoMap.
        if(invoiceType==1)//专用
        {
            tvKaihuhan.setText(invoiceBasicInfo.getKhh());
            tvZhanghaoType.setText(invoiceBasicInfo.getKhzh());
            tvBeianNo.setText(invoiceBasicInfo.getCompanyTel());
            tvBeianAdd.setText(invoiceBasicInfo.getCompanyAdd());
        }else if(invoiceType==2||invoiceType==3)
        {
            tvMore.setText(getEditTvMore());
        }
    }

    /**
     * Unlike initAddData, this keeps whatever fplx the saved invoice has and fills the contact,
     * delivery or email fields from the saved record.
     */
    private void initEditData() {
        invoiceType=invoiceDetail.getFplx();
        taiTouType=invoiceDetail.getFpttlx();
        fplxsList=invoiceDetail.getFplxs();
        invoiceTypeView();

        tvTaitou.setText(invoiceDetail.getFptt());
        tvTaitouType.setText(invoiceDetail.getFpttlxStr());
        tvContent.setText(invoiceDetail.getKjnrlxStr());
        tvFapiaoType.setText(""+invoiceDetail.getFplxStr());
        tvPrice.setText(""+invoiceDetail.getKpje());

        // A personal header carries its remark in tvBeizhu; a company header carries its tax
        // number instead, and its remark goes through moreInfoMap or tvMoreBeizhuType.
        if(taiTouType==1)
        {//个人
            tvBeizhu.setText(invoiceDetail.getBz());
        }else
        {
            tvShuihao.setText(invoiceDetail.getNsrsbh());
        }

        if(invoiceType==1)//专用
        {
            tvKaihuhan.setText(invoiceDetail.getKhh());
            tvZhanghaoType.setText(invoiceDetail.getKhzh());
            tvBeianNo.setText(invoiceDetail.getCompanyTel());
            tvBeianAdd.setText(invoiceDetail.getCompanyAdd());
            tvMoreBeizhuType.setText(invoiceDetail.getBz());

            tvPhone.setText(invoiceDetail.getKdjsrdh());
            tvNeme.setText(invoiceDetail.getKdjsr());
            tvAddress.setText(invoiceDetail.getKddz());

            // invoiceBasicInfo is null in this mode, so setMap seeds moreInfoMap from
            // invoiceDetail, including its saved remark.
            setMap();
        }else if(invoiceType==2)
        {//增普
            // The summary text is only built for company headers; setMap still runs for any header
            // so a later type change or submit has values to use.
            if(taiTouType==2)
                tvMore.setText(getTvMore());

            setMap();
            tvPhone.setText(invoiceDetail.getKdjsrdh());
            tvNeme.setText(invoiceDetail.getKdjsr());
            tvAddress.setText(invoiceDetail.getKddz());
        }else if(invoiceType==3)
        {//电子普通
            if(taiTouType==2)
                tvMore.setText(getTvMore());

            setMap();
            tvEmail.setText(invoiceDetail.getEmail());
        }
    }

    //单位
    private String getTvMore()
    {
        // Joins the non-empty company values and the remark with no separator; for example a bank
        // value "ABC" and an account "123" with the rest empty gives "ABC123".
        StringBuffer strb=new StringBuffer();
        if(!TextUtils.isEmpty(invoiceDetail.getKhh())) strb.append(invoiceDetail.getKhh());
        if(!TextUtils.isEmpty(invoiceDetail.getKhzh())) strb.append(invoiceDetail.getKhzh());
        if(!TextUtils.isEmpty(invoiceDetail.getCompanyTel())) strb.append(invoiceDetail.getCompanyTel());
        if(!TextUtils.isEmpty(invoiceDetail.getCompanyAdd())) strb.append(invoiceDetail.getCompanyAdd());
        if(!TextUtils.isEmpty(invoiceDetail.getBz())) strb.append(invoiceDetail.getBz());

        return strb.toString();
    }

    //发票类型view显示
    private void invoiceTypeView()
    {
        // Personal headers hide the tax number and both company blocks and show the remark block;
        // the only remaining choice is email for type 3 versus the delivery address for the other
        // types.
        if(taiTouType==1)
        {//个人
            dzfpBzLayout.setVisibility(View.VISIBLE);
            zzszylayout.setVisibility(View.GONE);
            zzsPtLayout.setVisibility(View.GONE);
            shuihaoLayout.setVisibility(View.GONE);
            if(invoiceType==3)
            {//简式电子
                emailLayout.setVisibility(View.VISIBLE);
                addressLayout.setVisibility(View.GONE);
            }else
            {//增普
                emailLayout.setVisibility(View.GONE);
                addressLayout.setVisibility(View.VISIBLE);
            }

        }else if(taiTouType==2)
        {//单位
            shuihaoLayout.setVisibility(View.VISIBLE);
            dzfpBzLayout.setVisibility(View.GONE);

            // Types 3 and 2 share the summary block zzsPtLayout and differ only in email versus
            // delivery address; type 1 swaps the summary for the full zzszylayout edit block.
            if(invoiceType == 3)
            {//简式电子
                emailLayout.setVisibility(View.VISIBLE);
                //增普信息
                addressLayout.setVisibility(View.GONE);
                zzsPtLayout.setVisibility(View.VISIBLE);
                zzszylayout.setVisibility(View.GONE);
            }else if(invoiceType == 2)
            {//增普
                emailLayout.setVisibility(View.GONE);
                //增普信息
                addressLayout.setVisibility(View.VISIBLE);
                zzsPtLayout.setVisibility(View.VISIBLE);
                zzszylayout.setVisibility(View.GONE);
            }else if(invoiceType == 1)
            {//专用
                emailLayout.setVisibility(View.GONE);
                //增专信息
                addressLayout.setVisibility(View.VISIBLE);
                zzsPtLayout.setVisibility(View.GONE);
                zzszylayout.setVisibility(View.VISIBLE);

            }
        }
    }


    //所选发票类型改变view显示
    private void changFapiaoType()
    {
        // Only company headers carry the extra fields, so a personal header needs no refilling
        // when the type changes.
        if(taiTouType!=2)return;

        // Moving to type 1 copies the stored values into the editable company fields; moving to
        // any other type rebuilds the one-line summary from the same map, so both views stay
        // filled from one source.
        if(invoiceType == 1)
        {
            // When the map was never created, for example when add mode started on type 1, the
            // fields are left as they are.
            if(moreInfoMap!=null)
            {
                tvKaihuhan.setText(moreInfoMap.get("tvKaihuhan"));
                tvZhanghaoType.setText( moreInfoMap.get("tvZhanghaoType"));
                tvBeianNo.setText(moreInfoMap.get("tvBeianNo"));
                tvBeianAdd.setText(moreInfoMap.get("tvBeianAdd"));
                tvMoreBeizhuType.setText(moreInfoMap.get("tvMoreBeizhuType"));
            }
        }else
        {
            if(moreInfoMap!=null)
            {
                StringBuffer strb=new StringBuffer();
                // Same no-separator joining as getTvMore, but read from the map so edits returned
                // by InvoiceMoreInfoActivity are included.
                if(!TextUtils.isEmpty(moreInfoMap.get("tvKaihuhan"))) strb.append(moreInfoMap.get("tvKaihuhan"));
                if(!TextUtils.isEmpty(moreInfoMap.get("tvZhanghaoType"))) strb.append(moreInfoMap.get("tvZhanghaoType"));
                if(!TextUtils.isEmpty(moreInfoMap.get("tvBeianNo"))) strb.append(moreInfoMap.get("tvBeianNo"));
                if(!TextUtils.isEmpty(moreInfoMap.get("tvBeianAdd"))) strb.append(moreInfoMap.get("tvBeianAdd"));
                if(!TextUtils.isEmpty(moreInfoMap.get("tvMoreBeizhuType"))) strb.append(moreInfoMap.get("tvMoreBeizhuType"));
                tvMore.setText(strb.toString());
            }
        }
    }

    /**
     * Holds five keys named after the company views; it is created lazily by setMap or
     * getEditTvMore, where the first creator wins because both check for null, and it is replaced
     * wholesale by onActivityResult. submint reads it for types 2 and 3.
     */
    private Map<String,String> moreInfoMap;
    private void setMap()
    {
        // Does nothing once the map exists, so values already edited through
        // InvoiceMoreInfoActivity are not overwritten.
        if(moreInfoMap==null)
        {
            moreInfoMap=new HashMap<>();
            if(invoiceBasicInfo!=null)
            {
                moreInfoMap.put("tvKaihuhan",invoiceBasicInfo.getKhh());
                moreInfoMap.put("tvZhanghaoType",invoiceBasicInfo.getKhzh());
                moreInfoMap.put("tvBeianNo",invoiceBasicInfo.getCompanyTel());
                moreInfoMap.put("tvBeianAdd",invoiceBasicInfo.getCompanyAdd());
                // In add mode the remark starts empty, while in edit mode the saved remark from
                // invoiceDetail is used.
                moreInfoMap.put("tvMoreBeizhuType","");
            }else if(invoiceDetail!=null)
            {
                moreInfoMap.put("tvKaihuhan",invoiceDetail.getKhh());
                moreInfoMap.put("tvZhanghaoType",invoiceDetail.getKhzh());
                moreInfoMap.put("tvBeianNo",invoiceDetail.getCompanyTel());
                moreInfoMap.put("tvBeianAdd",invoiceDetail.getCompanyAdd());
                moreInfoMap.put("tvMoreBeizhuType",invoiceDetail.getBz());
            }

        }
    }

    //单位
    private String getEditTvMore()
    {
        // Builds the summary from the four company values of invoiceBasicInfo, without the remark,
        // and must only be called while invoiceBasicInfo is non-null.
        StringBuffer strb=new StringBuffer();
        if(!TextUtils.isEmpty(invoiceBasicInfo.getKhh())) strb.append(invoiceBasicInfo.getKhh());
        if(!TextUtils.isEmpty(invoiceBasicInfo.getKhzh())) strb.append(invoiceBasicInfo.getKhzh());
        if(!TextUtils.isEmpty(invoiceBasicInfo.getCompanyTel())) strb.append(invoiceBasicInfo.getCompanyTel());
        if(!TextUtils.isEmpty(invoiceBasicInfo.getCompanyAdd())) strb.append(invoiceBasicInfo.getCompanyAdd());

        // Seeds the map here as well because initAddData does not call setMap; an existing map is
        // kept.
        if(moreInfoMap==null)
        {
            moreInfoMap=new HashMap<>();
            moreInfoMap.put("tvKaihuhan",invoiceBasicInfo.getKhh());
            moreInfoMap.put("tvZhanghaoType",invoiceBasicInfo.getKhzh());
            moreInfoMap.put("tvBeianNo",invoiceBasicInfo.getCompanyTel());
            moreInfoMap.put("tvBeianAdd",invoiceBasicInfo.getCompanyAdd());
            moreInfoMap.put("tvMoreBeizhuType","");
        }

        return strb.toString();
    }

    //显示发票类型
    private void showFapiaoType()
    {
        if(fplxsList==null||fplxsList.size()==0)return;

        // The id passed to onOptionsSelect is used as an index into fplxsList, so the sheet's
        // option ids are taken as list positions.
        BottomSheetFragment bottomSheetFragment = new BottomSheetFragment.Builder(this, new BottomSheetFragment.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int id, BottomSheetFragment fragment) {
                tvFapiaoType.setText(fplxsList.get(id).getDesc());
                invoiceType=fplxsList.get(id).getFplx();
                // Visibility is updated first, then changFapiaoType refills the newly shown
                // company fields from moreInfoMap.
                invoiceTypeView();
                changFapiaoType();
                fragment.dismiss();
            }
        }).setItemTextColor(Color.parseColor("#252525")).create();
        // The sheet is filled with the same list that the selection callback indexes into.
        bottomSheetFragment.setListData(fplxsList);
        bottomSheetFragment.show(getSupportFragmentManager(),BottomSheetFragment.class.getSimpleName());
    }


    //校验
    private boolean submintVer()
    {

        // Checks run in a fixed order and stop at the first failure; most messages reuse the
        // field's hint text, so a field's hint doubles as its error message.
        if(TextUtils.isEmpty(tvPrice.getText().toString()))
        {
            CommonUtils.toast(this,tvPrice.getHint().toString(), 2);
            return false;
        }

        String price=tvPrice.getText().toString();
        try{
            // A non-numeric entry throws and lands in the catch below; for example "12.5" parses
            // to 12.5 and passes if the available amount is 20.
            double priceDouble=Double.parseDouble(price);

            // The upper bound is only checked in add mode; in edit mode invoiceBasicInfo is null
            // and any positive amount passes here.
            if(invoiceBasicInfo!=null&&priceDouble>invoiceBasicInfo.getFpje())
            {
                CommonUtils.toast(this,"发票金额不能大于可开票金额", 2);
                return false;
            }

            // Only an exact zero is rejected; "0.00" parses to 0.0 and fails this check.
            if(priceDouble==0)
            {
                CommonUtils.toast(this,"发票金额必须大于0", 2);
                return false;
            }
        }catch (Exception e)
        {
            e.printStackTrace();
            CommonUtils.toast(this,"请输入正确的发票金额", 2);
            return false;
        }

        // The tax number is required for company headers only; the remaining company fields are
        // required only for type 1, where they are edited directly rather than through the
        // summary.
        if(taiTouType==2)
        {//单位
            if(TextUtils.isEmpty(tvShuihao.getText().toString()))
            {
                CommonUtils.toast(this,tvShuihao.getHint().toString(), 2);
                return false;
            }

            if(invoiceType==1)
            {//专用
                if(TextUtils.isEmpty(tvKaihuhan.getText().toString()))
                {
                    CommonUtils.toast(this,tvKaihuhan.getHint().toString(), 2);
                    return false;
                }

                if(TextUtils.isEmpty(tvZhanghaoType.getText().toString()))
                {
                    CommonUtils.toast(this,tvZhanghaoType.getHint().toString(), 2);
                    return false;
                }

                // Spaces are removed before counting, so "6222 0200" counts as 8 characters and
                // passes.
                if(tvZhanghaoType.getText().toString().replace(" ","").length()<8)
                {
                    CommonUtils.toast(this,"开户账号不能少于8位大于30位数", 2);
                    return false;
                }

                if(TextUtils.isEmpty(tvBeianNo.getText().toString()))
                {
                    CommonUtils.toast(this,tvBeianNo.getHint().toString(), 2);
                    return false;
                }

                if(TextUtils.isEmpty(tvBeianAdd.getText().toString()))
                {
                    CommonUtils.toast(this,tvBeianAdd.getHint().toString(), 2);
                    return false;
                }

            }
        }

        // Type 3 needs a valid email and no delivery data; every other type needs name, phone and
        // address instead.
        if(invoiceType==3)
        {//电子发票
            if(TextUtils.isEmpty(tvEmail.getText().toString()))
            {
                CommonUtils.toast(this,"邮箱地址不能为空", 2);
                return false;
            }

            // Format checking is left to InvoiceUtils.isEmail; the empty case is caught first so
            // it gets its own message.
            if(!InvoiceUtils.isEmail(tvEmail.getText().toString()))
            {
                CommonUtils.toast(this,"请输入正确的邮箱", 2);
                return false;
            }
        }else
        {
            if(TextUtils.isEmpty(tvNeme.getText().toString()))
            {
                CommonUtils.toast(this,tvNeme.getHint().toString(), 2);
                return false;
            }

            if(TextUtils.isEmpty(tvPhone.getText().toString()))
            {
                CommonUtils.toast(this,tvPhone.getHint().toString(), 2);
                return false;
            }

            if(TextUtils.isEmpty(tvAddress.getText().toString()))
            {
                CommonUtils.toast(this,tvAddress.getHint().toString(), 2);
                return false;
            }

        }

        return true;
    }

    //申请发票
    private void submint()
    {
        // The loading dialog is closed in both onResult and onError, so every path out of the
        // request clears it.
        LoadDataDialog.showDialog(this);

        Map<String,String> map = new HashMap<>();
        // An empty id is sent in add mode; in edit mode the existing invoice id goes with the
        // request.
        map.put("id",invoiceDetail==null?"":invoiceDetail.getId());
        map.put("peopleId",peopleId);
        map.put("fplx",""+invoiceType);
        map.put("kpje",tvPrice.getText().toString().trim());

        if(taiTouType!=1)
        {
            // The tax number is trimmed and upper-cased before sending; submintShow shows the same
            // upper-cased form.
            map.put("nsrsbh",tvShuihao.getText().toString().trim().toUpperCase());
            if(invoiceType==1)
            {
                map.put("khh",""+tvKaihuhan.getText().toString());
                map.put("khzh",""+tvZhanghaoType.getText().toString());
                map.put("companyAdd",""+tvBeianAdd.getText().toString());
                map.put("companyTel",""+tvBeianNo.getText().toString());
                map.put("bz",""+tvMoreBeizhuType.getText().toString());
            }else if(invoiceType==2||invoiceType==3)
            {
                // For types 2 and 3 the company values come only from moreInfoMap, not from the
                // type-1 fields; if the map is absent every company key is sent as an empty
                // string.
                if(moreInfoMap!=null)
                {
                    map.put("khh",moreInfoMap.get("tvKaihuhan"));
                    map.put("khzh",moreInfoMap.get("tvZhanghaoType"));
                    map.put("companyAdd",moreInfoMap.get("tvBeianAdd"));
                    map.put("companyTel",moreInfoMap.get("tvBeianNo"));
                    map.put("bz",moreInfoMap.get("tvMoreBeizhuType"));
                }else
                {
                    map.put("khh","");
                    map.put("khzh","");
                    map.put("companyAdd","");
                    map.put("companyTel","");
                    map.put("bz","");
                }
            }
        }else
        {
            map.put("bz",""+tvBeizhu.getText().toString());
            map.put("khh","");
            map.put("khzh","");
            map.put("companyAdd","");
            map.put("companyTel","");
        }

        // The request always carries all four delivery and email keys, with empty strings for the
        // side the chosen type does not use.
        if(invoiceType==3)
        {
            map.put("email",tvEmail.getText().toString().trim());
            map.put("kdjsr","");
            map.put("kdjsrdh","");
            map.put("kddz","");
        }else
        {
            map.put("email","");
            map.put("kdjsr",""+tvNeme.getText().toString().trim());
            map.put("kdjsrdh",""+tvPhone.getText().toString().trim());
            map.put("kddz",""+tvAddress.getText().toString());
        }

        // The phone from UserInfoUtil goes in as "tnum"; the whole map is then turned into one
        // JSON string under the single key "paramsInJSON" and passed through VerifyUtil.getKeyMap
        // before sending.
        map.put("tnum", UserInfoUtil.getPhone(this));
        Map<String, String> paramsInJSON = new HashMap<>();
        paramsInJSON.put("paramsInJSON", JSON.toJSONString(map));
        Util.request("/stewardnew/cj/addOrReAddFpsqByParams", VerifyUtil.getKeyMap(mContext, paramsInJSON), new CommonResultCallback<Result>(Result.class) {
            @Override
            public void onResult(Result result) {
                LoadDataDialog.closeDialog();
                if(result.success)
                {
                    // The value under "resultJSON" is taken as the id of the saved invoice and
                    // handed to InvoiceDetailActivity as "fapiaoId".
                    String fapiaoId=result.data.getString("resultJSON");
                    Intent intent=new Intent(InvoiceActivity.this,InvoiceDetailActivity.class);
                    intent.putExtra("fapiaoId",fapiaoId);
                    intent.putExtra("activityType",1);
                    intent.putExtra("peopleId",peopleId);
                    startActivity(intent);
                    // This screen closes after the detail screen starts, so pressing back does not
                    // return to the filled form.
                    finish();
                } else {
                    CommonUtils.toast(InvoiceActivity.this,result.errorMsg, 0);
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                LoadDataDialog.closeDialog();
                CommonUtils.toast(InvoiceActivity.this,"开票失败,请稍后再试", 0);
            }
        });
    }

    //显示发票信息
    private void submintShow()
    {
        // Collects the shown texts for the confirmation fragment; nothing is sent until its
        // SubmintListener fires, which then calls submint.
        Map<String,String> map=new HashMap<>();
        // The numeric type and header codes go along with the display texts under separate keys.
        map.put("fplxType",""+invoiceType);
        map.put("taitoutype",""+taiTouType);

        map.put("fplx",tvFapiaoType.getText().toString());
        map.put("fptt",tvTaitou.getText().toString());
        map.put("shuihao",tvShuihao.getText().toString().toUpperCase());
        map.put("email",tvEmail.getText().toString());
        map.put("name",tvNeme.getText().toString());
        map.put("phone",tvPhone.getText().toString());
        map.put("address",tvAddress.getText().toString());
        new InvoiceSubmintFragment.Builder(this, map, new InvoiceSubmintFragment.SubmintListener() {
            @Override
            public void onSubmint(InvoiceSubmintFragment fragment) {
                submint();
            }
        }).create().show(getSupportFragmentManager(),InvoiceSubmintFragment.class.getSimpleName());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any non-null result replaces moreInfoMap and the summary text, whatever the request and
        // result codes are; a failed cast is only logged and the old map is kept.
        if(data!=null)
        {
            try{
                moreInfoMap=(Map<String, String>)data.getSerializableExtra("map");
            }catch (Exception e)
            {
                e.printStackTrace();
            }

            // The summary text is taken as returned, not rebuilt from the map.
            String content=data.getStringExtra("content");
            tvMore.setText(content);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        DSAgent.onClickView(v);
        // Every click is first reported through DSAgent.onClickView before being handled.
        int id = v.getId();
        if (id == R.id.iv_return) {
            finish();
        } else if (id == R.id.tv_fapiao_type) {//选择发票类型
            showFapiaoType();
        } else if (id == R.id.submint) {//申请发票
            // Validation must pass before the confirmation fragment opens; submint itself is only
            // reached through that fragment.
            if(submintVer())
                submintShow();
        } else if (id == R.id.tv_more) {
            //更多信息
            Intent intent=new Intent(this,InvoiceMoreInfoActivity.class);
            // The more-info screen gets both data objects and the current map so it can start from
            // what is already entered; request code 1 comes back through onActivityResult.
            intent.putExtra("addType",addType);
            intent.putExtra("invoiceBasicInfo",invoiceBasicInfo);
            intent.putExtra("invoiceDetail",invoiceDetail);
            if(moreInfoMap!=null) intent.putExtra("moreInfoMap",(Serializable)moreInfoMap);
            startActivityForResult(intent,1);
        } else if (id == R.id.tv_link_agent) {
            // In practice one of the two objects is set in each mode; both null means the intent
            // carried neither extra.
            if(invoiceBasicInfo==null&&invoiceDetail==null)
            {
                CommonUtils.toast(this,"获取联系人失败,请稍后再试", 0);
                return;
            }

            // Add mode takes the phone from invoiceBasicInfo and edit mode from invoiceDetail; an
            // empty number gives the same toast as missing data.
            String telNo = invoiceBasicInfo!=null?invoiceBasicInfo.getYxgdrDh():invoiceDetail.getYxgdrDh();
            if(!TextUtils.isEmpty(telNo)){
                // A final copy is made so the anonymous listener can dial it after the user
                // confirms.
                final String tn = telNo;
                DialogUtil.showTelDialDialog(this, telNo, new DialogUtil.onDialogCallBackListener() {
                    @Override
                    public void onOk() {
                        CommonUtils.turnToPhone(InvoiceActivity.this,tn);
                    }

                    @Override
                    public void onClean() {
                    }
                });
            } else {
                CommonUtils.toast(this,"获取联系人失败,请稍后再试", 0);
            }
        } else if (id == R.id.taitoutip) {
            // Both tips only open an information dialog and change no form state.
            DialogUtil.showInvoicelPriceDialog(this, "", "发票抬头不能变更，若有疑问，可联系经纪人");
        } else if (id == R.id.pricetip) {
            DialogUtil.showInvoicelPriceDialog(this, "可开发票金额计算规则", "1、可开发票金额为您实际所缴的佣金，即交了多少佣金就可以开多少发票。" +
                    "2、若您之前已开过发票或正在开票中，则会减去其金额。" +
                    "若仍对发票金额有疑问，可对接经纪人。");
        }
    }
}
