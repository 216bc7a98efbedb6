/*
 * Exercises the first four tabs of the main screen through their views, toasts, dialogs, log
 * lines, preferences and recorded files, opening each tab on a fresh MainActivity so that saved
 * state can be told from state held in memory. setUp clears the log and enables Logger, so event
 * lines can be found in ShadowLog, points the recorder directory at this run's files dir, and
 * records every MediaPlayer data source. The helpers read only what a user would see, and confirm
 * dialogs are recognised by their fixed delete prefix. The voice tests mix worker threads with the
 * looper, so they wait on conditions with TestSupport.waitFor and one real sleep.
 */
package com.elteza.fortune;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.elteza.fortune.activity.MainActivity;
import com.elteza.fortune.activity.RecordActivity;
import com.elteza.fortune.activity.SudoActivity;
import com.elteza.fortune.storage.FilePaths;
import com.elteza.fortune.util.Logger;
import com.elteza.fortune.widget.AView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Tabs 1 to 4 of the main screen: pick A-D, message draw, voice draw and the daily sign. */
@RunWith(RobolectricTestRunner.class)
public class TabsTest {
    /**
     * Option views A to D, in the order the ball's quarter index counts them.
     */
    private static final int[] OPTIONS = {R.id.abcd_a, R.id.abcd_b, R.id.abcd_c, R.id.abcd_d};
    /**
     * Six note slots, the most the message tab accepts.
     */
    private static final int[] NOTES = {R.id.num_layout1, R.id.num_layout2, R.id.num_layout3,
            R.id.num_layout4, R.id.num_layout5, R.id.num_layout6};
    /**
     * Five voice slots, one per recorded clip.
     */
    private static final int[] SLOTS = {R.id.voice_layout1, R.id.voice_layout2, R.id.voice_layout3,
            R.id.voice_layout4, R.id.voice_layout5};
    /**
     * The four notes shown when nothing is saved, in slot order; the last two slots start unused.
     */
    private static final List<String> DEFAULT_NOTES = Arrays.asList(
            "第一次是什么时候？", "找个陌生男孩要电话号码", "打电话给曾经的暗恋对象", "找个陌生女孩加微信");
    // What the sign screen shows and what the records get, per entry of assets/sign.json
    private static final String[] SIGN_TEXTS = {"【上上签】所求皆顺，宜趁势而为：春风得意马蹄疾",
            "【上签】耐心等候，好事将近：守得云开见月明", "【签文】：平平淡淡才是真", "【签文】：山重水复疑无路"};
    /**
     * Indexed by the same signindex as SIGN_TEXTS; this is the value extra the records screen
     * receives.
     */
    private static final String[] SIGN_VALUES = {"【上上签】春风得意", "【上签】云开月明", "【中签】平淡是真", "【下签】暂避锋芒"};

    /**
     * Every delete prompt starts with this text, which item() strips off.
     */
    private static final String ASK_DELETE = "确定删除这张纸条吗？";

    /** Data sources handed to MediaPlayer, in order. */
    private final List<DataSource> played = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() {
        ShadowLog.clear();
        // The flag is static, so it is set before every test, not once.
        Logger.ENABLED = true;
        // FilePaths is resolved once per JVM; point it at this test's files dir
        FilePaths.recorderDir = RuntimeEnvironment.getApplication().getFilesDir() + "/recorderdemo/";
        // Each source is recorded before it gets a 1000 ms duration, so a test can check which
        // clip a tap played.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> {
            played.add(ds);
            return new ShadowMediaPlayer.MediaInfo(1000, 0);
        });
    }

    private static Activity open(int tab) {
        // A new main screen on each call; opening a tab again after a change therefore shows what
        // was saved.
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findViewById(tab).performClick();
        TestSupport.idle(300);
        return activity;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static int visibility(Activity activity, int id) {
        return activity.findViewById(id).getVisibility();
    }

    private static boolean logged(String part) {
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.msg.contains(part)) return true;
        }
        return false;
    }

    /** Titles of the notes a user can see: visible, not faded or shrunk away. */
    private static List<String> shownNotes(Activity activity) {
        List<String> titles = new ArrayList<>();
        for (int id : NOTES) {
            View note = activity.findViewById(id);
            // A note removed by the draw can stay VISIBLE while faded or shrunk, so alpha and
            // scale must both be exactly 1 for it to count.
            if (note.getVisibility() == View.VISIBLE && note.getAlpha() == 1f && note.getScaleX() == 1f) {
                titles.add(text(activity, id));
            }
        }
        return titles;
    }

    private static int shownSlots(Activity activity) {
        int count = 0;
        for (int id : SLOTS) {
            if (visibility(activity, id) == View.VISIBLE) count++;
        }
        return count;
    }

    private static void touch(View view, int action) {
        // A touch at (10, 10) with zero down and event times; recycling returns the event to the
        // pool once it has been dispatched.
        MotionEvent event = MotionEvent.obtain(0, 0, action, 10, 10, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /** Long-presses the view and returns the confirm dialog; its message ends with the item. */
    private static AlertDialog confirmDialog(Activity activity, int id) {
        activity.findViewById(id).performLongClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(shadowOf(dialog).getMessage().toString().startsWith(ASK_DELETE));
        return dialog;
    }

    private static String item(AlertDialog dialog) {
        // The prompt is the prefix followed directly by the item, such as the first default note
        // or a clip's file name.
        return shadowOf(dialog).getMessage().toString().substring(ASK_DELETE.length());
    }

    private static SharedPreferences prefs() {
        // share_file is where the sign tab keeps lastsigntime and signindex, read and written
        // directly by the sign tests.
        return RuntimeEnvironment.getApplication().getSharedPreferences("share_file", Context.MODE_PRIVATE);
    }

    @Test
    public void pickAbcdRunsOneRoundAndEnlargesTheOptionUnderTheBall() {
        Activity activity = open(R.id.main_tab1);
        Button button = activity.findViewById(R.id.abcd_btn);
        button.performClick();
        // During a round the button shows its busy label and is locked; after 6000 ms it offers
        // another round and is clickable again.
        assertEquals("选择中…", button.getText().toString());
        assertFalse(button.isClickable());
        assertTrue(logged("event choice_abcd"));

        TestSupport.idle(6000);
        assertEquals("再选一次", button.getText().toString());
        assertTrue(button.isClickable());
        AView ball = activity.findViewById(R.id.abcd_view);
        float x = ReflectionHelpers.getField(ball, "x");
        // The ball's x is mapped to one of four equal segments: on a 400 px view, x = 250 gives
        // 250 / 100 = 2, option C; min(3, ...) keeps x equal to the full width on D.
        int segment = Math.min(3, (int) (x / (ball.getWidth() / 4f)));
        for (int i = 0; i < OPTIONS.length; i++) {
            Animation anim = activity.findViewById(OPTIONS[i]).getAnimation();
            // Only the option under the ball has an animation whose mToX is 1.7; the rest have
            // none or scale to another value.
            boolean grown = anim != null && (float) ReflectionHelpers.getField(anim, "mToX") == 1.7f;
            assertEquals("option " + i + " with the ball on " + segment, i == segment, grown);
        }
    }

    @Test
    public void messageDrawExplodesUntilOneIsLeftThenRestoresAll() {
        Activity activity = open(R.id.main_tab2);
        assertEquals(DEFAULT_NOTES, shownNotes(activity));
        Button start = activity.findViewById(R.id.num_btn);
        start.performClick();
        assertEquals("抽取中…", start.getText().toString());
        assertFalse(start.isClickable());
        assertTrue(logged("event choice_particle"));

        // After 3000 ms one note is still fully shown and the result message is visible.
        TestSupport.idle(3000);
        assertEquals(1, shownNotes(activity).size());
        assertEquals(View.VISIBLE, visibility(activity, R.id.resultMsg));
        assertEquals("恢复纸条", start.getText().toString());

        // The same button then restores all four notes, hides the result again and shows its start
        // label.
        start.performClick();
        TestSupport.idle(100);
        assertEquals(DEFAULT_NOTES, shownNotes(activity));
        assertEquals(View.INVISIBLE, visibility(activity, R.id.resultMsg));
        assertEquals("开始抽取", start.getText().toString());
    }

    @Test
    public void messageAddRefusesEmptyInputAddingDuringADrawAndASeventh() {
        Activity activity = open(R.id.main_tab2);
        EditText edit = activity.findViewById(R.id.editext);
        View add = activity.findViewById(R.id.addContent);
        // With the field empty, adding gives a toast and nothing else.
        add.performClick();
        assertEquals("请先输入纸条内容", ShadowToast.getTextOfLatestToast());

        activity.findViewById(R.id.num_btn).performClick();
        edit.setText("五");
        add.performClick();
        // During a draw, adding is refused even with text in the field.
        assertEquals("正在抽取，请稍后再添加", ShadowToast.getTextOfLatestToast());
        TestSupport.idle(3000);
        assertEquals(1, shownNotes(activity).size());

        // once the draw is over, adding shows all messages again
        add.performClick();
        edit.setText("六");
        add.performClick();
        // A successful add clears the field.
        assertEquals("", edit.getText().toString());
        List<String> six = new ArrayList<>(DEFAULT_NOTES);
        six.addAll(Arrays.asList("五", "六"));
        assertEquals(six, shownNotes(activity));
        edit.setText("七");
        add.performClick();
        // A seventh is refused with a toast and the six stay as they were.
        assertEquals("最多只能放六张纸条", ShadowToast.getTextOfLatestToast());
        assertEquals(6, shownNotes(activity).size());

        // the added messages are kept for the next start
        assertEquals(six, shownNotes(open(R.id.main_tab2)));
    }

    @Test
    public void messageLongPressAsksThenDeletes() {
        Activity activity = open(R.id.main_tab2);
        AlertDialog dialog = confirmDialog(activity, R.id.num_layout1);
        assertEquals(DEFAULT_NOTES.get(0), item(dialog));
        // Cancelling leaves all four notes.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        TestSupport.idle(100);
        assertEquals(DEFAULT_NOTES, shownNotes(activity));

        dialog = confirmDialog(activity, R.id.num_layout1);
        assertEquals(DEFAULT_NOTES.get(0), item(dialog));
        // Confirming removes the first note; a new main screen shows the remaining three, so the
        // deletion was saved.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestSupport.idle(100);
        List<String> rest = DEFAULT_NOTES.subList(1, 4);
        assertEquals(rest, shownNotes(activity));
        assertEquals(rest, shownNotes(open(R.id.main_tab2)));
    }

    @Test
    public void voiceRecordsAClipPlaysItAndTheDialPicksIt() throws Exception {
        Activity activity = open(R.id.main_tab3);
        // No files in the directory, so no slot is shown.
        assertEquals(0, shownSlots(activity));
        // with nothing recorded, a shake spins nothing
        String start = text(activity, R.id.voice_btn);
        TestSupport.shake();
        assertEquals(start, text(activity, R.id.voice_btn));
        assertNull(activity.findViewById(R.id.layout_voice).getAnimation());
        TextView press = activity.findViewById(R.id.tv_press_send);
        File clip = new File(FilePaths.recorderDir + "voice1.m4a");
        // Pressing changes the label, voice1.m4a appears as recording begins, and the preset asset
        // track is played.
        touch(press, MotionEvent.ACTION_DOWN);
        assertEquals("正在说话...", press.getText().toString());
        TestSupport.waitFor(clip::exists);
        assertFalse(played.isEmpty()); // the preset's asset track
        Thread.sleep(3200); // the 3 s rule uses real time
        // Released after more than 3 s, the recording succeeds: the label is restored, the hint
        // begins with the success text, and one slot is shown.
        touch(press, MotionEvent.ACTION_UP);
        assertEquals("开始录音", press.getText().toString());
        TestSupport.waitFor(() -> text(activity, R.id.tv_sendmsg).startsWith("录制成功："));
        TestSupport.idle(300);
        assertEquals(1, shownSlots(activity));

        played.clear();
        // Tapping the slot plays the new clip by its absolute path.
        activity.findViewById(R.id.voice_layout1).performClick();
        TestSupport.waitFor(() -> played.contains(DataSource.toDataSource(clip.getAbsolutePath())));
        TestSupport.idle(1500);

        // The button reads done at once; after 5200 ms the spin is over and voice_last shows,
        // which with a single clip plays voice1.
        activity.findViewById(R.id.voice_btn).performClick();
        assertEquals("已完成", text(activity, R.id.voice_btn));
        assertTrue(logged("event choice_voice"));
        TestSupport.idle(5200);
        assertEquals(View.VISIBLE, visibility(activity, R.id.voice_last));
        played.clear();
        activity.findViewById(R.id.voice_last).performClick();
        TestSupport.waitFor(() -> played.contains(DataSource.toDataSource(clip.getAbsolutePath())));

        // after the spin, recording is refused
        touch(press, MotionEvent.ACTION_DOWN);
        assertEquals("本轮已经选好了，重新进入页面再录吧", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void voiceRefusesASixthClipDeletesOnLongPressAndRefusesAShortClip() throws Exception {
        File dir = new File(FilePaths.recorderDir);
        dir.mkdirs();
        for (int i = 1; i <= 5; i++) {
            // Five empty files fill every slot before the tab opens.
            assertTrue(new File(dir, "voice" + i + ".m4a").createNewFile());
        }
        Activity activity = open(R.id.main_tab3);
        assertEquals(5, shownSlots(activity));
        TextView press = activity.findViewById(R.id.tv_press_send);
        touch(press, MotionEvent.ACTION_DOWN);
        // The press is refused at once with a toast, and the label never changes to the speaking
        // text.
        assertEquals("5支声音已全部到齐，请长按删除后添加", ShadowToast.getTextOfLatestToast());
        assertEquals("开始录音", press.getText().toString());
        touch(press, MotionEvent.ACTION_UP);

        // slots follow the directory listing; the dialog names the slot's clip
        AlertDialog dialog = confirmDialog(activity, R.id.voice_layout2);
        // Slot order follows the directory listing, not the file names, so the file is taken from
        // the dialog's message.
        File deleted = new File(dir, item(dialog));
        assertTrue(deleted.exists());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestSupport.idle(100);
        // Slot 2 hides, its file is gone, and four files remain.
        assertEquals(View.GONE, visibility(activity, R.id.voice_layout2));
        assertFalse(deleted.exists());
        assertEquals(4, dir.list().length);

        // the next recording takes the free name; released at once it is too short
        String hint = text(activity, R.id.tv_sendmsg);
        touch(press, MotionEvent.ACTION_DOWN);
        assertEquals("正在说话...", press.getText().toString());
        // The next press records into the freed name, so the deleted file reappears.
        TestSupport.waitFor(deleted::exists);
        touch(press, MotionEvent.ACTION_UP);
        // Released at once, the clip is too short: the label shows failure, the hint is unchanged
        // and still four slots show.
        TestSupport.waitFor(() -> "录音失败请重新录音".equals(press.getText().toString()));
        TestSupport.idle(300);
        assertEquals(hint, text(activity, R.id.tv_sendmsg));
        assertEquals(4, shownSlots(activity));

        // a shake spins the dial as the button does, and the pick plays one of the clips
        TestSupport.shake();
        assertEquals("已完成", text(activity, R.id.voice_btn));
        TestSupport.idle(5200);
        assertEquals(View.VISIBLE, visibility(activity, R.id.voice_last));
        played.clear();
        activity.findViewById(R.id.voice_last).performClick();
        TestSupport.waitFor(() -> !played.isEmpty());
        // The pick must be one of the files now in the directory.
        assertTrue(Arrays.stream(dir.listFiles()).anyMatch(f -> played.contains(DataSource.toDataSource(f.getAbsolutePath()))));
    }

    /** A microphone that another app holds: start fails, and so does the stop that follows. */
    @Implements(MediaRecorder.class)
    public static class BusyMicrophone extends ShadowMediaRecorder {
        @Implementation
        protected void start() {
            // Throwing from start sends the screen down its recording-failure path.
            throw new RuntimeException("start failed");
        }

        @Implementation
        protected void stop() {
            // stop throws as well, so the cleanup after the failed start meets a second exception.
            throw new IllegalStateException();
        }
    }

    @Test
    @Config(shadows = BusyMicrophone.class)
    public void voiceReportsABusyMicrophoneAndAQuickReleaseStopsThePresetTrack() throws Exception {
        Activity activity = open(R.id.main_tab3);
        TextView press = activity.findViewById(R.id.tv_press_send);
        // the worker is held while it builds the preset track's player, until the press is released
        CountDownLatch released = new CountDownLatch(1);
        List<MediaPlayer> presets = new CopyOnWriteArrayList<>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> {
            presets.add(player);
            try {
                released.await();
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        });
        touch(press, MotionEvent.ACTION_DOWN);
        touch(press, MotionEvent.ACTION_UP);
        released.countDown();
        TestSupport.waitFor(() -> "录音失败请重新录音".equals(press.getText().toString()));
        // The failure label and the retry toast both appear, and exactly one preset player was
        // built.
        assertEquals("录音失败，请重试", ShadowToast.getTextOfLatestToast());
        assertEquals(1, presets.size());
        // That player ends in END, the state the shadow enters on release.
        TestSupport.waitFor(() -> shadowOf(presets.get(0)).getState() == ShadowMediaPlayer.State.END);
    }

    @Test
    public void dailySignDrawsShowsReportsThenOpensRecordsAndSudoku() throws Exception {
        // The server is set up before the tab opens, so the report sent after the draw gets an
        // answer.
        TestSupport.server();
        Activity activity = open(R.id.main_tab4);
        Button button = activity.findViewById(R.id.sign_btn);
        assertEquals("求签", button.getText().toString());
        assertEquals(View.INVISIBLE, visibility(activity, R.id.sign_key));
        assertEquals(View.GONE, visibility(activity, R.id.sign_btn2));

        button.performClick();
        // 3100 ms covers the draw; signindex is then read from share_file and indexes SIGN_TEXTS
        // for the shown text and SIGN_VALUES for the value extra.
        TestSupport.idle(3100);
        int index = prefs().getInt("signindex", -1);
        assertEquals(View.VISIBLE, visibility(activity, R.id.sign_key));
        assertEquals(SIGN_TEXTS[index], text(activity, R.id.sign_key));
        assertEquals("查看解签", button.getText().toString());
        assertEquals(View.VISIBLE, visibility(activity, R.id.sign_btn2));
        // the report is answered by the server
        TestSupport.waitFor(() -> logged("savedata end"));

        // After a draw, the main button opens the records screen rather than drawing again, and
        // the second button opens SudoActivity.
        button.performClick();
        Intent record = shadowOf(activity).getNextStartedActivity();
        assertEquals(RecordActivity.class.getName(), record.getComponent().getClassName());
        assertEquals(SIGN_VALUES[index], record.getStringExtra("value"));
        activity.findViewById(R.id.sign_btn2).performClick();
        assertEquals(SudoActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void dailySignIsKeptForTheDayAndASecondDrawIsRefused() throws Exception {
        // a sign drawn two days ago does not count for today; a shake draws like the button
        long old = System.currentTimeMillis() - 2 * 86400000L;
        // 2 * 86400000 ms is 48 hours, so the saved index 2 belongs to an earlier day and the
        // button still offers a draw.
        prefs().edit().putLong("lastsigntime", old).putInt("signindex", 2).commit();
        Activity first = open(R.id.main_tab4);
        assertEquals("求签", text(first, R.id.sign_btn));
        TestSupport.shake();
        TestSupport.idle(3100);
        long time = prefs().getLong("lastsigntime", 0);
        // The draw stored a newer time than the old one.
        assertTrue(time > old);
        int index = prefs().getInt("signindex", -1);
        assertEquals(SIGN_TEXTS[index], text(first, R.id.sign_key));

        // after a restart the same day: the same sign, the button opens the records
        Activity again = open(R.id.main_tab4);
        TestSupport.idle(3100);
        assertEquals(SIGN_TEXTS[index], text(again, R.id.sign_key));
        assertEquals("查看解签", text(again, R.id.sign_btn));
        assertEquals(View.VISIBLE, visibility(again, R.id.sign_btn2));
        TestSupport.shake();
        TestSupport.idle(3100);
        // A shake on a day already drawn leaves lastsigntime exactly as it was.
        assertEquals(time, prefs().getLong("lastsigntime", 0));
        // The button still opens the records screen.
        again.findViewById(R.id.sign_btn).performClick();
        assertEquals(RecordActivity.class.getName(),
                shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }
}
