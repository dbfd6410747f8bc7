/*
 * Uploads a list of picture entries to Qiniu cloud storage one at a time and reports each step to
 * a caller's Messenger as numbered messages. onHandleIntent loops on the worker thread and starts
 * the next upload whenever isUploading is false, while the service itself, as the
 * CallBackListener, receives token, progress and completion results. currentPosition and
 * isUploading are the shared state: a success advances the position, while failure, token failure,
 * cancellation or a missing network push it to the list size so the loop ends. A cancel broadcast
 * sets the flags that abort the upload in progress.
 */
package com.ralravik.lyj.searchhouse.utils;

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

import com.belrario.common.http.CommonResultCallback;
import com.belrario.common.http.Util;
import com.belrario.common.utils.NetWorkUtil;
import com.ralravik.lyj.searchhouse.entity.FYPicUpload;
import com.ralravik.lyj.searchhouse.event.ReportQiNiuTokenResult;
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
 * @DESC 图片上传服务
 */
public class ReportSalesUploadService extends IntentService implements CallBackListener {
    public static final String MESSAGER = "MESSAGER";
    /**
     * Action the receiver listens for; its boolean extra UPLOAD_CANCELLED switches cancellation on
     * or off.
     */
    public static final String ACTION_UPLOAD_CANCELLED = "com.jjsoa.broadcast.upload.cancel";
    public static final String UPLOAD_CANCELLED = "UPLOAD_CANCELLED";
    public static final String PHOTOS_PATH_LISTS = "PHOTOS_PATH_LISTS";
    private Messenger messenger;
    private List<FYPicUpload> outFileLists;
    private File targetFile;
    /**
     * Polled by the Qiniu cancellation signal of the running upload; the receiver sets it together
     * with isUploadCancel.
     */
    private volatile boolean isCancelled = false;
    //当前上传文件的位置（上传回调在主线程写，onHandleIntent 的循环读，故 volatile）
    private volatile int currentPosition = 0;
    //是否正在上传
    private volatile boolean isUploading = false;
    //是否取消上传
    private boolean isUploadCancel = false;
    private UpLoadFileReceiver receiver;

    public ReportSalesUploadService() {
        super("PicUploadIntentService");
    }

    /**
     * The cast needs a Serializable list such as an ArrayList; each call queues one more
     * onHandleIntent run on the same worker.
     */
    public static void startUploadFileQiNiuService(Context context, List<FYPicUpload> lists, Messenger
            messenger) {
        Intent intent = new Intent(context, ReportSalesUploadService.class);
        intent.putExtra(PHOTOS_PATH_LISTS, (Serializable) lists);
        intent.putExtra(MESSAGER, messenger);
        context.startService(intent);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.e("commonService", "onCreate");
        // Registered here and unregistered in onDestroy, so a cancel broadcast is heard during
        // every queued intent.
        registerReceiver();
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // Resets state left by an earlier intent, since the same instance handles queued intents
        // in turn.
        if (outFileLists != null && outFileLists.size() > 0) {
            outFileLists.clear();
        }
        currentPosition = 0;
        isUploading = false;
        outFileLists = (List<FYPicUpload>) intent.getSerializableExtra
                (PHOTOS_PATH_LISTS);
        Bundle bundle = intent.getExtras();
        messenger = (Messenger) bundle.get(MESSAGER);
        if (outFileLists != null && outFileLists.size() > 0) {
            // Spins until currentPosition reaches the list size; isUploading keeps one upload in
            // flight, and only the callbacks clear it or move the position on.
            while (currentPosition < outFileLists.size()) {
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
        //如果文件的url不为空则跳过
        if (!TextUtils.isEmpty(outFileLists.get(currentPosition).getUlr())) {
            // An entry that already has a URL is counted as done without any message, so the loop
            // goes straight to the next one.
            currentPosition = currentPosition + 1;
            isUploading = false;
        } else {
            // Passes this service as the listener, so every result comes back through the
            // CallBackListener methods below.
            uploadFileToSevenCloudForFile(this, outFileLists
                    .get(currentPosition).getLocalPath(), null, this);
        }
    }


    /**
     * 上传单个文件至七牛文件云
     *
     * @param path     文件的路径
     */
    public void uploadFileToSevenCloudForFile(Context context, String path, String fileName, CallBackListener callBackListener) {
        // A missing file goes through onFailed, which sends message 3 (or 8 after a cancel) and
        // ends the loop.
        if (!fileIsExists(path)) {
            callBackListener.onFailed("文件不存在");
            return;
        }
        targetFile = new File(path);
        // The service stops when isNetWorkAvailable returns false. The token is requested only when it
        // returns true.
        if (!NetWorkUtil.isNetWorkAvailable(this)) {
            // Jumping the position to the list size ends the worker loop; the Messenger gets no
            // message in this case.
            currentPosition = outFileLists.size();
            stopSelf();
        } else {
            getSDKToken(context, targetFile, fileName, callBackListener);
        }
    }

    /**
     * 获取七牛文件云token并上传文件
     */
    private void getSDKToken(final Context context, final File targetFile, final String fileName, final CallBackListener listener) {

        // Sends an empty parameter map; both the upload token and the base image URL come from the
        // result's data.
        Util.request("/stewardnew/report/queryReportUploadToken", new HashMap<String, String>(), new CommonResultCallback<ReportQiNiuTokenResult>(ReportQiNiuTokenResult.class) {
            @Override
            public void onResult(ReportQiNiuTokenResult result) {
                if (result.success) {
                    final String uploadToken = result.data.uploadToken;
                    final String uploadImageUrl = result.data.uploadImageUrl;
                    if (!TextUtils.isEmpty(uploadToken)) {
                        // Reports the token as message 4 before the upload starts.
                        listener.onTokenSuccess(uploadToken);
                        // A new UploadManager per file; the file is put with a null key, so the
                        // stored key is read back from the response's "key" field, and the options
                        // carry no extra params, no MIME type and no CRC check.
                        UploadManager uploadManager = new UploadManager();
                        //上传
                        uploadManager.put(targetFile, null, uploadToken, new UpCompletionHandler() {
                                    @Override
                                    public void complete(String key, ResponseInfo info, JSONObject res) {
                                        String skkeyUrl = null;
                                        try {
                                            if (res != null) {
                                                skkeyUrl = res.getString("key");
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        } finally {
                                            // A null response or a missing key leaves skkeyUrl
                                            // empty, which counts as failure; success passes the
                                            // key and uploadImageUrl on.
                                            if (!TextUtils.isEmpty(skkeyUrl)) {
                                                listener.onSuccess(targetFile, skkeyUrl, uploadImageUrl);
                                            } else {
                                                listener.onFailed("图片路径为空");
                                            }
                                        }
                                    }
                                }, new UploadOptions(null, null, false,
                                        new UpProgressHandler() {
                                            @Override
                                            public void progress(String key, double percent) {
                                                // Forwards the SDK's progress fraction, 0 to 1, to
                                                // intProgress.
                                                listener.intProgress(key, percent);
                                            }
                                        }, new UpCancellationSignal() {
                                    @Override
                                    public boolean isCancelled() {
                                        // Read by the SDK during the upload; turns true once a
                                        // cancel broadcast arrives.
                                        return isCancelled;
                                    }
                                }));
                    } else {
                        listener.onTokenFaild("token值为空");
                    }
                } else {
                    listener.onTokenFaild("token返回失败");
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                // Errors on the token request itself also end the loop through message 5.
                listener.onTokenFaild(e.getMessage());
            }
        });
    }

    /**
     * Message codes: 2 success, 3 upload failure, 4 token obtained, 5 token failure, 6 progress, 7
     * all uploaded, 8 cancelled; obj[0] becomes message.obj for every type.
     */
    public void sendMsgWithContent(int type, Object... obj) {
        Message message = Message.obtain();
        if (type == 6) { //上传进度的通知
            message.what = type;
            message.obj = obj[0];
            Bundle bundle = new Bundle();
            bundle.putInt("position", currentPosition);
            // For a 2000-byte file at percent 0.25, fileSize is 500 and progress is 25.
            bundle.putLong("fileSize", (long) (targetFile.length() * ((double) obj[0])));
            bundle.putInt("progress", (int) ((double) obj[0] * 100));
            message.setData(bundle);
        } else if (type == 2) {
            message.what = type;
            message.obj = obj[0];
            Bundle bundle = new Bundle();
            // url holds the key returned by the upload and skkeyUrl the uploadImageUrl from the
            // token response, together with the index of the entry.
            bundle.putString("url", (String) obj[0]);
            bundle.putString("skkeyUrl", (String) obj[1]);
            bundle.putInt("position", currentPosition);
            message.setData(bundle);
        } else {
            message.what = type;
            message.obj = obj[0];
        }
        try {
            // A RemoteException is only printed; the stop handling below still runs.
            messenger.send(message);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        if (type == 3 || type == 5 || type == 8) {
            // Ends the worker loop in onHandleIntent as no further entry will be handled.
            currentPosition = outFileLists.size();
            stopSelf();
        }
        // Message 7 is sent only after the position has passed the last entry, so the loop already
        // ends on its own.
        if (type == 7) {
            stopSelf();
        }
    }

    @Override
    public void intProgress(String key, double percent) {
        // Progress is no longer sent once a cancel broadcast has set the flag.
        if (!isUploadCancel) {
            sendMsgWithContent(6, percent);
        }
    }

    @Override
    public void onSuccess(File file, String key, String skkeyUrl) {
        sendMsgWithContent(2, key, skkeyUrl);
        // The position moves only after the success message, so that message carries the index of
        // the entry just uploaded.
        currentPosition = currentPosition + 1;
        if (currentPosition >= outFileLists.size()) {
            sendMsgWithContent(7, "全部内容已成功上传");
        } else {
            // Clearing the flag lets onHandleIntent start the next entry; after the last entry it
            // stays set, which has no effect because the loop ends.
            isUploading = false;
        }
    }

    @Override
    public void onFailed(String errorMsg) {
        // After a cancel broadcast, or when the text contains "cancelled", the failure goes out as
        // 8; otherwise as 3 with the index. Both end the run.
        if (!isUploadCancel && !errorMsg.contains("cancelled")) {
            sendMsgWithContent(3, "图片上传失败,请稍后再试下标：" + currentPosition);
        } else {
            sendMsgWithContent(8, "上传已取消下标：" + currentPosition);
        }
    }

    @Override
    public void onTokenSuccess(String token) {
        sendMsgWithContent(4, token);
    }

    @Override
    public void onTokenFaild(String token) {
        // The passed text is dropped; the Messenger receives the fixed text instead.
        sendMsgWithContent(5, "token获取失败");
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returns null, so the service cannot be bound; callers reach it only through the start
        // intent and the Messenger.
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.e("commonService", "onDestroy");
        unregisterReceiver(receiver);
    }

    private void registerReceiver() {
        // Creates the receiver once; a failed registration is only printed.
        if (receiver == null) {
            receiver = new UpLoadFileReceiver();
        }

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ACTION_UPLOAD_CANCELLED);

        try {
            registerReceiver(receiver, intentFilter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    class UpLoadFileReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            switch (action) {
                case ACTION_UPLOAD_CANCELLED:   //取消上传，不上传剩余所有的图片
                    // The extra defaults to false, so a broadcast without it clears cancellation.
                    isUploadCancel = intent.getBooleanExtra(UPLOAD_CANCELLED, false);
                    isCancelled = isUploadCancel;
                    break;
            }
        }
    }

    /**
     * Returns false for a missing file or when building the File throws, as a null path does.
     */
    public boolean fileIsExists(String strFile) {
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
}
