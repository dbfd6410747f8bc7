/*
 * Collects a report against a listing (identified by the SOURCE_NO extra) and sends it to the
 * server. The report is built from checked reason boxes, a 15–200 character description, an
 * agreement box and at least one attached picture or video. On submit, toSubmitReport validates
 * the input in a fixed order and collects attachments that have no remote URL yet. It hands them
 * to ReportSalesUploadService, which reports back through a Messenger wrapping CommonHandler. Each
 * finished upload writes its URL back into mPropertyList, and the final upload message triggers
 * commit(). commit() posts the reasons, text and URLs, then finishes and opens another screen
 * after a delay.
 */
package com.ralravik.lyj.searchhouse.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrario.common.base.ui.BaseActivity;
import com.belrario.common.base.ui.BaseApplication;
import com.belrario.common.http.CommonResultCallback;
import com.belrario.common.http.Util;
import com.belrario.common.statistic.StatisticUtil;
import com.belrario.common.utils.CommonUtils;
import com.belrario.common.utils.IntentUtil;
import com.belrario.common.utils.UserInfoUtil;
import com.belrario.common.widget.BasicProgressDialog;
import com.belrario.common.widget.ImagePicker.ImagePicker;
import com.belrario.common.widget.ImagePicker.utils.GlideLoader;
import com.belrario.common.widget.LoadDataDialog;
import com.belrario.common.widget.MyGridView;
import com.belrario.common.widget.TextViewUtils;
import com.belrario.mobile.datastatistics.DSAgent;
import com.belrario.uilibrary.bottomSheet.BottomSheetBaseFragment;
import com.belrario.uilibrary.bottomSheet.BottomSheetFragment;
import com.belrario.uilibrary.bottomSheet.CustomListener;
import com.belrario.uilibrary.bottomSheet.model.NewBaseDialogFragment;
import com.belrario.uilibrary.common.BasicMyDialog;
import com.ralravik.lyj.searchhouse.R;
import com.ralravik.lyj.searchhouse.adapter.ReportPicAdapter;
import com.ralravik.lyj.searchhouse.entity.FYPicUpload;
import com.ralravik.lyj.searchhouse.event.HouseReportResult;
import com.ralravik.lyj.searchhouse.utils.ReportSalesUploadService;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * 举报
 */
public class ReportActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener, View.OnClickListener {
    /**
     * Agreement box that must be checked before submitting; it has its own listener that only
     * swaps the submit button's background and is not routed through onCheckedChanged.
     */
    CheckBox cbYes;
    /**
     * Listing number taken from the launching intent; stays null if there were no extras, and is
     * then sent as the string "null" because commit prefixes it with "".
     */
    private String sourceNo;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before the layout is set because it only reads the intent, so sourceNo is ready
        // before any listener can fire.
        onGetData();
        setContentView(R.layout.searchhouse_activity_report);

        mCbox1 = (CheckBox) findViewById(R.id.report_cbox_1);
        mCbox2 = (CheckBox) findViewById(R.id.report_cbox_2);
        mCbox3 = (CheckBox) findViewById(R.id.report_cbox_3);
        mCbox4 = (CheckBox) findViewById(R.id.report_cbox_4);
        mEtInfo = (EditText) findViewById(R.id.report_et_info);
        mPicGridView = (MyGridView) findViewById(R.id.pic_grid_view);
        cbYes = (CheckBox) findViewById(R.id.cb_yes);
        findViewById(R.id.tv_jbgz).setOnClickListener(this);
        findViewById(R.id.iv_return).setOnClickListener(this);
        tvCommit = (TextView) findViewById(R.id.report_btn_submit);
        tvCommit.setTextColor(ContextCompat.getColor(BaseApplication.getInstance(),R.color.C3));
        tvCommit.setOnClickListener(this);
        mTxtInputCount = (TextView) findViewById(R.id.report_txt_input_count);

        mEtInfo.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Reads the whole trimmed field instead of the callback's CharSequence, so leading
                // and trailing spaces are not counted.
                String info = mEtInfo.getText().toString().trim();

                // The counter only changes while the trimmed text is 1 to 200 characters; emptying
                // the field or going past 200 leaves the last shown value, e.g. "37/200".
                if (!TextUtils.isEmpty(info) && info.length() <= 200) {
                    mTxtInputCount.setText(info.length()+"/200");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Must run after the four reason boxes are bound, because it creates checkedReasons and
        // registers this activity as their listener.
        onInit();
        cbYes.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked){
                    tvCommit.setBackgroundResource(R.drawable.red_button_radius4);
                }else {
                    tvCommit.setBackgroundResource(R.drawable.red_button_radius4_f4c2c2);
                }
            }
        });
        // The delete callback receives the grid position, which is the same index in mPropertyList
        // because the adapter is built on that list.
        adapter = new ReportPicAdapter(this, mPropertyList, new ReportPicAdapter.DelListener() {
            @Override
            public void deleteListener(final int position) {
                BasicMyDialog cDialog = new BasicMyDialog(ReportActivity.this);
                cDialog.setCancelable(false);
                cDialog.setEanbleBackKey(true);
                cDialog.setMsg("是否确认删除?");
                cDialog.setCancelText("取消");
                cDialog.setOkText("确定");
                cDialog.setOkTextColor(Color.parseColor("#E03236"));
                cDialog.setCancelTextColor(Color.parseColor("#000000"));
                cDialog.setOnDialogBtnListener(new BasicMyDialog.OnDialogBtnListener() {
                    @Override
                    public void onClick(int but, BasicMyDialog dialog) {
                        // Button 1 is the confirm button; any other value leaves the list as it
                        // is.
                        if (but == 1) {
                            // A video entry is also removed from hasVideoFiles, which frees the
                            // single video slot checked before opening the video picker.
                            if (mPropertyList.get(position).getFileType()==2){
                                hasVideoFiles.remove(mPropertyList.get(position));
                            }
                            mPropertyList.remove(position);
                            adapter.notifyDataSetChanged();
                        }
                    }
                });
                cDialog.show();
            }
        });
        mPicGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        mPicGridView.setAdapter(adapter);
        mPicGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                DSAgent.onAdapterClickView(parent,view,position);
                // A click at index equal to the list size is the extra cell after the last
                // attachment; clicks on existing attachments do nothing here.
                if (position == mPropertyList.size()) { //add

                    mBaseDialogFragment = new BottomSheetBaseFragment.Builder(ReportActivity.this)
                            .setLayoutRes(R.layout.fragment_bottom_sheet_pic_vid, new CustomListener() {
                                @Override
                                public void customLayout(View v, DialogFragment fragment) {
                                    TextView button = v.findViewById(R.id.tv_button);
                                    LinearLayout item_pic = v.findViewById(R.id.item_pic);
                                    TextView item_vid = v.findViewById(R.id.item_vid);
                                    button.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            DSAgent.onClickView(v);
                                            mBaseDialogFragment.dismiss();
                                        }
                                    });

                                    item_pic.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            DSAgent.onClickView(view);
                                            openGallery("1");
                                            mBaseDialogFragment.dismiss();
                                        }
                                    });
                                    item_vid.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            DSAgent.onClickView(view);
                                            // At most one video may be attached; while
                                            // hasVideoFiles holds an entry the picker is not
                                            // opened and a limit toast is shown instead.
                                            if (hasVideoFiles.size()<1){
                                                openGallery("2");
                                            }else {
                                                CommonUtils.toast(ReportActivity.this, "添加视频已达上线", 2);
                                            }
                                            mBaseDialogFragment.dismiss();
                                        }
                                    });
                                }
                            }).create();
                    mBaseDialogFragment.show(getSupportFragmentManager(), BottomSheetFragment.class.getSimpleName());
                }
            }
        });
    }

    /**
     * Reads only the SOURCE_NO string extra; a missing bundle or key leaves sourceNo null.
     */
    private void onGetData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            sourceNo = bundle.getString("SOURCE_NO");
        }
    }

    CheckBox mCbox1;
    CheckBox mCbox2;
    CheckBox mCbox3;
    CheckBox mCbox4;
    EditText mEtInfo;
    MyGridView mPicGridView;
    TextView mTxtInputCount;
    TextView tvCommit;
    BasicProgressDialog mBasicProgressDialog;
    BottomSheetBaseFragment mBaseDialogFragment;
    /**
     * Keys are view ids, so iteration in toSubmitReport follows ascending id order, not the order
     * in which boxes were checked.
     */
    private SparseArray<String> checkedReasons;
    private ReportPicAdapter adapter;
    /**
     * Shared by both picker modes; onActivityResult tells them apart by the "type" extra.
     */
    private static final int REQUEST_SELECT_IMAGES_CODE = 0x01;

    /**
     * 初始化信息
     */
    private void onInit() {
        // checkedReasons maps each checkbox view id to its trimmed label while that box is checked.
        // onCheckedChanged adds an entry on check and removes it on uncheck.
        checkedReasons = new SparseArray<>();
        mCbox1.setOnCheckedChangeListener(this);
        mCbox2.setOnCheckedChangeListener(this);
        mCbox3.setOnCheckedChangeListener(this);
        mCbox4.setOnCheckedChangeListener(this);
    }


    /**
     * Limits the picker to the free attachment slots out of four, e.g. with 3 attached the picker
     * allows 1 more; type "2" opens a video-only picker, any other value an image-only one.
     */
    private void openGallery(String type) {
        int maxSelectPicCount = 4;
        if(mPropertyList!=null && mPropertyList.size()>0){
            maxSelectPicCount = maxSelectPicCount - mPropertyList.size();
        }
        String title = "图片";
        if ("2".equals(type)){
            title = "视频";
        }
        // The video branch allows mixed types off and a single video; the image branch forces a
        // single media type, so one pick returns either one video or a list of images.
        if ("2".equals(type)) {
            ImagePicker.getInstance()
                    .setTitle(title)//设置标题
                    .showCamera(false)//显示拍照按钮
                    .showImage(false)//显示图片
                    .showVideo(true)//显示视频
                    .setMaxCount(maxSelectPicCount)//最大选择数量
                    .setMaxCountTips("图片已达上传数量上限，请先删除")
                    .setSingleType(false)
                    .setImagePaths(new ArrayList<String>())//保存上一次选择图片的状态，如果不需要可以忽略
                    .setImageLoader(new GlideLoader())//设置自定义图片加载器
                    .setVideoSingle(true) // 是否只能选择一个视频
                    .setNeedCut(false)
                    .setMaxCountRange(10)
                    .setNeedCompress(false)
                    .start(ReportActivity.this, REQUEST_SELECT_IMAGES_CODE);//REQUEST_SELECT_IMAGES_CODE为Intent调用的requestCode
        } else {
            ImagePicker.getInstance()
                    .setTitle(title)//设置标题
                    .showCamera(false)//显示拍照按钮
                    .showImage(true)//显示图片
                    .showVideo(false)//显示视频
                    .setMaxCount(maxSelectPicCount)//最大选择数量
                    .setMaxCountTips("图片已达上传数量上限，请先删除")
                    .setSingleType(true)
                    .setImagePaths(new ArrayList<String>())//保存上一次选择图片的状态，如果不需要可以忽略
                    .setImageLoader(new GlideLoader())//设置自定义图片加载器
                    .setMaxCountRange(10)
                    .setNeedCompress(false)
                    .start(ReportActivity.this, REQUEST_SELECT_IMAGES_CODE);//REQUEST_SELECT_IMAGES_CODE为Intent调用的requestCode
        }
    }

    /**
     * 提交上传
     */
    void toSubmitReport() {
        // Checks run in a fixed order (network, reasons, text length, agreement, attachments), and
        // the first failure stops submission with a toast; a missing network returns without a
        // message.
        if(!CommonUtils.isNetWorkAvailable()){
            return;
        }
        if (checkedReasons.size() < 1) {
            CommonUtils.toast(this,"至少选择一个举报理由",0);
            return;
        }
        // A new buffer is made on every attempt so a failed or repeated submit does not stack old
        // reasons; commit later appends the description to this same buffer.
        buffer = new StringBuffer();
        for (int i = 0; i < checkedReasons.size(); i++) {
            // Each reason label is followed by ";", and the long "other" label is shortened, e.g.
            // checked labels A and 其他(不涉及赔付) give "A;其他;".
            if (checkedReasons.get(checkedReasons.keyAt(i)).contains("其他(不涉及赔付)")){
                buffer.append(checkedReasons.get(checkedReasons.keyAt(i)).replace("其他(不涉及赔付)","其他"));
                buffer.append(";");
            }else {
                buffer.append(checkedReasons.get(checkedReasons.keyAt(i)));
                buffer.append(";");
            }
        }
        reportContent = mEtInfo.getText().toString().trim();
        if (TextUtils.isEmpty(reportContent)) {
            CommonUtils.toast(this,"举报信息不得少于15个字",0);
            return;
        }
        // Length is counted on the trimmed text, so 15 characters wrapped in spaces pass, while 14
        // real characters fail.
        if (reportContent.length() < 15) {
            CommonUtils.toast(this,"举报信息不得少于15个字",0);
            return;
        }
        if (reportContent.length() > 200) {
            CommonUtils.toast(this,"举报信息不得多于200个字",0);
            return;
        }
        if (!cbYes.isChecked()){
            CommonUtils.toast(this,"请阅读并同意接受举报规则",0);
            return;
        }

        //上传
        if (mPropertyList == null || mPropertyList.size() == 0) {
            CommonUtils.toast(this,"请上传凭证",0);
            return;
        }

        // Only attachments without a remote URL are uploaded; if all already have URLs, commit
        // runs at once without the progress dialog or service.
        uploadFiles = getAllPic();
        if (uploadFiles!=null && uploadFiles.size()>0) {
            showProgressDialog(0, "开始上传...");
            // A running upload service is stopped first so that only the new run reports progress
            // to the new Messenger.
            if(CommonUtils.isServiceWork(getApplicationContext(),"com.ralravik.lyj.searchhouse.utils.ReportSalesUploadService")){
                stopService(new Intent(ReportActivity.this, ReportSalesUploadService.class));
            }
            // The Messenger wraps commonHandler, so every service callback arrives on the main
            // thread in CommonHandler.handleMessage.
            ReportSalesUploadService.startUploadFileQiNiuService(this,uploadFiles,new Messenger(commonHandler));
        } else {
            commit();
        }
    }

    /**
     * Receives a copy of every upload job built by getAllPic.
     */
    private List<FYPicUpload> propertyList = new ArrayList<>();
    /**
     * Attachments shown in the grid, in display order; commit reads the URLs of these entries.
     */
    private List<FYPicUpload> mPropertyList = new ArrayList<>();
    /**
     * Holds video entries only, and is used as the one-video limit.
     */
    private List<FYPicUpload> hasVideoFiles = new ArrayList<>();
    /**
     * Jobs handed to the upload service; a message's "position" is an index into this list.
     */
    private List<FYPicUpload> uploadFiles = new ArrayList<>();

    /**
     * Builds one job per entry that has a local path but neither URL field, storing the entry's
     * index in mPropertyList; e.g. entries [uploaded, local, local] give jobs with indices 1 and
     * 2.
     */
    private List<FYPicUpload> getAllPic(){
        List<FYPicUpload> tempList = new ArrayList<>();
        if(mPropertyList==null || mPropertyList.size()<=0){
            return tempList;
        }
        for (int i = 0; i < mPropertyList.size(); i++) {
            FYPicUpload entity = mPropertyList.get(i);
            if (!TextUtils.isEmpty(entity.getLocalPath()) && TextUtils.isEmpty(entity.getUlr()) && TextUtils.isEmpty(entity.getFullUrl())) {
                FYPicUpload fYPicUpload = new FYPicUpload();
                fYPicUpload.setIndex(i);
                fYPicUpload.setLocalPath(entity.getLocalPath());
                tempList.add(fYPicUpload);
                propertyList.add(fYPicUpload);
            }
        }
        return tempList;
    }

    /**
     * 弹出进度框
     *
     * @param progress
     */
    private void showProgressDialog(int progress, String msg) {
        // A new dialog is made on each call and stored in mBasicProgressDialog, which
        // CommonHandler updates and later dismisses.
        mBasicProgressDialog = new BasicProgressDialog(this);
        mBasicProgressDialog.setCancelable(false);
        mBasicProgressDialog.setEanbleBackKey(true);
        mBasicProgressDialog.setMytitle(msg);
        mBasicProgressDialog.setProgress(progress);
        mBasicProgressDialog.setOnDialogBtnListener(new BasicProgressDialog.OnDialogBtnListener() {
            @Override
            public void onClick(BasicProgressDialog dialog) {
                // The dialog's button does not dismiss anything here; it only sends a broadcast
                // carrying UPLOAD_CANCELLED=true.
                Intent intent = new Intent("com.jjsoa.broadcast.upload.cancel");
                intent.putExtra("UPLOAD_CANCELLED", true);
                sendBroadcast(intent);
            }
        });
        // Not shown while the activity is finishing, to avoid showing a window for a dying
        // activity.
        if (!isFinishing())
            mBasicProgressDialog.show();
    }

    /**
     * 上传成功
     */
    private void uploadSuccess(int index,String url){
        // Maps a job index back to its grid entry, e.g. job position 1 with stored index 2 sets
        // the URL on mPropertyList[2].
        FYPicUpload entity = uploadFiles.get(index);
        mPropertyList.get(entity.getIndex()).setUlr(url);
    }

    private CommonHandler commonHandler = new CommonHandler(this);

    /**
     * Static, holding the activity only through a WeakReference, so pending service messages do
     * not keep a closed activity in memory; messages that arrive after it is collected are
     * dropped.
     */
    public static class CommonHandler extends Handler {
        private final WeakReference<ReportActivity> mActivity;

        public CommonHandler(ReportActivity activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            ReportActivity aty = mActivity.get();
            if (aty != null) {
                Bundle bundle;
                String fullUrl;
                String path;
                int position;
                int pro;
                switch (msg.what) {
                    // Progress updates only reach the dialog while it is showing, and its title is
                    // switched to the uploading text.
                    case 6:
                        bundle = msg.getData();
                        pro = bundle.getInt("progress");
                        position = bundle.getInt("position");
                        Log.e("zgl","progress:"+pro);
                        if (aty.mBasicProgressDialog != null && aty.mBasicProgressDialog.isShowing()) {
                            aty.mBasicProgressDialog.setProgress(pro);
                            aty.mBasicProgressDialog.setMytitle("正在上传图片...");
                        }
                        break;
                    // The stored URL is the "skkeyUrl" prefix joined directly to the "url" path;
                    // an empty path only shows a failure toast and leaves that entry without a
                    // URL.
                    case 2:
                        bundle = msg.getData();
                        path = bundle.getString("url");
                        fullUrl = bundle.getString("skkeyUrl");
                        position = bundle.getInt("position");
                        if (!TextUtils.isEmpty(path)) {
                            aty.uploadSuccess(position,fullUrl + path);
                            FYPicUpload entity = aty.uploadFiles.get(position);
                            Log.e("zgl","photoPaths--MSG_VALUE_02-->"+entity.getIndex()+"----"+path);
                        } else {
                            CommonUtils.toast(aty, "上传失败", 0);
                        }
                        break;
                    // Codes 3 and 5 are handled the same way: the progress dialog closes and a
                    // retry tip is shown; the call is wrapped because showing a dialog can throw
                    // once the window is gone.
                    case 3:
                    case 5:
                        if (aty.mBasicProgressDialog != null && aty.mBasicProgressDialog.isShowing()) {
                            //上传失败,关闭进度框
                            aty.mBasicProgressDialog.dismiss();
                            aty.mBasicProgressDialog = null;
                        }
                        try {
                            aty.showTipsDialog("上传失败，请检查网络重试");
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                        break;
                    // Code 7 is the only path from an upload run to commit; it is skipped if the
                    // activity is already finishing.
                    case 7:
                        if (aty.isFinishing())return;
                        if (aty.mBasicProgressDialog != null && aty.mBasicProgressDialog.isShowing()) {
                            aty.mBasicProgressDialog.dismiss();
                            aty.mBasicProgressDialog = null;
                        }
                        // Shows a loading dialog before commit, which either shows its own
                        // "submitting" dialog or closes it when there are no URLs.
                        LoadDataDialog.showDialog(aty);
                        aty.commit();
                        break;
                    case 8:
                        aty.showTipsDialog("上传已取消");
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Single-button message dialog; the button listener does nothing extra.
     */
    private void showTipsDialog(String content) {
        BasicMyDialog cDialog = new BasicMyDialog(this);
        cDialog.setCancelable(false);
        cDialog.setEanbleBackKey(true);
        cDialog.setMsg(content);
        cDialog.setSingleBtn(true);
        cDialog.setOkText("我知道了");
        cDialog.setOnDialogBtnListener(new BasicMyDialog.OnDialogBtnListener() {
            @Override
            public void onClick(int but, BasicMyDialog dialog) {
            }
        });
        cDialog.show();
    }

    /**
     * Returns the part after the last '/', e.g. "a/b/c.jpg" gives "c.jpg"; null, empty, slash-free
     * or slash-ended paths such as "a/b/" come back unchanged.
     */
    public static String getFileNameFromPath(String filepath) {
        if (filepath != null && filepath.length() > 0) {
            int sep = filepath.lastIndexOf('/');
            if (sep > -1 && sep < filepath.length() - 1) {
                return filepath.substring(sep + 1);
            }
        }
        return filepath;
    }

    /**
     * Holds the "reason;" list built in toSubmitReport; commit appends the description text to it.
     */
    StringBuffer buffer = new StringBuffer();
    String reportContent;

    /**
     * 提交信息
     */
    private void commit(){
        // The statistics event is sent first, so its "type" value is only the reasons, before the
        // description is appended.
        HashMap sMap = new HashMap<>();
        sMap.put("userId", "" + UserInfoUtil.getUserInfo(this).id);
        sMap.put("fhId ", "" + sourceNo);
        sMap.put("type", buffer.toString());
        sMap.put("msg", reportContent);
        StatisticUtil.onSpecialEvent("A37784320", sMap);

        // The "reason" parameter therefore becomes reasons followed by the description, e.g.
        // "A;其他;" plus the text.
        buffer.append(reportContent);
        String phone = UserInfoUtil.getPhone(ReportActivity.this);
        StringBuffer sbImageUrls = new StringBuffer();
        if(mPropertyList!=null && mPropertyList.size()>0) {
            for (int i = 0; i < mPropertyList.size(); i++) {
                // Entries whose upload failed have no URL and are skipped instead of stopping the
                // submission.
                if(TextUtils.isEmpty(mPropertyList.get(i).getUlr()))continue;
                sbImageUrls.append(getFileNameFromPath(mPropertyList.get(i).getUlr()));
                // Each attachment is encoded as "name||url;", e.g. "c.jpg||<prefix>c.jpg;"; the
                // final ';' is cut off before sending.
                sbImageUrls.append("||");
                sbImageUrls.append(mPropertyList.get(i).getUlr());
                sbImageUrls.append(";");
            }
        }
        Map param = new HashMap<>();
        param.put("name", UserInfoUtil.getUserName(ReportActivity.this));
        param.put("mobile", phone);
        param.put("sourceNo", "" + sourceNo);
        param.put("reason", "" + buffer.toString());
        // With no uploaded URL the request is not sent at all; the loading dialog is closed and a
        // failure toast is shown.
        if(sbImageUrls.length()>0) {
            param.put("imageUrls", sbImageUrls.substring(0, sbImageUrls.length() - 1));
            LoadDataDialog.showDialog(ReportActivity.this, "正在提交...");
            Util.request("/stewardnew/report/reportActualHouse", param, new CommonResultCallback<HouseReportResult>(HouseReportResult.class) {
                @Override
                public void onError(Call call, Exception e) {
                    LoadDataDialog.closeDialog();
                    CommonUtils.toast(ReportActivity.this, "抱歉，举报出现异常...请稍后再试", 0);
                }

                @Override
                public void onResult(final HouseReportResult result) {
                    LoadDataDialog.closeDialog();
                    // The dialog is closed before the finishing check so it cannot outlive a
                    // closing screen.
                    if (isFinishing()) return;
                    if (result.success) {
                        CommonUtils.toast(ReportActivity.this, "举报成功！我们核实后将马上和您联系", 1);
                        // The delay leaves time for the success toast; mHandler then finishes this
                        // screen, and onDestroy drops the message if the screen is closed first.
                        mHandler.sendMessageDelayed(mHandler.obtainMessage(0), 3000);
                    } else {
                        if (!TextUtils.isEmpty(result.errorMsg)) {
                            CommonUtils.toast(ReportActivity.this, result.errorMsg, 0);
                        } else {
                            CommonUtils.toast(ReportActivity.this, "抱歉，举报出现异常...请稍后再试", 0);
                        }
                    }
                }
            });
        }else {
            LoadDataDialog.closeDialog();
            CommonUtils.toast(this,"图片上传失败请稍后再试",0);
        }
    }

    /**
     * Any message finishes this activity and opens a screen looked up by class name; if that class
     * is not on the classpath, only a stack trace is printed.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            finish();
            try {
                Class<?> clzz = Class.forName("com.garraro.android.butler.ui.user.activity.MyReportActivity");
                IntentUtil.gotoActivity(ReportActivity.this, clzz);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mHandler != null) {
            // Drops a pending delayed finish message so it cannot run after the activity is
            // destroyed.
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked){
            checkedReasons.put(buttonView.getId(), buttonView.getText().toString().trim());
        }else {
            checkedReasons.remove(buttonView.getId());
        }
    }

    @Override
    public void onClick(View v) {
        DSAgent.onClickView(v);
        int id = v.getId();
        // Dispatch is by view id; the submit button always calls toSubmitReport, whose own checks
        // decide whether anything is sent.
        if (id == R.id.iv_return) {//返回
            finish();
        } else if (id == R.id.report_btn_submit) {//举报
            toSubmitReport();
        } else if (id == R.id.tv_jbgz) {//举报规则
            // The rules dialog closes from its close icon, its acknowledge text, an outside touch
            // or the back key.
            NewBaseDialogFragment mBaseDialogFragment = new NewBaseDialogFragment.Builder(this)
                    .setLayoutRes(R.layout.dialog_reporte_rules, new CustomListener() {
                        @Override
                        public void customLayout(View v, final DialogFragment fragment) {
                            ImageView closeIv  = v.findViewById(R.id.dialog_iv_closes);
                            TextView knowTv = v.findViewById(R.id.dialog_tv_know);
                            TextView tvhint1 = v.findViewById(R.id.tv_hint1);
                            TextView tvhint2 = v.findViewById(R.id.tv_hint2);

                            TextViewUtils.setBoldText(tvhint1);
                            TextViewUtils.setBoldText(tvhint2);

                            closeIv.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    DSAgent.onClickView(v);
                                    fragment.dismiss();
                                }
                            });
                            knowTv.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    DSAgent.onClickView(v);
                                    fragment.dismiss();
                                }
                            });
                        }
                    })
                    .setCanceledOnTouchOutside(true)
                    .setCanceledonKeyBack(true)
                    .create();
            mBaseDialogFragment.show(getSupportFragmentManager(), NewBaseDialogFragment.class.getSimpleName());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 添加图片返回
        if (resultCode == RESULT_OK && requestCode == REQUEST_SELECT_IMAGES_CODE && data != null) {
            // The picker marks a video result with type "video" and a single "outputPath"; any
            // other result is read as a list of image paths in "selectItems".
            if ("video".equals(data.getStringExtra("type"))){
                // 视频
                String path = data.getStringExtra("outputPath");
                FYPicUpload entity = new FYPicUpload();
                entity.setLocalPath(path);
                // File type 2 marks a video, so deleting it also clears hasVideoFiles; images use
                // type 1.
                entity.setFileType(2);
                mPropertyList.add(entity);
                hasVideoFiles.add(entity);
                adapter.notifyDataSetChanged();
            }else {
                // 选中的图片路径
                ArrayList<String> list = data.getStringArrayListExtra("selectItems");
                // A cancelled or empty image pick adds nothing and does not refresh the grid.
                if (list != null && list.size() > 0) {
                    for (String path : list) {
                        FYPicUpload entity = new FYPicUpload();
                        entity.setLocalPath(path);
                        entity.setFileType(1);
                        mPropertyList.add(entity);
                    }
                    adapter.notifyDataSetChanged();

                }
            }
        }
    }
}
