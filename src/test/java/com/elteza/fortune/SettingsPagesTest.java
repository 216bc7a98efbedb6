/*
 * Drives the settings screen, the poem, rule and company pages, and the WeChat entry screen under
 * Robolectric, checking what each tap starts, copies, logs, plays or stores. Screens are built
 * through ActivityController.setup(), and what they start is read back with
 * shadowOf(...).getNextStartedActivity(), which removes each intent from the queue as it returns
 * it. setUp gives every MediaPlayer source a known length so the audio on the poem screen can
 * prepare. The WeChat tests build each reply through the SDK's own message channel, so
 * WXEntryActivity gets the version and checksum extras the SDK verifies. A share callback
 * registered on WxShare.INSTANCE collects the error codes that reach it.
 */
package com.elteza.fortune;

import android.app.Activity;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.elteza.fortune.activity.AboutActivity;
import com.elteza.fortune.activity.FeedbackActivity;
import com.elteza.fortune.activity.MainActivity;
import com.elteza.fortune.activity.PoemActivity;
import com.elteza.fortune.activity.RuleActivity;
import com.elteza.fortune.activity.SettingActivity;
import com.elteza.fortune.activity.ShowCompanyActivity;
import com.elteza.fortune.data.model.ShareWebpageContent;
import com.elteza.fortune.platform.WxShare;
import com.elteza.fortune.storage.PrefKeys;
import com.elteza.fortune.util.SpUtils;
import com.elteza.fortune.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingsPagesTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Every data source gets MediaInfo(1000, 0), a 1000 ms duration and no preparation delay,
        // so any MediaPlayer these screens create can prepare and start inside the test.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    /** Taps a button of the main screen and starts the screen it opens. */
    private static <T extends Activity> ActivityController<T> fromMain(int button, Class<T> cls) {
        // A fresh main screen on each call; setup() takes it through create, start, resume and
        // visible, so its click listeners are bound before the tap.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(button).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        // Fails here if the button opened a different screen than cls; the captured intent is then
        // passed on, so the new screen sees the same extras the main screen put in it.
        assertEquals(cls.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(cls, next).setup();
    }

    /**
     * Builds the settings screen directly, without the main screen's tap, for tests that only need
     * its rows.
     */
    private static SettingActivity settings() {
        return Robolectric.buildActivity(SettingActivity.class).setup().get();
    }

    /** Taps a settings row (its listener sits on the inner root) and returns what it started. */
    private static Intent tapRow(SettingActivity settings, int row) {
        // Every row includes the same inner item_setting_root id, so it is looked up inside the
        // given row; a plain findViewById on the screen would always return the first row's.
        settings.findViewById(row).findViewById(R.id.item_setting_root).performClick();
        // idle(0) lets work the click posted run first; getNextStartedActivity then returns null
        // when the row started nothing, which the copy, share and no-store cases assert.
        TestSupport.idle(0);
        return shadowOf(settings).getNextStartedActivity();
    }

    /**
     * Casts without a check, so the view must be a TextView.
     */
    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    /** raw/ooo as the screens read it: the default charset, a newline after each line. */
    private static String rawRules(Context context) throws Exception {
        try (InputStream in = context.getResources().openRawResource(R.raw.ooo)) {
            // The \A delimiter matches only at the start of input, so next() returns the whole
            // stream as one token; an empty resource would make next() throw
            // NoSuchElementException.
            return new Scanner(in, Charset.defaultCharset().name()).useDelimiter("\\A").next();
        }
    }

    /** An intent as WeChat sends it back: the SDK's own channel adds version and checksum. */
    private Intent fromWeChat(BaseResp resp) {
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        // The token is added beside the fields toBundle wrote; the receiving side reads both from
        // this one bundle.
        bundle.putString(ConstantsAPI.Token.WX_TOKEN_KEY, ConstantsAPI.Token.WX_TOKEN_VALUE_MSG);
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.content = "weixin://sendresp";
        args.bundle = bundle;
        args.flags = MMessageActV2.Args.INVALID_FLAGS;
        // send starts the entry screen from the application, not from an activity, and the
        // assertion stops the test if it reports failure.
        assertTrue(MMessageActV2.send(app, args));
        Intent intent = shadowOf(app).getNextStartedActivity();
        // Checking the component makes sure the SDK's intent targets this package's
        // WXEntryActivity before it is handed to a built screen.
        assertEquals(WXEntryActivity.class.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void settingsFromMainShowVersionAndFirstRowOpensAbout() {
        // Goes the user's way: the settings button on the main screen, then the first row, then
        // the about page built from that very intent.
        SettingActivity settings = fromMain(R.id.main_set, SettingActivity.class).get();
        assertEquals("v1.3.13.0", text(settings.findViewById(R.id.setting_version)));
        Intent about = tapRow(settings, R.id.setting_item1);
        assertEquals(AboutActivity.class.getName(), about.getComponent().getClassName());

        Activity page = Robolectric.buildActivity(AboutActivity.class, about).setup().get();
        // The text is reached by position, not id: the content root's first child is the page
        // layout, whose second child holds the text view first; changing the about layout's
        // nesting breaks this lookup.
        ViewGroup root = (ViewGroup) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        View body = ((ViewGroup) root.getChildAt(1)).getChildAt(0);
        assertEquals(page.getString(R.string.about_text), text(body));
    }

    @Test
    public void secondRowCopiesTheNumber() {
        SettingActivity settings = settings();
        // Copying starts nothing, so the next started intent is null; the copied text is read back
        // from the clipboard's first item, and the latest toast reports success.
        assertNull(tapRow(settings, R.id.setting_item2));
        ClipboardManager clipboard = (ClipboardManager) settings.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("1000000000", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void thirdRowSharesThroughTheSdkWhichFindsNoWeChat() {
        SettingActivity settings = settings();
        // Cleared first so that only this tap's log lines are searched.
        ShadowLog.clear();
        // With no WeChat package known to Robolectric's package manager, the SDK's WXApiImplV10
        // logs that its signature check failed and the share goes nowhere; the test looks for that
        // exact message under that tag.
        assertNull(tapRow(settings, R.id.setting_item3));
        assertTrue(ShadowLog.getLogsForTag("MicroMsg.SDK.WXApiImplV10").stream()
                .anyMatch(l -> l.msg.equals("sendReq failed for wechat app signature check failed")));
    }

    @Test
    public void fourthRowOpensFeedback() {
        Intent next = tapRow(settings(), R.id.setting_item4);
        assertEquals(FeedbackActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void fifthRowRecordsTheMarketOnlyWhenOneOpens() {
        // checkActivities(true) makes startActivity throw when nothing resolves the intent, as a
        // device would, so the first tap meets a market link with no store behind it.
        shadowOf(app).checkActivities(true);
        SettingActivity settings = settings();
        // No store installed: nothing starts, nothing is recorded, the screen stays.
        assertNull(tapRow(settings, R.id.setting_item5));
        assertFalse(SpUtils.get(settings, PrefKeys.hadMarket, Boolean.class, false));
        assertFalse(settings.isFinishing());

        // A made-up store activity is registered for exactly this market URI, so resolving it
        // succeeds; the same settings screen is tapped again, which also shows the failed first
        // tap left it usable.
        Intent market = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.elteza.fortune"));
        ResolveInfo store = new ResolveInfo();
        store.activityInfo = new ActivityInfo();
        store.activityInfo.packageName = "com.example.store";
        store.activityInfo.name = "com.example.store.Details";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(market, store);
        Intent next = tapRow(settings, R.id.setting_item5);
        assertEquals(Intent.ACTION_VIEW, next.getAction());
        assertEquals("market://details?id=com.elteza.fortune", next.getDataString());
        // The flag turns true only now, after an activity resolved the market intent.
        assertTrue(SpUtils.get(settings, PrefKeys.hadMarket, Boolean.class, false));
    }

    @Test
    public void poemsFromMainShowTwoPoemsAndTextAndPlayWhileShown() throws Exception {
        List<ShadowMediaPlayer> players = new ArrayList<>();
        // The create listener collects the shadow of every MediaPlayer built from here on, so the
        // test can count players and follow the music's state.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        ActivityController<PoemActivity> controller = fromMain(R.id.main_share, PoemActivity.class);
        PoemActivity poems = controller.get();
        TestSupport.idle(0);

        RecyclerView list = poems.findViewById(R.id.rv_poem);
        // Three items: a header and two poem cards.
        assertEquals(3, list.getAdapter().getItemCount());
        // getChildAt indexes laid-out children, so the header is child 0 and the cards are 1 and 2
        // only while all three are laid out.
        assertEquals(poems.getString(R.string.act_poem_header), text(list.getChildAt(0)));
        View first = list.getChildAt(1);
        assertEquals(poems.getString(R.string.act_poem_t_1), text(first.findViewById(R.id.txt_title)));
        assertEquals(poems.getString(R.string.act_poem_c_1), text(first.findViewById(R.id.txt_content)));
        View second = list.getChildAt(2);
        assertEquals("五言绝句", text(second.findViewById(R.id.txt_title_right)));
        // The second card shows one of tv_hello_array, so membership is checked rather than a
        // fixed entry; the copy lets the fallback string be added below.
        List<String> seconds = new ArrayList<>(Arrays.asList(poems.getResources().getStringArray(R.array.tv_hello_array)));
        assertTrue(seconds.contains(text(second.findViewById(R.id.txt_content_right))));
        // The title fits every text the card can show, the fallback included: four lines of five characters.
        seconds.add(poems.getString(R.string.act_poem_c_2));
        for (String poem : seconds) {
            // Each text must be three lines of five Han characters ending in a full-width comma or
            // period plus a newline, then five more ending in a full-width period; the text itself
            // is the failure message.
            assertTrue(poem, poem.matches("(\\p{IsHan}{5}[，。]\n){3}\\p{IsHan}{5}。"));
        }
        // The poem screen's label holds the same raw/ooo text as the rules screen, read the same
        // way.
        assertEquals(rawRules(poems), text(poems.findViewById(R.id.txt_label_1)));

        assertEquals(1, players.size());
        ShadowMediaPlayer music = players.get(0);
        // Exactly one player, pointed at raw/shesay through an android.resource URI built from the
        // package name and resource id.
        assertEquals(DataSource.toDataSource("android.resource://" + poems.getPackageName() + "/" + R.raw.shesay),
                music.getDataSource());
        assertEquals(ShadowMediaPlayer.State.STARTED, music.getState());
        // Pausing and stopping the screen takes the player from STARTED to END, the state the
        // shadow enters on release, not merely on stop.
        controller.pause().stop();
        assertEquals(ShadowMediaPlayer.State.END, music.getState());
    }

    @Test
    public void rulesShowTheRawText() throws Exception {
        // Built alone, without the main screen, the rules page still shows the whole raw text.
        RuleActivity rules = Robolectric.buildActivity(RuleActivity.class).setup().get();
        assertEquals(rawRules(rules), text(rules.findViewById(R.id.txt_label_1)));
    }

    @Test
    public void companyPageLoadsItsAddressAndAnyKeyGoesToMain() {
        ShowCompanyActivity page = Robolectric.buildActivity(ShowCompanyActivity.class).setup().get();
        WebView web = page.findViewById(R.id.webview);
        // The shadow records the last URL given to loadUrl; nothing is fetched under Robolectric.
        assertEquals("http://203.0.113.1/framework/welcome", shadowOf(web).getLastLoadedUrl());
        // A menu key down, not back, is enough to start the main screen and finish this page.
        page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        assertEquals(MainActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        assertTrue(page.isFinishing());
    }

    @Test
    public void weChatResponsesReachTheShareCallbackOnlyForShares() {
        List<Integer> results = new ArrayList<>();
        ShareWebpageContent content = new ShareWebpageContent();
        content.setUrl("http://example.com/");
        // results gathers each error code the callback is given; shareWebpage runs first so that
        // WxShare holds the callback when replies arrive, and the same callback later receives
        // both share replies.
        WxShare.INSTANCE.shareWebpage(content, results::add);

        SendMessageToWX.Resp cancelled = new SendMessageToWX.Resp();
        // ERR_USER_CANCEL is -2, the first value the list must hold.
        cancelled.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        ActivityController<WXEntryActivity> entry =
                Robolectric.buildActivity(WXEntryActivity.class, fromWeChat(cancelled)).setup();
        assertEquals(Arrays.asList(-2), results);
        // The entry screen passes the code on, finishes, and shows no toast for a share reply.
        assertTrue(entry.get().isFinishing());
        assertNull(ShadowToast.getLatestToast());

        // A response arriving at a running entry screen goes the same way.
        entry.newIntent(fromWeChat(new SendMessageToWX.Resp()));
        // A default Resp keeps errCode 0, so the list grows to -2 then 0.
        assertEquals(Arrays.asList(-2, 0), results);

        // Other response types are handled but not passed to the share callback.
        WXEntryActivity auth = Robolectric.buildActivity(WXEntryActivity.class, fromWeChat(new SendAuth.Resp())).setup().get();
        assertTrue(auth.isFinishing());
        assertEquals(Arrays.asList(-2, 0), results);
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void weChatIntentItCannotHandleShowsToastAndCloses() {
        List<Integer> results = new ArrayList<>();
        ShareWebpageContent content = new ShareWebpageContent();
        content.setUrl("http://example.com/");
        WxShare.INSTANCE.shareWebpage(content, results::add);
        // Content changed after the checksum was made.
        Intent forged = fromWeChat(new SendMessageToWX.Resp()).putExtra("_mmessage_content", "forged");
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, forged).setup().get();
        // A failed check shows wx_text1 and finishes the screen, and the share callback is never
        // called.
        assertEquals(entry.getString(R.string.wx_text1), ShadowToast.getTextOfLatestToast());
        assertTrue(entry.isFinishing());
        assertTrue(results.isEmpty());
    }
}
