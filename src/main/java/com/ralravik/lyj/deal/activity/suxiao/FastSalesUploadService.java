/*
 * Uploads a list of local images to Qiniu storage one at a time on the IntentService worker
 * thread, and reports each step to the caller through a Messenger. onHandleIntent spins on
 * isUploading and calls uploadPhotoToNet whenever no upload is in flight. That method either skips
 * an entry that already has a URL, or checks the file, fetches a token and starts the Qiniu put.
 * The results come back through this class's own CallBackListener methods. These send numbered
 * messages through sendMsgWithContent, then either advance currentPosition and clear isUploading,
 * or set isStopped and stop the service. A receiver registered in onCreate sets the cancel flags.
 */
package com.ralravik.lyj.deal.activity.suxiao;

import android.app.IntentService;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import com.belrario.common.entity.QiNiuTokenResult;
import com.belrario.common.http.CommonResultCallback;
import com.belrario.common.http.Util;
import com.belrario.common.utils.NetWorkUtil;
import com.ralravik.lyj.deal.entity.ESXPicUpload;
import com.ralravik.lyj.deal.utils.CallBackListener;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCancellationSignal;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;

import java.io.File;
import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

import org.json.JSONObject;

/**
 * 后台上传
 */
public class FastSalesUploadService extends IntentService implements CallBackListener {
    /**
     * File being uploaded now; sendMsgWithContent reads its length to turn a progress fraction
     * into a byte count.
     */
    private File targetFile;

    public static final String MESSAGER = "MESSAGER"; // 消息key
    public static final String PHOTOS_PATH_LISTS = "PHOTOS_PATH_LISTS";//待上传的文件路径集合

    /**
     * Reply channel read from each intent; every message goes through it, so it must be non-null
     * once uploading starts.
     */
    private Messenger messenger;
    /**
     * Polled by the Qiniu cancellation signal and set only by the cancel broadcast.
     */
    private volatile boolean isCancelled = false;
    private UpLoadFileReceiver receiver;
    public static final String ACTION_UPLOAD_CANCELLED = "com.jjsoa.broadcast.upload.cancel";
    /**
     * Index into outFileLists of the entry being handled. The worker loop and the upload callbacks
     * both write it and the flags, which is why they are volatile.
     */
    private volatile int currentPosition = 0;
    /**
     * True while one entry is in progress; the loop starts the next entry only after onSuccess or
     * the skip path in uploadPhotoToNet resets it.
     */
    private volatile boolean isUploading = false;
    /**
     * Set when the service stops after a failure or cancel, so the loop in onHandleIntent ends.
     */
    private volatile boolean isStopped = false;
    private List<ESXPicUpload> outFileLists;
    public static final String UPLOAD_CANCELLED = "UPLOAD_CANCELLED";
    /**
     * Copy of the extra from the last cancel broadcast; while true, progress messages are dropped
     * and any failure is reported as what 8 instead of what 3.
     */
    private boolean isUploadCancel = false;

    public FastSalesUploadService() {
        super("PicUploadIntentService");
    }

    /**
     * 开始上传文件后此处开启该后台服务
     */
    public static void startUploadFileQiNiuService(Context content, List<ESXPicUpload> filePathList, Messenger messenger) {
        Intent intent = new Intent(content, FastSalesUploadService.class);
        intent.putExtra(PHOTOS_PATH_LISTS, (Serializable) filePathList);
        intent.putExtra(MESSAGER, messenger);
        content.startService(intent);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.e("commonService", "onCreate");
        // Registered here and unregistered in onDestroy, so cancel broadcasts are heard for the
        // whole life of the service.
        registerReceiver();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // 在这边进行上传操作
        if (outFileLists != null && outFileLists.size() > 0) {
            outFileLists.clear();
        }
        //这个List表示待上传的文件路径集合
        outFileLists = (List<ESXPicUpload>) intent.getSerializableExtra(PHOTOS_PATH_LISTS);
        // Resetting the index and both flags lets each new intent start from the first entry, even
        // after an earlier run stopped.
        currentPosition = 0;
        isUploading = false;
        isStopped = false;
        // getExtras must be non-null here; startUploadFileQiNiuService always supplies MESSAGER.
        messenger = (Messenger) intent.getExtras().get(MESSAGER);

        //开启循环 顺序上传
        if (outFileLists != null && outFileLists.size() > 0) {
            // Files go up one at a time. The loop starts the next file only after a callback
            // clears isUploading, and it ends once currentPosition passes the last index or the
            // service stops.
            while (currentPosition < outFileLists.size() && !isStopped) {
                if (!isUploading) {
                    isUploading = true;
                    uploadPhotoToNet();
                }
            }
        } else {
            // A missing or empty list stops the service without sending any message.
            stopSelf();
        }
    }


    public void uploadPhotoToNet() {
        // A non-empty getUlr marks the entry as already uploaded, so the index moves on and the
        // loop takes the next entry at once; if skipped entries end the list, no what-7 message is
        // sent, since only onSuccess sends it.
        if (!TextUtils.isEmpty(outFileLists.get(currentPosition).getUlr())) {
            currentPosition++;
            isUploading = false;
        } else {
            uploadFileToSevenCloudForFile(this, outFileLists.get(currentPosition).getLocalPath(), null, this);
        }
    }

    /**
     * 文件上传 单个文件
     *
     * @param context  上下文
     * @param filePath 文件路径
     * @param saveKey  文件保存的key，上传时未使用
     * @param listener 回调接口
     */
    public void uploadFileToSevenCloudForFile(final Context context, String filePath, String saveKey, final CallBackListener listener) {
        // A missing file goes to onFailed, which sends what 3 (or 8 after a cancel) and stops the
        // service, so the later files are never tried.
        if (!fileIsExists(filePath)) {
            listener.onFailed("文件不存在");
            return;
        }
        targetFile = new File(filePath);
        // A token is requested only when isNetWorkAvailable returns true. Otherwise the service stops
        // without sending any message.
        if (NetWorkUtil.isNetWorkAvailable(this)) {
            getSDKToken(context, targetFile, saveKey, listener);
        } else {
            isStopped = true;
            stopSelf();
        }
    }


    private void getSDKToken(final Context context, final File targetFile, final String saveKey, final CallBackListener listener) {

        // Requests a token with no parameters. A failed result, an empty token or a request error
        // all end in onTokenFaild, which sends what 5 and stops the service.
        Util.request("/stewardnew/common/queryQnInfo", new HashMap<String, String>(), new CommonResultCallback<QiNiuTokenResult>(QiNiuTokenResult.class) {
            @Override
            public void onResult(QiNiuTokenResult result) {
                if (result != null && result.success) {
                    String uploadToken = result.data.qnToken;
                    if (TextUtils.isEmpty(uploadToken)) {
                        listener.onTokenFaild("token值为空");
                    } else {
                        listener.onTokenSuccess(uploadToken);
                        // 开始上传文件
                        UploadManager uploadManager = new UploadManager();
                        // A null key lets Qiniu choose the stored key, and the key it returns is
                        // what the caller receives. The options add no params or MIME type, turn
                        // off CRC checking, forward progress to intProgress and poll isCancelled,
                        // so a cancel broadcast can abort the running put.
                        uploadManager.put(targetFile, null, uploadToken, new UpCompletionHandler() {
                            @Override
                            public void complete(String s, ResponseInfo responseInfo, JSONObject jsonObject) {
                                //res包含hash、key等信息，具体字段取决于上传策略的设置
                                String skkey = null;
                                if (jsonObject != null) {
                                    try {
                                        skkey = jsonObject.getString("key");
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                // A response with no key, including a null JSON body or a failed
                                // getString, is reported through onFailed.
                                if (!TextUtils.isEmpty(skkey)) {
                                    listener.onSuccess(targetFile, skkey, null);
                                } else {
                                    listener.onFailed("图片路径为空");
                                }
                            }
                        }, new UploadOptions(null, null, false, new UpProgressHandler() {
                            @Override
                            public void progress(String key, double percent) {
                                listener.intProgress(key, percent);
                            }
                        }, new UpCancellationSignal() {
                            @Override
                            public boolean isCancelled() {
                                return FastSalesUploadService.this.isCancelled;
                            } //设置取消条件
                        }));
                    }
                } else {
                    listener.onTokenFaild("token返回失败");
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                listener.onTokenFaild(e.getMessage());
            }
        });
    }

    @Override
    public void intProgress(String progress, double percent) { //进度显示
        // Progress is no longer forwarded once a cancel broadcast has set the flag.
        if (!isUploadCancel) {
            sendMsgWithContent(6, percent);
        }
    }

    /**
     * Codes sent here: 2 one file done, 3 failure, 4 token received, 5 token failure, 6 progress,
     * 7 all done, 8 cancelled. content[0] always becomes msg.obj, so at least one argument is
     * required.
     */
    public void sendMsgWithContent(int what, Object... content) {
        Message msg = Message.obtain();
        msg.what = what; // 消息标识
        msg.obj = content[0];
        if (what == 6) {
            Bundle bundle = new Bundle();
            bundle.putInt("position", currentPosition);
            // content[0] must be a Double fraction: a 2,000,000-byte file at 0.25 gives fileSize
            // 500000 and progress 25.
            bundle.putLong("fileSize", (long) (targetFile.length() * ((Double) content[0])));
            bundle.putInt("progress", Double.valueOf((Double) content[0] * 100).intValue());
            msg.setData(bundle);
        } else if (what == 2) {
            Bundle bundle = new Bundle();
            // url holds the key Qiniu returned; skkeyUrl is the third onSuccess argument, which is
            // null for uploads started here.
            bundle.putString("url", (String) content[0]);
            bundle.putString("skkeyUrl", (String) content[1]);
            bundle.putInt("position", currentPosition);
            msg.setData(bundle);
        }
        try {
            messenger.send(msg);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        // Setting isStopped also ends the spin loop in onHandleIntent, which would otherwise wait
        // forever because isUploading stays true after a failure.
        if (what == 3 || what == 5 || what == 8) {
            // 失败或取消，发送信息后结束服务
            isStopped = true;
            stopSelf();
        }
        // 全部上传完成后结束服务
        if (what == 7) {
            stopSelf();
        }
    }

    @Override
    public void onSuccess(File file, String keyUrl, String skkeyUrl) {
        sendMsgWithContent(2, keyUrl, skkeyUrl);
        // The index advances only after the what-2 message, so that message carries the position
        // of the file just finished. After the last file isUploading stays true, but the loop ends
        // because currentPosition has reached the list size.
        currentPosition += 1;
        if (currentPosition >= outFileLists.size()) {
            sendMsgWithContent(7, "全部内容已成功上传");
        } else {
            isUploading = false;
        }
    }

    @Override
    public void onFailed(String info) { //出现上传失败情况，此处用于返回报错
        // A failure after a cancel broadcast, or one whose text contains "cancelled", is reported
        // as what 8, and any other as what 3. Both carry the current index and both stop the
        // service.
        if (isUploadCancel || info.contains("cancelled")) { // 已经取消那么 不显示失败。
            sendMsgWithContent(8, "上传已取消下标：" + currentPosition);
        } else {
            sendMsgWithContent(3, "图片上传失败,请稍后再试下标：" + currentPosition);
        }
    }

    @Override
    public void onTokenSuccess(String info) {
        sendMsgWithContent(4, info);
    }

    @Override
    public void onTokenFaild(String info) {
        // The incoming text is dropped; the caller always gets the same fixed message.
        sendMsgWithContent(5, "token获取失败");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.e("commonService", "onDestroy");
        unregisterReceiver(receiver);
    }

    // 注册广播 避免点击停止时。文件继续上传
    private void registerReceiver() {
        if (receiver == null)
            receiver = new UpLoadFileReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_UPLOAD_CANCELLED);
        try {
            // A registration error is only printed, and uploading goes on without cancel
            // broadcasts.
            registerReceiver(receiver, filter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 判断文件是否存在
     *
     * @param strFile 文件绝对路径
     * @return boolean
     */
    public boolean fileIsExists(String strFile) {
        // Returns false for a missing file and for any exception while building the File, such as
        // a null path.
        try {
            File f = new File(strFile);
            if (!f.exists()) {
                return false;
            }
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    // 广播接收者 用来接收 是否点击 + 停止
    class UpLoadFileReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            switch (action) {
                case ACTION_UPLOAD_CANCELLED://点击取消时
                    // A broadcast whose extra is false or absent sets both flags back to false.
                    isUploadCancel = intent.getBooleanExtra(UPLOAD_CANCELLED, false);
                    isCancelled = isUploadCancel; //变更状态 取消上传
                    break;
            }
        }
    }
}
