/*
 * Runs the feedback screen, where the user picks one of seven categories, writes up to 200
 * characters, enters an 11-character phone number and may attach one photo. A photo from the
 * camera or gallery goes through the system crop screen. The cropped file is then uploaded to
 * Qiniu storage with a token fetched from the server, and the resulting path is kept in imageUrl.
 * commit() validates the form and, for a guest, offers login or anonymous sending; after login,
 * onLoginSuccess sends the feedback. feedbackApi() posts everything, including imageUrl when set,
 * so the photo only goes out if the camera, crop and upload steps have all finished first.
 */
package com.garraro.android.butler.ui.user.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garraro.android.butler.R;
import com.garraro.android.butler.ui.user.utils.TextUtil;
import com.garraro.android.butler.utils.CommonUtil;
import com.garraro.android.butler.widget.LoadDataDialog;
import com.belrario.common.base.ui.BaseActivity;
import com.belrario.common.base.ui.BaseApplication;
import com.belrario.common.constant.Consts;
import com.belrario.common.entity.QiNiuTokenResult;
import com.belrario.common.entity.Result;
import com.belrario.common.http.CommonResultCallback;
import com.belrario.common.http.Util;
import com.belrario.common.utils.DeviceUtil;
import com.belrario.common.utils.FileUtil;
import com.belrario.common.utils.IntentUtil;
import com.belrario.common.utils.JLog;
import com.belrario.common.utils.KeyBoardUtil;
import com.belrario.common.utils.UploadUtils;
import com.belrario.common.utils.UserInfoUtil;
import com.belrario.common.utils.manager.LoginResultManager;
import com.belrario.common.widget.CustomDialog;
import com.belrario.common.widget.PublicOptionFragment;
import com.belrario.common.widget.TagFilterLabelView;
import com.belrario.mobile.datastatistics.DSAgent;
import com.belrario.mobile.shaky.Shaky;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONObject;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;
import com.alibaba.android.arouter.facade.annotation.Route;

/**
 * <p>描述：我的 - 意见反馈界面</p>
 */

@Route(path = "/user/feedback")
public class UserFeedbackActivity extends BaseActivity
        implements EasyPermissions.PermissionCallbacks, View.OnClickListener, LoginResultManager.LoginResultListener {

    private ImageView ivReturn;
    private TextView tvConfirm;
    private LinearLayout lLayoutUserFeedback;
    private EditText editContent;
    /**
     * Request code for SetUpActivity; its result case in onActivityResult refreshes whether tvOpen
     * is shown.
     */
    public static final int SHAKE_CODE = 0X222;
    private TextView tvTitle;
    private TextView tvOpenTitle;//摇一摇
    private TextView tvOpen;//开启
    private TextView tvLeftWords;
    private TagFilterLabelView cvTag;
    /**
     * Order matters: currentTag is position + 1, so the first label sends 1 and the last sends 7
     * as secondSource.
     */
    private static final String[] tags = {"APP功能", "房源问题", "委托客户/\n业主委托", "服务/售后问题", "交易进度查询", "表扬评价",
            "其他"};
    private ImageView ivPic;
    private ImageView ivDelete;
    /**
     * Field reused on each uploadPic call; index 0 must stay camera and index 1 gallery to match
     * onOk.
     */
    private List<String> optionList = new ArrayList<>();
    private static final int REQUESTCODE_PICK = 0; // 相册选图标记
    /**
     * Also used as the EasyPermissions request code for the camera permission, besides the capture
     * result.
     */
    private static final int REQUESTCODE_TAKE = 1; // 相机拍照标记
    private static final int REQUESTCODE_CUTTING = 2; // 图片裁切标记
    /**
     * Set by openCamera before the camera starts, and read back when the capture result arrives.
     */
    private String cameraImagePath;

    private EditText edMobile;

    private CustomDialog.Builder builder;

    /**
     * 0 means no category chosen, which commit rejects; a tag click sets 1 to 7.
     */
    private int currentTag = 0;
    /**
     * Null until an upload completes, then "/" plus the stored key; the delete icon resets it to
     * null.
     */
    private String imageUrl;//图片地址

    private static final int LOGIN_TYPE_SUCCEED = 1;//登录成功类型
    /**
     * Equals LOGIN_TYPE_SUCCEED only after the user chose login in the guest dialog, so only that
     * path resubmits on login.
     */
    private int loginType;//登录成功类型
    private int status;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Views must be bound before initView configures them.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_feedback);
        initFindViewByID();
        initView();
    }

    /**
     * Binds the views and routes clicks on five of them to onClick.
     */
    private void initFindViewByID() {
        ivReturn = (ImageView) findViewById(R.id.iv_return);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvConfirm = (TextView) findViewById(R.id.tv_confirm);
        lLayoutUserFeedback = (LinearLayout) findViewById(R.id.lLayout_user_feedback);
        cvTag = (TagFilterLabelView) findViewById(R.id.cv_tag);
        editContent = (EditText) findViewById(R.id.edit_content);
        tvLeftWords = (TextView) findViewById(R.id.tv_left_words);
        ivPic = (ImageView) findViewById(R.id.iv_pic);
        ivDelete = (ImageView) findViewById(R.id.iv_delete);
        edMobile = (EditText) findViewById(R.id.ed_mobile);

        tvOpenTitle = (TextView) findViewById(R.id.tv_open_title);
        tvOpen = (TextView) findViewById(R.id.tv_open);
        tvOpen.setOnClickListener(this);
        tvConfirm.setOnClickListener(this);
        ivReturn.setOnClickListener(this);
        ivPic.setOnClickListener(this);
        ivDelete.setOnClickListener(this);
    }

    public void onClick(View v) {
        // Reports the click to DSAgent before dispatching on the view id.
        DSAgent.onClickView(v);
        switch (v.getId()) {
            case R.id.iv_return:
                close();
                break;
            case R.id.tv_confirm:
                commit();
                break;
            case R.id.tv_open:
                openYaoyiYao();//摇一摇
                break;
            case R.id.iv_pic://图片
                uploadPic();
                break;
            case R.id.iv_delete://关闭
                // Restores the placeholder picture, hides the delete icon and forgets the uploaded
                // picture, so it is not sent.
                ivPic.setImageResource(R.mipmap.zhaopian_icon);
                ivDelete.setVisibility(View.GONE);
                imageUrl = null;
                break;

        }
    }

    /**
     * 打开摇一摇
     */
    public void openYaoyiYao() {
        // The result comes back as SHAKE_CODE in onActivityResult.
        IntentUtil.gotoActivityForResult(UserFeedbackActivity.this, SetUpActivity.class, SHAKE_CODE);
    }

    /**
     * 关闭Activity
     */
    public void close() {
        //关闭软件盘
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // Hides the soft keyboard first so it does not stay open after the screen finishes.
        imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        finish();
    }

    /**
     * 提交
     */
    private void commit() {
        // Submission stops without a message when CommonUtil.isNetWorkAvailable() returns false.
        if (!CommonUtil.isNetWorkAvailable()) {
            return;
        }
        // Category is checked before text, so a form with neither shows only the category message.
        if (currentTag < 1) {
            CommonUtil.toast(this, "请选择反馈问题类型", 2);
            return;
        }
        if (TextUtils.isEmpty(editContent.getText().toString().trim())) {
            CommonUtil.toast(this, "请填写反馈内容", 2);
        } else if (TextUtils.isEmpty(edMobile.getText().toString().trim())) {
            CommonUtil.toast(this, "请填写手机号码再进行提交", 2);
        } else if (!TextUtils.isEmpty(edMobile.getText().toString().trim()) && edMobile.getText().toString().trim().length() < 11) {
            CommonUtil.toast(this, "请输入正确的手机号", 2);
        } else {
            // A logged-in user submits at once; a guest gets a dialog with login on the left and
            // anonymous sending on the right.
            if (UserInfoUtil.isLogin(this)) {
                feedback();
            } else {
                builder = new CustomDialog.Builder(this);
                builder.setTitleStr("温馨提示");
                builder.setBodysStr("您尚未登录，客服无法直接与您联系，是否继续反馈？");
                builder.isSingle(false);
                builder.setLeftbtnStr("登录");
                builder.setRightbtnStr("匿名反馈");
                builder.setLeftBtnColor(R.color.color_0076FF);
                builder.setrRightBtnColor(R.color.color_0076FF);
                builder.setOnClickListener(new CustomDialog.DialogOnItemClickListener() {
                    @Override
                    public void leftClick() {
                        loginType = LOGIN_TYPE_SUCCEED;
                        // Passes this activity as the login listener, so onLoginSuccess fires;
                        // onDestroy unregisters it.
                        LoginResultManager.getInstance().goToHalfLogin(UserFeedbackActivity.this, UserFeedbackActivity.this, "", "");
                    }

                    @Override
                    public void rightClick() {
                        feedback();
                    }
                });
                CustomDialog dialog = builder.create();
                dialog.setCancelable(true);
                dialog.show();
            }
        }

    }

    /**
     * 反馈
     */
    private void feedback() {
        // The loading dialog is closed by the request callbacks or by onStop.
        LoadDataDialog.showDialog(this, "正在提交中...");
        Consts.starttime = System.currentTimeMillis();
        feedbackApi();
    }

    /**
     * 反馈接口
     */
    private void feedbackApi() {

        // Trimmed content; commit has already refused an empty one.
        final String content = editContent.getText().toString().trim();
        Map<String, String> params = new HashMap<>();
        // Subject is the first 8 characters plus "," plus the user id: "App crashes on start"
        // gives "App cras,<id>"; 8 characters or fewer are used whole.
        if (!TextUtils.isEmpty(content) && content.length() > 8) {
            params.put("subject", content.substring(0, 8) + "," + UserInfoUtil.getId(UserFeedbackActivity.this));
        } else {
            params.put("subject", content + "," + UserInfoUtil.getId(UserFeedbackActivity.this));
        }
        params.put("systemCode", "fcw_app");
        params.put("moduCode", "android");
        // Content carries the text, stored phone, device model and app version, comma-separated.
        params.put("content", content + "," + UserInfoUtil.getPhone(UserFeedbackActivity.this) + ","
                + android.os.Build.MODEL + "," + DeviceUtil.getVersionName(UserFeedbackActivity.this));//版本号
        params.put("value", getComponentName().getClassName());
        params.put("secondSource", String.valueOf(currentTag));
        // Sends the raw field text; the stored phone is used only when the field is empty.
        if (!TextUtils.isEmpty(edMobile.getText().toString())) {
            params.put("mobile", edMobile.getText().toString());
        } else {
            params.put("mobile", UserInfoUtil.getPhone(UserFeedbackActivity.this));
        }
        // filesPath is sent only once an upload has completed and set imageUrl.
        if (!TextUtils.isEmpty(imageUrl)) {
            params.put("filesPath", imageUrl);
        }
        Util.request("/stewardnew/report/suggest", params, new CommonResultCallback<Result>(Result.class) {
            @Override
            public void onResult(Result result) {
                LoadDataDialog.closeDialog();
                // The dialog is closed first, then nothing else touches a finishing screen.
                if (isFinishing()) {
                    return;
                }
                //关闭软件盘
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                if (result.success) {
                    CommonUtil.toast(UserFeedbackActivity.this, "提交成功，感谢您的反馈！", 1);
                    finish();
                } else {
                    // Uses the server's errorMsg when present, else a generic failure message.
                    CommonUtil.toast(UserFeedbackActivity.this, TextUtils.isEmpty(result.errorMsg) ? "提交失败，请稍后再试！" : result.errorMsg, 2);
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                LoadDataDialog.closeDialog();
                CommonUtil.toast(UserFeedbackActivity.this, "提交失败，请稍后再试！", 2);
            }
        });
    }


    @Override
    protected void onStart() {
        super.onStart();
    }


    /**
     * 初始化布局
     */
    private void initView() {
        // Sets up the header, shake prompt, input limits, the counter and the category tags.
        tvConfirm.setVisibility(View.VISIBLE);
        tvConfirm.setText("提交");
        tvTitle.setText("吐槽反馈");
        tvConfirm.setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.C6));
        // The shake prompt is hidden when shaking is already on.
        if (Shaky.isShake(UserFeedbackActivity.this)) {
            tvOpen.setVisibility(View.GONE);
        } else {
            tvOpen.setVisibility(View.VISIBLE);
        }
        // Phone input is capped at 11 characters and content at 200; both block emoji.
        InputFilter[] filters = {TextUtil.getInputFilterProhibitEmoji(), new InputFilter.LengthFilter(11)};
        InputFilter[] contetFilters = {TextUtil.getInputFilterProhibitEmoji(), new InputFilter.LengthFilter(200)};
        edMobile.setFilters(filters);
        editContent.setFilters(contetFilters);
        //监控反馈字数
        editContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String content = editable.toString();
                if (!TextUtils.isEmpty(content)) {
                    // Shows the typed length, e.g. 37 characters gives "37/200".
                    tvLeftWords.setText(content.length() + "/200");
                } else {
                    tvLeftWords.setText("0/200");
                }
            }
        });
        cvTag.onCreateTag(tags);
        cvTag.setSingleSelectClickListener(new TagFilterLabelView.OnSingleSelectClickListener() {
            @Override
            public void onClicked(int position, String name) {
                // Shifts by one so 0 keeps meaning nothing chosen.
                currentTag = position + 1;
            }
        });
        // Opens the keyboard on the content field at start.
        KeyBoardUtil.openKeybord(editContent, this);
    }

    @Override
    protected void onStop() {
        // Closes any loading dialog when the screen leaves view, e.g. during a submit.
        LoadDataDialog.closeDialog();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LoginResultManager.getInstance().unregisterObserver(this);
    }


    /**
     * 登录回调
     */
    @Override
    public void onLoginSuccess(int stewardId, String classSimpleName) {
        // The class name is compared case-insensitively, and the login must have been started from
        // this screen's dialog with the network up.
        if (getClass().getName().equalsIgnoreCase(classSimpleName)
                && loginType == LOGIN_TYPE_SUCCEED && CommonUtil.isNetWorkAvailable()) {
            feedback();
        }
    }

    /**
     * 上传图片
     */
    private void uploadPic() {
        // Cleared first because the list is a field that persists between calls.
        optionList.clear();
        optionList.add("拍照");
        optionList.add("从手机相册选择");
        PublicOptionFragment instance = PublicOptionFragment.getInstance();
        instance.setData(optionList);
        instance.setItemListance(new OnHeadPortraitItemClickListener());
        // Shows the option sheet under PersonalDataActivity's class name as the fragment tag.
        instance.show(getSupportFragmentManager(), PersonalDataActivity.class.getName());
    }

    /**
     * Handles the photo source sheet: 0 is the camera, 1 the gallery.
     */
    class OnHeadPortraitItemClickListener implements PublicOptionFragment.OnMyItemClickListener {
        public OnHeadPortraitItemClickListener() {
        }

        @Override
        public void onOk(int position) {
            if (position == 0) {
                // Without camera permission, cameraTask requests it; a grant then opens the camera
                // through onPermissionsGranted.
                if (ContextCompat.checkSelfPermission(UserFeedbackActivity.this, Manifest.permission.CAMERA)
                        != PackageManager.PERMISSION_GRANTED) {
                    cameraTask(); //检查权限 回调会执行界面跳转
                } else {
                    openCamera();
                }
            } else if (position == 1) {
                // Lets the user pick any image from external media; the result returns as
                // REQUESTCODE_PICK.
                Intent intentFromGallery = new Intent(Intent.ACTION_PICK, null);
                intentFromGallery.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                startActivityForResult(intentFromGallery, REQUESTCODE_PICK);
            }
        }

        @Override
        public void onCancel() {
        }
    }

    /**
     * 检查 CAMERA 权限
     */
    @AfterPermissionGranted(REQUESTCODE_TAKE)
    public void cameraTask() {
        // When permission is already held this does nothing; the annotation makes EasyPermissions
        // call it again after a grant.
        if (!EasyPermissions.hasPermissions(this, Manifest.permission.CAMERA)) {
            // Do not have permissions, request them now
            EasyPermissions.requestPermissions(this, getString(R.string.str_camera_msg),
                    REQUESTCODE_TAKE, Manifest.permission.CAMERA);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the result so EasyPermissions calls onPermissionsGranted or
        // onPermissionsDenied.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // Shows a loading dialog and opens the camera 500 ms later; openCamera closes the dialog.
        LoadDataDialog.showDialog(this, "正在处理...");
        handlerCamera.sendEmptyMessageDelayed(0, 500);
    }

    /**
     * Every message it receives opens the camera; it runs on the thread that created the activity.
     */
    private Handler handlerCamera = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            openCamera();
        }
    };

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        //用户点击了拒绝
        LoadDataDialog.closeDialog();
        CommonUtil.toast(this, getString(R.string.str_camera_error_msg), 2);
    }

    /**
     * 打开相机
     */
    private void openCamera() {
        // The file is named by the current milliseconds, with no extension, in the shared file
        // location.
        File cameraImage = new File(FileUtil.getShareFileLocation(mContext).getAbsolutePath(), String.valueOf(System.currentTimeMillis()));
        cameraImagePath = cameraImage.getAbsolutePath();
        Intent intentFromCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        Uri uri;
        // From Android N, file URIs may not be handed to other apps, so a FileProvider URI with
        // authority package name + ".fileprovider" is used.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intentFromCapture.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            String provider = getPackageName() + ".fileprovider";
            uri = FileProvider.getUriForFile(UserFeedbackActivity.this, provider, cameraImage);
        } else {
            uri = Uri.fromFile(cameraImage);
        }
        intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        startActivityForResult(intentFromCapture, REQUESTCODE_TAKE);
        // Closes the dialog shown by onPermissionsGranted.
        LoadDataDialog.closeDialog();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUESTCODE_TAKE:
                if (resultCode != Activity.RESULT_OK) {
                    break;
                }
                try {
                    Uri uri;
                    // Rebuilds the URI for cameraImagePath the same way openCamera did, then sends
                    // it to crop.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        String provider = getPackageName() + ".fileprovider";
                        uri = FileProvider.getUriForFile(UserFeedbackActivity.this, provider, new File(cameraImagePath));
                    } else {
                        uri = Uri.fromFile(new File(cameraImagePath));
                    }
                    startPhotoZoom(uri);
                    // The preview shows the uncropped photo; the cropped file is what gets
                    // uploaded.
                    ivPic.setImageURI(uri);
                    ivDelete.setVisibility(View.VISIBLE);
                } catch (OutOfMemoryError | Exception e) {
                    e.printStackTrace();
                }
                break;
            case REQUESTCODE_PICK:
                if (resultCode != Activity.RESULT_OK) {
                    break;
                }
                try {
                    try {
                        // A cancelled pick has already left above; null data from a picker that
                        // returns none throws a NullPointerException, which is caught here.
                        startPhotoZoom(data.getData());
                        ivPic.setImageURI(data.getData());
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    }
                    ivDelete.setVisibility(View.VISIBLE);
                } catch (OutOfMemoryError | Exception e) {
                    e.printStackTrace();
                }
                break;
            // A confirmed crop starts the upload; imageUrl is set only when it completes.
            case REQUESTCODE_CUTTING:
                try {
                    if (resultCode == Activity.RESULT_OK) {
                        setPicToView();
                        ivDelete.setVisibility(View.VISIBLE);
                    }
                } catch (OutOfMemoryError | Exception e) {
                    e.printStackTrace();
                }
                break;
            // Re-reads the shake setting after returning from SetUpActivity.
            case SHAKE_CODE:
                try {
                    if (Shaky.isShake(UserFeedbackActivity.this)) {
                        tvOpen.setVisibility(View.GONE);
                    } else {
                        tvOpen.setVisibility(View.VISIBLE);
                    }
                } catch (OutOfMemoryError | Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * 裁剪图片方法实现
     */
    public void startPhotoZoom(Uri uri) {
        // Asks the system crop screen for a 1200×900 JPEG written to a new timestamped file;
        // return-data false keeps the image out of the result intent.
        Intent intent = new Intent("com.android.camera.action.CROP");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {  //判断是否是AndroidN以及更高的版本
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        }
        intent.setDataAndType(uri, "image/*");
        // crop为true是设置在开启的intent中设置显示的view可以剪裁
        intent.putExtra("crop", "true");
        intent.putExtra("scale", true);
        // outputX outputY是裁剪图片宽高
        intent.putExtra("outputX", 1200);
        intent.putExtra("outputY", 900);
        intent.putExtra("scale", true);
        intent.putExtra("scaleUpIfNeeded", true);
        intent.putExtra("noFaceDetection", true); // no face detection
        intent.putExtra("return-data", false);
        File mCutPhotoFile = new File(FileUtil.getShareFileLocation(mContext).getAbsolutePath(), String.valueOf(System.currentTimeMillis()));
        // setPicToView later reads this path to upload the cropped file.
        mCutPhotoPath = mCutPhotoFile.getAbsolutePath();
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mCutPhotoFile));
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        startActivityForResult(intent, REQUESTCODE_CUTTING);
    }

    /**
     * Set by startPhotoZoom, read by setPicToView.
     */
    private String mCutPhotoPath;

    /**
     * 保存裁剪之后的图片数据
     */
    private void setPicToView() {
        // Upload only proceeds when CommonUtil.isNetWorkAvailable() returns true, the same gate
        // commit() uses.
        if (!CommonUtil.isNetWorkAvailable()) {
            return;
        }
        // Nothing is uploaded when no crop was started.
        if (!TextUtils.isEmpty(mCutPhotoPath)) {
            final File file = new File(mCutPhotoPath);
            getQiniuToken(file, new MyUploadListener());
        }
    }

    /**
     * Fetches an upload token from the server, uploads the file with a null key and hands back "/"
     * plus the key from the response, e.g. "/abc" for key "abc".
     */
    public void getQiniuToken(final File file, final UploadUtils.UploadListener listener) {
        Map<String, String> params = new HashMap<>();
        Util.request("/stewardnew/common/queryQnInfo", params, new CommonResultCallback<QiNiuTokenResult>(QiNiuTokenResult.class) {
            @Override
            public void onResult(QiNiuTokenResult result) {
                // Skips the upload if the screen is finishing.
                if (isFinishing()) {
                    return;
                }
                if (result.success) {
                    String qnToken = result.data.qnToken;
                    //上传图片
                    UploadManager uploadManager = new UploadManager();
                    uploadManager.put(file, null, qnToken, new UpCompletionHandler() {
                        @Override
                        public void complete(String key, ResponseInfo info, JSONObject response) {
                            String path = null;
                            if (response != null) {
                                try {
                                    path = response.getString("key");
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    listener.error();
                                }
                            }
                            // A missing response or empty key is reported as error.
                            if (TextUtils.isEmpty(path)) {
                                listener.error();
                            } else {
                                listener.complete(file, File.separator + path);
                            }
                        }
                    }, null);
                } else {
                    JLog.i("getQiniuToken", "失败");
                    // A failed token response is reported as serverError, which shows a toast.
                    listener.serverError();
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                LoadDataDialog.closeDialog();
            }
        });
    }

    /**
     * 上传回调
     */
    private class MyUploadListener implements UploadUtils.UploadListener {
        @Override
        public void serverError() {
            LoadDataDialog.closeDialog();
            CommonUtil.toast(UserFeedbackActivity.this, "上传失败，请稍后再试！", 2);
        }

        @Override
        public void noToken() {
            LoadDataDialog.closeDialog();
        }

        @Override
        public void complete(File file, String path) {
            LoadDataDialog.closeDialog();
            // The path is later sent as filesPath by feedbackApi.
            imageUrl = path;
        }

        @Override
        public void cancel() {
            LoadDataDialog.closeDialog();
        }

        @Override
        public void error() {
            LoadDataDialog.closeDialog();
        }
    }

}
