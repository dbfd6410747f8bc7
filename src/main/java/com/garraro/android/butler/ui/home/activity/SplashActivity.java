/*
 * Launch screen that first shows a full-screen image. If the policy was accepted before, it
 * continues at once. Otherwise it shows an agreement dialog that cannot be cancelled: accepting
 * records the choice, initializes the chat SDK and continues, while declining only finishes the
 * activity. Continuing starts DailyTask and, after 500 ms, opens WelcomeActivity with this
 * intent's extras and finishes. onDestroy clears the handler's pending callbacks.
 */
package com.garraro.android.butler.ui.home.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belrario.common.base.ui.BaseActivity;
import com.belrario.common.constant.Consts;
import com.belrario.common.h5.CommonH5Activity;
import com.belrario.common.utils.AppSettingUtil;
import com.garraro.android.butler.R;
import com.garraro.android.butler.jobs.DailyTask;
import com.ralravik.lyj.chat.utils.NimSDKOptionConfig;

/**
 * 启动页：首次启动先征得用户对隐私政策的同意，再启动后台任务，然后进入欢迎页
 */
public class SplashActivity extends BaseActivity {

    /**
     * Delay between starting DailyTask and opening WelcomeActivity.
     */
    private static final int SPLASH_DELAY_MS = 500;

    /**
     * Created with the activity on the main thread, so the delayed runnable runs there too.
     */
    private Handler mHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImageView imageView = new ImageView(this);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        imageView.setImageResource(R.drawable.launch_bg);
        setContentView(imageView);
        // On later launches the dialog is skipped and goOn runs straight away.
        if (AppSettingUtil.isReadPolicy(this)) {
            goOn();
        } else {
            showPolicyDialog();
        }
    }

    /**
     * 隐私政策弹窗：同意后记录并初始化云信SDK，不同意则退出应用
     */
    private void showPolicyDialog() {
        // Built as spannable text so the two policy titles can be made tappable.
        SpannableStringBuilder message = new SpannableStringBuilder("欢迎使用！我们依据相关法律制定了");
        appendPolicy(message, "《用户服务协议》", Consts.ZHUCE_POLICY);
        message.append("和");
        appendPolicy(message, "《隐私政策》", Consts.YINSI_POLICY);
        message.append("，请您在使用前仔细阅读并充分理解。点击“同意”即表示您已阅读并同意上述条款。");
        // The user must pick a button, since back and outside taps cannot dismiss the dialog.
        // After show(), the message view gets LinkMovementMethod, without which the clickable
        // titles would not react to taps.
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setTitle("用户协议和隐私政策")
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton("同意", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Recorded before continuing, so the next launch takes the direct path.
                        AppSettingUtil.setIsReadPolicy(SplashActivity.this);
                        NimSDKOptionConfig.initNimSdk();
                        goOn();
                    }
                })
                .setNegativeButton("不同意", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // No task or delayed start has been scheduled on this path, so finishing
                        // ends the splash with nothing else pending.
                        finish();
                    }
                })
                .show();
        ((TextView) dialog.findViewById(android.R.id.message)).setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Appends the title and makes exactly that range clickable. A tap opens the URL in
     * CommonH5Activity with sharing and title auto-update turned off.
     */
    private void appendPolicy(SpannableStringBuilder message, final String title, final String url) {
        // Taken before the append, so the span starts at the title's first character.
        int start = message.length();
        message.append(title);
        message.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Bundle bundle = new Bundle();
                bundle.putString("url", url);
                // Drops the first and last characters, the title brackets. For example, "《隐私政策》"
                // becomes "隐私政策".
                bundle.putString("title", title.substring(1, title.length() - 1));
                bundle.putBoolean("showShare", false);
                bundle.putBoolean("autoUpdateTitle", false);
                CommonH5Activity.start(SplashActivity.this, bundle, true);
            }
        }, start, message.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /**
     * Starts DailyTask, then schedules the move to WelcomeActivity after SPLASH_DELAY_MS.
     */
    private void goOn() {
        new DailyTask(this).execute();
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(SplashActivity.this, WelcomeActivity.class);
                // Extras are copied only when the launching intent has some, so the welcome page
                // gets any launch data unchanged.
                if (getIntent() != null && getIntent().getExtras() != null) {
                    intent.putExtras(getIntent().getExtras());
                }
                startActivity(intent);
                // Finishing here keeps the splash out of the back stack.
                finish();
            }
        }, SPLASH_DELAY_MS);
    }

    @Override
    protected void onDestroy() {
        // Drops the pending runnable, so a splash closed within the delay never opens
        // WelcomeActivity.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
