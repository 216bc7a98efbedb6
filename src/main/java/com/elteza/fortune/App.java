/*
 * Application subclass that, when the process starts, logs screen and package details and then
 * sets up a static application context, crash reporting and the shake detector. The static context
 * is set only inside onCreate, so getAppContext returns null before that runs. The order of setup
 * matters, because the context is stored before the shake detector is initialized with it.
 */
package com.elteza.fortune;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.elteza.fortune.util.Logger;
import com.elteza.fortune.platform.WobbleDetector;
import com.xsj.crasheye.Crasheye;

public class App extends Application {
    private static Context appContext;

    @Override
    public void onCreate() {
        super.onCreate();
        // Runs before initApp, so appContext is still null while device info is logged; the
        // logging uses this instead.
        this.logDeviceInfo();
        this.initApp();
    }

    public static Context getAppContext() {
        return appContext;
    }

    private void initApp() {
        // Must come before initConfig, which passes appContext to the shake detector; if the two
        // were swapped, the detector would be initialized with null.
        appContext = getApplicationContext();
        initCrashReporting();
        initConfig();
        this.initReserved();
    }

    private void initReserved() {
    }

    private void initCrashReporting() {
        Crasheye.init(this, "YOUR_CRASHEYE_APP_KEY");
    }

    private void initConfig() {
        WobbleDetector.getInstance().init(appContext);
    }


    private void logDeviceInfo() {
        try {
            DisplayMetrics metric = getResources().getDisplayMetrics();
            // densityDpi is an int widened to float, so a 480 dpi screen logs as "480.0".
            float densityDpi = metric.densityDpi;
            WindowManager windowManager = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
            Display display = windowManager.getDefaultDisplay();
            int width = display.getWidth();
            int height = display.getHeight();
            float density = metric.density;
            Logger.log("App", "densityDpi:" + densityDpi);
            Logger.log("App", "width:" + width);
            Logger.log("App", "height:" + height);
            Logger.log("App", "density:" + density);
            Logger.log("App", "version:" + Build.VERSION.SDK_INT);

            // These stay empty if getPackageInfo returns null; any exception, such as an unknown
            // package name, skips the remaining logs and only prints the stack trace.
            String packageName = "";
            String versionCode = "";
            String versionName = "";
            PackageManager pm = this.getPackageManager();
            PackageInfo pInfo = pm.getPackageInfo(this.getPackageName(), 0);
            if (pInfo != null) {
                packageName = pInfo.packageName;
                // Concatenating with "" turns the int versionCode into text, and a null
                // versionName becomes the text "null".
                versionCode = "" + pInfo.versionCode;
                versionName = "" + pInfo.versionName;
            }
            Logger.log("App", "app packageName:" + packageName);
            Logger.log("App", "app versionCode:" + versionCode);
            Logger.log("App", "app versionName:" + versionName);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
