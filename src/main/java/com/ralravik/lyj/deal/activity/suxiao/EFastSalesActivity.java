/*
 * Drives the form for a house's fast-sale agreement: it validates the input, uploads the attached
 * photos and opens EFastSalesPriviewActivity with the assembled EsfESXEntity. Loading is a chain
 * of calls: getQuicklyHt loads the house and any saved contract, getAuthenticationInfo fills the
 * verified owner, and on first load queryAuthentication fills the property certificate data and
 * images. Tapping next runs check, which validates and copies fields into mEsfESXEntity, then
 * uploadPic. Local photos go to FastSalesUploadService, which reports back through CommonHandler.
 * uploadSuccess stores each returned key, and transferImgNext walks the four success flags,
 * calling transferImg for each unfinished category, before next opens the preview.
 */
package com.ralravik.lyj.deal.activity.suxiao;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.provider.MediaStore;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.belrario.common.base.ui.BaseApplication;
import com.belrario.common.entity.QiNiuTokenResult;
import com.belrario.common.h5.FaceH5Activity;
import com.belrario.common.http.CommonResultCallback;
import com.belrario.common.http.Util;
import com.belrario.common.ocr.OCRBaseActivity;
import com.belrario.common.ocr.ui.camera.CameraActivity;
import com.belrario.common.ocr.util.FileUtil;
import com.belrario.common.utils.CommonUtils;
import com.belrario.common.utils.DeviceUtil;
import com.belrario.common.utils.JLog;
import com.belrario.common.utils.StringUtils;
import com.belrario.common.utils.TimeUtil;
import com.belrario.common.utils.UserInfoUtil;
import com.belrario.common.utils.VerifyUtil;
import com.belrario.common.widget.BasicProgressDialog;
import com.belrario.common.widget.ImagePicker.ImagePicker;
import com.belrario.common.widget.ImagePicker.utils.GlideLoader;
import com.belrario.common.widget.LoadDataDialog;
import com.belrario.common.widget.MyGridView;
import com.belrario.common.widget.TextViewUtils;
import com.belrario.common.widget.pickerview.TimePickerView;
import com.belrario.mobile.datastatistics.DSAgent;
import com.belrario.mobile.okhttp.OkHttpUtils;
import com.belrario.uilibrary.bottomSheet.BottomSheetBaseFragment;
import com.belrario.uilibrary.bottomSheet.BottomSheetFragment;
import com.belrario.uilibrary.bottomSheet.CustomListener;
import com.belrario.uilibrary.bottomSheet.model.ComBottomSheetData;
import com.belrario.uilibrary.common.BasicMyDialog;
import com.ralravik.lyj.deal.R;
import com.ralravik.lyj.deal.adapter.EsfESXPicAdapter;
import com.ralravik.lyj.deal.entity.AuthenticationInfoResponse;
import com.ralravik.lyj.deal.entity.EInitData;
import com.ralravik.lyj.deal.entity.ESXPicUpload;
import com.ralravik.lyj.deal.entity.EsfESXEntity;
import com.ralravik.lyj.deal.entity.EsfSXPersonInfo;
import com.ralravik.lyj.deal.entity.HouseAuthenticationResponse;
import com.ralravik.lyj.deal.entity.QuicklyHtResponse;
import com.ralravik.lyj.deal.entity.TransferImgResponse;
import com.ralravik.lyj.deal.utils.DelPriceTextWatcher;
import com.ralravik.lyj.deal.utils.FastSalespersonInfoImpl;
import com.ralravik.lyj.deal.utils.InvoiceUtils;
import com.ralravik.lyj.deal.view.EditTextWithDelete;

import java.io.File;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * 房源速销合同
 */
public class EFastSalesActivity extends OCRBaseActivity implements View.OnClickListener, FastSalespersonInfoImpl {
    /**
     * Request code handed to EasyPermissions when the camera permission is missing in
     * showImgSelect; the camera is not launched in that case, so the user has to tap the camera
     * item again after granting.
     */
    private static final int ASK_PERM = 100;
    /**
     * Request codes for camera capture and gallery selection. showImgSelect and openGallery pick
     * one from the image type (1 property document, 3 business licence, 4 legal representative, 5
     * owner ID), and onActivityResult switches on the same values to decide which list receives
     * the photo.
     */
    private static final int REQUEST_OPEN_CAMARE_FCZ = 10002;//打开摄像头房产证
    private static final int REQUEST_OPEN_CAMARE_YYZZ = 10006;//打开摄像头营业执照
    private static final int REQUEST_OPEN_CAMARE_FRSFRZS = 10007;//打开摄像头法人身份证
    private static final int REQUEST_SELECT_IMAGES_CODE_FCZ = 10004;//选择本地相册图片房产证
    private static final int REQUEST_SELECT_IMAGES_CODE_YYZZ = 10008;//选择本地相册图片营业执照
    private static final int REQUEST_SELECT_IMAGES_CODE_FRSFRZS = 10009;//选择本地相册图片法人身份证
    /**
     * Round trip to ConfirmIdCardInfoActivity, started after OCR or from an owner view's edit
     * action; the returned bean replaces the owner bean of the current ownership type and is
     * pushed into the view held in currView.
     */
    private static final int REQUEST_ID_CARD_INFO = 10001;
    /**
     * Used for owner ID photos that are not a mainland ID card; their results go to the person
     * view in currView through setCardPicList rather than into a list owned by this activity.
     */
    private static final int REQUEST_SELECT_CAMARE_CODE_ID_CARD = 10010;//打开摄像头身份证等
    private static final int REQUEST_SELECT_IMAGES_CODE_ID_CARD = 10011;//选择本地相册图片身份证等
    private ImageView mLeftBtn;
    private TextView mTopTitle;
    private TextView mRightTextView;
    private ConstraintLayout mLayoutTopTips;
    private TextView mTvNext;
    private TextView mTvLpName;//楼盘名称
    private TextView mTvDgfh;//楼栋 房号
    private ConstraintLayout mLayoutOwnerInfo;//房产信息
    private TextView mOwnerType;
    private RadioGroup mIdDjdlRgp;//是否独家
    private RadioButton mDjdlYesRb;
    private RadioButton mDjdlNoRb;
    private ConstraintLayout mLayoutDyqr;
    private EditTextWithDelete mEditDyqr;
    private ConstraintLayout mLayoutDyje;
    private EditTextWithDelete mEditDyje;
    private ImageView mImgCloseTopTips;
    private TextView mTvTopTips;
    private MyGridView mPicPropertyGridView;//房产权证
    private TextView mTvPropertyStatus;//产权状态
    private TextView mTvSfjtwy;//是否是唯一，tag 253 否 252是
    private TextView mTvSfm5;//是否满五年 tag 1是0否
    private TextView mTvZldqr;//租赁到期
    private TextView mEditFczh; //房产证号或房产类型
    private TextView mEditArea; //建筑面积
    private TextView mTvPropertyName;  //产权证户主姓名
    private TextView mTvJzrq;//截至日期
    private EditTextWithDelete mEditSxj;//速销价
    private EditTextWithDelete mEditYzzfyj;//支付佣金
    private RadioGroup mIdZlqkRgp;//是否租赁
    private RadioButton mZlqkYesRb;
    private RadioButton mZlqkNoRb;
    private ConstraintLayout mLayoutZldqr; //租赁到期
    private RadioButton mDyhtRb;//抵押合同
    private RadioButton mFczRb; //房产证
    private TextView mTvName;//实名认证
    private TextView mTvIdCard;//证件号码
    private TextView mTvIdCardLabel;//证件类型
    private TextView mTvReRegist;//重新实名认证
    private EsfEFastSalesCompanyInfoView mLayoutCompanyInfo;//公司产权
    private FrameLayout mLayoutOwnerInfoP;//个人信息
    private FrameLayout mLayoutOwnerInfoCompany;//公司信息
    private RadioGroup mPicPropertyRgp;//抵押合同OR房产证
    private ConstraintLayout mPicPropertyRgpLayout;//抵押合同OR房产证
    /**
     * 1 means property certificate, 2 mortgage contract. It comes from the loaded contract in
     * setData, from whichever image set queryAuthentication found, or from the radio buttons in
     * check when the images are editable, and is copied into the entity in check.
     */
    public int zlType;//1 房产证，2.抵押合同

    //房产证照片
    private List<ESXPicUpload> mPropertyList = new ArrayList<>();
    private EsfESXPicAdapter mPropertyAdapter;//房产证

    /**
     * References to the company view's legal-representative and licence lists, taken in check only
     * for company ownership; getAllPic reads them for pending uploads, and uploadSuccess and
     * setUrl write keys into their entries.
     */
    private List<ESXPicUpload> mFrzmsList = new ArrayList<>(); //法人身份证明书
    private List<ESXPicUpload> mYyzzList = new ArrayList<>();//营业执照


    /**
     * Separate owner beans for personal (ownerType 1) and company (ownerType 3) ownership, so
     * switching the ownership choice keeps each one's data. getAuthenticationInfo creates both
     * when null and copies the verified identity into both; setOwnerType builds the matching view
     * from one of them.
     */
    private EsfSXPersonInfo mEsfSXPersonInfoP;//个人
    private EsfSXPersonInfo mEsfSXPersonInfoC;//公司

    /**
     * Mirrors the verified identity type: getAuthenticationInfo sets it from idType and copies it
     * into both owner beans; setData reads it from the first saved owner.
     */
    private int cardType;//1身份证，2香港通行证，3澳门通行证，4台湾通行证，5护照
    private int ownerType;//1个人产权 3公司产权
    /**
     * Verification page address from getAuthenticationInfo; the re-verify link does nothing while
     * it is empty.
     */
    private String certificationUrl;
    //实名认证成功后是否需要重新刷新数据
    private boolean reRegist;

    /**
     * The contract being built. For a new contract it stays null until check creates it; when
     * editing, getQuicklyHt fills it from the server, and check overwrites its fields with the
     * current form values.
     */
    private EsfESXEntity mEsfESXEntity;
    //是否修改
    private boolean isEdit = false;
    /**
     * Not shown on screen; taken from the saved contract or the house model and copied back into
     * the entity unchanged in check.
     */
    private Integer rightType;
    //合同编号
    private String htbh;
    //房源id
    private String houseId;
    /**
     * Returned by getQuicklyHt and only forwarded into the entity in next.
     */
    private String workerId;
    /**
     * Rebuilt on every showTimeSelect call so the selectable range matches the requested date
     * type.
     */
    private TimePickerView pvTime;
    BottomSheetBaseFragment mBaseDialogFragment;
    /**
     * Supplies the per-category image limits (fczMaxNumber, sfzMaxNumber, yyzzMaxNumber,
     * frsfMaxNumber) used for the adapter and the gallery picker; setDefData replaces it with a
     * fresh instance before applying them.
     */
    private EInitData mEInitData = new EInitData();
    /**
     * Prefix joined directly in front of object keys to build full image URLs in makeUrl and
     * getUrl; it stays empty until getQiniuToken succeeds, and transferImg will not run while it
     * is empty.
     */
    private String qnDomain;
    /**
     * Choices for the ownership bottom sheet; each item's index (1 personal, 3 company) is copied
     * into ownerType when selected. setDefData appends the two items, so it relies on being called
     * once.
     */
    private List<ComBottomSheetData> comBottomSheetData = new ArrayList<>();
    /**
     * Target of the Messenger handed to FastSalesUploadService; progress, per-file results and
     * completion arrive here on the main thread.
     */
    private CommonHandler commonHandler = new CommonHandler(this);
    /**
     * File URI of the camera output, set just before the capture intent starts; the camera result
     * branches read the photo from this path rather than from the returned Intent.
     */
    private Uri mTakePhotoUri;

    /**
     * Pending uploads per category, cleared and rebuilt by getAllPic on each submit. Each entry is
     * a fresh ESXPicUpload whose index and fIndex point back to its source; setUrl pairs the i-th
     * URL returned by the transfer call with the i-th entry here.
     */
    private List<ESXPicUpload> idCardList = new ArrayList<>();  //身份证
    private List<ESXPicUpload> frzmsList = new ArrayList<>();
    private List<ESXPicUpload> yyzzList = new ArrayList<>();
    private List<ESXPicUpload> propertyList = new ArrayList<>();
    /**
     * Exactly the list passed to the upload service; the position carried in each result message
     * indexes into it.
     */
    private List<ESXPicUpload> uploadFiles;
    /**
     * True when a category has nothing left to transfer. getAllPic sets each one from its pending
     * list, transferImg sets one on success, and transferImgNext handles the first false flag in
     * the order ID, property, licence, legal representative.
     */
    private boolean isIDCardPicSuccess;
    private boolean isPropertyPicSuccess;
    private boolean isYyzzPicSuccess;
    private boolean isFrzmsPicSuccess;
    /**
     * Set on upload completion to the comma-joined property keys when the property images were
     * editable and none were pending; next copies it into the entity.
     */
    private String cqImgsFcw; //自行上传的产权图片
    /**
     * Created by showProgressDialog when uploading starts; CommonHandler updates it with progress
     * and dismisses and nulls it on completion or failure.
     */
    BasicProgressDialog mBasicProgressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_e_fast_sales);
        // Registration lets onEvent close this screen when the close event is posted; onDestroy
        // unregisters it.
        EventBus.getDefault().register(this);
        // houseId is sent with every house request and stored as fhId in check; htbh is only
        // forwarded to the preview; isEdit selects between restoring a saved contract and
        // prefilling a new one.
        isEdit = getIntent().getBooleanExtra("isEdit", false);
        htbh = getIntent().getStringExtra("htbh");
        houseId = getIntent().getStringExtra("houseId");
        initView();
        // Starts the loading chain; every server-derived field stays empty until it completes.
        getQuicklyHt();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Set when the re-verify page was opened. Clearing it first means later resumes do not
        // reload; passing true refreshes only the owner identity and skips queryAuthentication.
        if (reRegist) {//实名认证成功后，是否需要重新刷新数据
            reRegist = false;
            LoadDataDialog.showDialog(this);
            getAuthenticationInfo(true);
        }

    }

    /**
     * Binds views and attaches listeners only; all data is filled later by the request callbacks.
     */
    private void initView() {
        mLeftBtn = findViewById(R.id.iv_return);
        mTopTitle = findViewById(R.id.tv_title);
        mRightTextView = findViewById(R.id.tv_confirm);
        mLayoutTopTips = findViewById(R.id.layout_top_tips);
        mTvTopTips = findViewById(R.id.tv_top_tips);
        mImgCloseTopTips = findViewById(R.id.img_close_top_tips);
        mTvNext = findViewById(R.id.tv_next);
        mTvLpName = findViewById(R.id.tv_lp_name);
        mTvDgfh = findViewById(R.id.tv_dgfh);
        mOwnerType = findViewById(R.id.owner_type);
        mLayoutOwnerInfo = findViewById(R.id.layout_owner_info);
        mPicPropertyGridView = findViewById(R.id.pic_property_gridView);
        mTvPropertyStatus = findViewById(R.id.tv_property_status);
        mEditFczh = findViewById(R.id.edit_fczh);
        mEditArea = findViewById(R.id.edit_area);
        mLayoutCompanyInfo = findViewById(R.id.layout_company_info);
        mTvPropertyName = findViewById(R.id.tv_property_name);
        mIdDjdlRgp = findViewById(R.id.id_djdl_rgp);
        mDjdlYesRb = findViewById(R.id.djdl_yes_rb);
        mDjdlNoRb = findViewById(R.id.djdl_no_rb);
        mLayoutDyqr = findViewById(R.id.layout_dyqr);
        mEditDyqr = findViewById(R.id.edit_dyqr);
        mLayoutDyje = findViewById(R.id.layout_dyje);
        mEditDyje = findViewById(R.id.edit_dyje);
        mTvReRegist = findViewById(R.id.tv_reRegist);
        mTvName = findViewById(R.id.tv_name);
        mTvIdCard = findViewById(R.id.tv_id_card);
        mLayoutOwnerInfoP = findViewById(R.id.layout_owner_info_p);
        mLayoutOwnerInfoCompany = findViewById(R.id.layout_owner_info_company);
        mTvIdCardLabel = findViewById(R.id.tv_id_card_label);
        mTvSfjtwy = findViewById(R.id.tv_sfjtwy);
        mTvSfm5 = findViewById(R.id.tv_sfm5);
        mIdZlqkRgp = findViewById(R.id.id_zlqk_rgp);
        mZlqkYesRb = findViewById(R.id.zlqk_yes_rb);
        mZlqkNoRb = findViewById(R.id.zlqk_no_rb);
        mTvZldqr = findViewById(R.id.tv_zldqr);
        mTvJzrq = findViewById(R.id.tv_jzrq);
        mEditYzzfyj = findViewById(R.id.edit_yzzfyj);
        mLayoutZldqr = findViewById(R.id.layout_zldqr);
        mEditSxj = findViewById(R.id.edit_sxj);
        mPicPropertyRgpLayout = findViewById(R.id.pic_property_rgp_layout);
        mPicPropertyRgp = findViewById(R.id.pic_property_rgp);
        mFczRb = findViewById(R.id.fcz_rb);
        mDyhtRb = findViewById(R.id.dyht_rb);

        // Lets the company info view report its image and edit actions through this activity's
        // FastSalespersonInfoImpl methods, the same path the person views use.
        mLayoutCompanyInfo.setImpl(this);
        // The area is display-only; its value comes from getQuicklyHt or the saved contract and is
        // copied back in check.
        mEditArea.setEnabled(false);
        mEditArea.setFocusable(false);
        mRightTextView.setText("常见问题");
        mRightTextView.setTextSize(15);
        mRightTextView.setVisibility(View.GONE);
        mTopTitle.setText("签署房源速销协议");
        TextViewUtils.setBoldText(mTopTitle);
        TextViewUtils.setBoldText(mTvLpName);
        TextViewUtils.setBoldText(mTvDgfh);
        TextViewUtils.setBoldText(mTvPropertyStatus);
        TextViewUtils.setBoldText(mEditArea);
        TextViewUtils.setBoldText(mEditFczh);
        TextViewUtils.setBoldText(mOwnerType);
        TextViewUtils.setBoldText(mTvPropertyName);
        TextViewUtils.setBoldText(mTvName);
        TextViewUtils.setBoldText(mTvIdCard);
        TextViewUtils.setBoldText(mTvSfjtwy);
        TextViewUtils.setBoldText(mTvSfm5);
        TextViewUtils.setBoldText(mTvZldqr);
        TextViewUtils.setBoldText(mTvJzrq);
        TextViewUtils.setBoldText(mEditYzzfyj);
        TextViewUtils.setBoldText(mEditSxj);


        mLeftBtn.setOnClickListener(this);
        mTvNext.setOnClickListener(this);
        mImgCloseTopTips.setOnClickListener(this);
        mTvPropertyStatus.setOnClickListener(this);
        mRightTextView.setOnClickListener(this);
        mOwnerType.setOnClickListener(this);
        mTvReRegist.setOnClickListener(this);
        mTvZldqr.setOnClickListener(this);
        mTvJzrq.setOnClickListener(this);


        //房产证
        mPropertyAdapter = new EsfESXPicAdapter(this, mPropertyList, new EsfESXPicAdapter.DelListener() {
            @Override
            public void deleteListener(int position) {
                showDeleteDialog(1, position);
            }
        }, 5, true);
        mPicPropertyGridView.setAdapter(mPropertyAdapter);
        mPicPropertyGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        // In view-only mode every tap opens the image viewer. In editable mode the position equal
        // to the list size is treated as the add cell, which needs a document type chosen first;
        // any other position opens the viewer.
        mPicPropertyGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                DSAgent.onAdapterClickView(parent, view, position);
                if (mPropertyAdapter.isOnlyShow()) {
                    // The viewer list prefers the server URL and falls back to the local path for
                    // images not uploaded yet, so fresh and saved images show together in order.
                    List<String> list = new ArrayList<>();
                    for (ESXPicUpload upload : mPropertyList) {
                        if (TextUtils.isEmpty(upload.getFullUrl())) {
                            list.add(upload.getLocalPath());
                        } else {
                            list.add(upload.getFullUrl());
                        }
                    }
                    ARouter.getInstance()
                            .build("/basic/pic/BasicPicActivity")
                            .withStringArrayList("picList", (ArrayList<String>) list)
                            .withInt("position", position)
                            .navigation();
                } else {
                    if (position == mPropertyList.size()) {
                        if (mFczRb.isChecked() || mDyhtRb.isChecked()) {
                            showImgSelect(1, -1);
                        } else {
                            CommonUtils.toast(EFastSalesActivity.this, "请先选择产权资料类型", Toast.LENGTH_SHORT);
                        }
                    } else {
                        List<String> list = new ArrayList<>();
                        for (ESXPicUpload upload : mPropertyList) {
                            if (TextUtils.isEmpty(upload.getFullUrl())) {
                                list.add(upload.getLocalPath());
                            } else {
                                list.add(upload.getFullUrl());
                            }
                        }
                        ARouter.getInstance()
                                .build("/basic/pic/BasicPicActivity")
                                .withStringArrayList("picList", (ArrayList<String>) list)
                                .withInt("position", position)
                                .navigation();
                    }
                }

            }
        });

        //是否独家单列
        mIdDjdlRgp.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The radio listeners only restyle the chosen option; check reads the checked
                // state itself.
                if (checkedId == R.id.djdl_yes_rb) {
                    TextViewUtils.setBoldText(mDjdlYesRb, true);
                    TextViewUtils.setBoldText(mDjdlNoRb, false);
                } else if (checkedId == R.id.djdl_no_rb) {
                    TextViewUtils.setBoldText(mDjdlYesRb, false);
                    TextViewUtils.setBoldText(mDjdlNoRb, true);
                }
            }
        });
        //产权资料
        mPicPropertyRgp.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.fcz_rb) {
                    TextViewUtils.setBoldText(mFczRb, true);
                    TextViewUtils.setBoldText(mDyhtRb, false);
                } else if (checkedId == R.id.dyht_rb) {
                    TextViewUtils.setBoldText(mDyhtRb, true);
                    TextViewUtils.setBoldText(mFczRb, false);
                } else {
                    TextViewUtils.setBoldText(mFczRb, false);
                    TextViewUtils.setBoldText(mDyhtRb, false);
                }
            }
        });
        //是否租赁
        mIdZlqkRgp.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Choosing rented shows the lease end row and choosing not rented hides it; any
                // date already picked stays in the text, but check reads it only when rented is
                // checked.
                if (checkedId == R.id.zlqk_yes_rb) {
                    TextViewUtils.setBoldText(mZlqkYesRb, true);
                    TextViewUtils.setBoldText(mZlqkNoRb, false);
                    mLayoutZldqr.setVisibility(View.VISIBLE);
                } else {
                    TextViewUtils.setBoldText(mZlqkNoRb, true);
                    TextViewUtils.setBoldText(mZlqkYesRb, false);
                    mLayoutZldqr.setVisibility(View.GONE);
                }
            }
        });

        // Both amount fields get a DelPriceTextWatcher, each with its own limit argument.
        mEditYzzfyj.addTextChangedListener(new DelPriceTextWatcher(mEditYzzfyj, 11));
        mEditSxj.addTextChangedListener(new DelPriceTextWatcher(mEditSxj, 9));
    }

    /**
     * Runs only in edit mode after the saved owners are parsed. A card type of 0 becomes 1. For
     * other card types it rebuilds cardPicList from the comma lists fullZmz and zmz, paired by
     * index: "u1,u2" with "k1,k2" gives two type-7 entries (u1,k1) and (u1,k2). Because these
     * entries already have a key and URL, getAllPic does not queue them.
     */
    private void changeData() {
         if (mEsfESXEntity != null && isEdit) {
            if (mEsfESXEntity.cqrInfosList != null && mEsfESXEntity.cqrInfosList.size() > 0) {

                for (EsfSXPersonInfo info : mEsfESXEntity.cqrInfosList) {
                    if (info.getCardType() == 0) {
                        info.setCardType(1);
                    }
                    if (info.getCardType() != 1) {
                        if (!TextUtils.isEmpty(info.getFullZmz())) {
                            List<String> fullUrls = StringUtils.onStringToList(info.getFullZmz(), ",");
                            List<String> urls = StringUtils.onStringToList(info.getZmz(), ",");
                            List<ESXPicUpload> temp = new ArrayList<>();
                            for (int i = 0; i < fullUrls.size(); i++) {
                                ESXPicUpload upload = new ESXPicUpload();
                                upload.setFullUrl(fullUrls.get(i));
                                upload.setType(7);
                                // Pairing by index needs zmz to hold at least as many items as
                                // fullZmz.
                                upload.setUlr(urls.get(i));
                                temp.add(upload);
                            }
                            info.setCardPicList(temp);
                        }

                    }

                }
            }
        }
    }


    /**
     * Called once from getQuicklyHt. The limits are applied before setData adds saved images, so
     * the adapter knows its maximum when those images arrive.
     */
    private void setDefData() {

        comBottomSheetData.add(new ComBottomSheetData(1, "个人产权"));
        comBottomSheetData.add(new ComBottomSheetData(3, "公司产权"));

        mEInitData = new EInitData();
        mPropertyAdapter.setMaxNum(mEInitData.fczMaxNumber);
         mLayoutCompanyInfo.setEInitData(mEInitData);

        setData();
    }

    /**
     * Restores every form field from the saved contract; it assumes cqrInfosList has at least one
     * entry. The first owner becomes the personal or company bean according to propertyRights, and
     * setOwnerType later builds the owner view from that bean.
     */
    private void setData() {
        if (isEdit && mEsfESXEntity != null) {
            if (mEsfESXEntity.isSole != null) {
                if (mEsfESXEntity.isSole == 0) {
                    mDjdlNoRb.setChecked(true);
                } else {
                    mDjdlYesRb.setChecked(true);
                }
            }
            ownerType = mEsfESXEntity.propertyRights;
            zlType = mEsfESXEntity.zlType;
            cardType = mEsfESXEntity.cqrInfosList.get(0).getCardType();
             if (ownerType == 1) {

                mEsfSXPersonInfoP = mEsfESXEntity.cqrInfosList.get(0);
             } else if (ownerType == 3) {

                mEsfSXPersonInfoC = mEsfESXEntity.cqrInfosList.get(0);
            }
            // Only the label changes here; card type 1 keeps the label already in the layout.
            switch (cardType) {
                case 1:

                    break;
                case 2:
                    mTvIdCardLabel.setText("香港通行\n证");

                    break;
                case 3:
                    mTvIdCardLabel.setText("澳门通行\n证");

                    break;
                case 4:

                    mTvIdCardLabel.setText("台湾通行\n证");
                    break;
                case 5:
                    mTvIdCardLabel.setText("护照");
                    break;
            }
            mEditFczh.setText(TextUtils.isEmpty(mEsfESXEntity.certificateNo) ? "" : mEsfESXEntity.certificateNo);
            mEditArea.setText(TextUtils.isEmpty(mEsfESXEntity.buildArea) ? "" : mEsfESXEntity.buildArea);
            if (mEsfESXEntity.zlType == 1) {//房产证
                mFczRb.setChecked(true);
            } else if (mEsfESXEntity.zlType == 2) {//抵押合同
                mDyhtRb.setChecked(true);
            }

            // Pairs the full URLs with the keys in cqImgs by index and adds them as type-3
            // entries, so getAllPic treats them as already uploaded.
            if (!TextUtils.isEmpty(mEsfESXEntity.fullCqImgs)) {
                List<String> urls = StringUtils.onStringToList(mEsfESXEntity.fullCqImgs, ",");
                List<String> myurls = StringUtils.onStringToList(mEsfESXEntity.cqImgs, ",");
                for (int i = 0; i < urls.size(); i++) {
                    ESXPicUpload upload = new ESXPicUpload();
                    upload.setFullUrl(urls.get(i));
                    upload.setType(3);
                    upload.setUlr(myurls.get(i));
                    mPropertyList.add(upload);
                }
                mPropertyAdapter.notifyDataSetChanged();
            }
            // Licence and legal-representative images are restored only for company ownership and
            // handed to the company view, which owns those lists.
            if (ownerType == 3) {
                if (!TextUtils.isEmpty(mEsfESXEntity.fullYyzzImgs)) {
                    List<String> urls = StringUtils.onStringToList(mEsfESXEntity.fullYyzzImgs, ",");
                    List<String> mylist = StringUtils.onStringToList(mEsfESXEntity.yyzzImgs, ",");
                    List<ESXPicUpload> list = new ArrayList<>();
                    for (int i = 0; i < urls.size(); i++) {
                        ESXPicUpload upload = new ESXPicUpload();
                        upload.setFullUrl(urls.get(i));
                        upload.setType(5);
                        upload.setUlr(mylist.get(i));
                        list.add(upload);
                    }
                    mLayoutCompanyInfo.setYyzzList(list);
                }
                if (!TextUtils.isEmpty(mEsfESXEntity.fullFrsfImgs)) {
                    List<String> urls = StringUtils.onStringToList(mEsfESXEntity.fullFrsfImgs, ",");
                    List<String> mylist = StringUtils.onStringToList(mEsfESXEntity.frsfImgs, ",");
                    List<ESXPicUpload> list = new ArrayList<>();
                    for (int i = 0; i < urls.size(); i++) {
                        ESXPicUpload upload = new ESXPicUpload();
                        upload.setFullUrl(urls.get(i));
                        upload.setType(5);
                        upload.setUlr(mylist.get(i));
                        list.add(upload);
                    }
                    mLayoutCompanyInfo.setFrzmsList(list);
                }
            }
            // A non-empty rentEndDate means rented; the stored value is parsed as a long and
            // formatted by TimeUtil as yyyy-MM-dd. An empty value in edit mode selects not rented.
            if (!TextUtils.isEmpty(mEsfESXEntity.rentEndDate)) {//是否租赁
                mZlqkYesRb.setChecked(true);
                mTvZldqr.setText(TimeUtil.transferLongToDate("yyyy-MM-dd", Long.valueOf(mEsfESXEntity.rentEndDate)));
            } else {
                if (isEdit) {
                    mZlqkNoRb.setChecked(true);
                }
            }

            // The tags, not the displayed text, are what check reads back: purchaseYear "0"/"1"
            // becomes tag 0/1 and isOnly 253/252 becomes tag 253/252. Values outside these leave
            // both text and tag untouched.
            if ("0".equals(mEsfESXEntity.purchaseYear)) {
                mTvSfm5.setText("否");
                mTvSfm5.setTag(0);
            } else if ("1".equals(mEsfESXEntity.purchaseYear)) {
                mTvSfm5.setText("是");
                mTvSfm5.setTag(1);
            }
            if (mEsfESXEntity.isOnly == 253) {
                mTvSfjtwy.setText("否");
                mTvSfjtwy.setTag(253);
            } else if (mEsfESXEntity.isOnly == 252) {
                mTvSfjtwy.setText("是");
                mTvSfjtwy.setTag(252);
            }
            if (!TextUtils.isEmpty(mEsfESXEntity.endDate)) {
                mTvJzrq.setText(TimeUtil.transferLongToDate("yyyy-MM-dd", Long.valueOf(mEsfESXEntity.endDate)));
            }
            // Saved amounts are parsed as doubles and formatted by InvoiceUtils.formatInfo before
            // display; empty values leave the field blank.
            mEditSxj.setText(TextUtils.isEmpty(mEsfESXEntity.regPrice) ? "" : InvoiceUtils.formatInfo(Double.valueOf(mEsfESXEntity.regPrice)));
            mEditYzzfyj.setText(TextUtils.isEmpty(mEsfESXEntity.commission) ? "" : InvoiceUtils.formatInfo(Double.valueOf(mEsfESXEntity.commission)));

            // Maps the status code to its label; 549 also reveals and fills the mortgagee and
            // amount rows, which check requires for that status. The tag holds the code as a
            // string, which check parses with Long.parseLong; an unlisted code keeps its tag but
            // gets no label.
            if (mEsfESXEntity.certificateStatus == 547) {
                mTvPropertyStatus.setText("无");
            } else if (mEsfESXEntity.certificateStatus == 548) {
                mTvPropertyStatus.setText("查封");
            } else if (mEsfESXEntity.certificateStatus == 549) {

                mTvPropertyStatus.setText("抵押方保管");
                mLayoutDyqr.setVisibility(View.VISIBLE);
                mLayoutDyje.setVisibility(View.VISIBLE);
                mEditDyqr.setText(TextUtils.isEmpty(mEsfESXEntity.name) ? "" : mEsfESXEntity.name);
                mEditDyje.setText(TextUtils.isEmpty(mEsfESXEntity.dyje) ? "" : mEsfESXEntity.dyje);

            } else if (mEsfESXEntity.certificateStatus == 550) {
                mTvPropertyStatus.setText("业主保管");
            } else if (mEsfESXEntity.certificateStatus == 579) {
                mTvPropertyStatus.setText("未出房产证");
            }
            mTvPropertyStatus.setTag("" + mEsfESXEntity.certificateStatus);
            rightType = mEsfESXEntity.rightType;
        }
    }

    /**
     * Builds the personal-ownership person view, passing the verified name and ID text read at
     * that moment. Any exception is printed and the container stays empty.
     */
    private void addOwnerViewP(EsfSXPersonInfo info) {
        try {

            EFastSalesPersonInfoView view = new EFastSalesPersonInfoView(this, 1, mTvName.getText().toString(), mTvIdCard.getText().toString(), getSupportFragmentManager());
            view.setImpl(this);
            mLayoutOwnerInfoP.addView(view);
            view.setData(info);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    /**
     * Same as addOwnerViewP but with mode 3 for company ownership, added to the company container.
     */
    private void addOwnerViewC(EsfSXPersonInfo info) {
        try {
            EFastSalesPersonInfoView view = new EFastSalesPersonInfoView(this, 3, mTvName.getText().toString(), mTvIdCard.getText().toString(), getSupportFragmentManager());
            view.setImpl(this);
            mLayoutOwnerInfoCompany.addView(view);
            view.setData(info);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    /**
     * The person view that started the latest OCR, edit or ID-image action; the matching
     * onActivityResult branches cast it to EFastSalesPersonInfoView and update it, so it must be
     * set before those requests start.
     */
    private View currView;
    private int currVid;

    @Override
    public void onClick(View v) {
        DSAgent.onClickView(v);
        if (v.getId() == R.id.iv_return) {
            finish();
        } else if (v.getId() == R.id.img_close_top_tips) {
            mLayoutTopTips.setVisibility(View.GONE);
        } else if (v.getId() == R.id.tv_next) {//下一步

            // Reports the analytics event before validating; the upload starts only if check
            // passes and has filled the entity.
            DSAgent.onEvent("A45190400","");

            if (check()) {
                uploadPic();
            }
        } else if (v.getId() == R.id.owner_type) {//产权所属
            // Picking an option copies its index (1 or 3) into ownerType, and setOwnerType then
            // swaps the visible sections.
            BottomSheetFragment bottomSheetFragment = new BottomSheetFragment.Builder(EFastSalesActivity.this, new BottomSheetFragment.OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int position, BottomSheetFragment bottomSheetFragment) {
                    bottomSheetFragment.dismiss();
                    ownerType = comBottomSheetData.get(position).getIndex();

                    setOwnerType();
                }
            }).setItemTextColor(Color.parseColor("#333333"))
                    .setItemTextSelectedColor(Color.parseColor("#E03236"))
                    .setTitleText("选择产权所属")
                    .setTipGravity(Gravity.CENTER)
                    .create();
            bottomSheetFragment.setListData(comBottomSheetData);
            bottomSheetFragment.show(getSupportFragmentManager(), BottomSheetFragment.class.getSimpleName());

        } else if (v.getId() == R.id.tv_reRegist) {//重新实名认证
            // Sets reRegist before opening the page so onResume reloads the verified identity on
            // return.
            if (!TextUtils.isEmpty(certificationUrl)) {
                reRegist = true;
                Bundle bundle = new Bundle();
                bundle.putString("url", certificationUrl);
                bundle.putString("title", "实名认证");
                bundle.putBoolean("showShare", false);

                FaceH5Activity.start(this, bundle, true);
            }
        } else if (v.getId() == R.id.tv_zldqr) {
            // Type 2 limits the lease end date to today onward; type 1 limits the agreement end
            // date to the range built in initTimePicker.
            showTimeSelect(2);
        } else if (v.getId() == R.id.tv_jzrq) {
            showTimeSelect(1);
        }
    }

    /**
     * Shows the section for the chosen ownership and builds its person view only the first time;
     * later switches reuse the existing view, so bean changes after that reach it only through the
     * view's setters. An ownerType of 0 changes nothing.
     */
    private void setOwnerType() {
        if (ownerType == 1) {
            mOwnerType.setText("个人产权");
            mLayoutCompanyInfo.setVisibility(View.GONE);
            mLayoutOwnerInfoP.setVisibility(View.VISIBLE);
            mLayoutOwnerInfoCompany.setVisibility(View.GONE);
            if(mLayoutOwnerInfoP.getChildCount()==0){
                addOwnerViewP(mEsfSXPersonInfoP);
            }
        } else if (ownerType == 3) {
            mOwnerType.setText("公司产权");
            mLayoutCompanyInfo.setVisibility(View.VISIBLE);
            mLayoutOwnerInfoP.setVisibility(View.GONE);
            mLayoutOwnerInfoCompany.setVisibility(View.VISIBLE);

            if(mLayoutOwnerInfoCompany.getChildCount()==0){
                addOwnerViewC(mEsfSXPersonInfoC);
            }

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK is ignored, so a cancelled camera leaves the lists
        // unchanged.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // OCR capture from onIDCardOcrClick: the captured file path and side are forwarded
                // with the current owner bean to the confirmation screen, whose answer arrives as
                // REQUEST_ID_CARD_INFO.
                case 259: {//证件识别拍照返回
                    if (data != null) {
                        Intent i = new Intent(this, ConfirmIdCardInfoActivity.class);
                        i.putExtra("contentType", data.getStringExtra("contentType"));
                        i.putExtra("outputFilePath", data.getStringExtra("outputFilePath"));
                        if (ownerType == 1) {

                            i.putExtra("bean", mEsfSXPersonInfoP);
                        } else if (ownerType == 3) {

                            i.putExtra("bean", mEsfSXPersonInfoC);
                        }
                        startActivityForResult(i, REQUEST_ID_CARD_INFO);
                    }
                }
                break;
                // Replaces the bean for the current ownership with the confirmed one and pushes it
                // into the view in currView.
                case REQUEST_ID_CARD_INFO://返回识别的身份证信息
                    if (data != null) {
                        if (ownerType == 1) {

                            mEsfSXPersonInfoP = (EsfSXPersonInfo) data.getSerializableExtra("bean");
                        } else if (ownerType == 3) {

                            mEsfSXPersonInfoC = (EsfSXPersonInfo) data.getSerializableExtra("bean");
                        }
                        ((EFastSalesPersonInfoView) currView).setIDCardInfo((EsfSXPersonInfo) data.getSerializableExtra("bean"));
                    }
                    break;
                // Camera results check that the photo file exists (toast and stop if not), ask the
                // media scanner to index it, then add it as a local entry with no key so getAllPic
                // queues it.
                case REQUEST_OPEN_CAMARE_FCZ://打开摄像头房产证
                    if (mTakePhotoUri != null) {
                        String mCapturedPhotoPath = mTakePhotoUri.getPath();
                        File imageFile = new File(mCapturedPhotoPath);
                        if (!imageFile.exists()) {
                            CommonUtils.toast(EFastSalesActivity.this, "图片丢失", Toast.LENGTH_SHORT);
                            return;
                        }
                        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                        File f = new File(mCapturedPhotoPath);
                        Uri contentUri = Uri.fromFile(f);
                        mediaScanIntent.setData(contentUri);
                        this.sendBroadcast(mediaScanIntent);
                        ESXPicUpload upload = new ESXPicUpload();
                        upload.setLocalPath(mCapturedPhotoPath);
                        upload.setType(3);
                        mPropertyList.add(upload);
                        mPropertyAdapter.notifyDataSetChanged();
                    }
                    break;
                // The licence photo is passed to the company view as a one-item list; what
                // setYyzzList does with its existing items is up to that view.
                case REQUEST_OPEN_CAMARE_YYZZ://打开摄像头营业执照
                    if (mTakePhotoUri != null) {
                        String mCapturedPhotoPath = mTakePhotoUri.getPath();
                        File imageFile = new File(mCapturedPhotoPath);
                        if (!imageFile.exists()) {
                            CommonUtils.toast(EFastSalesActivity.this, "图片丢失", Toast.LENGTH_SHORT);
                            return;
                        }
                        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                        File f = new File(mCapturedPhotoPath);
                        Uri contentUri = Uri.fromFile(f);
                        mediaScanIntent.setData(contentUri);
                        this.sendBroadcast(mediaScanIntent);
                        ESXPicUpload upload = new ESXPicUpload();
                        upload.setLocalPath(mCapturedPhotoPath);
                        upload.setType(5);
                        List<ESXPicUpload> list = new ArrayList<>();
                        list.add(upload);
                        mLayoutCompanyInfo.setYyzzList(list);

                    }
                    break;
                case REQUEST_OPEN_CAMARE_FRSFRZS://打开摄像头法人身份证
                    if (mTakePhotoUri != null) {
                        String mCapturedPhotoPath = mTakePhotoUri.getPath();
                        File imageFile = new File(mCapturedPhotoPath);
                        if (!imageFile.exists()) {
                            CommonUtils.toast(EFastSalesActivity.this, "图片丢失", Toast.LENGTH_SHORT);
                            return;
                        }
                        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                        File f = new File(mCapturedPhotoPath);
                        Uri contentUri = Uri.fromFile(f);
                        mediaScanIntent.setData(contentUri);
                        this.sendBroadcast(mediaScanIntent);
                        ESXPicUpload upload = new ESXPicUpload();
                        upload.setLocalPath(mCapturedPhotoPath);
                        upload.setType(6);
                        List<ESXPicUpload> list = new ArrayList<>();
                        list.add(upload);
                        mLayoutCompanyInfo.setFrzmsList(list);
                    }
                    break;
                // Every path chosen in the gallery becomes a local type-3 entry; the picker's
                // count was already limited by openGallery, so the adapter maximum is not
                // rechecked here.
                case REQUEST_SELECT_IMAGES_CODE_FCZ:
                    if (data != null) {
                        ArrayList<String> imgList = data.getStringArrayListExtra("selectItems");
                        if (imgList != null && imgList.size() > 0) {
                            for (String localPath : imgList) {
                                ESXPicUpload upload = new ESXPicUpload();
                                upload.setLocalPath(localPath);
                                upload.setType(3);
                                mPropertyList.add(upload);
                            }
                            mPropertyAdapter.notifyDataSetChanged();
                        }
                    }
                    break;
                case REQUEST_SELECT_IMAGES_CODE_YYZZ:
                    if (data != null) {
                        ArrayList<String> imgList = data.getStringArrayListExtra("selectItems");
                        if (imgList != null && imgList.size() > 0) {
                            List<ESXPicUpload> list = new ArrayList<>();

                            for (String localPath : imgList) {
                                ESXPicUpload upload = new ESXPicUpload();
                                upload.setLocalPath(localPath);
                                upload.setType(5);
                                list.add(upload);
                            }
                            mLayoutCompanyInfo.setYyzzList(list);
                        }
                    }
                    break;
                case REQUEST_SELECT_IMAGES_CODE_FRSFRZS:
                    if (data != null) {
                        ArrayList<String> imgList = data.getStringArrayListExtra("selectItems");
                        if (imgList != null && imgList.size() > 0) {
                            List<ESXPicUpload> list = new ArrayList<>();
                            for (String localPath : imgList) {
                                ESXPicUpload upload = new ESXPicUpload();
                                upload.setLocalPath(localPath);
                                upload.setType(6);
                                list.add(upload);
                            }
                            mLayoutCompanyInfo.setFrzmsList(list);
                        }
                    }
                    break;
                // Gallery picks for a non-ID-card owner go to the person view in currView as
                // type-7 entries.
                case REQUEST_SELECT_IMAGES_CODE_ID_CARD:
                    if (data != null) {
                        ArrayList<String> imgList = data.getStringArrayListExtra("selectItems");
                        if (imgList != null && imgList.size() > 0) {
                            List<ESXPicUpload> list = new ArrayList<>();
                            for (String localPath : imgList) {
                                ESXPicUpload upload = new ESXPicUpload();
                                upload.setLocalPath(localPath);
                                upload.setType(7);
                                list.add(upload);
                            }
                            ((EFastSalesPersonInfoView) currView).setCardPicList(list);
                        }
                    }
                    break;
                // Same existence check and media scan as the other camera branches, then the
                // single photo goes to the person view in currView.
                case REQUEST_SELECT_CAMARE_CODE_ID_CARD:
                    if (mTakePhotoUri != null) {
                        String mCapturedPhotoPath = mTakePhotoUri.getPath();
                        File imageFile = new File(mCapturedPhotoPath);
                        if (!imageFile.exists()) {
                            CommonUtils.toast(EFastSalesActivity.this, "图片丢失", Toast.LENGTH_SHORT);
                            return;
                        }
                        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                        File f = new File(mCapturedPhotoPath);
                        Uri contentUri = Uri.fromFile(f);
                        mediaScanIntent.setData(contentUri);
                        this.sendBroadcast(mediaScanIntent);
                        ESXPicUpload upload = new ESXPicUpload();
                        upload.setLocalPath(mCapturedPhotoPath);
                        upload.setType(7);
                        List<ESXPicUpload> list = new ArrayList<>();
                        list.add(upload);
                        ((EFastSalesPersonInfoView) currView).setCardPicList(list);
                    }
                    break;
                default:
                    break;
            }
        }

    }

    /**
     * Pushes the bean into the view in currView, then sets cardType and the label from the bean's
     * card type; a null bean only updates the view.
     */
    private void setIDCardInfo(EsfSXPersonInfo idCardBean) {
         ((EFastSalesPersonInfoView) currView).setIDCardInfo(idCardBean);

        if (idCardBean != null) {
            if (idCardBean.getCardType() == 1) {
                mTvIdCardLabel.setText("身份证号码");
                cardType = 1;
            } else {
                cardType = idCardBean.getCardType();
                switch (cardType) {
                    case 1:

                        break;
                    case 2:
                        mTvIdCardLabel.setText("香港通行证");

                        break;
                    case 3:
                        mTvIdCardLabel.setText("澳门通行证");

                        break;
                    case 4:

                        mTvIdCardLabel.setText("台湾通行证");
                        break;
                    case 5:
                        mTvIdCardLabel.setText("护照");
                        break;
                }
            }
        }
    }

    /**
     * Remembers which person view asked, then opens the OCR camera with a save path from FileUtil;
     * side 2 requests the back of the card, any other value the front. The result returns as
     * request 259.
     */
    @Override
    public void onIDCardOcrClick(View currView, int currVid, int side) {
        this.currView = currView;
        this.currVid = currVid;
        Intent intent = new Intent(this, CameraActivity.class);
        intent.putExtra("outputFilePath", FileUtil.getSaveFile(getApplication()).getAbsolutePath());
        intent.putExtra("contentType", side == 2 ? "IDCardBack" : "IDCardFront");
        this.startActivityForResult(intent, 259);

    }

    /**
     * Opens the confirmation screen directly with the given bean; the edited bean returns as
     * REQUEST_ID_CARD_INFO and goes to currView.
     */
    @Override
    public void onEditClick(View currView, EsfSXPersonInfo info) {
        this.currView = currView;
        Intent i = new Intent(this, ConfirmIdCardInfoActivity.class);
        i.putExtra("bean", info);
        this.startActivityForResult(i, REQUEST_ID_CARD_INFO);
    }

    @Override
    public void showViewImgSelect(View view, int type) {
        // Passes -1 as the count; openGallery recomputes the limit itself for types 1, 3 and 4.
        showImgSelect(type, -1);
    }

    @Override
    public void onAddImg(View currView, int selectSize) {
        this.currView = currView;
        // The remaining allowance is sfzMaxNumber minus what the view already holds; with a limit
        // of 3 and 1 selected, the gallery allows 2. openGallery keeps this count for type 5.
        showImgSelect(5, mEInitData.sfzMaxNumber - selectSize);
    }

    //1 房产证 3营业执照 4法人身份证 5 证件
    private void showImgSelect(final int type, final int selectSize) {
        // A bottom sheet offering camera or gallery for one image type (1 property, 3 licence, 4
        // legal representative, 5 owner ID); the cancel button only dismisses it.
        mBaseDialogFragment = new BottomSheetBaseFragment.Builder(EFastSalesActivity.this)
                .setLayoutRes(R.layout.fragment_bottom_sheet_sx_pic, new CustomListener() {
                    @Override
                    public void customLayout(View view, DialogFragment dialogFragment) {
                        TextView textView = (TextView) view.findViewById(R.id.tv_button);
                        LinearLayout item_camera = view.findViewById(R.id.item_camera);
                        TextView item_phone = view.findViewById(R.id.item_phone);
                        textView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                DSAgent.onClickView(v);
                                mBaseDialogFragment.dismiss();
                            }
                        });
                        item_camera.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                DSAgent.onClickView(v);
                                // No photo is taken when CommonUtils cannot provide a target file.
                                // The file URI is kept for the result branch, while the camera app
                                // gets a FileProvider content URI on Android N and above, where
                                // passing file URIs to other apps is not allowed.
                                File file = CommonUtils.gettakePhotoPath(EFastSalesActivity.this);
                                if (file != null) {

                                    mTakePhotoUri = Uri.fromFile(file);
                                    Uri photoURI;
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                        // The FileProvider authority is the app process name plus
                                        // ".fileprovider", so it must match the provider declared
                                        // for this process.
                                        photoURI = FileProvider.getUriForFile(EFastSalesActivity.this, DeviceUtil.getAppProcessName(EFastSalesActivity.this) + ".fileprovider", file);
                                    } else {
                                        photoURI = Uri.fromFile(file);
                                    }
                                    if (EasyPermissions.hasPermissions(EFastSalesActivity.this, Manifest.permission.CAMERA)) {
                                        // Maps the image type to its camera request code; an
                                        // unknown type leaves 0, and no camera is started.
                                        int resultCode = 0;
                                        switch (type) {
                                            case 1:
                                                resultCode = REQUEST_OPEN_CAMARE_FCZ;
                                                break;
                                            case 3:
                                                resultCode = REQUEST_OPEN_CAMARE_YYZZ;
                                                break;
                                            case 4:
                                                resultCode = REQUEST_OPEN_CAMARE_FRSFRZS;
                                                break;
                                            case 5:
                                                resultCode = REQUEST_SELECT_CAMARE_CODE_ID_CARD;
                                                break;
                                        }
                                        if (resultCode != 0) {
                                            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                            intent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                                            startActivityForResult(intent, resultCode);
                                        }
                                    } else {
                                        EasyPermissions.requestPermissions(EFastSalesActivity.this,
                                                "需开启访问相机权限，方可使用拍照功能",
                                                ASK_PERM,
                                                Manifest.permission.CAMERA
                                        );
                                    }
                                }
                                // The sheet closes whether or not the camera started.
                                mBaseDialogFragment.dismiss();
                            }
                        });
                        item_phone.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                DSAgent.onClickView(v);
                                openGallery(type, selectSize);
                                mBaseDialogFragment.dismiss();
                            }
                        });
                    }
                }).create();
        mBaseDialogFragment.show(getSupportFragmentManager(), BottomSheetFragment.class.getSimpleName());

    }

    /**
     * Works out the gallery request code and how many images may still be picked. Types 1, 3 and 4
     * subtract the current list size from their limit, so a property limit of 5 with 2 images
     * allows 3; type 5 keeps the caller's count. Any other type starts nothing.
     */
    private void openGallery(int type, int selectSize) {
        int inComeIndicator = 0;
        switch (type) {
            case 5:
                inComeIndicator = REQUEST_SELECT_IMAGES_CODE_ID_CARD;
                break;
            case 4:
                selectSize = mEInitData.frsfMaxNumber - mLayoutCompanyInfo.getFrzmsList().size();
                inComeIndicator = REQUEST_SELECT_IMAGES_CODE_FRSFRZS;
                break;
            case 3:
                selectSize = mEInitData.yyzzMaxNumber - mLayoutCompanyInfo.getYyzzList().size();
                inComeIndicator = REQUEST_SELECT_IMAGES_CODE_YYZZ;
                break;
            case 1:
                int size = mPropertyList == null ? 0 : mPropertyList.size();
                selectSize = mEInitData.fczMaxNumber - size;
                inComeIndicator = REQUEST_SELECT_IMAGES_CODE_FCZ;
                break;
        }
        if (inComeIndicator != 0) {
            // The picker is single-type and uncompressed, starts with no preselection, and returns
            // paths in selectItems to onActivityResult under inComeIndicator.
            ImagePicker.getInstance()
                    .setTitle("图片")//设置标题
                    .showCamera(false)//设置是否显示拍照按钮
                    .showImage(true)//设置是否展示图片
                    .showVideo(false)//设置是否展示视频
                    .setMaxCount(selectSize)//设置最大选择图片数目
                    .setMaxCountTips("图片已达上传数量上限，请先删除")
                    .setSingleType(true)//设置图片视频不能同时选择
                    .setImagePaths(new ArrayList<String>())
                    .setImageLoader(new GlideLoader())//设置自定义图片加载器
                    .setNeedCompress(false)
                    .start(EFastSalesActivity.this, inComeIndicator);
        }
    }


    /**
     * 删除弹窗提示
     *
     * @param deleteType 删除的类型 1 房产证
     * @param position   删除的位置
     */
    private void showDeleteDialog(int deleteType, int position) {
        // Removal happens only after confirmation (which == 1), and only the property list (type
        // 1) is handled; the adapter is refreshed so the add cell reappears.
        BasicMyDialog dialog = new BasicMyDialog(mContext);
        dialog.setCancelable(false);
        dialog.setEanbleBackKey(true);
        dialog.setMsg("是否确认删除?");
        dialog.setCancelText("取消");
        dialog.setOkText("确定");
        dialog.setOkTextColor(Color.parseColor("#E03236"));
        dialog.setCancelTextColor(Color.parseColor("#000000"));
        dialog.setOnDialogBtnListener(new BasicMyDialog.OnDialogBtnListener() {
            @Override
            public void onClick(int which, BasicMyDialog dialog) {
                if (which == 1) {//确定
                    if (deleteType == 1) {
                        mPropertyList.remove(position);

                        mPropertyAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
        dialog.show();
    }

    /**
     * 校验表单并写入提交数据
     */
    private boolean check() {
        // Validation and copying happen together: each passing field is written into mEsfESXEntity
        // before the next one is checked, so a failure partway leaves the earlier values written.
        // A new contract gets its entity here.
        if (mEsfESXEntity == null) {
            mEsfESXEntity = new EsfESXEntity();
        }
        mEsfESXEntity.fhId = houseId;
        mEsfESXEntity.rsType = 2;
        if (!mDjdlNoRb.isChecked() && !mDjdlYesRb.isChecked()) {
            CommonUtils.toast(EFastSalesActivity.this, "请选择是否独家", Toast.LENGTH_SHORT);
            return false;
        }
        // Checked yes stores 1, otherwise 0; the guard above ensures one of them is checked.
        mEsfESXEntity.isSole = mDjdlYesRb.isChecked() ? 1 : 0;
        mEsfESXEntity.type = 1;
        mEsfESXEntity.isCqr = 1;
        if (TextUtils.isEmpty(mOwnerType.getText().toString())) {
            CommonUtils.toast(this, "请选择产权所属", Toast.LENGTH_SHORT);
            return false;
        } else {
            // The label can be non-empty while ownerType is still 0, so both are checked before a
            // choice counts as made.
            if (ownerType == 0) {
                CommonUtils.toast(this, "请选择产权所属", Toast.LENGTH_SHORT);
                return false;
            }
            mEsfESXEntity.propertyRights = ownerType;
            // The matching owner bean exists only after getAuthenticationInfo succeeds; without it
            // the form cannot be submitted.
            if (mEsfSXPersonInfoP == null && ownerType == 1) {//个人 实名认证
                CommonUtils.toast(this, "实名认证信息获取失败", Toast.LENGTH_SHORT);
                return false;
            } else if (mEsfSXPersonInfoC == null && ownerType == 3) {//公司 实名认证
                CommonUtils.toast(this, "实名认证信息获取失败", Toast.LENGTH_SHORT);
                return false;
            }
            if (ownerType == 1) {
                // The owner data comes from the first child of the visible container; checkData
                // decides validity, and this method returns false on failure without showing a
                // message of its own.
                EFastSalesPersonInfoView view = (EFastSalesPersonInfoView) mLayoutOwnerInfoP.getChildAt(0);
                if (view.checkData()) {
                    List<EsfSXPersonInfo> temp = new ArrayList<>();
                    temp.add(view.getInfo());
                    mEsfESXEntity.cqrInfosList = temp;
                    mEsfESXEntity.propertyRights = 1;
                } else {
                    return false;
                }
            } else if (ownerType == 3) {
                EFastSalesPersonInfoView view = (EFastSalesPersonInfoView) mLayoutOwnerInfoCompany.getChildAt(0);
                if (view.checkData()) {
                    List<EsfSXPersonInfo> temp = new ArrayList<>();
                    temp.add(view.getInfo());
                    mEsfESXEntity.cqrInfosList = temp;
                    mEsfESXEntity.propertyRights = 3;
                } else {
                    return false;
                }
            }
            // When property images are editable, a document type and at least one image are
            // required. In view-only mode zlType keeps the value set by queryAuthentication or
            // setData.
            if ((!mPropertyAdapter.isOnlyShow())) {

                if (!mFczRb.isChecked() && !mDyhtRb.isChecked()) {
                    CommonUtils.toast(EFastSalesActivity.this, "请选择产权资料类型", Toast.LENGTH_SHORT);
                    return false;
                }
                zlType = mFczRb.isChecked() ? 1 : 2;
                if (mPropertyList == null || mPropertyList.size() == 0) {
                    CommonUtils.toast(this, "请上传房产证/抵押合同", Toast.LENGTH_SHORT);
                    return false;
                }
            }
            mEsfESXEntity.zlType = zlType;
            //房产证信息
            if (mTvPropertyStatus.getTag() == null) {
                CommonUtils.toast(this, "请选择产权状态", Toast.LENGTH_SHORT);
                return false;
            }
            mEsfESXEntity.certificateStatus = Long.parseLong(mTvPropertyStatus.getTag().toString());//产权状态
            mEsfESXEntity.certificateNo = TextUtils.isEmpty(mEditFczh.getText().toString()) ? "" : mEditFczh.getText().toString();//房产证号 或房产类型
            mEsfESXEntity.buildArea = mEditArea.getText().toString();//建筑面积
            // Company ownership needs at least one licence and one legal-representative image, and
            // keeps references to the company view's lists for the upload steps.
            if (ownerType == 3) {//公司信息
                if (mLayoutCompanyInfo.getYyzzList() == null || mLayoutCompanyInfo.getYyzzList().size() == 0) {
                    CommonUtils.toast(this, "请上传营业执照", Toast.LENGTH_SHORT);
                    return false;
                }
                mYyzzList = mLayoutCompanyInfo.getYyzzList();
                if (mLayoutCompanyInfo.getFrzmsList() == null || mLayoutCompanyInfo.getFrzmsList().size() == 0) {
                    CommonUtils.toast(this, "请上传法人身份证明书", Toast.LENGTH_SHORT);
                    return false;
                }
                mFrzmsList = mLayoutCompanyInfo.getFrzmsList();
            }
            mEsfESXEntity.rightType = rightType;
            // Rented requires a lease end date, which is stored as the displayed yyyy-MM-dd text;
            // not rented stores an empty string; neither checked fails.
            if (mZlqkYesRb.isChecked()) {
                if (TextUtils.isEmpty(mTvZldqr.getText().toString())) {
                    CommonUtils.toast(this, "请选择租赁到期时间", Toast.LENGTH_SHORT);
                    return false;
                }
                mEsfESXEntity.rentEndDate = mTvZldqr.getText().toString();
            } else if (mZlqkYesRb.isChecked() || mZlqkNoRb.isChecked()) {
                mEsfESXEntity.rentEndDate = "";
            } else {
                CommonUtils.toast(this, "请选择租赁情况", Toast.LENGTH_SHORT);
                return false;
            }
            //抵押状态
            if (mEsfESXEntity.certificateStatus == 549) {
                if (TextUtils.isEmpty(mEditDyqr.getText().toString().trim())) {
                    CommonUtils.toast(EFastSalesActivity.this, "请输入抵押权人", Toast.LENGTH_SHORT);
                    return false;
                }
                if (TextUtils.isEmpty(mEditDyje.getText().toString().trim())) {
                    CommonUtils.toast(EFastSalesActivity.this, "请输入抵押金额", Toast.LENGTH_SHORT);
                    return false;
                }
                mEsfESXEntity.name = mEditDyqr.getText().toString().trim();
                mEsfESXEntity.dyje = mEditDyje.getText().toString().trim();
            } else {
                mEsfESXEntity.name = "";
                mEsfESXEntity.dyje = "";
            }
            // Missing tags fall back to 0 for purchase year and 253 for isOnly, the same values
            // used for "否" when loading.
            mEsfESXEntity.purchaseYear = mTvSfm5.getTag() == null ? "0" : (mTvSfm5.getTag() + "");//是否满五
            mEsfESXEntity.isOnly = mTvSfjtwy.getTag() == null ? 253 : ((int) mTvSfjtwy.getTag());//是否家庭唯一
            // The agreement end date is stored as the displayed yyyy-MM-dd text.
            if (TextUtils.isEmpty(mTvJzrq.getText().toString())) {
                CommonUtils.toast(this, "请选择委托截止时间", Toast.LENGTH_SHORT);
                return false;
            }
            mEsfESXEntity.endDate = mTvJzrq.getText().toString();//委托截止日期
            if (TextUtils.isEmpty(mEditSxj.getText().toString())) {
                CommonUtils.toast(this, "请输入速销价", Toast.LENGTH_SHORT);
                return false;
            }
            // Amounts are stored as the text in the fields.
            mEsfESXEntity.regPrice = mEditSxj.getText().toString();
            if (TextUtils.isEmpty(mEditYzzfyj.getText().toString())) {
                CommonUtils.toast(this, "请输入支付佣金", Toast.LENGTH_SHORT);
                return false;
            }
            mEsfESXEntity.commission = mEditYzzfyj.getText().toString();
           return true;
        }
    }

    /**
     * 预览页
     */
    private void next() {
        // Runs once every upload and transfer has finished. getPicStr joins only entries that have
        // a key, so an image whose upload failed is left out.
        mEsfESXEntity.cqImgs = getPicStr(mPropertyList);
        mEsfESXEntity.cqImgsFcw = cqImgsFcw;
        if (ownerType == 3) {
            mEsfESXEntity.yyzzImgs = getPicStr(mYyzzList);
            mEsfESXEntity.frsfImgs = getPicStr(mFrzmsList);
        } else {
            mEsfESXEntity.yyzzImgs = "";
            mEsfESXEntity.frsfImgs = "";
        }

        // Owners with a non-ID card get zmz rebuilt from their cardPicList keys; ID-card owners
        // already had zmz and bmz set by uploadSuccess or setUrl.
        if (mEsfESXEntity.cqrInfosList != null && mEsfESXEntity.cqrInfosList.size() > 0) {
            for ( EsfSXPersonInfo info : mEsfESXEntity.cqrInfosList) {
                if (info.getCardType() != 1) {
                   info.setZmz(getPicStr(info.getCardPicList()));
                }
            }
        }
        mEsfESXEntity.isHzf = "0";
        mEsfESXEntity.workerId = workerId;
        // The preview gets the filled entity plus isEdit and htbh, so it can tell a new contract
        // from an edit.
        Intent i = new Intent(this, EFastSalesPriviewActivity.class);
        i.putExtra("bean", mEsfESXEntity);
        i.putExtra("isEdit", isEdit);
        i.putExtra("htbh", htbh);
        i.putExtra("from","EFastSalesActivity");
        startActivity(i);
    }

    /**
     * 获取实名认证信息
     *
     * @param reRegist 实名认证成功后，只需要刷新产权信息
     */
    private void getAuthenticationInfo(final boolean reRegist) {
        // Fetches the signed-in user's verified identity by phone number. For idType "0" only
        // cardType and the label are set; for "1", "B" and "C" the ID number and name are also
        // copied into both owner beans. An unknown idType leaves cardType unchanged. Phone and
        // cardType then go into both beans, setOwnerType builds the owner view if ownership is
        // known, and on first load the chain continues to queryAuthentication.
        Map<String, String> map = new HashMap<String, String>();
        map.put("mobile", UserInfoUtil.getPhone(BaseApplication.getInstance()));
        Util.request("/stewardnew/owner/getAuthenticationInfo", VerifyUtil.getKeyMap(BaseApplication.getInstance(), map),
                new CommonResultCallback<AuthenticationInfoResponse>(AuthenticationInfoResponse.class) {
                    @Override
                    public void onResult(AuthenticationInfoResponse model) {
                        // The re-verify path makes no follow-up request, so it closes the loading
                        // dialog here; on first load queryAuthentication closes it.
                        if (reRegist) {
                            LoadDataDialog.closeDialog();
                        }
                        if (model != null && model.success && model.data != null) {
                            AuthenticationInfoResponse.Data.AuthenticationInfo authenticationInfo = model.data.authenticationInfo;
                            if (authenticationInfo != null) {
                                certificationUrl = model.data.certificationUrl;
                                mTvName.setText(authenticationInfo.name);
                                mTvIdCard.setText(authenticationInfo.idCard);
                                if(mEsfSXPersonInfoP==null)
                                mEsfSXPersonInfoP = new EsfSXPersonInfo();
                                if(mEsfSXPersonInfoC==null)
                                mEsfSXPersonInfoC = new EsfSXPersonInfo();
                                switch (authenticationInfo.idType) {
                                    case "0":
                                        cardType = 1;
                                        mTvIdCardLabel.setText("身份证号\n码");
                                        break;
                                    case "1":
                                        cardType = 5;
                                        mEsfSXPersonInfoP.setCardId(authenticationInfo.idCard);
                                        mEsfSXPersonInfoC.setCardId(authenticationInfo.idCard);

                                        mEsfSXPersonInfoP.setXm(authenticationInfo.name);
                                        mEsfSXPersonInfoC.setXm(authenticationInfo.name);
                                        mTvIdCardLabel.setText("护照号码");
                                        break;
                                    case "B":
                                        cardType = 2;
                                        mEsfSXPersonInfoP.setCardId(authenticationInfo.idCard);
                                        mEsfSXPersonInfoC.setCardId(authenticationInfo.idCard);

                                        mEsfSXPersonInfoP.setXm(authenticationInfo.name);
                                        mEsfSXPersonInfoC.setXm(authenticationInfo.name);
                                        mTvIdCardLabel.setText("港澳通行\n证");
                                        break;
                                    case "C":
                                        cardType = 4;
                                        mEsfSXPersonInfoP.setCardId(authenticationInfo.idCard);
                                        mEsfSXPersonInfoC.setCardId(authenticationInfo.idCard);

                                        mEsfSXPersonInfoP.setXm(authenticationInfo.name);
                                        mEsfSXPersonInfoC.setXm(authenticationInfo.name);
                                       mTvIdCardLabel.setText("台湾通行\n证");
                                        break;
                                    default:
                                        break;
                                }

                                mEsfSXPersonInfoP.setDh(authenticationInfo.tel);
                                mEsfSXPersonInfoP.setCardType(cardType);
                                mEsfSXPersonInfoC.setDh(authenticationInfo.tel);
                                mEsfSXPersonInfoC.setCardType(cardType);
                                setOwnerType();
                                if (!reRegist) {
                                    queryAuthentication();
                                }
                            } else {
                                // Without a verified identity the form cannot be completed, so the
                                // screen closes.
                                LoadDataDialog.closeDialog();
                                CommonUtils.toast(EFastSalesActivity.this, "实名认证信息获取失败，请稍后再试", Toast.LENGTH_SHORT);
                                finish();
                            }
                        } else {
                            LoadDataDialog.closeDialog();
                            CommonUtils.toast(EFastSalesActivity.this, "实名认证信息获取失败，请稍后再试", Toast.LENGTH_SHORT);
                            finish();
                        }


                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        LoadDataDialog.closeDialog();
                        CommonUtils.toast(EFastSalesActivity.this, "实名认证信息获取失败，请稍后再试", Toast.LENGTH_SHORT);
                        finish();
                    }
                });
    }


    /**
     * 房源认证处理
     */
    private void queryAuthentication() {
        // Loads the house's certification. Status 2 fills the certificate name and number;
        // mortgage-contract images take priority over certificate images and set zlType to 2 or 1.
        // Images are added now if the domain is known, otherwise after getQiniuToken. With no
        // images, the list becomes editable and the type chooser is shown. Any other status closes
        // the screen. A response without data only closes the loading dialog.
        Map<String, String> map = new HashMap(16);
        map.put("houseId", houseId);
        map.put("userId", UserInfoUtil.getId(BaseApplication.getInstance()) + "");
        Util.request("/stewardnew/owner/queryAuthentication", VerifyUtil.getKeyMap(BaseApplication.getInstance(), map), new CommonResultCallback<HouseAuthenticationResponse>(HouseAuthenticationResponse.class) {
            @Override
            public void onResult(HouseAuthenticationResponse model) {
                LoadDataDialog.closeDialog();
                if (model != null && model.success && model.data != null) {
                    HouseAuthenticationResponse.Data.Authentication authentication = model.data.result;
                    if (authentication != null) {
                        if (authentication.status == 2) {//认证通过
                            mTvPropertyName.setText(authentication.certificateName);
                            if (!TextUtils.isEmpty(authentication.certificateNo)) {
                                mEditFczh.setText(authentication.certificateNo);
                            }
                            if (!TextUtils.isEmpty(authentication.certificateImgs)) {//抵押合同产权照片
                                zlType = 2;
                                ArrayList<String> urls = StringUtils.onStringToList(authentication.certificateImgs, ",");
                                if (!TextUtils.isEmpty(qnDomain)) {
                                    makeUrl(urls, 1);
                                } else {
                                    getQiniuToken(true, urls, 1);
                                }
                            } else if (!TextUtils.isEmpty(authentication.houseCertificateImgs)) {//房产证产权照片
                                zlType = 1;
                                ArrayList<String> urls = StringUtils.onStringToList(authentication.houseCertificateImgs, ",");
                                if (!TextUtils.isEmpty(qnDomain)) {
                                    makeUrl(urls, 1);
                                } else {
                                    getQiniuToken(true, urls, 1);
                                }
                            } else {//没有上传产权照片
                                // Even without images the domain is fetched ahead of time, because
                                // transferImg needs it after the user's own photos upload.
                                if (TextUtils.isEmpty(authentication.certificateImgs) && TextUtils.isEmpty(authentication.houseCertificateImgs)) {
                                    if (TextUtils.isEmpty(qnDomain)) {
                                        getQiniuToken(false, null, 1);
                                    }
                                    mPropertyAdapter.setOnlyShow(false);
                                    //没有上传产权照片显示 抵押合同或者房产证选择
                                    mPicPropertyRgpLayout.setVisibility(View.VISIBLE);
                                }
                            }
                        } else {//认证未通过
                            CommonUtils.toast(EFastSalesActivity.this, "房源认证未通过，请重新认证", Toast.LENGTH_SHORT);
                            finish();
                        }
                    }
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                LoadDataDialog.closeDialog();
                CommonUtils.toast(EFastSalesActivity.this, "房源认证接口调用失败", Toast.LENGTH_SHORT);
                finish();
            }
        });
    }

    /**
     * 房源对应合同详情
     */
    private void getQuicklyHt() {
        // Loads the house and any saved contract; the loading dialog stays open through
        // getAuthenticationInfo and queryAuthentication. The saved owners arrive as a JSON string
        // in cqrInfos and are parsed into cqrInfosList before changeData normalises them.
        LoadDataDialog.showDialog(this);
        Map<String, String> mapParam = new HashMap<>();
        mapParam.put("fhId", houseId);
        mapParam.put("userId", UserInfoUtil.getId(BaseApplication.getInstance()) + "");
        Util.request("/stewardnew/owner/getQuicklyHt", VerifyUtil.getKeyMap(BaseApplication.getInstance(), mapParam),
                new CommonResultCallback<QuicklyHtResponse>(QuicklyHtResponse.class) {

                    @Override
                    public void onResult(QuicklyHtResponse model) {
                        if (model != null && model.success && model.data != null) {
                            QuicklyHtResponse.Data.QuicklyHtModel quicklyHtModel = model.data.quicklyHtModel;
                            if (quicklyHtModel != null) {
                                if (quicklyHtModel.quicklyHt != null) {
                                    mEsfESXEntity = quicklyHtModel.quicklyHt;
                                    mEsfESXEntity.cqrInfosList = JSON.parseArray(mEsfESXEntity.cqrInfos, EsfSXPersonInfo.class);
                                    changeData();
                                }

                                mTvLpName.setText(quicklyHtModel.comName);
                                // Building and room names are joined with no separator.
                                mTvDgfh.setText(quicklyHtModel.dgName + quicklyHtModel.fhName);
                                mEditArea.setText(quicklyHtModel.buildArea);
                                workerId = quicklyHtModel.workerId;
                                // For a new contract the house model prefills the isOnly,
                                // purchase-year and status tags so check has defaults; a null
                                // isOnly or purchaseYear falls to "否".
                                if (!isEdit) {//新增

                                    if (quicklyHtModel.isOnly != null && quicklyHtModel.isOnly == 252) {
                                        mTvSfjtwy.setText("是");
                                        mTvSfjtwy.setTag(252);
                                    } else {
                                        mTvSfjtwy.setText("否");
                                        mTvSfjtwy.setTag(253);
                                    }

                                    if (quicklyHtModel.purchaseYear != null && quicklyHtModel.purchaseYear == 1) {
                                        mTvSfm5.setText("是");
                                        mTvSfm5.setTag(1);
                                    } else {
                                        mTvSfm5.setText("否");
                                        mTvSfm5.setTag(0);
                                    }
                                    if (quicklyHtModel.certificateStatus != null) {
                                        if (quicklyHtModel.certificateStatus == 547) {
                                            mTvPropertyStatus.setText("无");
                                        } else if (quicklyHtModel.certificateStatus == 548) {
                                            mTvPropertyStatus.setText("查封");
                                        } else if (quicklyHtModel.certificateStatus == 549) {
                                            mTvPropertyStatus.setText("抵押方保管");
                                            mLayoutDyqr.setVisibility(View.VISIBLE);
                                            mLayoutDyje.setVisibility(View.VISIBLE);
                                        } else if (quicklyHtModel.certificateStatus == 550) {
                                            mTvPropertyStatus.setText("业主保管");
                                        } else if (quicklyHtModel.certificateStatus == 579) {
                                            mTvPropertyStatus.setText("未出房产证");
                                        }
                                        mTvPropertyStatus.setTag(quicklyHtModel.certificateStatus+"");
                                    }
                                    rightType = quicklyHtModel.rightType;
                                }
                                // setDefData must run before getAuthenticationInfo, because the
                                // authentication callback calls setOwnerType, which builds the
                                // owner view from the beans setData assigned.
                                setDefData();
                                getAuthenticationInfo(false);
                            } else {
                                LoadDataDialog.closeDialog();
                                CommonUtils.toast(EFastSalesActivity.this, "房源信息获取失败，请稍后重试", Toast.LENGTH_SHORT);
                                finish();
                            }
                        } else {
                            LoadDataDialog.closeDialog();
                            CommonUtils.toast(EFastSalesActivity.this, "房源信息获取失败，请稍后重试", Toast.LENGTH_SHORT);
                            finish();
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        LoadDataDialog.closeDialog();
                        CommonUtils.toast(EFastSalesActivity.this, "房源信息获取失败，请稍后重试", Toast.LENGTH_SHORT);
                        finish();
                    }
                });
    }

    /**  七牛 获取域名信息*/
    public void getQiniuToken(final boolean isContinue, final List<String> list, int uludType) {
        // Cancels any in-flight domain request with the same tag so only the latest response
        // applies. On success the domain is stored, and makeUrl runs only when isContinue is true
        // and the screen is not editing. A response after the activity starts finishing is
        // ignored; a failed response is only logged.
        OkHttpUtils.getInstance().cancelTag("/stewardnew/common/queryQnInfo");
        Util.request("/stewardnew/common/queryQnInfo", new HashMap<String, String>(), new CommonResultCallback<QiNiuTokenResult>(QiNiuTokenResult.class) {

            @Override
            public void onResult(QiNiuTokenResult model) {
                if (isFinishing()) {
                    return;
                }
                if (model.success) {
                    qnDomain = model.data.qnDomain;
                    if (isContinue && !isEdit) {
                        makeUrl(list, uludType);
                    }
                } else {
                    JLog.i("getQiniuToken", "失败");
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                LoadDataDialog.closeDialog();
                CommonUtils.toast(EFastSalesActivity.this, "获取七牛token失败，请稍后再试！", Toast.LENGTH_SHORT);
            }
        });
    }

    //服务器返回的是 objectKey, 拼好路径
    private void makeUrl(List<String> urls, int uladType) {
        // Editing skips this because setData already restored the saved images with their URLs.
        if (isEdit) {//编辑模式不展示出来
            return;
        }
        // Each object key is appended directly to the domain: a domain "D/" and key "k1" give
        // "D/k1". Only uladType 1 is handled, and those become type-3 property entries that keep
        // both key and URL, so getAllPic does not queue them.
        for (String objectKey : urls) {
            String objUrl = qnDomain + objectKey;
            ESXPicUpload picUpload = new ESXPicUpload();
            picUpload.setFullUrl(objUrl);
            picUpload.setUlr(objectKey);
            if (uladType == 1) {//房产证照片
                picUpload.setType(3);
                mPropertyList.add(picUpload);
                mPropertyAdapter.notifyDataSetChanged();
            }
        }
    }


    /**
     * 时间选择器
     *
     * @param type 1 委托截止日期 2租赁到期
     */
    private void showTimeSelect(int type) {
        // The picker is rebuilt for the requested type each time; a null picker is never shown.
        initTimePicker(type);
        if (pvTime != null) {
            pvTime.show();
        }
    }

    /**
     * Type 1 allows dates from tomorrow to 90 days ahead, both computed by TimeUtil.dataFormat
     * from today. Type 2 allows today onward with no upper limit (endDate stays null). The wheel
     * starts at the current date either way.
     */
    private void initTimePicker(final int type) {
        /**
         * 截止时间选择, 必须大于等于第二天的时间戳
         * 租赁时间选择, 必须大于等于当天时间戳
         */
        //选中时间
        Calendar calendar = Calendar.getInstance();
        //可选择范围
        Calendar startDate = null;
        Calendar endDate = null;
        if (type == 1) {//委托截止日期  可选明天日期-三个月
            startDate = TimeUtil.dataFormat(1, new Date()).getmCalendar();
            endDate = TimeUtil.dataFormat(90, new Date()).getmCalendar();
        } else if (type == 2) {//租赁到期  可选择日期从今天开始
            startDate = Calendar.getInstance();
        }

        pvTime = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {

            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                // The chosen date is written as yyyy-MM-dd into the matching field, which check
                // later stores unchanged.
                String time = getTime(date);
                if (type == 1) {//委托截止日期
                    mTvJzrq.setText(time);
                } else if (type == 2) {//租赁到期
                    mTvZldqr.setText(time);
                }
            }
        }).setType(new boolean[]{true, true, true, false, false, false})//只显示年月日
                .setLabel("年", "月", "日", "", "", "")
                .isCenterLabel(false) //是否只显示中间选中项的label文字，false则每项item全部都带有label。
                .setDividerColor(Color.DKGRAY)
                .setContentSize(18)
                .setLineSpacingMultiplier(2.0f)
                .setDate(calendar)
                .setRangDate(startDate, endDate)//起始终止年月日设定
                .setBackgroundId(0xFFFFFF) //设置外部遮罩颜色
                .setDecorView(null)
                .build();
    }

    private String getTime(Date date) {
        // Formatted with the default locale and time zone.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(date);
    }

    ////////全部图片处理  处理流程开始
    private void uploadPic() {
        // getAllPic also resets the four success flags, so this has to run before either branch
        // below reads them. With pending files a progress dialog opens and the upload service is
        // started with the list and a Messenger for CommonHandler. With nothing pending, every
        // category flag is already true and next runs directly.
        uploadFiles = getAllPic();
        if (uploadFiles != null && uploadFiles.size() > 0) {
            showProgressDialog(0, "开始上传...");
            // The service is looked up by its class name string, and any running instance is
            // stopped so the new upload list is the only one reporting to the handler.
            if (CommonUtils.isServiceWork(getApplicationContext(), "com.ralravik.lyj.deal.activity.suxiao.FastSalesUploadService")) {
                stopService(new Intent(this, FastSalesUploadService.class));
            }
            FastSalesUploadService.startUploadFileQiNiuService(this, uploadFiles, new Messenger(commonHandler));
        } else {
            if (isIDCardPicSuccess && isPropertyPicSuccess && isYyzzPicSuccess && isFrzmsPicSuccess) {
                LoadDataDialog.closeDialog();
                next();
            } else {
                transferImgNext();
            }
        }

    }

    /**
     * Collects every photo that still needs uploading. That means a photo with a local path and
     * with neither an object key nor a full URL. Each one is queued as a new ESXPicUpload whose
     * index, and fIndex for owners, points back at the source entry. Each copy is also appended to
     * the pending list for its category; this method clears those lists first. A category with
     * no pending entries gets its success flag set to true, so transferImgNext skips it.
     */
    private List<ESXPicUpload> getAllPic() {
        List<ESXPicUpload> uploads = new ArrayList<>();
        idCardList.clear();
        propertyList.clear();
        frzmsList.clear();
        yyzzList.clear();
        if (mEsfESXEntity != null) {
            if (mEsfESXEntity.cqrInfosList != null && mEsfESXEntity.cqrInfosList.size() > 0) {
                for (int i = 0; i < mEsfESXEntity.cqrInfosList.size(); i++) {
                    EsfSXPersonInfo info = mEsfESXEntity.cqrInfosList.get(i);
                    // ID-card owners queue the zmz side (idCartType 1) and the bmz side
                    // (idCartType 2) separately, and only when a local path exists and no key is
                    // stored yet.
                    if (info.getCardType() == 1) {//身份证
                        if (!TextUtils.isEmpty(info.getZmzLocalPath()) && TextUtils.isEmpty(info.getZmz())) {
                            ESXPicUpload upload = new ESXPicUpload();
                            upload.setType(2);
                            upload.setIdCartType(1);
                            upload.setfIndex(i);
                            upload.setLocalPath(info.getZmzLocalPath());
                            uploads.add(upload);
                            idCardList.add(upload);
                        }
                        if (!TextUtils.isEmpty(info.getBmzLocalPath()) && TextUtils.isEmpty(info.getBmz())) {
                            ESXPicUpload upload = new ESXPicUpload();
                            upload.setType(2);
                            upload.setIdCartType(2);
                            upload.setfIndex(i);
                            upload.setLocalPath(info.getBmzLocalPath());
                            uploads.add(upload);
                            idCardList.add(upload);
                        }
                    } else {
                        // Other card types queue each cardPicList entry that has a local path and
                        // neither key nor URL, keeping both its position (index) and its owner
                        // (fIndex).
                        for (int j = 0; j < info.getCardPicList().size(); j++) {
                            ESXPicUpload upload = info.getCardPicList().get(j);
                            if (!TextUtils.isEmpty(upload.getLocalPath()) && TextUtils.isEmpty(upload.getUlr()) && TextUtils.isEmpty(upload.getFullUrl())) {
                                ESXPicUpload upload1 = new ESXPicUpload();
                                upload1.setType(2);//需要上传
                                upload1.setLocalPath(upload.getLocalPath());
                                upload1.setIndex(j);
                                upload1.setfIndex(i);
                                uploads.add(upload1);
                                idCardList.add(upload1);
                            }
                        }
                    }
                }
            }
        }
        if (idCardList == null || idCardList.size() == 0) {
            isIDCardPicSuccess = true;
        } else {
            isIDCardPicSuccess = false;
        }
        // Property images are queued only while the list is editable; images shown read-only came
        // from the server and already have keys.
        if (mPropertyList != null && mPropertyList.size() > 0 && !mPropertyAdapter.isOnlyShow()) {
            for (int i = 0; i < mPropertyList.size(); i++) {
                ESXPicUpload upload = mPropertyList.get(i);
                if (!TextUtils.isEmpty(upload.getLocalPath()) && TextUtils.isEmpty(upload.getUlr()) && TextUtils.isEmpty(upload.getFullUrl())) {
                    ESXPicUpload temp = new ESXPicUpload();
                    temp.setType(3);//需要上传
                    temp.setIndex(i);
                    temp.setLocalPath(upload.getLocalPath());
                    uploads.add(temp);
                    propertyList.add(temp);
                }
            }
        }
        if (propertyList == null || propertyList.size() == 0) {
            isPropertyPicSuccess = true;
        } else {
            isPropertyPicSuccess = false;
        }
        // Legal-representative and licence images are considered only for company ownership, so
        // these lists are ignored after switching back to personal.
        if (mFrzmsList != null && mFrzmsList.size() > 0 && ownerType == 3) {//公司且法人身份证图片
            for (int i = 0; i < mFrzmsList.size(); i++) {
                ESXPicUpload upload = mFrzmsList.get(i);
                if (!TextUtils.isEmpty(upload.getLocalPath()) && TextUtils.isEmpty(upload.getUlr()) && TextUtils.isEmpty(upload.getFullUrl())) {
                    ESXPicUpload temp = new ESXPicUpload();
                    temp.setType(6);//需要上传
                    temp.setIndex(i);
                    temp.setLocalPath(upload.getLocalPath());
                    uploads.add(temp);
                    frzmsList.add(temp);
                }
            }
        }
        if (frzmsList == null || frzmsList.size() == 0) {
            isFrzmsPicSuccess = true;
        } else {
            isFrzmsPicSuccess = false;
        }
        if (mYyzzList != null && mYyzzList.size() > 0 && ownerType == 3) {//公司且营业执照图片
            for (int i = 0; i < mYyzzList.size(); i++) {
                ESXPicUpload upload = mYyzzList.get(i);
                if (!TextUtils.isEmpty(upload.getLocalPath()) && TextUtils.isEmpty(upload.getUlr()) && TextUtils.isEmpty(upload.getFullUrl())) {
                    ESXPicUpload temp = new ESXPicUpload();
                    temp.setType(5);//需要上传
                    temp.setIndex(i);
                    temp.setLocalPath(upload.getLocalPath());
                    uploads.add(temp);
                    yyzzList.add(temp);
                }
            }
        }
        if (yyzzList == null || yyzzList.size() == 0) {
            isYyzzPicSuccess = true;
        } else {
            isYyzzPicSuccess = false;
        }
        return uploads;
    }

    /**
     * Static, holding the activity only through a WeakReference, so messages still queued from the
     * service do not keep a closed activity alive; messages that arrive after it is collected are
     * dropped.
     */
    public static class CommonHandler extends Handler {
        private final WeakReference<EFastSalesActivity> mActivity;

        public CommonHandler(EFastSalesActivity activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            EFastSalesActivity activity = mActivity.get();
            if (activity != null) {
                switch (msg.what) {
                    // Upload finished. The progress dialog gives way to the loading dialog for the
                    // transfer calls. cqImgsFcw is recorded only if the property flag is already
                    // true here, meaning no property image was pending in this run, and
                    // transferImgNext then continues the chain.
                    case 7://上传完成
                        if (activity.isFinishing()) {
                            return;
                        }
                        if (activity.mBasicProgressDialog != null && activity.mBasicProgressDialog.isShowing()) {
                            activity.mBasicProgressDialog.dismiss();
                            activity.mBasicProgressDialog = null;
                        }
                        LoadDataDialog.showDialog(activity);
                        if (activity.isPropertyPicSuccess && (!activity.mPropertyAdapter.isOnlyShow())){//自行上传的产权图片
                            activity.cqImgsFcw = activity.getPicStr(activity.mPropertyList);
                        }
                        activity.transferImgNext();

                        break;
                    // One file done: the position indexes uploadFiles. An empty URL means that
                    // file failed; it gets only a toast and its source entry keeps no key.
                    case 2://上传图片返回
                        Bundle bundle = msg.getData();
                        String uldStr = bundle.getString("url");
                        int position = bundle.getInt("position");
                        if (TextUtils.isEmpty(uldStr)) {
                            CommonUtils.toast(activity, "上传失败", Toast.LENGTH_SHORT);
                        } else {
                            activity.uploadSuccess(position, uldStr);
                            Log.e("EFastSales", "photoPaths--MSG_VALUE_02-->" + activity.uploadFiles.get(position).getIndex() + "----" + uldStr);

                        }
                        break;
                    // Both failure codes close the progress dialog and show a tip; the flags are
                    // not changed, so the user must tap next again.
                    case 3:
                    case 5://上传失败
                        if (activity.mBasicProgressDialog != null && activity.mBasicProgressDialog.isShowing()) {
                            activity.mBasicProgressDialog.dismiss();
                            activity.mBasicProgressDialog = null;
                        }
                        try {
                            activity.showTipsDialog("上传失败，请检查网络重试");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    // Progress updates the dialog only while it is showing; the position in the
                    // bundle is read but not used.
                    case 6://上传图片进度
                        Bundle bundle2 = msg.getData();
                        int progress = bundle2.getInt("progress");
                        bundle2.getInt("position");

                        Log.e("EFastSales", "progress:" + progress);
                        if (activity.mBasicProgressDialog != null && activity.mBasicProgressDialog.isShowing()) {
                            activity.mBasicProgressDialog.setProgress(progress);
                            activity.mBasicProgressDialog.setMytitle("正在上传图片...");
                        }
                        break;
                    case 8://点击取消上传
                        activity.showTipsDialog("上传已取消");
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Information-only dialog with one button whose listener takes no action.
     */
    private void showTipsDialog(String text) {

        BasicMyDialog mTipsDialog = new BasicMyDialog(this);
        mTipsDialog.setCancelable(false);
        mTipsDialog.setEanbleBackKey(true);
        mTipsDialog.setMsg(text);
        mTipsDialog.setSingleBtn(true);
        mTipsDialog.setOkText("我知道了");
        mTipsDialog.setOnDialogBtnListener(new BasicMyDialog.OnDialogBtnListener() {
            @Override
            public void onClick(int which, BasicMyDialog dialog) {
            }
        });
        mTipsDialog.show();
    }

    /**
     * The dialog cannot be dismissed by touch, but its button sends the upload-cancel broadcast
     * with UPLOAD_CANCELLED set to true. It is shown only while the activity is not finishing.
     */
    private void showProgressDialog(int progress, String title) {
        mBasicProgressDialog = new BasicProgressDialog(this);
        mBasicProgressDialog.setCancelable(false);
        mBasicProgressDialog.setEanbleBackKey(true);
        mBasicProgressDialog.setMytitle(title);
        mBasicProgressDialog.setProgress(progress);
        mBasicProgressDialog.setOnDialogBtnListener(new BasicProgressDialog.OnDialogBtnListener() {
            @Override
            public void onClick(BasicProgressDialog basicProgressDialog) {
                Intent intent1 = new Intent("com.jjsoa.broadcast.upload.cancel");
                intent1.putExtra("UPLOAD_CANCELLED", true);
                sendBroadcast(intent1);
            }
        });
        if (!isFinishing())
            mBasicProgressDialog.show();
    }

    /**
     * Writes a returned key back to the entry the queued copy came from. For type 2 with an
     * ID-card owner the key goes to zmz or bmz by idCartType and fullZmz is cleared; for other
     * owners it goes to cardPicList at index. If the property copy had index 2, the key lands on
     * mPropertyList.get(2).
     */
    private void uploadSuccess(int position, String key) {
        ESXPicUpload upload = uploadFiles.get(position);
        if (upload.getType() == 2) {//上传身份证照片
            if (mEsfESXEntity.cqrInfosList.get(upload.getfIndex()).getCardType() == 1) {//身份证
                if (upload.getIdCartType() == 1) {
                    mEsfESXEntity.cqrInfosList.get(upload.getfIndex()).setZmz(key);
                    mEsfESXEntity.cqrInfosList.get(upload.getfIndex()).setFullZmz(null);

                } else if (upload.getIdCartType() == 2) {
                    mEsfESXEntity.cqrInfosList.get(upload.getfIndex()).setBmz(key);
                    mEsfESXEntity.cqrInfosList.get(upload.getfIndex()).setFullZmz(null);

                }
            } else {//其他
                mEsfESXEntity.cqrInfosList.get(upload.getfIndex()).getCardPicList().get(upload.getIndex()).setUlr(key);
            }
        }
        if (upload.getType() == 3) {//房产证照片
            mPropertyList.get(upload.getIndex()).setUlr(key);
        }
        if (upload.getType() == 5) {//营业执照
            mYyzzList.get(upload.getIndex()).setUlr(key);
        } else if (upload.getType() == 6) {//法人身份证
            mFrzmsList.get(upload.getIndex()).setUlr(key);
        }
    }

    //type 2 身份证 3房产证 5 营业执照 6法人身份证 ，证件只取第一个产权人
    private List<String> getUrl(int type) {
        // Builds full URLs as the domain plus the stored key. Type 2 covers only the first owner:
        // zmz then bmz for an ID card, otherwise every cardPicList entry. Types 5 and 6 skip
        // entries that already have a full URL, and type 3 includes every property entry.
        List<String> urls = new ArrayList<>();
        if (type == 2) {
            if (mEsfESXEntity.cqrInfosList.get(0).getCardType() == 1) {//身份证
                urls.add(qnDomain + mEsfESXEntity.cqrInfosList.get(0).getZmz());
                urls.add(qnDomain + mEsfESXEntity.cqrInfosList.get(0).getBmz());
            } else {
                for (ESXPicUpload upload : mEsfESXEntity.cqrInfosList.get(0).getCardPicList()) {//其他
                    urls.add(qnDomain + upload.getUlr());
                }
            }

        } else if (type == 5) {//营业执照
            for (ESXPicUpload upload : mYyzzList) {
                if (TextUtils.isEmpty(upload.getFullUrl())) {
                    urls.add(qnDomain + upload.getUlr());
                }

            }
        } else if (type == 6) {//法人身份证
            for (ESXPicUpload upload : mFrzmsList) {
                if (TextUtils.isEmpty(upload.getFullUrl())) {
                    urls.add(qnDomain + upload.getUlr());
                }
            }
        } else if (type == 3) {//房产证照片
            for (ESXPicUpload upload : mPropertyList) {//房产为照片全部走url
                urls.add(qnDomain + upload.getUlr());
            }
        }
        return urls;
    }

    //protoType 2 身份证 3房产证 5 营业执照 6法人身份证
    private void transferImg(final int protoType) {

        // Without the domain no URLs can be built, so this fetches it in the background and stops;
        // the user has to tap next again. The URLs from getUrl are sent comma-joined.
        if (TextUtils.isEmpty(qnDomain)) {
            CommonUtils.toast(EFastSalesActivity.this, "七牛路径获取失败，请稍后重试", Toast.LENGTH_SHORT);
            getQiniuToken(false, null, 1);
            return;
        }
        Map<String, String> mapParam = new HashMap<>();
        mapParam.put("imageUrls", StringUtils.onListToString(getUrl(protoType), ","));
        Util.request("/stewardnew/owner/transferImg", VerifyUtil.getKeyMap(BaseApplication.getInstance(), mapParam),
                new CommonResultCallback<TransferImgResponse>(TransferImgResponse.class) {
                    @Override
                    public void onResult(TransferImgResponse model) {

                        // setUrl runs before this category's flag is set; the flag is then set and
                        // transferImgNext moves on to the next unfinished category or to next.
                        if (model != null && model.success) {
                            //处理objurl
                            setUrl(protoType, model.data.result.data);
                            //protoType 2身份证 3产权照片 5营业执照 6法人身份证照
                            if (protoType == 2) {
                                isIDCardPicSuccess = true;
                            } else if (protoType == 3) {
                                isPropertyPicSuccess = true;
                            } else if (protoType == 5) {
                                isYyzzPicSuccess = true;
                            } else if (protoType == 6) {
                                isFrzmsPicSuccess = true;
                            }

                            transferImgNext();
                        } else {//失败
                            // A failed transfer leaves the flag false and only closes the loading
                            // dialog.
                            LoadDataDialog.closeDialog();
                            CommonUtils.toast(EFastSalesActivity.this, "图片转移失败，请重试", Toast.LENGTH_SHORT);
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        LoadDataDialog.closeDialog();
                        CommonUtils.toast(EFastSalesActivity.this, "图片转移失败，请重试", Toast.LENGTH_SHORT);
                    }
                });
    }

    //实现上传下个逻辑
    private void transferImgNext() {
        // Processes categories one request at a time in a fixed order; each successful transferImg
        // calls back here, so the chain ends in next once all four flags are true.
        if (!isIDCardPicSuccess) {//身份证照片
            transferImg(2);
        } else {
            if (!isPropertyPicSuccess) {//产权照片
                transferImg(3);
            } else {
                if (!isYyzzPicSuccess) {//营业执照
                    transferImg(5);
                } else {
                    if (!isFrzmsPicSuccess) {//法人身份证照
                        transferImg(6);
                    } else {
                        if (isIDCardPicSuccess && isPropertyPicSuccess && isYyzzPicSuccess && isFrzmsPicSuccess) {
                            //全部转移成功 进行下一步
                            LoadDataDialog.closeDialog();
                            next();
                        }
                    }
                }
            }
        }
    }

    //处理返回http的图片
    private void setUrl(int type, String urlStr) {
        // Assumes the returned list is in the same order getUrl sent. For an ID card the front
        // takes element 0 and the back element 1, matching getUrl's zmz-then-bmz order; other
        // cards, licences and legal-representative images give the i-th URL to the i-th pending
        // entry, written back through its stored index.
        if (!TextUtils.isEmpty(urlStr)) {
            List<String> newUrls = StringUtils.onStringToList(urlStr, ",");
            if (newUrls == null || newUrls.size() == 0) {
                return;
            }
            if (type == 2) {//身份证照片
                for (int i = 0; i < idCardList.size(); i++) {
                    ESXPicUpload upload = idCardList.get(i);
                    if (mEsfESXEntity.cqrInfosList.get(upload.getfIndex()).getCardType() == 1) {//身份证
                        if (upload.getIdCartType() == 1) {
                            mEsfESXEntity.cqrInfosList.get(upload.getfIndex()).setZmz(newUrls.get(0));
                        } else if (upload.getIdCartType() == 2) {
                            mEsfESXEntity.cqrInfosList.get(upload.getfIndex()).setBmz(newUrls.get(1));
                        }
                    } else {//其他
                        mEsfESXEntity.cqrInfosList.get(upload.getfIndex()).getCardPicList().get(upload.getIndex()).setUlr(newUrls.get(i));
                    }
                }
            } else if (type == 5) {//营业执照
                for (int i = 0; i < yyzzList.size(); i++) {
                    ESXPicUpload upload = yyzzList.get(i);
                    mYyzzList.get(upload.getIndex()).setUlr(newUrls.get(i));
                }
            } else if (type == 6) {//法人身份证照
                for (int i = 0; i < frzmsList.size(); i++) {
                    ESXPicUpload upload = frzmsList.get(i);
                    mFrzmsList.get(upload.getIndex()).setUlr(newUrls.get(i));
                }
            } else if (type == 3) {//房产证照片 全部转移返回

                // Every property entry is replaced, since getUrl sent all of them; the response
                // needs at least as many items as mPropertyList.
                for (int i = 0; i < mPropertyList.size(); i++) {
                    mPropertyList.get(i).setUlr(newUrls.get(i));
                }
            }
        }
        if (isIDCardPicSuccess && isPropertyPicSuccess && isYyzzPicSuccess && isFrzmsPicSuccess) {
            //全部转移成功 进行下一步
            LoadDataDialog.closeDialog();
            next();
        }
    }


    /**
     * Joins the keys of entries that have one, skipping the rest: keys "k1", empty and "k2" give
     * "k1,k2". A null list, an empty list or a list with no keys gives "".
     */
    private String getPicStr(List<ESXPicUpload> sourceList) {
        if (sourceList == null || sourceList.size() == 0) {
            return "";
        }
        StringBuffer picStrings = new StringBuffer();
        if (sourceList != null && sourceList.size() > 0) {
            for (ESXPicUpload uldStr : sourceList) {
                if (!TextUtils.isEmpty(uldStr.getUlr())) {
                    picStrings.append(uldStr.getUlr()).append(",");
                }
            }
        }
        if (picStrings.length() == 0) {
            return "";
        }
        // Drops the trailing comma left by the loop.
        return picStrings.toString().substring(0, picStrings.toString().length() - 1);
    }
////////全部图片处理  处理流程结束


    @Subscribe
    public void onEvent(String source) {
        // Any EventBus post of "closeAddQuicklyHt", in any letter case, closes this screen.
        if ("closeAddQuicklyHt".equalsIgnoreCase(source)) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate so the bus holds no reference to a destroyed
        // activity.
        EventBus.getDefault().unregister(this);
    }
}
