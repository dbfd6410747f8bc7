/*
 * Lets the user pick a document category from a server-supplied list, attach one photo from the
 * gallery or camera, and submit it for the case named by cjId and gzdh. onCreate reads those ids
 * from the injected intentData Bundle and fires two requests: one fills datas and dataList for the
 * LoopView wheel, the other fills uploadedDatas, which blocks duplicate submissions. Choosing a
 * photo saves and compresses a local copy and shows it. It also starts a background thread that
 * uploads the photo and writes the resulting URL, or "fail", into savePath. upload() sends the
 * metadata request only after that thread has finished with a URL.
 */
package com.ralravik.lyj.deal.activity;

import android.Manifest;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.arouter.launcher.ARouter;
import com.belrario.common.base.ui.BaseActivity;
import com.belrario.common.http.Api;
import com.belrario.common.http.CommonResultCallback;
import com.belrario.common.http.Util;
import com.belrario.common.utils.BitmapUtil;
import com.belrario.common.utils.CommonUtils;
import com.belrario.common.utils.DeviceUtil;
import com.belrario.common.utils.FileUtil;
import com.belrario.common.utils.HttpUpload;
import com.belrario.common.utils.UserInfoUtil;
import com.belrario.common.utils.VerifyUtil;
import com.belrario.common.widget.wheelview.LoopView;
import com.belrario.common.widget.wheelview.OnItemSelectedListener;
import com.belrario.mobile.datastatistics.DSAgent;
import com.ralravik.lyj.deal.R;
import com.ralravik.lyj.deal.entity.DealDataBean;
import com.ralravik.lyj.deal.entity.DealDataSelectionBean;
import com.ralravik.lyj.deal.event.OrderDataEvent;
import com.ralravik.lyj.deal.event.OrderDataSelectEvent;
import com.ralravik.lyj.deal.event.OrderUploadEvent;
import com.ralravik.lyj.deal.fragment.SelectPicPopupWindow;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONObject;
import com.alibaba.android.arouter.facade.annotation.Route;

/**
 * onCreate reads intentData without a null check, so callers of this route must pass the Bundle
 * extra "data" holding cjId and gzdh.
 */
@Route(path = "/deal/upload/data")
public class OrderUploadDataActivity extends BaseActivity implements View.OnClickListener {
    RelativeLayout ivBack;
    TextView tvUpload;
    TextView tvDataName;
    TextView tvType;
    ImageView ivMore;
    RelativeLayout rlSelectdata;
    LoopView loopview;
    ImageView ivAdd;
    ImageView ivPic;
    /**
     * True while the wheel is hidden; only the rl_deal_file_select click toggles it.
     */
    private boolean isListClose = true;
    private static final int REQUESTCODE_PICK = 0; // 相册选图标记
    private static final int REQUESTCODE_TAKE = 1; // 相机拍照标记
    private static final int REQUESTCODE_CUTTING = 2; // 图片裁切标记
    /**
     * Documents already stored for this case; each getListUploadedData response appends to it
     * without clearing.
     */
    private ArrayList<DealDataBean> uploadedDatas = new ArrayList<>();
    /**
     * Parallel to datas: entry i is the display name of datas.get(i), so a single wheel index
     * addresses both lists.
     */
    private ArrayList<String> dataList = new ArrayList<>();
    private ArrayList<DealDataSelectionBean> datas = new ArrayList<>();
    public Bundle intentData;
    /**
     * Stays -1 until initLoopView runs; upload() and isCurrenDataUploaded index datas with it.
     */
    private int currentIndex = -1;

    /*上传图片*/
    private String urlpath; // 图片本地路径
    private String image_file_name;
    /**
     * Null until the first photo upload finishes, then the remote URL or the literal "fail". It is
     * volatile because the upload thread writes it and the main thread reads it.
     */
    private volatile String savePath; // 图片网络路径
    private SelectPicPopupWindow menuWindow; // 自定义弹出框类
    /**
     * Bitmap.getByteCount of the decoded image, so it is the in-memory pixel size, not the file
     * size; it is sent as file_size.
     */
    private int photoSize;
    private String cjId;
    private String gzdh;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_upload);
        // Injection must happen before intentData is read a few lines below.
        ARouter.getInstance().inject(this);
        ivBack = (RelativeLayout) findViewById(R.id.rl_deal_upload_back);
        tvUpload = (TextView) findViewById(R.id.tv_deal_upload);
        tvDataName = (TextView) findViewById(R.id.tv_data_name);
        tvType = (TextView) findViewById(R.id.tv_type);
        ivMore = (ImageView) findViewById(R.id.iv_more);
        rlSelectdata = (RelativeLayout) findViewById(R.id.rl_deal_file_select);
        loopview = (LoopView) findViewById(R.id.loopview);
        ivAdd = (ImageView) findViewById(R.id.iv_add);
        ivPic = (ImageView) findViewById(R.id.iv_pic);
        findViewById(R.id.rl_deal_upload_back).setOnClickListener(this);
        findViewById(R.id.tv_deal_upload).setOnClickListener(this);
        findViewById(R.id.rl_deal_file_select).setOnClickListener(this);
        findViewById(R.id.iv_add).setOnClickListener(this);
        findViewById(R.id.iv_pic).setOnClickListener(this);

        // Missing keys become "", which is then sent as the parameter value.
        cjId = intentData.getString("cjId", "");
        gzdh = intentData.getString("gzdh", "");
        // The two requests run independently, and their responses may arrive in either order.
        getListData();
        getListUploadedData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Called once the category list has arrived. It sets the wheel and currentIndex to position 0
     * together, so upload() has a valid index even if the user never scrolls.
     */
    private void initLoopView() {
        loopview.setNotLoop();
        loopview.setListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                // Keeps the labels and currentIndex in step with the wheel on every scroll.
                tvDataName.setText(dataList.get(index));
                tvType.setText(datas.get(index).getFileRdyqStr());
                currentIndex = index;
            }

        });

        loopview.setItems(dataList);
        loopview.setInitPosition(0);
        currentIndex = 0;
        loopview.setTextSize(17);
    }

    /**
     * 上传的文件列表
     */
    private void getListData() {
        Map<String, String> map = new HashMap<>();
        map.put("cjId", cjId);
        map.put("mobile", UserInfoUtil.getPhone(this));
        // Sent as a fixed value with every query.
        map.put("parentId", "6");
        Util.request("/stewardnew/cj/queryFileSortByCjIdAndPhone", VerifyUtil.getKeyMap(mContext,map), new
                CommonResultCallback<OrderDataSelectEvent>(OrderDataSelectEvent.class) {
                    @Override
                    public void onResult(OrderDataSelectEvent response) {
                        // The response may arrive after the activity has started finishing; UI
                        // updates are skipped then.
                        if (isFinishing()) {
                            return;
                        }
                        if (response != null) {
                            if (response.success && response.data != null && response.data != null && response.data
                                    .resultJSON != null) {
                                ArrayList<DealDataSelectionBean> resultJSON = response.data.resultJSON;
                                // With an empty list the wheel is never set up, currentIndex stays
                                // -1, and the selector click returns early because dataList is
                                // empty.
                                if (resultJSON == null || resultJSON.size() == 0) {
                                    return;
                                }
                                datas.clear();
                                datas.addAll(resultJSON);
                                // Names are appended in the same order as datas, which keeps the
                                // two lists index-aligned.
                                for (int i = 0; i < resultJSON.size(); i++) {
                                    dataList.add(resultJSON.get(i).getFileSortNameStr());
                                }
                                initLoopView();
                            } else {
                                CommonUtils.toast(OrderUploadDataActivity.this, response.errorMsg, Toast.LENGTH_SHORT);
                            }
                        }
                    }

                    // Network errors are ignored, which leaves the category list empty.
                    @Override
                    public void onError(Call call, Exception e) {

                    }

                });
    }

    /**
     * 已经上传的列表
     */
    private void getListUploadedData() {
        Map<String, String> map = new HashMap<>();
        map.put("cjId", cjId);
        map.put("mobile", UserInfoUtil.getPhone(this));
        Util.request("/stewardnew/cj/queryImgListByCjIdAndDhhm", VerifyUtil.getKeyMap(mContext,map), new
                CommonResultCallback<OrderDataEvent>(OrderDataEvent.class) {
                    @Override
                    public void onResult(OrderDataEvent response) {
                        if (isFinishing()) {
                            return;
                        }
                        if (response != null) {
                            if (response.success) {
                                // Appends rather than replaces, so a repeat call adds the same
                                // records again.
                                uploadedDatas.addAll(response.data.jsonArray);
                            } else {
                                CommonUtils.toast(OrderUploadDataActivity.this, response.errorMsg, Toast.LENGTH_SHORT);
                            }
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {

                    }

                });
    }

    /**
     * Checks run in a fixed order, and each one returns after a toast. The order is: category
     * label visible, not already uploaded, photo chosen, photo upload finished, photo upload not
     * failed.
     */
    private void upload() {
        // isShown is true only when the label and all its ancestors are visible; the selector
        // click and the camera result path make it visible.
        if (!tvDataName.isShown()) {
            CommonUtils.toast(this, "请先选择证件类型", Toast.LENGTH_SHORT);
            return;
        }
        if (isCurrenDataUploaded()) {
            CommonUtils.toast(this, "证件已上传过，请勿重复提交", Toast.LENGTH_SHORT);
            return;
        }

        // Null means no photo has been chosen yet in this activity.
        if (savePath == null) {
            CommonUtils.toast(this, "请先选取证件照片", Toast.LENGTH_SHORT);
            return;
        }
        // Checked before the "fail" test, because savePath can still hold an earlier photo's
        // result while a newer one is uploading.
        if (isUploadPic) {
            CommonUtils.toast(this, "证件图片上传中，请稍后", Toast.LENGTH_SHORT);
            return;
        }
        if ("fail".equals(savePath)) {
            CommonUtils.toast(this, "证件图片上传失败", Toast.LENGTH_SHORT);
            return;
        }
        // Takes the last path segment as the server-side name, for example ".../files/abc.jpg"
        // gives "abc.jpg"; a value with no '/' is used whole.
        String[] split = savePath.split("/");
        String systemName = split[split.length - 1];

        Map<String, String> map = new HashMap<String, String>();
        map.put("gzdh", gzdh);
        map.put("daFileName", datas.get(currentIndex).getFileSortNameStr());
        map.put("fileTypeId", datas.get(currentIndex).getPid() + "");
        //上传来源，默认传app
        map.put("udloadSource", "app");
        map.put("fileLevel", datas.get(currentIndex).getFileLevel() + "");
        // Name and suffix are fixed to JPEG whatever the source image was.
        map.put("fileName", "image.jpg");
        map.put("file_size", String.valueOf(photoSize));
        map.put("systemName", systemName);
        map.put("suffix", ".jpg");
        map.put("savePath", savePath);
        Util.request("/stewardnew/cj/addFileForRdsqView", VerifyUtil.getKeyMap(mContext,map), new
                CommonResultCallback<OrderUploadEvent>(OrderUploadEvent.class) {
                    @Override
                    public void onResult(OrderUploadEvent orderUploadEvent) {
                        if (isFinishing()) {
                            return;
                        }
                        if (orderUploadEvent.success) {
                            CommonUtils.toast(OrderUploadDataActivity.this, "上传成功!", 2);
                            // On success, leaving through onBackPressed finishes the screen and
                            // also re-requests the uploaded list.
                            onBackPressed();
                        } else {
                            CommonUtils.toast(OrderUploadDataActivity.this, orderUploadEvent.errorMsg, Toast
                                    .LENGTH_SHORT);
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        CommonUtils.toast(OrderUploadDataActivity.this, "上传失败，请稍后再试", 2);

                    }

                });

    }

    /**
     * 该证件是否已上传
     */
    private boolean isCurrenDataUploaded() {
        // Matches the selected category's id against each stored record's file archive id. Any
        // match counts as already uploaded, and an empty uploadedDatas always yields false.
        DealDataSelectionBean dataBean = datas.get(currentIndex);
        for (int i = 0; i < uploadedDatas.size(); i++) {
            if (uploadedDatas.get(i).getFileArchiveId() == dataBean.getId()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For the picker resultCode is not checked. A cancelled picker returns null data, and the
        // exception that follows is caught below, so nothing changes. A cancelled camera changes
        // nothing.
        switch (requestCode) {
            case REQUESTCODE_PICK:// 如果是直接从相册获取
                try {
                    ContentResolver cr = getContentResolver();
                    Uri uri = data.getData();
                    Bitmap bm = null;
                    try {
                        // Decodes the full-size image into memory; an OutOfMemoryError is caught
                        // by the outer handler.
                        bm = MediaStore.Images.Media.getBitmap(cr, uri);
                        // Works on a private copy named by time, so the gallery original is not
                        // modified.
                        urlpath = FileUtil.saveFile(this, createPhotoFileName(), bm);
                        // Passes 5 * 1024 * 1024 = 5,242,880 as the size argument to the
                        // compression helper.
                        BitmapUtil.compressPic(this, urlpath, 5 * 1024 * 1024);
                        // 通过路径找到图片，保存进图片view
                        Bitmap picCompressed = BitmapFactory.decodeFile(urlpath);
                        if (picCompressed != null) {
                            savePicToViewAndUpload(picCompressed);
                        }
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } catch (OutOfMemoryError error) {
                    error.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case REQUESTCODE_TAKE: // 如果是调用相机拍照时
                if (resultCode != RESULT_OK) {
                    break;
                }
                try {
                    if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                        // This is the same fixed file that doTakePhoto passes as EXTRA_OUTPUT, so
                        // the camera's last shot is read back here.
                        String path = Environment.getExternalStorageDirectory() + "/image.jpg";
                        Bitmap bm = BitmapFactory.decodeFile(path);
                        urlpath = FileUtil.saveFile(this, createPhotoFileName(), bm);
                        BitmapUtil.compressPic(this, urlpath, 5 * 1024 * 1024);
                        // 通过路径找到图片，保存进图片view
                        Bitmap picCompressed = BitmapFactory.decodeFile(urlpath);
                        if (picCompressed != null) {
                            savePicToViewAndUpload(picCompressed);
                        }
                        // The return leaves onActivityResult when no categories have loaded,
                        // because the label code below would index an empty list.
                        if (dataList.size() == 0) {
                            return;
                        }
                        // After a camera shot, the labels are refreshed from the wheel's current
                        // item; the wheel is hidden or shown to match isListClose.
                        if (isListClose) {
                            loopview.setVisibility(View.GONE);
                            int index = loopview.getSelectedItem();
                            if (tvDataName.isShown()) {
                                tvDataName.setVisibility(View.VISIBLE);
                                tvDataName.setText(dataList.get(index));
                            }
                            tvDataName.setText(dataList.get(index));
                            tvType.setText(datas.get(index).getFileRdyqStr());
                        } else {
                            loopview.setVisibility(View.VISIBLE);
                            tvDataName.setVisibility(View.VISIBLE);
                            int index = loopview.getSelectedItem();
                            tvDataName.setText(dataList.get(index));
                            tvType.setText(datas.get(index).getFileRdyqStr());
                        }
                    } else {
                        CommonUtils.toast(this, "没有SD卡", Toast.LENGTH_SHORT);
                    }
                } catch (OutOfMemoryError error) {
                    error.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
        }
    }

    /**
     * Resolves a content Uri to a file path through the MediaStore DATA column of the first row.
     * It expects a non-null cursor with at least one row.
     */
    private String getPhotoPath(Intent data) {
        Uri uri = data.getData();
        String[] filePathColumn = {MediaStore.Images.Media.DATA};
        Cursor cursor = getContentResolver().query(uri, filePathColumn, null, null, null);
        cursor.moveToFirst();
        int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
        String picturePath = cursor.getString(columnIndex);
        cursor.close();
        return picturePath;
    }

    /**
     * 提交bitmap至服务器
     */
    private void savePicToViewAndUpload(Bitmap picCompressed) {
        // photoSize is taken before the preview is set, so it always describes the photo being
        // uploaded.
        photoSize = picCompressed.getByteCount();
        try {
            ivPic.setImageBitmap(picCompressed);
            ivPic.setVisibility(View.VISIBLE);
            ivAdd.setVisibility(View.GONE);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        // Set before the thread starts. upload() refuses to submit while it is true. Only the
        // latest photo's thread clears it, after savePath holds its URL or "fail".
        final int seq;
        // Captured now, so a later pick that changes urlpath does not change the file this thread
        // sends.
        final String localPath = urlpath;
        synchronized (this) {
            seq = ++uploadSeq;
            isUploadPic = true;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                Map<String, String> map = new HashMap<>();
                // projectType is sent as a fixed value.
                map.put("projectType", "13");
                String imgUploadPath = Api.HOST + "/stewardnew/redirect/uploadFileToPlatform";
                String result = HttpUpload.uploadFile(imgUploadPath, map, new String[]{localPath});
                String newPath;
                // An empty response, or JSON without data.fileURL, both become "fail", which
                // upload() then refuses.
                if (TextUtils.isEmpty(result)) {
                    newPath = "fail";
                } else {
                    try {
                        JSONObject json = new JSONObject(result);
                        String fileUrl = json.getJSONObject("data").getString("fileURL");
                        newPath = fileUrl;
                    } catch (Exception e) {
                        e.printStackTrace();
                        newPath = "fail";
                    }
                }
                // Same monitor as the increment above, so the check and the write are atomic with
                // respect to newer picks.
                synchronized (OrderUploadDataActivity.this) {
                    if (seq == uploadSeq) {
                        savePath = newPath;
                        isUploadPic = false;
                    }
                }
            }
        }).start();
    }

    // 直接从相册获取
    private void doPickPhotoFromGallery() {
        Intent intent = new Intent();
        // 设置文件类型
        intent.setType("image/*");
        // The result comes back through onActivityResult under REQUESTCODE_PICK.
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(intent, REQUESTCODE_PICK);
    }

    // 拍照获取图片
    private void doTakePhoto() {
        // 用于保存调用相机拍照后所生成的文件
        File file = new File(Environment.getExternalStorageDirectory(), "image.jpg");
        // The camera writes to one fixed external file, so each shot overwrites the previous one
        // before it is copied.
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        //下面这句指定调用相机拍照后的照片存储的路径
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
        startActivityForResult(intent, REQUESTCODE_TAKE);
    }

    /**
     * 用当前时间给取得的图片命名
     */
    private String createPhotoFileName() {
        Date date = new Date(System.currentTimeMillis());
        // The quoted IMG is literal text; names have one-second resolution, so two pictures in the
        // same second share a name.
        SimpleDateFormat format = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");
        return format.format(date) + ".jpg";
    }


    @Override
    public void onBackPressed() {
        // The activity finishes first, and then the uploaded list is requested again and appended
        // to uploadedDatas.
        super.onBackPressed();
        getListUploadedData();
    }

    @Override
    public void onClick(View view) {
        DSAgent.onClickView(view);
        int id = view.getId();
        if (id == R.id.rl_deal_upload_back) {
            onBackPressed();
        } else if (id == R.id.tv_deal_upload) {
            // With no network the tap does nothing and shows no message.
            if (CommonUtils.isNetWorkAvailable())
                upload();
        } else if (id == R.id.rl_deal_file_select) {
            if (dataList.size() == 0) {
                return;
            }
            // Opening the wheel also reveals the label and fills it from the wheel's current
            // selection, which lets upload() pass its first check.
            if (isListClose) {
                loopview.setVisibility(View.VISIBLE);
                tvDataName.setVisibility(View.VISIBLE);
                int index = loopview.getSelectedItem();
                tvDataName.setText(dataList.get(index));
                tvType.setText(datas.get(index).getFileRdyqStr());
                isListClose = false;
            } else {
                loopview.setVisibility(View.GONE);
                isListClose = true;
            }
        } else if (id == R.id.iv_add || id == R.id.iv_pic) { //点击图片进行修改照片动作
            //实例化SelectPicPopupWindow
            menuWindow = new SelectPicPopupWindow(OrderUploadDataActivity.this, itemsOnClick);
            //显示窗口
            int height = DeviceUtil.getDimensionPixelSize(this);
            // The popup is shown at the bottom, anchored to the selector row, with a vertical
            // offset from DeviceUtil.
            menuWindow.showAtLocation(rlSelectdata, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, height); //设置布局元素显示的位置
        }
    }

    //为弹出窗口实现监听类
    private View.OnClickListener itemsOnClick = new View.OnClickListener() {
        // Dismisses the popup, then launches the camera or the gallery if the permission is
        // already granted; otherwise it only requests the permission.
        public void onClick(View v) {
            DSAgent.onClickView(v);
            menuWindow.dismiss();
            if (v.getId() == R.id.takePhotoBtn) {
                if (ContextCompat.checkSelfPermission(OrderUploadDataActivity.this,
                        Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    // 申请相机权限
                    ActivityCompat.requestPermissions(OrderUploadDataActivity.this,
                            new String[]{Manifest.permission.CAMERA},
                            REQUESTCODE_PICK);
                } else {
                    doTakePhoto();
                }
            } else if (v.getId() == R.id.pickPhotoBtn) {
                if (ContextCompat.checkSelfPermission(OrderUploadDataActivity.this,
                        Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    // 申请READ_EXTERNAL_STORAGE权限
                    ActivityCompat.requestPermissions(OrderUploadDataActivity.this,
                            new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                            REQUESTCODE_PICK);
                } else {
                    doPickPhotoFromGallery();
                }

            }
        }

    };

    /**
     * Volatile because the upload thread clears it while upload() reads it on the main thread.
     */
    private volatile boolean isUploadPic = false; // 图片是否正在上传
    /**
     * Read and written only while holding the activity's monitor.
     */
    private int uploadSeq = 0;
}
