/*
 * Collects and checks the ID card of a property owner: the user photographs the front and back,
 * OCR fills in the name, ID number and validity dates, and the user can correct them before
 * continuing. Input comes either as a fresh photo from the caller (run through OCR at once) or as
 * an EsfSXPersonInfo bean whose stored paths and fields are shown again. The pathFront and
 * pathBack fields are the shared state: an empty path means no usable photo for that side, so
 * tapping the image opens the camera, while a set path opens a preview. Pressing Next runs
 * confirm(), which validates the fields and writes them into the bean, and then the bean is
 * returned to the caller as the result.
 */
package com.ralravik.lyj.deal.activity.suxiao;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.baidu.ocr.sdk.model.IDCardResult;
import com.bumptech.glide.Glide;
import com.belrario.common.ocr.OCRBaseActivity;
import com.belrario.common.ocr.ui.camera.CameraActivity;
import com.belrario.common.ocr.util.FileUtil;
import com.belrario.common.utils.CommonUtils;
import com.belrario.common.utils.IdcardValidateUtils;
import com.belrario.common.utils.TimeUtil;
import com.belrario.common.widget.TextViewUtils;
import com.belrario.common.widget.pickerview.TimePickerView;
import com.belrario.mobile.datastatistics.DSAgent;
import com.belrario.uilibrary.common.BasicMyDialog;
import com.ralravik.lyj.deal.R;
import com.ralravik.lyj.deal.entity.EsfSXPersonInfo;
import com.ralravik.lyj.deal.view.EditTextWithDelete;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * Extends OCRBaseActivity to reuse its recIDCard OCR call and its mContext, which Glide uses to
 * load images.
 */
public class ConfirmIdCardInfoActivity extends OCRBaseActivity
{
    private ImageView mLeftBtn;
    private TextView mTopTitle;
    private ConstraintLayout mLayoutTopTips;
    private TextView mTvTopTips;
    private ImageView mImgCloseTopTips;
    private TextView mTvIdCardTips;
    private ImageView mImgIdCardFront;
    private ImageView mImgDeleteFront;
    private ImageView mImgIdCardBack;
    private ImageView mImgDeleteBack;
    private TextView mTvIdCardNameLabel;
    private EditTextWithDelete mTvIdCardName;
    private TextView mTvIdCardNoLabel;
    private EditTextWithDelete mTvIdCardNo;
    private TextView mTvStartDate;
    private TextView mTvEndDate;
    private TextView mTvNext;

    /**
     * Tells the OCR step which side was captured ("IDCardFront" or "IDCardBack"); it is read only
     * from the launching intent.
     */
    private String contentType;
    private String outputFilePath;
    /**
     * Path or address of the accepted front image; null or empty means no front photo, which
     * confirm() rejects.
     */
    private String pathFront;
    private String pathBack;
    /**
     * Bean passed in under the "bean" extra; it may be null until confirm() creates one, and it is
     * the object handed back on success.
     */
    private EsfSXPersonInfo mEsfSXPersonInfo;

    /**
     * Rebuilt on every date tap so its listener writes to the field that was tapped.
     */
    private TimePickerView pvTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.esf_activity_confirm_id_card_info);

        contentType = getIntent().getStringExtra("contentType");
        outputFilePath = getIntent().getStringExtra("outputFilePath");
        mEsfSXPersonInfo = (EsfSXPersonInfo) getIntent().getSerializableExtra("bean");

        initView();

        // A fresh photo takes priority: when both extras are present, the bean is kept but its
        // photos and fields are not shown here.
        if (!TextUtils.isEmpty(contentType) && !TextUtils.isEmpty(outputFilePath))
        {
            //刚拍完照片都需要ocr识别
            recCard(contentType, outputFilePath);
        }
        else if (mEsfSXPersonInfo != null)
        {
            // Prefers the local copy while the file still exists on disk; otherwise it falls back
            // to the stored full front image string, which Glide loads in the same way.
            if (!TextUtils.isEmpty(mEsfSXPersonInfo.getZmzLocalPath()) && FileUtil.fileIsExists(mEsfSXPersonInfo.getZmzLocalPath()))
            {
                pathFront = mEsfSXPersonInfo.getZmzLocalPath();
            }
            else
            {
                pathFront = mEsfSXPersonInfo.getFullZmz();
            }
            // The delete icon appears only when there is an image to delete, so its visibility
            // always tracks whether pathFront is set.
            if (!TextUtils.isEmpty(pathFront))
            {
                Glide.with(mContext).load(pathFront).into(mImgIdCardFront);
                mImgDeleteFront.setVisibility(View.VISIBLE);
            }

            if (!TextUtils.isEmpty(mEsfSXPersonInfo.getBmzLocalPath()) && FileUtil.fileIsExists(mEsfSXPersonInfo.getBmzLocalPath()))
            {
                pathBack = mEsfSXPersonInfo.getBmzLocalPath();
            }
            else
            {
                pathBack = mEsfSXPersonInfo.getFullBmz();
            }
            if (!TextUtils.isEmpty(pathBack))
            {
                Glide.with(mContext).load(pathBack).into(mImgIdCardBack);
                mImgDeleteBack.setVisibility(View.VISIBLE);
            }

            // Null or empty bean values become "", so the views never show the text "null".
            mTvIdCardName.setText(TextUtils.isEmpty(mEsfSXPersonInfo.getXm()) ? "" : mEsfSXPersonInfo.getXm());
            mTvIdCardNo.setText(TextUtils.isEmpty(mEsfSXPersonInfo.getCardId()) ? "" : mEsfSXPersonInfo.getCardId());
            mTvStartDate.setText(TextUtils.isEmpty(mEsfSXPersonInfo.getKssj()) ? "" : mEsfSXPersonInfo.getKssj());
            mTvEndDate.setText(TextUtils.isEmpty(mEsfSXPersonInfo.getJzsj()) ? "" : mEsfSXPersonInfo.getJzsj());
        }
    }

    private void initView() {
        mLeftBtn = (ImageView) findViewById(R.id.iv_return);
        mTopTitle = (TextView) findViewById(R.id.tv_title);
        mLayoutTopTips = (ConstraintLayout) findViewById(R.id.layout_top_tips);
        mTvTopTips = (TextView) findViewById(R.id.tv_top_tips);
        mImgCloseTopTips = (ImageView) findViewById(R.id.img_close_top_tips);
        mTvIdCardTips = (TextView) findViewById(R.id.tv_id_card_tips);
        mImgIdCardFront = (ImageView) findViewById(R.id.img_id_card_front);
        mImgDeleteFront = (ImageView) findViewById(R.id.img_delete_front);
        mImgIdCardBack = (ImageView) findViewById(R.id.img_id_card_back);
        mImgDeleteBack = (ImageView) findViewById(R.id.img_delete_back);
        mTvIdCardNameLabel = (TextView) findViewById(R.id.tv_id_card_name_label);
        mTvIdCardName = (EditTextWithDelete) findViewById(R.id.tv_id_card_name);
        mTvIdCardNoLabel = (TextView) findViewById(R.id.tv_id_card_no_label);
        mTvIdCardNo = (EditTextWithDelete) findViewById(R.id.tv_id_card_no);
        mTvStartDate = (TextView) findViewById(R.id.tv_start_date);
        mTvEndDate = (TextView) findViewById(R.id.tv_end_date);
        mTvNext = (TextView) findViewById(R.id.tv_next);

        mTopTitle.setText("身份证信息确认");
        TextViewUtils.setBoldText(mTopTitle);
        TextViewUtils.setBoldText(mTvIdCardName);
        TextViewUtils.setBoldText(mTvIdCardNo);
        TextViewUtils.setBoldText(mTvStartDate);
        TextViewUtils.setBoldText(mTvEndDate);

        // Html.fromHtml renders the font tag so the word for the owner appears in red within the
        // tip.
        mTvIdCardTips.setText(Html.fromHtml("请上传<font color='#E03236'>产权人</font>身份证，四角完整、亮度均匀、照片清晰"));

        mTvIdCardNameLabel.setText("产权人姓\n名");

        mLeftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DSAgent.onClickView(v);
                finish();
            }
        });

        mImgCloseTopTips.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DSAgent.onClickView(v);
                mLayoutTopTips.setVisibility(View.GONE);
            }
        });

        // With no front photo, the tap opens the camera with a new save-file path, and with a
        // photo it opens the picture viewer route on a one-item list at position 0.
        mImgIdCardFront.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DSAgent.onClickView(v);
                if (TextUtils.isEmpty(pathFront))
                {
                    Intent intent = new Intent(ConfirmIdCardInfoActivity.this, CameraActivity.class);
                    intent.putExtra("outputFilePath",
                            FileUtil.getSaveFile(getApplication()).getAbsolutePath());
                    intent.putExtra("contentType", "IDCardFront");
                    // Both sides use request code 259, and onActivityResult tells them apart by
                    // the contentType the camera sends back.
                    startActivityForResult(intent, 259);
                }
                else
                {
                    ArrayList<String> list = new ArrayList<>();
                    list.add(pathFront);
                    ARouter.getInstance()
                            .build("/basic/pic/BasicPicActivity")
                            .withStringArrayList("picList",list)
                            .withInt("position",0)
                            .navigation();
                }
            }
        });

        // Restores the placeholder and clears pathFront, so the next tap opens the camera again.
        // Clearing the bean's front value makes confirm() record the new local path later.
        mImgDeleteFront.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DSAgent.onClickView(v);
                Glide.with(mContext).load(R.mipmap.esf_sx_id_card_front).into(mImgIdCardFront);
                mImgDeleteFront.setVisibility(View.GONE);
                pathFront = "";
                if (mEsfSXPersonInfo != null)
                {
                    mEsfSXPersonInfo.setZmz("");
                }
            }
        });

        mImgIdCardBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DSAgent.onClickView(v);
                if (TextUtils.isEmpty(pathBack))
                {
                    Intent intent = new Intent(ConfirmIdCardInfoActivity.this, CameraActivity.class);
                    intent.putExtra("outputFilePath",
                            FileUtil.getSaveFile(getApplication()).getAbsolutePath());
                    intent.putExtra("contentType", "IDCardBack");
                    startActivityForResult(intent, 259);
                }
                else
                {
                    ArrayList<String> list = new ArrayList<>();
                    list.add(pathBack);
                    ARouter.getInstance()
                            .build("/basic/pic/BasicPicActivity")
                            .withStringArrayList("picList",list)
                            .withInt("position",0)
                            .navigation();
                }
            }
        });

        // Mirror of the front delete handler for the back side, clearing pathBack and the bean's
        // back value.
        mImgDeleteBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DSAgent.onClickView(v);
                Glide.with(mContext).load(R.mipmap.esf_sx_id_card_back).into(mImgIdCardBack);
                mImgDeleteBack.setVisibility(View.GONE);
                pathBack = "";
                if (mEsfSXPersonInfo != null)
                {
                    mEsfSXPersonInfo.setBmz("");
                }
            }
        });

        mTvStartDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DSAgent.onClickView(v);
                showTimeSelect(1);
            }
        });

        mTvEndDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DSAgent.onClickView(v);
                showTimeSelect(2);
            }
        });

        mTvNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DSAgent.onClickView(v);
                // confirm() creates the bean when it is null, so mEsfSXPersonInfo is non-null
                // here. The card type is set to 1 before the bean is sent back.
                if (confirm())
                {
                    Intent intent = new Intent();
                    mEsfSXPersonInfo.setCardType(1);
                    intent.putExtra("bean",mEsfSXPersonInfo);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 拍照返回后进行识别
        if (resultCode == RESULT_OK && requestCode == 259 && data != null)
        {
            String contentType = data.getStringExtra("contentType");
            String outputFilePath = data.getStringExtra("outputFilePath");
            if (!TextUtils.isEmpty(contentType))
            {
                recCard(contentType, outputFilePath);
            }
        }
    }

    /**
     * Maps the camera content type to the OCR side ("front" or "back") and then applies the result
     * to the matching views. Any other content type sends "" as the side, and the callback then
     * updates nothing.
     */
    private void recCard(final String contentType, final String filePath)
    {
        String type = "";
        if ("IDCardFront".equals(contentType))
        {
            type = "front";
        }
        else if ("IDCardBack".equals(contentType))
        {
            type = "back";
        }

        recIDCard(type, filePath, new OnIDCardResult() {
            @Override
            public void onResult(IDCardResult result) {
                // The OCR answer can arrive after the user has left the screen, so a finishing
                // activity ignores it.
                if (isFinishing()) {
                    return;
                }
                if ("IDCardBack".equals(contentType))
                {
                    // A back photo is accepted only when both the sign date and the expiry date
                    // are present, non-empty and not "无".
                    if (result != null && result.getSignDate() != null && !TextUtils.isEmpty(result.getSignDate().toString())
                            && !"无".equals(result.getSignDate().toString()) && result.getExpiryDate() != null && !TextUtils.isEmpty(result.getExpiryDate().toString())
                            && !"无".equals(result.getExpiryDate().toString()))
                    {
                        pathBack = filePath;
                        if (mEsfSXPersonInfo != null)
                        {
                            // Clearing the bean's back value makes confirm() store this new photo
                            // as the local back path instead of keeping an earlier one.
                            mEsfSXPersonInfo.setBmz("");
                        }
                        // OCR dates come as yyyyMMdd and are shown as yyyy.MM.dd, for example
                        // 20150301 becomes 2015.03.01, the same pattern confirm() parses.
                        mTvStartDate.setText(TimeUtil.changeDateStyle(result.getSignDate().toString(),"yyyyMMdd","yyyy.MM.dd"));
                        mTvEndDate.setText(TimeUtil.changeDateStyle(result.getExpiryDate().toString(),"yyyyMMdd","yyyy.MM.dd"));
                        Glide.with(mContext).load(pathBack).into(mImgIdCardBack);
                        mImgDeleteBack.setVisibility(View.VISIBLE);
                    }
                    else
                    {
                        // On a failed read, the dates and pathBack are cleared so confirm() will
                        // ask for a new photo, and the error dialog is shown.
                        mTvStartDate.setText("");
                        mTvEndDate.setText("");
                        pathBack = "";
                        showErroDialog();
                    }
                }
                else if ("IDCardFront".equals(contentType))
                {
                    // A front photo is accepted when the name is readable. The ID number is
                    // optional at this stage and is checked later in confirm().
                    if (result != null && result.getName() != null && !TextUtils.isEmpty(result.getName().toString())
                            && !"无".equals(result.getName().toString()))
                    {
                        mTvIdCardName.setText(result.getName().toString());
                        mTvIdCardNo.setText(result.getIdNumber() != null ? result.getIdNumber().toString() : "");
                        pathFront = filePath;
                        if (mEsfSXPersonInfo != null)
                        {
                            mEsfSXPersonInfo.setZmz("");
                        }
                        Glide.with(mContext).load(pathFront).into(mImgIdCardFront);
                        mImgDeleteFront.setVisibility(View.VISIBLE);
                    }
                    else
                    {
                        mTvIdCardName.setText("");
                        mTvIdCardNo.setText("");
                        pathFront = "";
                        showErroDialog();
                    }
                }
            }
        });
    }

    //两种状态 1 选择开始时间， 2 选择到期时间
    private void showTimeSelect(int type)
    {
        // Builds a new picker each time, so the type captured in its listener always matches the
        // field that was tapped.
        initTimePicker(type);
        if (pvTime != null) pvTime.show();
    }

    private void initTimePicker(int type) {
        // The anonymous listener below needs a final copy of the parameter.
        final int mType = type;
        Calendar calendar = Calendar.getInstance();

        pvTime = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                String dateStr = getTime(date);
                if (mType == 1) {
                    mTvStartDate.setText(dateStr);
                } else if (mType == 2) {
                    mTvEndDate.setText(dateStr);
                }
            }
        })
        .setType(new boolean[]{true, true, true, false, false, false})
        .setLabel("年", "月", "日", "", "", "")
        .isCenterLabel(false)
        .setDividerColor(Color.DKGRAY)
        .setContentSize(18)
        .setLineSpacingMultiplier(2.0f)
        .setDate(calendar)
        .setBackgroundId(0xffffff)
        .setDecorView(null)
        .build();
    }

    /**
     * Formats the chosen date as yyyy.MM.dd, for example 1 March 2015 becomes "2015.03.01", which
     * matches the OCR output and the pattern confirm() parses.
     */
    private String getTime(Date date) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy.MM.dd");
        return formatter.format(date);
    }

    /**
     * Checks run in a fixed order: photos, name, number, then dates. The first failure shows a
     * toast and returns false. Values saved to the bean before that failure (local paths, name,
     * number) stay in it, and the method returns true only when every check passes.
     */
    private boolean confirm()
    {
        if (mEsfSXPersonInfo == null)
        {
            mEsfSXPersonInfo = new EsfSXPersonInfo();
        }
        // Both sides are required, so a single missing photo stops here before any field is read.
        if (TextUtils.isEmpty(pathFront) || TextUtils.isEmpty(pathBack))
        {
            CommonUtils.toast(this,"请上传身份证照片", 0);
            return false;
        }
        else
        {
            //没有已上传的原值时记录本地路径
            if (TextUtils.isEmpty(mEsfSXPersonInfo.getZmz()))
            {
                mEsfSXPersonInfo.setZmzLocalPath(pathFront);
            }
            if (TextUtils.isEmpty(mEsfSXPersonInfo.getBmz()))
            {
                mEsfSXPersonInfo.setBmzLocalPath(pathBack);
            }

            // Emptiness is checked on trimmed text, but the name and number are stored as typed,
            // while the two dates are stored trimmed.
            if (TextUtils.isEmpty(mTvIdCardName.getText().toString().trim()))
            {
                CommonUtils.toast(this,"请输入姓名", 0);
                return false;
            }
            else
            {
                mEsfSXPersonInfo.setXm(mTvIdCardName.getText().toString());
            }
            if (TextUtils.isEmpty(mTvIdCardNo.getText().toString().trim()))
            {
                CommonUtils.toast(this,"请输入证件号码", 0);
                return false;
            }
            else if (!IdcardValidateUtils.validateIdCard18(mTvIdCardNo.getText().toString().trim()))
            {
                CommonUtils.toast(this,"请输入正确的证件号码", 0);
                return false;
            }
            else
            {
                mEsfSXPersonInfo.setCardId(mTvIdCardNo.getText().toString());
            }
            if (TextUtils.isEmpty(mTvStartDate.getText().toString().trim()) || TextUtils.isEmpty(mTvEndDate.getText().toString().trim()))
            {
                CommonUtils.toast(this,"请输入有效期限", 0);
                return false;
            }
            else if (!"长期".equals(mTvEndDate.getText().toString().trim()) && TimeUtil.parseDate(mTvStartDate.getText().toString().trim(), "yyyy.MM.dd").after(TimeUtil.parseDate(mTvEndDate.getText().toString().trim(), "yyyy.MM.dd")))
            {
                CommonUtils.toast(this,"开始时间需小于结束时间，请重新选择", 0);
                return false;
            }
            else if (!"长期".equals(mTvEndDate.getText().toString().trim()) &&
                    TimeUtil.parseDate(mTvEndDate.getText().toString().trim(), "yyyy.MM.dd")
                            .before(Calendar.getInstance().getTime()))
            {
                CommonUtils.toast(this,"结束时间需晚于当前时间，请确认身份证是否有效", 0);
                return false;
            }
            else
            {
                // Both dates are saved only after all checks pass, so a failed date check leaves
                // the bean's earlier dates unchanged.
                mEsfSXPersonInfo.setKssj(mTvStartDate.getText().toString().trim());
                mEsfSXPersonInfo.setJzsj(mTvEndDate.getText().toString().trim());
                return true;
            }
        }
    }

    /**
     * Used only after a failed OCR read, showing a single-button notice. The path for that side
     * has already been cleared, so tapping the image again opens the camera for a retake.
     */
    private void showErroDialog()
    {
        BasicMyDialog dialog = new BasicMyDialog(this);
        // The dialog cannot be dismissed by cancel events, but the back key is enabled through
        // setEanbleBackKey.
        dialog.setCancelable(false);
        dialog.setEanbleBackKey(true);
        dialog.setMsg("请对齐身份证，系统未能识别身份证信息");
        dialog.setSingleBtn(true);
        dialog.setOkText("确定");
        dialog.setOnDialogBtnListener(new BasicMyDialog.OnDialogBtnListener() {
            @Override
            public void onClick(int view, BasicMyDialog dialog) {


            }
        });
        dialog.show();
    }
}
