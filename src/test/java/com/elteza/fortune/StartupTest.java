/*
 * Builds each screen with Robolectric's setup() and moves time with TestSupport.idle, checking
 * views and what was started at set points. started() turns the next queued intent into a class
 * name or null and removes it from the queue, so a null after a later idle shows nothing new was
 * started; the splash tests use this to prove the countdown stopped. Tab state is read from the
 * fragment held in main_fragment and from the drawable resource each tab icon was created from.
 * Particles are counted through a hierarchy listener on the hook view.
 */
package com.elteza.fortune;

import android.app.Activity;
import android.content.Intent;
import android.content.Context;
import android.net.ConnectivityManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.elteza.fortune.activity.MainActivity;
import com.elteza.fortune.activity.PoemActivity;
import com.elteza.fortune.activity.SettingActivity;
import com.elteza.fortune.activity.ShowCompanyActivity;
import com.elteza.fortune.activity.SplashActivity;
import com.elteza.fortune.fragment.AFragment;
import com.elteza.fortune.fragment.NumFragment;
import com.elteza.fortune.fragment.SignFragment;
import com.elteza.fortune.fragment.VoiceFragment;
import com.elteza.fortune.fragment.WheelFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Start-up: App, the splash screen's branches, and the main screen's tabs, buttons, shake and
 * particles.
 */
@RunWith(RobolectricTestRunner.class)
public class StartupTest {

    private static String started(Activity activity) {
        // Returns null rather than failing when nothing was started, so tests can assert both
        // cases.
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void appStartsUpThenSplashCountsDownToMain() {
        // Robolectric creates the application before any test runs, so App has already set its
        // static context and logged under the App tag.
        assertNotNull(App.getAppContext());
        assertTrue(ShadowLog.getLogsForTag("App").size() > 0);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        TestSupport.idle(0);
        assertEquals(View.VISIBLE, splash.iv_logo.getVisibility());
        // The label counts down from 3 at setup: 3 at 0 ms, 2 after 1000 ms, still nothing started
        // at 2000 ms, and the main screen starts at 3000 ms as the splash finishes.
        assertEquals("跳过 3", splash.tView.getText().toString());
        TestSupport.idle(1000);
        assertEquals("跳过 2", splash.tView.getText().toString());
        TestSupport.idle(1000);
        assertNull(started(splash));
        TestSupport.idle(1000);
        assertEquals(MainActivity.class.getName(), started(splash));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void splashWithoutNetworkShowsNothingAndLeavesAfterOneSecond() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network sends the splash down its no-network branch: logo and skip label
        // both gone, and main is started after one second instead of three.
        shadowOf(cm).setActiveNetworkInfo(null);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        TestSupport.idle(0);
        assertEquals(View.GONE, splash.iv_logo.getVisibility());
        assertEquals(View.GONE, splash.tView.getVisibility());
        TestSupport.idle(1000);
        assertEquals(MainActivity.class.getName(), started(splash));
    }

    @Test
    public void splashSkipTapAndBack() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        TestSupport.idle(0);
        // Back is consumed, onKeyDown returns true, and the splash does not finish.
        assertTrue(splash.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertFalse(splash.isFinishing());
        splash.tView.performClick();
        assertEquals(MainActivity.class.getName(), started(splash));
        // 4000 ms passes the point where the countdown would have started main itself, so the null
        // shows the skip tap cancelled it.
        TestSupport.idle(4000);
        assertNull("the countdown was stopped", started(splash));

        SplashActivity tapped = Robolectric.buildActivity(SplashActivity.class).setup().get();
        TestSupport.idle(0);
        // Tapping the container opens the company page instead, and the same 4000 ms check shows
        // it too stops the countdown.
        tapped.container.performClick();
        assertEquals(ShowCompanyActivity.class.getName(), started(tapped));
        TestSupport.idle(4000);
        assertNull(started(tapped));
    }

    @Test
    public void mainStartsOnWheelAndSwitchesTabs() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The wheel, tab 5, is what the main screen shows first.
        assertTabShows(main, 5, WheelFragment.class);
        int[] tabs = {R.id.main_tab1, R.id.main_tab2, R.id.main_tab3, R.id.main_tab4, R.id.main_tab5};
        Class<?>[] fragments = {AFragment.class, NumFragment.class, VoiceFragment.class, SignFragment.class, WheelFragment.class};
        // Tabs are tapped from 1 to 5, index i pairing with fragments[i] and with tab number i + 1
        // as the one marked checked.
        for (int i = 0; i < tabs.length; i++) {
            main.findViewById(tabs[i]).performClick();
            TestSupport.idle(0);
            assertTabShows(main, i + 1, fragments[i]);
        }
        main.findViewById(R.id.main_set).performClick();
        assertEquals(SettingActivity.class.getName(), started(main));
        main.findViewById(R.id.main_share).performClick();
        assertEquals(PoemActivity.class.getName(), started(main));
    }

    private static void assertTabShows(MainActivity main, int tab, Class<?> fragment) {
        assertEquals(fragment, main.getFragmentManager().findFragmentById(R.id.main_fragment).getClass());
        int[] tabs = {R.id.main_tab1, R.id.main_tab2, R.id.main_tab3, R.id.main_tab4, R.id.main_tab5};
        for (int i = 0; i < tabs.length; i++) {
            View item = main.findViewById(tabs[i]);
            // Tab 5 draws its icon in a separate big image view, hence the i == 4 case; the other
            // four use item_maintab_icon.
            ImageView icon = item.findViewById(i == 4 ? R.id.item_maintab_icon_big : R.id.item_maintab_icon);
            // Only the chosen tab's icon comes from ic_tab_checked; each other tab must show
            // ic_tab, so a stale mark on a previous tab fails here.
            int expected = i + 1 == tab ? R.drawable.ic_tab_checked : R.drawable.ic_tab;
            assertEquals("tab " + (i + 1), expected, shadowOf(icon.getDrawable()).getCreatedFromResId());
        }
    }

    @Test
    public void shakeRunsTheCurrentTab() throws InterruptedException {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Tab 1 is opened first so the shake is handled by its fragment; its button then shows
        // fragment_abcd_2.
        main.findViewById(R.id.main_tab1).performClick();
        TestSupport.idle(0);
        Button button = main.findViewById(R.id.abcd_btn);
        TestSupport.shake();
        assertEquals(main.getString(R.string.fragment_abcd_2), button.getText().toString());
    }

    @Test
    public void firstFocusEmitsParticlesIntoTheHook() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        ViewGroup hook = controller.get().findViewById(R.id.main_hook);
        // The listener is set after setup, so only views added once focus arrives are collected;
        // before holds the hook's child count at that point.
        int before = hook.getChildCount();
        final List<View> added = new ArrayList<>();
        hook.setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
            @Override
            public void onChildViewAdded(View parent, View child) {
                added.add(child);
            }

            @Override
            public void onChildViewRemoved(View parent, View child) {
            }
        });
        // The first focus adds particles drawn from icon_fly, and after 4000 ms all of them have
        // been removed, leaving the count as before.
        controller.windowFocusChanged(true);
        TestSupport.idle(4000);
        assertFalse(added.isEmpty());
        assertEquals(R.drawable.icon_fly, shadowOf(((ImageView) added.get(0)).getDrawable()).getCreatedFromResId());
        assertEquals("particles are gone after their time to live", before, hook.getChildCount());
        controller.windowFocusChanged(true);
        TestSupport.idle(4000);
        // The second focus adds nothing, so the list still holds exactly the two views the first
        // focus added.
        assertEquals("only the first focus emits", 2, added.size());
    }
}
