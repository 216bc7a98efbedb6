/*
 * Screen that shows only a fixed layout; every initialization hook from BaseActivity does nothing
 * and returns 0.
 */
package com.elteza.fortune.activity;

import com.elteza.fortune.R;
import com.elteza.fortune.base.BaseActivity;

public class AboutActivity extends BaseActivity {
    @Override
    protected int getLayoutId() {
        return R.layout.activity_about;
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
        return 0;
    }
}
