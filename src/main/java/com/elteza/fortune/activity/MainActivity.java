/*
 * Home screen with five tabs that each show one fragment in a single container, plus buttons that
 * open the settings and poem screens. A tab click goes through selectTab, which updates the
 * checked items and currentTab; switchFragment then removes the previous fragment and adds a new
 * one from createFragment. A shake from the shared detector calls choose on the current fragment,
 * and the first window focus change posts a message that starts the particle effect. initEarly,
 * initData and initViews must run in that order, because initViews uses the listener and map
 * created earlier and ends by selecting tab 5.
 */
package com.elteza.fortune.activity;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.elteza.fortune.R;
import com.elteza.fortune.base.BaseActivity;
import com.elteza.fortune.data.AppConfig;
import com.elteza.fortune.fragment.AFragment;
import com.elteza.fortune.fragment.NumFragment;
import com.elteza.fortune.fragment.QuizFragment;
import com.elteza.fortune.fragment.SignFragment;
import com.elteza.fortune.fragment.VoiceFragment;
import com.elteza.fortune.fragment.WheelFragment;
import com.elteza.fortune.platform.WobbleDetector;
import com.elteza.fortune.widget.MainTabItem;
import com.plattysoft.leonids.ParticleSystem;
import com.wlda.zsdt.comm.util.JniUtils;

import java.util.HashMap;
import java.util.Map;

public class MainActivity extends BaseActivity {
    @BindView(R.id.main_view)
    View view;
    @BindView(R.id.main_tab)
    LinearLayout tab_layout;
    @BindView(R.id.main_tab1)
    MainTabItem tab_1;
    @BindView(R.id.main_tab2)
    MainTabItem tab_2;
    @BindView(R.id.main_tab3)
    MainTabItem tab_3;
    @BindView(R.id.main_tab4)
    MainTabItem tab_4;
    @BindView(R.id.main_tab5)
    MainTabItem tab_5;
    @BindView(R.id.main_set)
    ImageButton v_set;
    @BindView(R.id.main_share)
    ImageButton v_share;
    FragmentManager fragmentManager;
    private View.OnClickListener tabClickListener;


    /**
     * Keys 1 to 5 only, filled in initViews; selectTab never looks up index 6 here.
     */
    private Map<Integer, MainTabItem> tabItems;

    private int fragmentContainerId;

    // -1: nothing selected yet; 6 has no tab item
    private int currentTab = -1;

    /**
     * Typed as QuizFragment, so every class createFragment builds must be a QuizFragment subtype,
     * which lets the shake listener call choose on any of them.
     */
    private QuizFragment currentFragment;

    private WobbleDetector.ShakeListener configListener;

    private boolean focusHandled;

    private Handler handler;

    private ParticleSystem particleEmitter;

    /**
     * Reselecting the current tab returns early, so no fragment is rebuilt. Example: going from 5
     * to 2 unchecks tab 5, checks tab 2, sets currentTab to 2 and replaces the old fragment with a
     * new NumFragment. Going to 6 changes no checked state but still swaps the fragment.
     */
    private void selectTab(int index) {
        if (index == currentTab) return;

        if (6 != index) {
            if (-1 != currentTab && 6 != currentTab) {
                tabItems.get(currentTab).setCheck(false);
            }
            tabItems.get(index).setCheck(true);
        }

        currentTab = index;
        switchFragment();
    }

    /**
     * Removal and addition are committed as two separate transactions, and the removal is skipped
     * when no fragment exists yet. createFragment must run after currentTab is set, because it
     * reads currentTab and overwrites currentFragment.
     */
    private void switchFragment() {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (null != currentFragment) {
            transaction.remove(currentFragment);
            transaction.commit();
            transaction = fragmentManager.beginTransaction();
        }

        transaction.add(fragmentContainerId, createFragment());
        transaction.commit();
    }

    private Fragment createFragment() {
        // Indices 4 and 6 both build a SignFragment; for any other index no case matches, and the
        // previous currentFragment instance is returned.
        switch (currentTab) {
            case 1:
                currentFragment = new AFragment();
                break;
            case 2:
                currentFragment = new NumFragment();
                break;
            case 3:
                currentFragment = new VoiceFragment();
                break;
            case 4:
                currentFragment = new SignFragment();
                break;
            case 5:
                currentFragment = new WheelFragment();
                break;
            case 6:
                currentFragment = new SignFragment();
                break;
        }
        return currentFragment;
    }

    private void startParticles() {
        // The null check covers a call before initEarly has created the emitter.
        if (particleEmitter != null) {
            particleEmitter.emit(view, 2);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected int initEarly() {
        tabClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    case R.id.main_tab1:
                        selectTab(1);
                        break;
                    case R.id.main_tab2:
                        selectTab(2);
                        break;
                    case R.id.main_tab3:
                        selectTab(3);
                        break;
                    case R.id.main_tab4:
                        selectTab(4);
                        break;
                    case R.id.main_tab5:
                        selectTab(5);
                        break;
                    case R.id.main_set:
                        // openActivity without closing, so this screen stays underneath and is
                        // shown again on back.
                        openActivity(SettingActivity.class);
                        break;
                    case R.id.main_share:
                        openActivity(PoemActivity.class);
                        break;
                }
            }
        };

        configListener = new WobbleDetector.ShakeListener() {
            @Override
            public void onShake() {
                // Null until the first tab is selected, so a shake that arrives before that is
                // ignored.
                if (currentFragment != null) {
                    currentFragment.choose();
                }
            }
        };
        WobbleDetector.getInstance().setShakeListener(configListener);

        // At most 2 particles are alive at once. Each lives 3000 ms inside the main_hook container
        // and fades out over its last 200 ms.
        particleEmitter = new ParticleSystem(MainActivity.this, 2,
                R.drawable.icon_fly, 3000L, R.id.main_hook)
                .setAcceleration(0.00013f, 180)
                .setSpeedModuleAndAngleRange(0.03f, 0.1f, 170, 190)
                .setSpeedByComponentsRange(0.05f, 0.1f, 0.0f, 0.0f)
                .setFadeOut(200L, new AccelerateInterpolator());
        // Created during onCreate on the main thread, so startParticles runs there; what 0 is the
        // only message handled.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 0:
                        startParticles();
                        break;
                    default:
                        break;
                }
            }
        };
        return 0;
    }

    @Override
    protected int initData() {
        fragmentContainerId = R.id.main_fragment;
        tabItems = new HashMap<>();
        fragmentManager = getFragmentManager();
        // These values are stored in the shared AppConfig in initData, which runs before initViews
        // creates the first fragment.
        JniUtils utils = new JniUtils();
        AppConfig.getInstance().setDeviceId(utils.getFuture(this));
        AppConfig.getInstance().setAppToken(utils.getParamsFuture(this));
        AppConfig.getInstance().setSessionId(utils.getAuth(this));
        AppConfig.getInstance().setPushToken(utils.getBase(this));
        return 0;
    }

    @Override
    protected int initViews() {
        tab_1.setOnClickListener(tabClickListener);
        tab_2.setOnClickListener(tabClickListener);
        tab_3.setOnClickListener(tabClickListener);
        tab_4.setOnClickListener(tabClickListener);
        tab_5.setOnClickListener(tabClickListener);
        v_set.setOnClickListener(tabClickListener);
        v_share.setOnClickListener(tabClickListener);

        // The items must be in the map before selectTab(5) below, because it calls
        // tabItems.get(5).setCheck; with an empty map that would throw a NullPointerException.
        tabItems.put(1, tab_1);
        tabItems.put(2, tab_2);
        tabItems.put(3, tab_3);
        tabItems.put(4, tab_4);
        tabItems.put(5, tab_5);

        //选择初始Fragment
        selectTab(5);
        return 0;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The flag limits the particle start to the first focus change; later gains or losses of
        // focus do nothing.
        if (!focusHandled) {
            focusHandled = true;
            handler.sendEmptyMessage(0);
        }
    }

}
