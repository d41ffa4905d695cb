/*
 * Shows the real-name result screen. Tapping next toasts the "msg" extra, then after a two-second
 * timer opens SDK_WebApp with type 1 and the "url" extra this activity was started with.
 */
package com.com.ccb.govmgt.android.base.activity.pageavtivity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.com.ccb.govmgt.android.base.activity.BaseActivity;

import io.dcloud.H5F6F308A.R;
import io.dcloud.H5F6F308A.SDK_WebApp;

/**
 * 实名认证结果
 */
public class CheckResultActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.check_result_layout);
        ButterKnife.bind(this);
        RelativeLayout backGround = findViewById(R.id.main_layout);
        backGround.setBackgroundColor(getResources().getColor(R.color.tittle_blue));
        setTitle("实名认证");
    }

    @OnClick(R.id.bt_next)
    public void onClick() {
        showShortToast(getIntent().getStringExtra("msg"));
        // The timer runs 2000 ms with 1000 ms ticks. onTick does nothing, so only onFinish
        // matters. Each tap that gets past the debouncing starts its own timer and its own launch.
        new CountDownTimer(2000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                startActivity(new Intent(mActivity, SDK_WebApp.class).putExtra("type", 1).putExtra("url", getIntent().getStringExtra("url")));
            }
        }.start();
    }
}
