/*
 * Loads a fixed web page into a WebView and sends the user to MainActivity on any key press.
 */
package com.elteza.fortune.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebView;

import butterknife.BindView;

import com.elteza.fortune.R;
import com.elteza.fortune.base.BaseActivity;

public class ShowCompanyActivity extends BaseActivity {

    @BindView(R.id.webview)
    WebView webView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_company;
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
        webView.loadUrl("http://203.0.113.1/framework/welcome");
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

    /**
     * Passes true to BaseActivity.openActivity together with MainActivity.
     */
    private void goBackToMain() {
        openActivity(MainActivity.class, true);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Every key, not only back, calls goBackToMain before the default key handling runs.
        goBackToMain();
        return super.onKeyDown(keyCode, event);
    }
}
