/*
 * Asks the server whether a newer app version exists and reacts to the answer. get wraps an
 * Activity in a new instance. updateVer stops with a toast when there is no network, may show a
 * loading dialog, and then sends the version query. The callback either reports that nothing is
 * new or opens a VersionUpdateDialog whose buttons are handled by DialogListener. hasView chooses
 * between feedback the user can see and a silent HomeDialogShowOrderEvent post, and the static
 * Consts fields written here are shared with code outside this class.
 */
package com.garraro.android.butler.update;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.garraro.android.butler.R;
import com.garraro.android.butler.ui.home.event.HomeDialogShowOrderEvent;
import com.garraro.android.butler.update.entity.UpdateEntity;
import com.garraro.android.butler.update.event.UpdateEvent;
import com.garraro.android.butler.update.utils.DownLoadUpgradeFileTask;
import com.garraro.android.butler.utils.CommonUtil;
import com.garraro.android.butler.widget.LoadDataDialog;
import com.garraro.android.butler.widget.VersionUpdateDialog;
import com.belrario.common.constant.Consts;
import com.belrario.common.http.CommonResultCallback;
import com.belrario.common.http.Util;
import com.belrario.common.utils.CommonUtils;
import com.belrario.common.utils.FileUtil;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

public class UpdateManager {

    /**
     * Kept so that starting a new download can cancel the previous one first.
     */
    private DownLoadUpgradeFileTask mDownloadTask;
    private Activity mActivity;
    /**
     * The application context serves toasts and the network check, while mActivity is kept for
     * dialogs, the market launch and finishing checks.
     */
    private Context context;
    /**
     * Set by the last successful response and read later by the dialog buttons.
     */
    private UpdateEntity.DataEntity updateEntity;
    /**
     * True for a check the user asked for, which shows progress and result toasts; false for a
     * silent check that posts events instead.
     */
    private boolean hasView;

    private UpdateManager(Activity activity) {
        this.mActivity = activity;
        this.context = activity.getApplicationContext();
    }

    /**
     * Each call builds a fresh instance, so no state carries over between checks.
     */
    public static UpdateManager get(Activity activity) {
        return new UpdateManager(activity);
    }

    public void updateVer(boolean hasView) {
        this.hasView = hasView;

        if (!CommonUtils.checkNetworkStatus(context)) {
            CommonUtil.toast(context, context.getString(R.string.network_isnot_available), 2);
            return;
        }

        if(this.hasView){
            LoadDataDialog.showDialog(context, "正在检查...");
        }

        Map<String, String> params = new HashMap<>();
        params.put("appId", "3");
        params.put("version", "8.3.4");
        params.put("terminalType", "2");
        Util.request("/stewardnew/redirect/queryVersion", params, new CommonResultCallback<UpdateEvent>(UpdateEvent.class, false) {
            @Override
            public void onResult(UpdateEvent updateEvent) {
                // The reply can arrive after the activity starts finishing, and this return keeps
                // the dialog code away from it, leaving the loading dialog open.
                if(mActivity.isFinishing()) return;

                LoadDataDialog.closeDialog();
                // On the first show the status becomes 1 here, and a silent check that finds an
                // update raises it to 2 below.
                if (Consts.isFirstShowDialog) Consts.updateDialogStatus = 1;
                if (updateEvent != null && updateEvent.success) {
                    updateEntity = updateEvent.data;
                    if (updateEntity != null) {
                        // A tip of 0 means no update is offered.
                        if (updateEntity.getTip() == 0) {
                            if (UpdateManager.this.hasView) {
                                CommonUtil.toast(context, "你已经是最新版本啦！", 1);
                            } else {
                                EventBus.getDefault().post(new HomeDialogShowOrderEvent(2));
                            }
                        } else {
                            if (!UpdateManager.this.hasView) Consts.updateDialogStatus = 2;
                            VersionUpdateDialog.Builder builder = new VersionUpdateDialog.Builder(mActivity);
                            // A version name such as "8.4.0" gives the title "V 8.4.0", and an
                            // empty name gives just "V".
                            builder.setTitleStr("V" + (TextUtils.isEmpty(updateEntity.getVersionName()) ? "" : " " + updateEntity.getVersionName()));
                            builder.setBodysStr(updateEntity.getDescription());
                            // Any non-zero forceUpdate passes true to isSingle.
                            builder.isSingle(updateEntity.getForceUpdate() == 0 ? false : true);
                            builder.setOnClickListener(new DialogListener());
                            builder.create().show();
                        }
                    }
                } else {
                    if (UpdateManager.this.hasView) {
                        CommonUtil.toast(context, "你已经是最新版本啦！", 1);
                    } else {
                        EventBus.getDefault().post(new HomeDialogShowOrderEvent(2));
                    }
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                if(mActivity.isFinishing()) return;

                // Only during the first show does an error still post the ordering event, so the
                // silent path continues past a failed check.
                if (Consts.isFirstShowDialog) {
                    Consts.updateDialogStatus = 1;
                    EventBus.getDefault().post(new HomeDialogShowOrderEvent(2));
                }
                LoadDataDialog.closeDialog();
                if (UpdateManager.this.hasView) CommonUtil.toast(mActivity, "检查失败", 0);
            }

        });
    }

    class DialogListener implements VersionUpdateDialog.DialogOnItemClickListener {
        @Override
        public void lefrClick() {
            // Outside the first show this button changes no state.
            if (Consts.isFirstShowDialog) {
                Consts.updateDialogStatus = 4;
                Consts.homeDialogShowCount = 1;
                EventBus.getDefault().post(new HomeDialogShowOrderEvent(2));
            }
        }

        @Override
        public void rightClick() {
            // A failed market launch is caught, so the status updates below still run.
            try {
                CommonUtils.goToAppMarket(mActivity);
            } catch (Exception e) {
                if(mActivity!=null&&!mActivity.isFinishing()){
                    CommonUtil.toast(mActivity, "打开失败，不支持此手机", 0);
                }
            }
            // Only an optional update (forceUpdate 0) during the first show clears
            // isFirstShowDialog, which turns off the first-show bookkeeping in updateVer and these
            // listeners.
            if (updateEntity.getForceUpdate() == 0 && Consts.isFirstShowDialog) {
                Consts.updateDialogStatus = 3;
                Consts.isFirstShowDialog = false;
                Consts.homeDialogShowCount = 2;
                Consts.locationDialogStatus = 4;
                Consts.lelequanDialogStatus = 4;
                Consts.adDialogStatus = 4;
            }
        }
    }

    private void downloadTask() {
        // Tries the sources in order: a direct URL is downloaded in the background into the
        // upgrade folder, then a download page is opened, and then a fixed web page is opened.
        if (!TextUtils.isEmpty(updateEntity.getDownloadUrl())) {
            // Cancelling first stops two tasks from writing the upgrade file at the same time.
            if (mDownloadTask != null) mDownloadTask.cancel(true);
            mDownloadTask = new DownLoadUpgradeFileTask(context, updateEntity
                    .getDownloadUrl(), createDownLoadUpgradeDir(context),
                    true);
            mDownloadTask.execute();
        } else if (!TextUtils.isEmpty(updateEntity.getDownloadPage())) {// 打开下载地址的网页
            Uri uri = Uri.parse(updateEntity.getDownloadPage());
            Intent intent = new Intent("android.intent.action.VIEW", uri);
            context.startActivity(intent);
        } else {
            Uri uri = Uri.parse("https://app.example/download.html");
            Intent intent = new Intent("android.intent.action.VIEW", uri);
            context.startActivity(intent);
        }
    }

    /**
     * Returns the path even when mkdirs reports false, which also happens when the folder already
     * exists, so an existing folder is reused.
     */
    private String createDownLoadUpgradeDir(Context context) {
        File dir = new File(FileUtil.getShareFileLocation(context)
                .getAbsolutePath(), "upgrade");
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

}
