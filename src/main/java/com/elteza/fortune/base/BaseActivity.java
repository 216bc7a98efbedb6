/*
 * Base for the app's screens. It locks them to portrait and runs a fixed setup sequence in
 * onCreate: set the layout, then initEarly, initData and finally initBinding, which binds views
 * with ButterKnife and calls initViews. Bound view fields are therefore usable only in initViews,
 * not in initEarly or initData. It also reports pause and resume to the stats agent and offers
 * helpers that start another screen.
 */
package com.elteza.fortune.base;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;

import butterknife.ButterKnife;

import com.elteza.fortune.util.Logger;
import com.stats.agent.EventAgent;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

public abstract class BaseActivity extends RxAppCompatActivity {
    protected Activity activity;

    /**
     * 获取布局文件
     *
     * @return 布局ID
     */
    protected abstract int getLayoutId();

    /**
     * 早期初始化
     */
    protected abstract int initEarly();

    /**
     * 初始化数据
     */
    protected abstract int initData();

    /**
     * 初始化控件
     */
    protected abstract int initViews();

    /**
     * 打开指定activity
     *
     * @param cls          目标activity
     * @param isCloseCurr  true 关闭当前界面
     */
    public void openActivity(Class cls, boolean isCloseCurr) {
        Intent intent = new Intent(this, cls);
        startActivity(intent);

        if (isCloseCurr) {
            finish();
        }
    }

    public void openActivity(Class cls) {
        // Passes false, so the current screen stays in the back stack.
        this.openActivity(cls, false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //竖屏
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // Must precede binding, because ButterKnife looks up views in this content view.
        setContentView(getLayoutId());
        activity = this;
        // The int results of these hooks are ignored.
        initEarly();
        initData();
        initBinding();
    }

    /**
     * Ends a request's callbacks with this screen's lifecycle.
     */
    public <T> LifecycleTransformer<T> getRxLifecycle() {
        return bindToLifecycle();
    }

    /**
     * 初始化绑定
     */
    protected void initBinding() {
        Logger.debug("this Activity is : " + this.getClass().getSimpleName());
        ButterKnife.bind(this);
        initViews();
    }

    @Override
    protected void onPause() {
        super.onPause();
        EventAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        EventAgent.onResume(this);
    }
}
