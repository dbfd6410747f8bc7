/*
 * Shares a web page or a mini program through the WeChat open SDK. init creates and registers the
 * API object from the configured app id, and it must run before share. share checks that the app
 * is installed, loads a thumbnail on a new thread, then builds and sends the request on the main
 * thread. Failures before sending, and a rejected sendReq, are reported through notifyError with
 * the subclass's share type; release detaches the API.
 */
package com.belrario.mobile.share.handler;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.belrario.mobile.share.Share;
import com.belrario.mobile.share.model.ShareInfo;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 分享给微信好友：网页，contentType 为 5 时为小程序。结果由微信回调 WXEntryActivity 后广播给 WxAssistActivity
 */
public class WxFriendsHandler extends BaseHandler {

    /**
     * contentType：小程序
     */
    private static final int CONTENT_TYPE_MINI = 5;

    /**
     * Side length in pixels of the square thumbnail.
     */
    private static final int THUMB_SIZE = 150;

    protected IWXAPI mWxApi;

    public WxFriendsHandler(Context context, ShareInfo shareInfo) {
        super(context, shareInfo);
    }

    /**
     * 分享类型，与 Share 中一致
     */
    protected int getShareType() {
        return 1;
    }

    protected int getScene() {
        return SendMessageToWX.Req.WXSceneSession;
    }

    @Override
    public void init() {
        // The third argument, true, turns on the SDK's signature check.
        mWxApi = WXAPIFactory.createWXAPI(mContext, Share.getConfiguration().getWeixinAppId(), true);
        mWxApi.registerApp(Share.getConfiguration().getWeixinAppId());
    }

    @Override
    public void release() {
        mActivity = null;
        mOnResultListener = null;
        // mWxApi is null when init never ran, so release also works without init.
        if (mWxApi != null) {
            mWxApi.detach();
        }
    }

    @Override
    public void share() {
        // mWxApi is null when init was not called.
        if (mWxApi == null || mShareInfo == null) {
            notifyError(getShareType(), "分享内容为空");
            return;
        }
        if (!mWxApi.isWXAppInstalled()) {
            Toast.makeText(mContext, "尚未安装微信", Toast.LENGTH_SHORT).show();
            notifyError(getShareType(), "尚未安装微信");
            return;
        }
        // Created here so the worker thread can post back to the main looper.
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                // May block on a network fetch with a 5 s connect and a 5 s read timeout, which is
                // why it runs off the main thread.
                final Bitmap thumb = loadThumb();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        sendReq(thumb);
                    }
                });
            }
        }).start();
    }

    private void sendReq(Bitmap thumb) {
        WXMediaMessage msg;
        // A mini program needs both conditions; contentType 5 with an empty mini id falls back to
        // a web page.
        if (mShareInfo.getContentType() == CONTENT_TYPE_MINI && !TextUtils.isEmpty(mShareInfo.getWxMiniId())) {
            WXMiniProgramObject miniProgram = new WXMiniProgramObject();
            // The target url is also set on the mini program object, as its webpageUrl.
            miniProgram.webpageUrl = mShareInfo.getTargetUrl();
            miniProgram.miniprogramType = mShareInfo.getMiniType();
            miniProgram.userName = mShareInfo.getWxMiniId();
            miniProgram.path = mShareInfo.getMiniPath();
            msg = new WXMediaMessage(miniProgram);
        } else {
            WXWebpageObject webpage = new WXWebpageObject();
            webpage.webpageUrl = mShareInfo.getTargetUrl();
            msg = new WXMediaMessage(webpage);
        }
        msg.title = mShareInfo.getTitle();
        msg.description = mShareInfo.getSummary();
        // Without a thumbnail the message is sent with no thumbData.
        if (thumb != null) {
            msg.thumbData = toBytes(thumb);
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The transaction is time-based and keeps the webpage prefix for mini-program shares as
        // well.
        req.transaction = "webpage" + System.currentTimeMillis();
        req.message = msg;
        req.scene = getScene();
        // A false return means the request was not handed to the app, and it is reported as an
        // error here.
        if (!mWxApi.sendReq(req)) {
            notifyError(getShareType(), "分享失败");
        }
    }

    /**
     * 缩略图：本地文件、网络图片、本地资源，依次取第一个可用的
     */
    private Bitmap loadThumb() {
        Bitmap bitmap = null;
        try {
            if (!TextUtils.isEmpty(mShareInfo.getLocalImageUrl())) {
                // decodeFile returns null for a missing or unreadable file, which lets the network
                // source be tried next.
                bitmap = BitmapFactory.decodeFile(mShareInfo.getLocalImageUrl());
            }
            if (bitmap == null && !TextUtils.isEmpty(mShareInfo.getImageUrl())) {
                // Tried only when the local file gave no bitmap.
                HttpURLConnection connection = (HttpURLConnection) new URL(mShareInfo.getImageUrl()).openConnection();
                connection.setConnectTimeout(5000);
                connection.setReadTimeout(5000);
                InputStream is = null;
                try {
                    is = connection.getInputStream();
                    bitmap = BitmapFactory.decodeStream(is);
                } finally {
                    if (is != null) {
                        is.close();
                    }
                    connection.disconnect();
                }
            }
        } catch (Exception e) {
            // Any exception from the local or network step discards that bitmap, so the resource
            // fallback still runs.
            bitmap = null;
        }
        // Zero means no resource was set.
        if (bitmap == null && mShareInfo.getResource() != 0) {
            bitmap = BitmapFactory.decodeResource(mContext.getResources(), mShareInfo.getResource());
        }
        if (bitmap == null) {
            return null;
        }
        // Scales to a 150 by 150 square without keeping the aspect ratio; e.g. a 600 by 300 image
        // shrinks four times in width but only twice in height.
        return Bitmap.createScaledBitmap(bitmap, THUMB_SIZE, THUMB_SIZE, true);
    }

    private static byte[] toBytes(Bitmap bitmap) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        int quality = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, output);
        // 微信限制缩略图不超过 32KB
        while (output.size() > 32 * 1024 && quality > 10) {
            output.reset();
            quality -= 10;
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, output);
        }
        return output.toByteArray();
    }
}
