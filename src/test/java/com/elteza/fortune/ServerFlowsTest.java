/*
 * Robolectric tests that drive the real activities against the stub server. They cover feedback
 * submission and failure, reporting a drawn sign, the records list with its one-time
 * interpretation and greeting, and the nickname gate. Each test starts the server in setUp and
 * seeds AppConfig's device id and token. Server data, preferences and the AppConfig singleton can
 * outlast a test, so the tests count entries relative to a "before" value or use unique contents.
 * Helpers open toolbar popup items, read RecyclerView rows and fetch rankings through the app's
 * own ServerApi calls.
 */
package com.elteza.fortune;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.elteza.fortune.activity.FeedbackActivity;
import com.elteza.fortune.activity.MainActivity;
import com.elteza.fortune.activity.RecordActivity;
import com.elteza.fortune.activity.SettingActivity;
import com.elteza.fortune.data.AppConfig;
import com.elteza.fortune.data.ServerApi;
import com.elteza.fortune.storage.FilePaths;
import com.elteza.fortune.storage.PrefKeys;
import com.elteza.fortune.util.SpUtils;
import com.elteza.http.model.Article;
import com.gitonway.lee.niftymodaldialogeffects.lib.NiftyDialogBuilder;
import com.trello.rxlifecycle2.RxLifecycle;
import com.wlda.zsdt.comm.util.JniUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import io.reactivex.Observable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Feedback, the daily sign report and the records screen against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class ServerFlowsTest {
    /**
     * The greeting shown alone, with no nickname; greeting() returns it for hours 0–2 and 23.
     */
    private static final String LATE = "午夜了，该睡觉了";

    @Before
    public void setUp() throws Exception {
        TestSupport.server();
        // The key material MainActivity.initData stores, for screens opened directly.
        JniUtils jni = new JniUtils();
        // A bare activity serves only as the Context that JniUtils needs.
        Activity ctx = Robolectric.buildActivity(Activity.class).get();
        // Seeded here because tests open FeedbackActivity and RecordActivity directly, skipping
        // MainActivity.
        AppConfig.getInstance().setDeviceId(jni.getFuture(ctx));
        AppConfig.getInstance().setAppToken(jni.getParamsFuture(ctx));
        // Reset so that every test starts with the flag false, whatever an earlier test left.
        FilePaths.signInterpreted = false;
    }

    @Test
    public void feedbackFromSettingsIsSentAndClosesScreen() throws Exception {
        // Reaches feedback the way a user would: main screen, settings button, then settings item
        // 4.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_set).performClick();
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        settings.findViewById(R.id.setting_item4).findViewById(R.id.item_setting_root).performClick();
        FeedbackActivity fb = Robolectric.buildActivity(FeedbackActivity.class,
                shadowOf(settings).getNextStartedActivity()).setup().get();
        // The server may already hold feedback from earlier runs, so only the increase is checked.
        int before = TestSupport.server().getFeedback().size();

        // With only the title filled, the commit is refused locally with a toast and the screen
        // stays open.
        text(fb, R.id.edt_type).setText("建议");
        fb.findViewById(R.id.btn_commit).performClick();
        TestSupport.idle(0);
        assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());
        assertFalse(fb.isFinishing());

        text(fb, R.id.edt_content).setText("很好用");
        fb.findViewById(R.id.btn_commit).performClick();
        // The screen finishes only after the server accepts the feedback.
        TestSupport.waitFor(fb::isFinishing);
        assertEquals("您的反馈已提交", ShadowToast.getTextOfLatestToast());
        // Only the second tap reached the server.
        List<Map<String, String>> sent = TestSupport.server().getFeedback();
        assertEquals(before + 1, sent.size());
        Map<String, String> last = sent.get(sent.size() - 1);
        // The stored description is the content prefixed with the app label and version, joined by
        // "_".
        assertEquals("时运-1.3.13.0_很好用", last.get("feedback_desc"));
        assertEquals(AppConfig.getInstance().getVersionTag(), last.get("account"));
        // The title is cached and refilled on the next visit.
        FeedbackActivity again = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        assertEquals("建议", text(again, R.id.edt_type).getText().toString());
    }

    @Test
    public void feedbackFailureKeepsScreenOpen() throws Exception {
        FeedbackActivity fb = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        text(fb, R.id.edt_content).setText("出错了");
        int before = TestSupport.server().getFeedback().size();

        // Signed with a key the server can't read: it answers a non-zero code.
        String key = AppConfig.getInstance().getDeviceId();
        // A made-up device id makes the signature unreadable to the server, which then answers
        // with a non-zero code. The finally block restores the real key for later steps and tests.
        AppConfig.getInstance().setDeviceId("0123456789abcdef");
        try {
            fb.findViewById(R.id.btn_commit).performClick();
            TestSupport.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        } finally {
            AppConfig.getInstance().setDeviceId(key);
        }
        assertEquals("反馈提交失败,请稍后重试！", ShadowToast.getTextOfLatestToast());
        assertFalse(fb.isFinishing());
        // A rejected submission leaves the server's feedback count unchanged.
        assertEquals(before, TestSupport.server().getFeedback().size());

        // Server unreachable.
        ShadowToast.reset();
        // Tests the network-error path, which must show the same failure toast and keep the screen
        // open.
        TestSupport.stopServer();
        fb.findViewById(R.id.btn_commit).performClick();
        TestSupport.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("反馈提交失败,请稍后重试！", ShadowToast.getTextOfLatestToast());
        assertFalse(fb.isFinishing());
    }

    @Test
    public void drawnSignIsReportedAndShownInRecords() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_tab4).performClick();
        TestSupport.idle(0);
        main.findViewById(R.id.sign_btn).performClick();
        // Gives the draw time to finish before the sign text is read.
        TestSupport.idle(4000);
        String sign = text(main, R.id.sign_key).getText().toString();
        assertTrue(sign, sign.startsWith("【"));
        // The server lists the report through the app's own rankings call.
        TestSupport.waitFor(() -> {
            List<Article> list = rankings();
            return !list.isEmpty() && "抽签".equals(list.get(0).action) && sign.equals(list.get(0).content);
        });
        // The reporter's id ends with the device's MAC address (the default one where no network
        // card has one).
        assertTrue(rankings().get(0).user_id.matches(".*([0-9a-f]{2}:){5}[0-9a-f]{2}"));

        // The button now opens the records with the sign's value.
        main.findViewById(R.id.sign_btn).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(RecordActivity.class.getName(), open.getComponent().getClassName());
        assertFalse(open.getStringExtra("value").isEmpty());
        RecordActivity rec = Robolectric.buildActivity(RecordActivity.class, open).setup().get();
        // Row 0 may not be laid out yet; row() returns null until it is.
        TestSupport.waitFor(() -> row(rec, 0, R.id.tv_content) != null);
        assertEquals(sign, row(rec, 0, R.id.tv_content));
        assertTrue(row(rec, 0, R.id.tv_action).endsWith(" 点击了抽签"));
        // The "(我)" suffix marks a record as the current user's own.
        assertTrue(row(rec, 0, R.id.tv_name).endsWith("(我)"));
    }

    @Test
    public void recordsListReadingOnceAndGreeting() throws Exception {
        // Another device's record, reported through the app's own call.
        AtomicReference<String> done = new AtomicReference<>();
        // Reports under another user id so the row is not marked as own. Binding to
        // Observable.never() means the request is never disposed by lifecycle. Success stores the
        // result, which must be "ok", and failure stores an "error " message.
        ServerApi.getInstance().reportAction(RxLifecycle.bind(Observable.never()), done::set,
                e -> done.set("error " + e), "OtherPhone-778899", "下下签", "抽签");
        TestSupport.waitFor(() -> done.get() != null);
        assertEquals("ok", done.get());
        // The stored nickname drives both the greeting and the own-row name "阿福(我)".
        SpUtils.put(RuntimeEnvironment.getApplication(), PrefKeys.userNickname, "阿福");

        // nanoTime makes the value unique, so the later count matches only this test's report.
        String value = "上上签" + System.nanoTime();
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        RecordActivity rec = Robolectric.buildActivity(RecordActivity.class,
                new Intent().putExtra("value", value)).setup().get();
        String title = ((Toolbar) rec.findViewById(R.id.toolbar)).getTitle().toString();
        // The hour is read before and after the screen is built, and either greeting is accepted.
        // A build at 10:59:59 that crosses into 11:00 can then show "早上好,阿福" or "中午好,阿福".
        int hourAfter = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        assertTrue(title, title.equals(greeting(hour, "阿福")) || title.equals(greeting(hourAfter, "阿福")));

        TestSupport.waitFor(() -> "下下签".equals(row(rec, 0, R.id.tv_content)));
        assertFalse(row(rec, 0, R.id.tv_name).endsWith("(我)"));

        // Interpreting reports this value, which then tops the list above the other device's
        // record.
        popupItem(rec, R.id.action_anim_veritical);
        TestSupport.waitFor(() -> value.equals(row(rec, 0, R.id.tv_content)));
        assertEquals("解签完毕！", ShadowToast.getTextOfLatestToast());
        assertEquals("阿福(我)", row(rec, 0, R.id.tv_name));
        assertTrue(row(rec, 0, R.id.tv_action).endsWith(" 点击了解签"));
        assertEquals("下下签", row(rec, 1, R.id.tv_content));

        // A second tap only shows the toast.
        popupItem(rec, R.id.action_anim_veritical);
        assertEquals("您当前已经解过该签！", ShadowToast.getTextOfLatestToast());
        // The pause lets any stray second report reach the server before counting; exactly one
        // report must match.
        Thread.sleep(300);
        int reports = 0;
        for (Article a : rankings()) {
            reports += value.equals(a.content) ? 1 : 0;
        }
        assertEquals(1, reports);
    }

    @Test
    public void nicknameNeedsMarketVisitFirst() throws Exception {
        RecordActivity rec = Robolectric.buildActivity(RecordActivity.class,
                new Intent().putExtra("value", "中签")).setup().get();
        Toolbar toolbar = rec.findViewById(R.id.toolbar);

        // Before the market was opened: the tip, whose confirm leads to Settings.
        popupItem(rec, R.id.action_nick);
        Dialog tip = ShadowDialog.getLatestDialog();
        assertTrue(tip instanceof NiftyDialogBuilder);
        tip.findViewById(R.id.button1).performClick();
        TestSupport.idle(0);
        assertFalse(tip.isShowing());
        Intent open = shadowOf(rec).getNextStartedActivity();
        assertEquals(SettingActivity.class.getName(), open.getComponent().getClassName());
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class, open).setup().get();
        // Settings item 5 opens the market link; after that visit the nickname action shows the
        // real dialog.
        settings.findViewById(R.id.setting_item5).findViewById(R.id.item_setting_root).performClick();
        assertEquals("market://details?id=com.elteza.fortune",
                shadowOf(settings).getNextStartedActivity().getData().toString());

        // Now the nickname dialog: empty input is refused.
        popupItem(rec, R.id.action_nick);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Confirming with empty input shows a toast and stores nothing, so the preference still
        // reads as the default "".
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestSupport.idle(0);
        assertEquals("您需要填写名称！", ShadowToast.getTextOfLatestToast());
        assertEquals("", SpUtils.get(rec, PrefKeys.userNickname, String.class, ""));

        popupItem(rec, R.id.action_nick);
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) ((ViewGroup) dialog.findViewById(R.id.custom)).getChildAt(0)).setText("小明");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestSupport.idle(0);
        assertEquals("小明", SpUtils.get(rec, PrefKeys.userNickname, String.class, ""));
        String title = toolbar.getTitle().toString();
        // The title is either LATE, which carries no nickname, or a greeting ending in ",小明",
        // depending on the hour.
        assertTrue(title, title.equals(LATE) || title.endsWith(",小明"));
    }

    private static TextView text(Activity a, int id) {
        return (TextView) a.findViewById(id);
    }

    /** Opens the toolbar's "more" popup and clicks the item with the given id. */
    private static void popupItem(RecordActivity rec, int itemId) {
        ((Toolbar) rec.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_anim, 0);
        TestSupport.idle(0);
        View content = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ListView list = content instanceof ListView ? (ListView) content : findList((ViewGroup) content);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (((MenuItem) list.getAdapter().getItem(i)).getItemId() == itemId) {
                list.performItemClick(null, i, i);
            }
        }
        TestSupport.idle(0);
    }

    /**
     * Depth-first search returning the first ListView found, or null when there is none.
     */
    private static ListView findList(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View v = group.getChildAt(i);
            ListView found = v instanceof ListView ? (ListView) v
                    : v instanceof ViewGroup ? findList((ViewGroup) v) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Text of a field in the shown row at position, or null while not shown. */
    private static String row(RecordActivity rec, int position, int field) {
        TestSupport.idle(50);
        RecyclerView list = rec.findViewById(R.id.recy);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return holder == null ? null : ((TextView) holder.itemView.findViewById(field)).getText().toString();
    }

    /** The server's rankings, through the app's own call. */
    private static List<Article> rankings() throws Exception {
        AtomicReference<List<Article>> got = new AtomicReference<>();
        ServerApi.getInstance().fetchSignRankings(RxLifecycle.bind(Observable.never()),
                r -> got.set(r.turntableChoiceRankings), e -> { });
        TestSupport.waitFor(() -> got.get() != null);
        return got.get();
    }

    /**
     * Mirrors the screen's hour ranges: 3–6 凌晨好, 7–10 早上好, 11–13 中午好, 14–16 下午好, 17–18 傍晚好, 19–22
     * 晚上好, otherwise LATE. For example, h = 15 gives "下午好,阿福".
     */
    private static String greeting(int h, String nick) {
        String g = h < 3 ? LATE : h < 7 ? "凌晨好" : h < 11 ? "早上好" : h < 14 ? "中午好"
                : h < 17 ? "下午好" : h < 19 ? "傍晚好" : h < 23 ? "晚上好" : LATE;
        return g.equals(LATE) ? g : g + "," + nick;
    }
}
