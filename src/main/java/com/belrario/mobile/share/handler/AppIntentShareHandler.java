// Stand-in for the QQ / Weibo share SDKs: shares through the platform app with the system share intent.
package com.belrario.mobile.share.handler;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.belrario.mobile.share.model.ShareInfo;

/**
 * 经系统分享（ACTION_SEND）把标题、摘要和链接交给平台应用，按页面返回结果回调
 */
public abstract class AppIntentShareHandler extends BaseHandler {

    /**
     * Request code passed to startActivityForResult; onActivityResult ignores results that carry
     * any other code.
     */
    private static final int REQUEST_SHARE = 0x5301;

    public AppIntentShareHandler(Context context, ShareInfo shareInfo) {
        super(context, shareInfo);
    }

    protected abstract int getShareType();

    protected abstract String getPackageName();

    protected abstract String getAppName();

    @Override
    public void init() {
    }

    @Override
    public void release() {
        // After release, results reach only the global listener from Share, not the relay page.
        mActivity = null;
        mOnResultListener = null;
    }

    @Override
    public void share() {
        // mActivity is set only by onActivityCreated, so share needs that call first; without it,
        // share reports an error instead of launching.
        if (mShareInfo == null || mActivity == null) {
            notifyError(getShareType(), "分享内容为空");
            return;
        }
        // The non-empty title, summary and url are joined with a newline placed only between
        // present parts; e.g. title A, no summary and url u give A, a newline, then u.
        StringBuilder text = new StringBuilder();
        if (!TextUtils.isEmpty(mShareInfo.getTitle())) {
            text.append(mShareInfo.getTitle());
        }
        if (!TextUtils.isEmpty(mShareInfo.getSummary())) {
            text.append(text.length() > 0 ? "\n" : "").append(mShareInfo.getSummary());
        }
        if (!TextUtils.isEmpty(mShareInfo.getTargetUrl())) {
            text.append(text.length() > 0 ? "\n" : "").append(mShareInfo.getTargetUrl());
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, mShareInfo.getTitle());
        intent.putExtra(Intent.EXTRA_TEXT, text.toString());
        // Restricts the intent to the subclass's package, so a missing app throws
        // ActivityNotFoundException instead of showing a chooser.
        intent.setPackage(getPackageName());
        try {
            mActivity.startActivityForResult(intent, REQUEST_SHARE);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(mContext, "尚未安装" + getAppName(), Toast.LENGTH_SHORT).show();
            notifyError(getShareType(), "尚未安装" + getAppName());
        }
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data, OnResultListener onResultListener) {
        if (requestCode != REQUEST_SHARE) {
            return;
        }
        // Only RESULT_OK counts as complete; any other code, including RESULT_CANCELED, is
        // reported as a cancel.
        if (resultCode == Activity.RESULT_OK) {
            notifyComplete(getShareType(), "");
        } else {
            notifyCancel(getShareType(), "");
        }
    }
}
