/*
 * Settings screen with five clickable rows that share one listener and dispatch on the id it
 * receives: about, copy to clipboard, share through WxShare, feedback, and open the app store. The
 * listener built in initEarly must already exist when initViews attaches it. Opening the store
 * writes hadMarket, which RecordActivity reads to unlock its nickname dialog.
 */
package com.elteza.fortune.activity;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.ClipboardManager;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.elteza.fortune.R;
import com.elteza.fortune.base.BaseActivity;
import com.elteza.fortune.data.model.ShareWebpageContent;
import com.elteza.fortune.platform.WxShare;
import com.elteza.fortune.storage.PrefKeys;
import com.elteza.fortune.util.SpUtils;
import com.elteza.fortune.widget.SettingItem;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

public class SettingActivity extends BaseActivity {

    /**
     * Both flags are read from preferences in initData and default to true when unset; only
     * wobbleEnabled is applied, as the fourth row's switch state.
     */
    private boolean wobbleEnabled;
    private boolean musicEnabled;
    private SettingItem.OnClick itemClickListener;

    /**
     * Builds a webpage share for the chat-session scene with a fixed link, title and text, and
     * passes it to WxShare with null as the second argument.
     */
    private void shareApp() {
        ShareWebpageContent content = new ShareWebpageContent();
        content.setShareType(SendMessageToWX.Req.WXSceneSession);
        content.setUrl("http://info.appstore.vivo.com.cn/detail/2217665");
        content.setTitle("余生，请它帮你选！");
        content.setContent("漫漫人生路难行，今天到底怎么选？\n人生选择转盘 帮你解决烦恼，双项选择，多项选择，每日抽签，随机事件。丰富的选择项帮你做出决定，彻底摆脱烦恼。");
        WxShare.INSTANCE.shareWebpage(content, null);
    }

    @BindView(R.id.setting_item1)
    SettingItem item_about;
    @BindView(R.id.setting_item2)
    SettingItem item_qq;
    @BindView(R.id.setting_item3)
    SettingItem item_wx;
    @BindView(R.id.setting_item4)
    SettingItem item_wobble;
    @BindView(R.id.setting_item5)
    SettingItem item_market;
    @BindView(R.id.setting_version)
    TextView version;

    /**
     * hadMarket is written only after startActivity returns. When no app handles the market URI,
     * ActivityNotFoundException is caught and the flag keeps its old value.
     */
    public void openMarket(Context context, String packageName) {
        Uri uri = Uri.parse("market://details?id=" + packageName);
        Intent goToMarket = new Intent(android.content.Intent.ACTION_VIEW, uri);
        try {
            context.startActivity(goToMarket);
            SpUtils.put(context, PrefKeys.hadMarket, true);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    protected int initEarly() {
        itemClickListener = new SettingItem.OnClick() {
            @Override
            public void onClick(int id) {
                // The id comes from SettingItem and is matched against the row ids; an unmatched
                // id does nothing.
                switch (id) {
                    case R.id.setting_item1: {
                        openActivity(AboutActivity.class);
                        break;
                    }
                    case R.id.setting_item2: {
                        // The android.text ClipboardManager's setText replaces the clipboard
                        // contents with the fixed string.
                        ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                        cm.setText("1000000000");
                        Toast.makeText(SettingActivity.this, "复制成功", Toast.LENGTH_SHORT).show();
                        break;
                    }
                    case R.id.setting_item3: {
                        shareApp();
                        break;
                    }
                    // The fourth row is bound as item_wobble; its click opens FeedbackActivity,
                    // while its switch only reflects wobbleEnabled.
                    case R.id.setting_item4: {
                        openActivity(FeedbackActivity.class);
                        break;
                    }
                    case R.id.setting_item5:{
                        openMarket(SettingActivity.this, "com.elteza.fortune");
                        break;
                    }
                }

            }
        };
        return 0;
    }

    @Override
    protected int initData() {
        wobbleEnabled = SpUtils.get(activity, "wobble", Boolean.class, true);
        musicEnabled = SpUtils.get(activity, "music", Boolean.class, true);
        return 0;
    }

    @Override
    protected int initViews() {
        item_about.setOnClick(itemClickListener);
        item_wx.setOnClick(itemClickListener);
        item_qq.setOnClick(itemClickListener);
        item_wobble.setOnClick(itemClickListener);
        item_market.setOnClick(itemClickListener);
        item_wobble.setScCheck(wobbleEnabled);
        // The version label is a fixed string; it is not read from the package info.
        version.setText("v1.3.13.0");
        return 0;
    }


}
