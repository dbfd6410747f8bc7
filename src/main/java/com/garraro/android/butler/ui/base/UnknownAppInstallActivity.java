/*
 * Asks the user to allow installs from unknown sources, then installs the APK whose path arrives
 * in the "appUrl" extra. onCreate reads the path and shows the dialog. If the permission is
 * already held, "设置" installs at once; otherwise it opens the system settings page with request
 * code 10086. onActivityResult checks the permission again, installs if it is now granted, and
 * finishes in every case.
 */
package com.garraro.android.butler.ui.base;

import android.annotation.TargetApi;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;

import com.garraro.android.butler.R;
import com.belrario.common.base.ui.BaseActivity;
import com.belrario.common.widget.CustomDialog;

import java.io.File;

/**
 * 8.0及以上版本必须用户授权后才能安装
 */
public class UnknownAppInstallActivity extends BaseActivity {
    /**
     * File path of the APK. onCreate replaces it with the extra, so it is null when the extra is
     * absent; the TextUtils.isEmpty checks cover that case.
     */
    private String appUrl = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        appUrl = getIntent().getStringExtra("appUrl");
        setContentView(R.layout.activity_unknown_app_install);
        showChangCityDialog();
    }

    /**
     * 未知来源应用安装
     */
    private void showChangCityDialog() {
        CustomDialog.Builder builder = new CustomDialog.Builder(mContext);
        builder.setTitleStr("提示");
        builder.setBodysStr("安装应用需要打开未知来源权限，请去设置中开启权限");
        builder.setLeftbtnStr("取消");
        builder.setRightbtnStr("设置");
        builder.setLeftBtnColor(R.color.color_333333);
        builder.setrRightBtnColor(R.color.C6);
        builder.setOnClickListener(new CustomDialog.DialogOnItemClickListener() {
            @Override
            public void leftClick() {
                finish();
            }

            @Override
            public void rightClick() {
                // canRequestPackageInstalls and the unknown-sources settings action exist only
                // from API 26, so the whole branch is skipped on older releases.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    boolean b = mContext.getPackageManager().canRequestPackageInstalls();
                    if (!b) {
                        //请求安装未知应用来源的权限
                        startInstallPermissionSettingActivity();
                    } else {
                        //安装应用
                        if (!TextUtils.isEmpty(appUrl)) {
                            installApk(appUrl);
                        }
                    }
                }
            }
        });

        CustomDialog sysDialog = builder.create();

        sysDialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 10086 must match the code passed in startInstallPermissionSettingActivity. The
        // permission is read again here because the result code from the settings screen is not
        // used.
        if (requestCode == 10086 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            boolean b = mContext.getPackageManager().canRequestPackageInstalls();
            if (b && !TextUtils.isEmpty(appUrl)) {
                installApk(appUrl);
            }
        }
        // Runs for every result, so the activity closes whether or not the install was started.
        finish();
    }

    @TargetApi(Build.VERSION_CODES.O)
    private void startInstallPermissionSettingActivity() {
        //注意这个是8.0新API
        Uri packageURI = Uri.parse("package:" + "com.garraro.android.butler");
        // The "package:" URI opens the unknown-sources toggle for this one app rather than the
        // list of all apps.
        Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageURI);
        startActivityForResult(intent, 10086);
    }

    /**
     * 安装应用
     *
     * @param path 安装路径
     */
    private void installApk(String path) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {//判读版本是否在7.0以上
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            String authority = "com.garraro.android.butler.fileprovider";
            Uri apkUri = FileProvider.getUriForFile(mContext, authority, new File(path));
            intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
        } else {
            intent.setDataAndType(Uri.fromFile(new File(path)), "application/vnd.android.package-archive");
            // setFlags replaces all flags, so this pre-API-24 branch carries only
            // FLAG_ACTIVITY_NEW_TASK.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        startActivity(intent);
    }
}
