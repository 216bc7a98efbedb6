package com.elteza.fortune;

import android.app.Activity;
import android.content.Intent;

import com.elteza.fortune.activity.MainActivity;
import com.elteza.fortune.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (see README), not part of the test run: starts the stub server on loopback,
 * then runs the app from its launcher (App, then SplashActivity) until the main screen shows,
 * writing a screenshot of each screen it reaches.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        TestSupport.server();
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        Activity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        TestSupport.idle(1500);
        System.out.println("screen: " + TestSupport.screenshot(splash, "01-splash").getAbsolutePath());
        TestSupport.idle(3000);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        Activity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        TestSupport.idle(1000);
        System.out.println("screen: " + TestSupport.screenshot(main, "02-main").getAbsolutePath());
    }
}
