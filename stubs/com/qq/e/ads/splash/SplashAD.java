package com.qq.e.ads.splash;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import com.qq.e.comm.util.AdError;

/**
 * Stand-in for the Tencent GDT splash ad (stubs/, see README). It never has an ad: right after
 * construction it answers onNoAD on the main thread, as the SDK does when no ad is served.
 */
public class SplashAD {
    /** The SDK's "no ad to show" code. */
    public static final int NO_AD = 5004;

    public SplashAD(Activity activity, ViewGroup container, String appId, String posId,
                    final SplashADListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onNoAD(new AdError(NO_AD, "no ad (stand-in)"));
            }
        });
    }
}
