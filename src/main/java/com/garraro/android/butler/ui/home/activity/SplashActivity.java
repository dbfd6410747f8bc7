package com.garraro.android.butler.ui.home.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;

import com.belrario.common.base.ui.BaseActivity;
import com.garraro.android.butler.R;
import com.garraro.android.butler.jobs.DailyTask;

/**
 * 启动页：启动后台任务，然后进入欢迎页
 */
public class SplashActivity extends BaseActivity {

    private static final int SPLASH_DELAY_MS = 500;

    private Handler mHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImageView imageView = new ImageView(this);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        imageView.setImageResource(R.drawable.launch_bg);
        setContentView(imageView);
        new DailyTask(this).execute();
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(SplashActivity.this, WelcomeActivity.class);
                if (getIntent() != null && getIntent().getExtras() != null) {
                    intent.putExtras(getIntent().getExtras());
                }
                startActivity(intent);
                finish();
            }
        }, SPLASH_DELAY_MS);
    }

    @Override
    protected void onDestroy() {
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
