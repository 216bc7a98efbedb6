/*
 * Startup screen that creates a splash ad and then moves on to MainActivity. When the ad is
 * dismissed, onADDismissed opens the main screen. When no ad is served, onNoAD starts the
 * countdown Handler, which updates a skip label and opens MainActivity when countdown reaches
 * zero. Online, that branch also shows the logo and label, and adds taps: the container opens
 * ShowCompanyActivity and the label skips straight to main.
 */
package com.elteza.fortune.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.elteza.fortune.R;
import com.elteza.fortune.base.BaseActivity;
import com.elteza.fortune.util.Logger;
import com.elteza.http.util.NetworkUtils;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;

public class SplashActivity extends BaseActivity implements SplashADListener {

    @BindView(R.id.container)
    public ViewGroup container;
    @BindView(R.id.tview)
    public TextView tView;
    @BindView(R.id.iv_logo)
    public ImageView iv_logo;

    private SplashAD splashAd;

    /**
     * Ticks left. Starting at 3, the label reads 3, 2, 1 a second apart, and the fourth message
     * opens MainActivity about three seconds after onNoAD.
     */
    private int countdown = 3;
    // counts down once per second on the skip button, then opens the main screen
    private Handler countdownHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case 0:
                    // The check comes before drawing, so the label never reads 0; it also ends the
                    // loop, since no further message is queued.
                    if (countdown <= 0) {
                        goToMain();
                        break;
                    }
                    tView.setText("跳过 " + countdown);
                    countdownHandler.sendEmptyMessageDelayed(0, 1000);
                    countdown--;
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    protected int initEarly() {
        return 0;
    }

    @Override
    protected int initData() {
        return 0;
    }

    @Override
    protected int initViews() {
        // Passing this as the listener routes the ad's events to the onAD and onNoAD callbacks
        // below.
        splashAd = new SplashAD(this, container, "YOUR_APP_ID", "YOUR_POS_ID", this);
        return 0;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onResume() {
        super.onResume();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is swallowed so the splash cannot be left with it; other keys get the default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void goToMain() {
        openActivity(MainActivity.class, true);
    }

    @Override
    public void onADClicked() {
        Logger.debug("onADClicked");
    }

    @Override
    public void onADDismissed() {
        Logger.debug("onADDismissed");
        goToMain();
    }

    @Override
    public void onADExposure() {
        Logger.debug("onADExposure");
    }

    @Override
    public void onADPresent() {
        Logger.debug("onADPresent");
    }

    @Override
    public void onADTick(long millisUntilFinished) {
        Logger.debug("onADTick");
    }

    @Override
    public void onNoAD(AdError adError) {
        Logger.debug("onNoAD");

        boolean offline = NetworkUtils.getNetworkType(this) == 0;
        if (offline) {
            // With countdown at 1, the first tick queues one more message and main opens about one
            // second later; the logo, label and tap handlers are left as the layout set them.
            countdown = 1;
        } else {
            iv_logo.setVisibility(View.VISIBLE);
            tView.setVisibility(View.VISIBLE);
            container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Removing the pending tick stops the countdown from also opening MainActivity
                    // after this tap.
                    countdownHandler.removeMessages(0);
                    openActivity(ShowCompanyActivity.class, true);
                }
            });
            tView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    countdownHandler.removeMessages(0);
                    goToMain();
                }
            });
        }

        // Both branches start the countdown here; sendEmptyMessage queues the first tick without
        // delay.
        countdownHandler.sendEmptyMessage(0);
    }
}
