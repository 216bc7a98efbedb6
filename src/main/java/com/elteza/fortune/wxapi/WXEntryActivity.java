/*
 * Activity that takes WeChat SDK callbacks. It passes each incoming intent to WxShare, with itself
 * as the event handler. onReq and onResp forward the request or response to WxShare and then
 * finish the activity. The layout is the only setup it declares.
 */
package com.elteza.fortune.wxapi;

import android.content.Intent;
import android.os.Bundle;

import com.elteza.fortune.R;
import com.elteza.fortune.base.BaseActivity;
import com.elteza.fortune.platform.WxShare;
import com.elteza.fortune.widget.SimpleToast;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

public class WXEntryActivity extends BaseActivity implements IWXAPIEventHandler {
    @Override
    protected int getLayoutId() {
        return R.layout.activity_wx;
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

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If WxShare reports that the launching intent was not handled, a toast is shown and the
        // activity closes. An exception is only printed, which leaves the activity open.
        try {
            if (!WxShare.INSTANCE.handleIntent(getIntent(), this)) {
                SimpleToast.normal(this, getString(R.string.wx_text1), true).show();
                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A reused instance receives later intents here; unlike onCreate, a false result is
        // ignored.
        WxShare.INSTANCE.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
        WxShare.INSTANCE.onReq(baseReq);
        finish();
    }

    @Override
    public void onResp(BaseResp baseResp) {
        WxShare.INSTANCE.onResp(baseResp);
        finish();
    }

}
