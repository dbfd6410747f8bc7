/*
 * A form block for one person's identity document, with two layouts. For card type 1 it shows
 * front and back ID photos plus the recognised name and ID number. For any other type it shows a
 * grid of uploaded document pictures. The host passes a FastSalespersonInfoImpl through setImpl
 * and receives callbacks for OCR capture, adding pictures and editing. Data arrives through
 * setData or setIDCardInfo, and checkData validates the state before submission.
 */
package com.ralravik.lyj.deal.activity.suxiao;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.belrario.common.base.ui.BaseApplication;
import com.belrario.common.ocr.util.FileUtil;
import com.belrario.common.utils.CommonUtils;
import com.belrario.common.widget.MyGridView;
import com.belrario.common.widget.TextViewUtils;
import com.belrario.mobile.datastatistics.DSAgent;
import com.belrario.uilibrary.common.BasicMyDialog;
import com.ralravik.lyj.deal.R;
import com.ralravik.lyj.deal.adapter.EsfESXPicAdapter;
import com.ralravik.lyj.deal.entity.ESXPicUpload;
import com.ralravik.lyj.deal.entity.EsfSXPersonInfo;
import com.ralravik.lyj.deal.utils.FastSalespersonInfoImpl;

import java.util.ArrayList;
import java.util.List;

public class EFastSalesPersonInfoView extends FrameLayout implements View.OnClickListener {

    private ConstraintLayout mLayoutIdCardPic;
    private TextView mTvIdCardPicLabel;
    private ImageView mImgIdCardFront;
    private ImageView mImgIdCardBack;
    private ConstraintLayout mLayoutNameIdCard;
    private TextView mTvNameIdCardLabel;
    private TextView mTvNameIdCard;
    private TextView mTvEdit;
    private ConstraintLayout mLayoutIdIdCard;
    private TextView mTvIdIdCardLabel;
    private TextView mTvIdIdCard;
    private ConstraintLayout mLayoutInfoPic;
    private TextView mTvIdCardLabelOther;
    private TextView mTvIdCardTipsOther;
    private MyGridView mPicIcCardOther;
    /**
     * Value 3 switches labels and messages to the legal-representative wording. Only the
     * five-argument constructor sets it, and it does so before initView reads it.
     */
    private int ownerType = 0;
    private FastSalespersonInfoImpl mImpl;
    private Context mContext;
    private EsfSXPersonInfo mEsfSXPersonInfo;

    /**
     * Integer tag kept apart from View.setTag(Object), so a host can tell several of these views
     * apart in callbacks.
     */
    private int mTag;
    private TextView mTvIdCardTips;
    /**
     * Path or URL actually shown for the front photo. setIDCardInfo prefers an existing local
     * file, and the front click handler previews this value.
     */
    private String pathFront;
    private String pathBack;

    public EFastSalesPersonInfoView(Context context) {
        super(context);
        initView(context);
    }

    public EFastSalesPersonInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);

    }

    public EFastSalesPersonInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);

    }

    public EFastSalesPersonInfoView(Context context, int ownerType, String name, String cardId, FragmentManager fragmentManager) {
        super(context);
        // These fields are assigned before initView because initV reads ownerType while building
        // the labels.
        this.fragmentManager = fragmentManager;
        this.ownerType = ownerType;
        this.cardId = cardId;
        this.name = name;
        initView(context);
    }

    private void initView(Context context) {
        mContext = context;
        // Inflates the layout into this FrameLayout. initV can only look up child views after this
        // call.
        View.inflate(context, R.layout.item_person_info_efast, this);
        initV();
        initListener();
    }

    /**
     * Binds the info using only the remote image URLs, and sets the name and ID text without
     * checking for empty values. Unlike setIDCardInfo, it never reads local paths.
     */
    private void initData() {
        if (mEsfSXPersonInfo != null) {
            // Card type 1 uses the two-photo layout; every other type uses the picture grid.
            if (mEsfSXPersonInfo.getCardType() == 1) {
                //1-有照片的身份证
                mLayoutIdCardPic.setVisibility(View.VISIBLE);
                mLayoutInfoPic.setVisibility(View.GONE);
                // Kept in a field so checkData knows which layout's rules to apply.
                cardType = 1;
                pathFront = mEsfSXPersonInfo.getFullZmz();
                if (!TextUtils.isEmpty(pathFront)) {
                    Glide.with(mContext).load(pathFront).into(mImgIdCardFront);
                }
                pathBack = mEsfSXPersonInfo.getFullBmz();
                if (!TextUtils.isEmpty(pathBack)) {
                    Glide.with(mContext).load(pathBack).into(mImgIdCardBack);
                }
                mLayoutNameIdCard.setVisibility(View.VISIBLE);
                mLayoutIdIdCard.setVisibility(View.VISIBLE);
                mTvNameIdCard.setText(mEsfSXPersonInfo.getXm());
                mTvIdIdCard.setText(mEsfSXPersonInfo.getCardId());

            } else {
                //2-其他身份证件
                cardType = mEsfSXPersonInfo.getCardType();
                mLayoutIdCardPic.setVisibility(View.GONE);
                mLayoutInfoPic.setVisibility(View.VISIBLE);

                //回显图片
                if (mEsfSXPersonInfo.getCardPicList() != null && mEsfSXPersonInfo.getCardPicList().size() > 0) {
                    setCardPicList(mEsfSXPersonInfo.getCardPicList());
                }
            }
        }
    }

    /**
     * Overloads View.setTag with an int parameter, so it stores into mTag instead of the view's
     * object tag.
     */
    public void setTag(int tag) {
        mTag = tag;
    }

    public int getMTag() {
        return mTag;
    }

    /**
     * Stores the info and applies it through setIDCardInfo, which handles a null argument by
     * leaving the views unchanged.
     */
    public void setData(EsfSXPersonInfo mEsfSXPersonInfo) {
        this.mEsfSXPersonInfo = mEsfSXPersonInfo;

        setIDCardInfo(mEsfSXPersonInfo);
    }

    public void setImpl(FastSalespersonInfoImpl impl) {
        this.mImpl = impl;
    }

    private void initV() {
        mLayoutIdCardPic = (ConstraintLayout) findViewById(R.id.layout_id_card_pic);
        mTvIdCardPicLabel = (TextView) findViewById(R.id.tv_id_card_pic_label);
        mImgIdCardFront = (ImageView) findViewById(R.id.img_id_card_front);
        mImgIdCardBack = (ImageView) findViewById(R.id.img_id_card_back);

        mLayoutNameIdCard = (ConstraintLayout) findViewById(R.id.layout_name_idCard);
        mTvNameIdCardLabel = (TextView) findViewById(R.id.tv_name_idCard_label);
        mTvNameIdCard = (TextView) findViewById(R.id.tv_name_idCard);
        mTvEdit = (TextView) findViewById(R.id.tv_edit);

        mLayoutIdIdCard = (ConstraintLayout) findViewById(R.id.layout_id_idCard);
        mTvIdIdCardLabel = (TextView) findViewById(R.id.tv_id_idCard_label);
        mTvIdIdCard = (TextView) findViewById(R.id.tv_id_idCard);

        mLayoutInfoPic = (ConstraintLayout) findViewById(R.id.layout_info_pic);
        mTvIdCardLabelOther = (TextView) findViewById(R.id.tv_id_card_label_other);
        mTvIdCardTipsOther = (TextView) findViewById(R.id.tv_id_card_tips_other);
        mPicIcCardOther = (MyGridView) findViewById(R.id.pic_ic_card_other);

        mTvIdCardTips = (TextView) findViewById(R.id.tv_id_card_tips);
        // Default hint for a property owner. It is replaced just below when ownerType is 3.
        mTvIdCardTips.setText(Html.fromHtml("请上传<font color='#E03236'>产权人</font>身份证，系统会自动识别姓名、身份证"));
        //法人时重新赋值
        if (ownerType == 3) {
            mTvIdCardPicLabel.setText("法人代表\n身份证");
            mTvIdCardTips.setText(Html.fromHtml("请上传<font color='#E03236'>法人代表</font>身份证，系统会自动识别姓名、身份证"));
        }

        // The adapter shares the mCardPicList instance, so in-place changes to that list show up
        // after notifyDataSetChanged. The extra arguments 5 and false are passed through to the
        // adapter as they stand.
        mCardPicAdapter = new EsfESXPicAdapter(mContext, mCardPicList, new EsfESXPicAdapter.DelListener() {
            @Override
            public void deleteListener(int position) {
                BasicMyDialog dialog = new BasicMyDialog(mContext);
                dialog.setCancelable(false);
                dialog.setEanbleBackKey(true);
                dialog.setMsg("是否确认删除?");
                dialog.setCancelText("取消");
                dialog.setOkText("确定");
                dialog.setOkTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.C6));
                dialog.setCancelTextColor(Color.parseColor("#000000"));
                /**==== 按钮监听 ====*/
                dialog.setOnDialogBtnListener(new BasicMyDialog.OnDialogBtnListener() {
                    @Override
                    public void onClick(int whichBtn, BasicMyDialog dialog) {
                        // Only button code 1 from BasicMyDialog removes the picture; any other
                        // button leaves the list untouched.
                        if (whichBtn == 1) {
                            // The position comes from the adapter's delete callback and indexes
                            // directly into mCardPicList.
                            mCardPicList.remove(position);
                            mCardPicAdapter.notifyDataSetChanged();
                        }
                    }
                });
                dialog.show();
            }
        }, 5, false);
        mPicIcCardOther.setAdapter(mCardPicAdapter);
        // A ColorDrawable of 0 is fully transparent, which hides the default grid press highlight.
        mPicIcCardOther.setSelector(new ColorDrawable(0));
        mPicIcCardOther.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                DSAgent.onAdapterClickView(parent, view, position);
                // An index equal to the list size means the trailing add tile. With 2 pictures,
                // positions 0 and 1 open the preview and position 2 asks the host to add a
                // picture.
                if (position == mCardPicList.size()) {
                    //最后一项为添加按钮
                    if (mImpl != null) {
                        // Passes the current count so the host can tell how many pictures already
                        // exist.
                        mImpl.onAddImg(EFastSalesPersonInfoView.this, mCardPicList.size());
                    }
                } else {
                    List<String> photoList = new ArrayList<>();
                    for (ESXPicUpload uploadInfo : mCardPicList) {
                        // Prefers the uploaded URL and falls back to the local path. For pictures
                        // [uploaded url A, local-only file B], the list is [A, B's local path],
                        // and clicking B opens the preview at index 1.
                        photoList.add(TextUtils.isEmpty(uploadInfo.getFullUrl()) ? uploadInfo.getLocalPath() : uploadInfo.getFullUrl());
                    }

                    ARouter.getInstance().build("/basic/pic/BasicPicActivity")
                            .withStringArrayList("picList",(java.util.ArrayList<String>) photoList)
                            .withInt("position", position).navigation();
                }
            }
        });

        //设置字体
        TextViewUtils.setBoldText(mTvNameIdCard);
        TextViewUtils.setBoldText(mTvIdIdCard);
    }

    private void initListener() {
        mImgIdCardFront.setOnClickListener(this);
        mImgIdCardBack.setOnClickListener(this);
        mTvEdit.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        DSAgent.onClickView(v);
        // A side that already has an image opens a single-item preview, while an empty side asks
        // the host to start OCR capture. The final argument is 1 for the front and 2 for the back.
        if (v.getId() == R.id.img_id_card_front) {
            // The check uses getZmz, but the preview shows pathFront, which may be a local path or
            // a full URL.
            if (mEsfSXPersonInfo != null && !TextUtils.isEmpty(mEsfSXPersonInfo.getZmz())) {
                ArrayList<String> photoList = new ArrayList<String>();
                photoList.add(pathFront);
                ARouter.getInstance().build("/basic/pic/BasicPicActivity")
                        .withStringArrayList("picList", photoList)
                        .withInt("position", 0).navigation();
            } else {
                if (mImpl != null) {
                    mImpl.onIDCardOcrClick(this, v.getId(), 1);
                }
            }
        } else if (v.getId() == R.id.img_id_card_back) {
            if (mEsfSXPersonInfo != null && !TextUtils.isEmpty(mEsfSXPersonInfo.getBmz())) {
                ArrayList<String> photoList = new ArrayList<String>();
                photoList.add(pathBack);
                ARouter.getInstance().build("/basic/pic/BasicPicActivity")
                        .withStringArrayList("picList",photoList)
                        .withInt("position", 0).navigation();
            }
            else {
                if (mImpl != null) {
                    mImpl.onIDCardOcrClick(this, v.getId(), 2);
                }
            }
        } else if (v.getId() == R.id.tv_edit) {
            if (mImpl != null) {
                // Hands the current info object to the host, which may be null if no data has been
                // set yet.
                mImpl.onEditClick(this, mEsfSXPersonInfo);
            }
        }
    }

    /*==================================对外方法==================================*/

    public EsfSXPersonInfo getInfo() {
        return mEsfSXPersonInfo;
    }

    /**
     * Returns false and shows a toast at the first failing rule. mEsfSXPersonInfo is dereferenced
     * directly, so non-null data must be set first. Before any data is set, cardType is 0, which
     * falls into the picture-list branch.
     */
    public boolean checkData() {
        if (cardType == 1) {
            // Each side passes if it has either a local path or a full URL. A missing front or a
            // missing back fails the check.
            if (((TextUtils.isEmpty(mEsfSXPersonInfo.getZmzLocalPath()) && TextUtils.isEmpty(mEsfSXPersonInfo.getFullZmz()))
                    || (TextUtils.isEmpty(mEsfSXPersonInfo.getBmzLocalPath()) && TextUtils.isEmpty(mEsfSXPersonInfo.getFullBmz())))) {
                if (ownerType == 3) {
                    CommonUtils.toast(mContext, "请上传法人身份证照片", Toast.LENGTH_SHORT);
                } else {
                    CommonUtils.toast(mContext, "请上传身份证照片", Toast.LENGTH_SHORT);
                }
                return false;
            }
            // Reads the displayed text rather than the info object, so it validates what the user
            // actually sees.
            if (TextUtils.isEmpty(mTvNameIdCard.getText().toString()) || TextUtils.isEmpty(mTvIdIdCard.getText().toString())) {
                if (ownerType == 3) {
                    CommonUtils.toast(mContext, "请上传法人身份证照片", Toast.LENGTH_SHORT);
                } else {
                    CommonUtils.toast(mContext, "请上传身份证照片", Toast.LENGTH_SHORT);
                }
                return false;
            }
            // The displayed name and ID must exactly match the name and cardId given to the
            // five-argument constructor. Any difference, such as extra spaces, fails the check.
            if (!name.equals(mTvNameIdCard.getText().toString()) || !cardId.equals(mTvIdIdCard.getText().toString())) {
                CommonUtils.toast(mContext, "上传身份证信息和实名认证信息不一致，请核实后提交", Toast.LENGTH_SHORT);
                return false;
            }

        } else {

            if (mCardPicList == null || mCardPicList.size() == 0) {
                CommonUtils.toast(mContext, "请上传证件照片", Toast.LENGTH_SHORT);
                return false;
            }
            // Writes the grid's list into the info so that the later getInfo call returns the
            // current pictures.
            mEsfSXPersonInfo.setCardPicList(mCardPicList);
        }
        return true;
    }
    /*==================================图片数组 begin==================================*/

    private int cardType;
    /**
     * Created once and never replaced, because the adapter keeps a reference to this same list
     * instance.
     */
    private List<ESXPicUpload> mCardPicList = new ArrayList<ESXPicUpload>();
    private EsfESXPicAdapter mCardPicAdapter;
    private FragmentManager fragmentManager;
    private String cardId;
    private String name;

    /**
     * Appends to the existing pictures rather than replacing them, so passing the same list twice
     * adds its entries twice. Refreshes the grid afterwards.
     */
    public void setCardPicList(List<ESXPicUpload> picList) {
        mCardPicList.addAll(picList);
        mCardPicAdapter.notifyDataSetChanged();
    }

    /*==================================图片数组 end==================================*/

    /*==================================身份证OCR结果回显 begin==================================*/
    public void setIDCardInfo(EsfSXPersonInfo mEsfSXPersonInfo) {
        this.mEsfSXPersonInfo = mEsfSXPersonInfo;
        if (mEsfSXPersonInfo != null) {
            if (mEsfSXPersonInfo.getCardType() == 1) {
                //1-有照片的身份证
                mLayoutIdCardPic.setVisibility(View.VISIBLE);
                mLayoutInfoPic.setVisibility(View.GONE);
                cardType = 1;
                //本地文件存在时优先使用本地图片
                if (!TextUtils.isEmpty(mEsfSXPersonInfo.getZmzLocalPath()) && FileUtil.fileIsExists(mEsfSXPersonInfo.getZmzLocalPath())) {
                    pathFront = mEsfSXPersonInfo.getZmzLocalPath();
                } else {
                    pathFront = mEsfSXPersonInfo.getFullZmz();
                }
                // When both sources are empty, the ImageView keeps whatever it showed before.
                if (!TextUtils.isEmpty(pathFront)) {
                    Glide.with(mContext).load(pathFront).into(mImgIdCardFront);
                }
                if (!TextUtils.isEmpty(mEsfSXPersonInfo.getBmzLocalPath()) && FileUtil.fileIsExists(mEsfSXPersonInfo.getBmzLocalPath())) {
                    pathBack = mEsfSXPersonInfo.getBmzLocalPath();
                } else {
                    pathBack = mEsfSXPersonInfo.getFullBmz();
                }
                if (!TextUtils.isEmpty(pathBack)) {
                    Glide.with(mContext).load(pathBack).into(mImgIdCardBack);
                }

                // The rows are shown when either value is present, and a missing one is shown as
                // an empty string. If both are empty, the rows keep their previous visibility and
                // text.
                if (!TextUtils.isEmpty(mEsfSXPersonInfo.getXm()) || !TextUtils.isEmpty(mEsfSXPersonInfo.getCardId())) {
                    mLayoutNameIdCard.setVisibility(View.VISIBLE);
                    mLayoutIdIdCard.setVisibility(View.VISIBLE);
                    mTvNameIdCard.setText(TextUtils.isEmpty(mEsfSXPersonInfo.getXm()) ? "" : mEsfSXPersonInfo.getXm());
                    mTvIdIdCard.setText(TextUtils.isEmpty(mEsfSXPersonInfo.getCardId()) ? "" : mEsfSXPersonInfo.getCardId());
                }
            } else {
                //2-其他身份证件
                mLayoutIdCardPic.setVisibility(View.GONE);
                mLayoutInfoPic.setVisibility(View.VISIBLE);

                // Any type other than 1, including 0 or an unknown code, is stored as-is and
                // validated by the picture-list rules in checkData.
                cardType = mEsfSXPersonInfo.getCardType();
                //回显图片
                if (mEsfSXPersonInfo.getCardPicList() != null && mEsfSXPersonInfo.getCardPicList().size() > 0) {
                    setCardPicList(mEsfSXPersonInfo.getCardPicList());
                }
            }
        }
    }
    /*==================================身份证OCR结果回显 end==================================*/
}
