/*
 * Runs MainActivity under Robolectric to check the wheel tab and its name editor, plus the yes/no,
 * number and text pages, reading state from recorded canvas draws, toasts, dialogs and shared
 * preferences. labels reads slice names back from the wheel's text draws, and spin maps the
 * wheel's final rotation to a slice and checks the toast against it. The row helpers drive the
 * editor dialog's seven fixed rows through their visibility. The yes/no and number pages are added
 * as fragments into the main container, and a private field of each is set or read by reflection
 * to fix or inspect the random result.
 */
package com.elteza.fortune.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.elteza.fortune.R;
import com.elteza.fortune.TestSupport;
import com.elteza.fortune.activity.MainActivity;
import com.elteza.fortune.widget.YNView;
import com.elteza.fortune.widget.timelytextview.TimelyView;
import com.elteza.fortune.widget.timelytextview.model.NumberUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The wheel tab with its edit dialog, and the yes/no, number and text pages hosted in MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class WheelPagesTest {

    private static MainActivity main() {
        // Each call builds a fresh activity, so a second call after saving acts as a restart that
        // must read the stored names.
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestSupport.idle(500);
        return a;
    }

    private static View host(Activity a, Fragment f) {
        // commitNow adds the fragment synchronously; the idle then lets layout and posted work run
        // before the view is used.
        a.getFragmentManager().beginTransaction().add(R.id.main_fragment, f).commitNow();
        TestSupport.idle(500);
        return f.getView();
    }

    private static ShadowCanvas draw(View v) {
        Canvas c = new Canvas(Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888));
        v.draw(c);
        return shadowOf(c);
    }

    /** The slice labels the wheel draws, in slice order (slice i is centred at i * 360/n clockwise from the top). */
    private static List<String> labels(Activity a) {
        // Every drawText on the wheel view is taken as one slice label in draw order, so any other
        // text the wheel drew would shift the list.
        ShadowCanvas c = draw(wheel(a));
        List<String> out = new ArrayList<>();
        for (int i = 0; i < c.getTextHistoryCount(); i++) {
            out.add(c.getDrawnTextEvent(i).text);
        }
        return out;
    }

    private static View wheel(Activity a) {
        return ((ViewGroup) a.findViewById(R.id.wheelSurfView2)).getChildAt(0);
    }

    /** Taps the start image, lets the spin finish and returns the label under the pointer; checks the toast names it. */
    private static String spin(Activity a) {
        ViewGroup surf = a.findViewById(R.id.wheelSurfView2);
        List<String> names = labels(a);
        View start = surf.getChildAt(1);
        // Child 1 of the surface is taken as the start button, and the instanceof check guards
        // that layout assumption.
        assertTrue(start instanceof ImageView);
        start.performClick();
        // Four seconds are expected to cover the whole spin.
        TestSupport.idle(4000);
        float sweep = 360f / names.size();
        // Negating the rotation and reducing it into [0, 360) gives how far clockwise from the top
        // the pointer sits on the unrotated wheel. Example with five names: sweep 72, rotation
        // -1584 gives off 144, and 144 / 72 rounds to 2. The final modulo sends an off just under
        // 360 that rounds to n back to slice 0.
        float off = ((-wheel(a).getRotation()) % 360f + 360f) % 360f;
        int i = Math.round(off / sweep) % names.size();
        // The slice stops centred under the pointer.
        assertEquals(0f, Math.abs(off - Math.round(off / sweep) * sweep), 1f);
        assertEquals("抽中：" + names.get(i), ShadowToast.getTextOfLatestToast());
        return names.get(i);
    }

    private static View row(Dialog d, int i) {
        // The dialog has seven fixed row views; adding and removing only changes their visibility
        // and text.
        int[] ids = {R.id.my_et_1, R.id.my_et_2, R.id.my_et_3, R.id.my_et_4, R.id.my_et_5, R.id.my_et_6, R.id.my_et_7};
        return d.findViewById(ids[i]);
    }

    private static List<String> rows(Dialog d) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < 7; i++) {
            // Only visible rows count, so text left in hidden rows is ignored.
            if (row(d, i).getVisibility() == View.VISIBLE) {
                out.add(((EditText) row(d, i).findViewById(R.id.et_text)).getText().toString());
            }
        }
        return out;
    }

    private static void subtract(Dialog d, int i) {
        row(d, i).findViewById(R.id.iv_subtract).performClick();
        TestSupport.idle(10);
    }

    private static Dialog openEditor(Activity a) {
        a.findViewById(R.id.abcd_btn).performClick();
        TestSupport.idle(100);
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        return d;
    }

    private static SharedPreferences prefs() {
        // The same preferences file where saved names are expected under keys str_1 to str_7.
        return RuntimeEnvironment.getApplication().getSharedPreferences("share_file", Context.MODE_PRIVATE);
    }

    @Test
    public void wheelShowsDefaultNamesAndSpinStopsOnTheToastedSlice() {
        MainActivity a = main();
        // The names shown before anything is saved, on both the wheel and the editor.
        List<String> defaults = Arrays.asList("火锅", "烧烤", "面条", "饺子", "米饭");
        assertEquals(defaults, labels(a));
        spin(a);
        // The editor lists the same defaults, so saving them unedited keeps the wheel, also after a restart.
        Dialog d = openEditor(a);
        assertEquals(defaults, rows(d));
        d.findViewById(R.id.btn_commit).performClick();
        TestSupport.idle(100);
        assertEquals(defaults, labels(a));
        assertEquals(defaults, labels(main()));
    }

    @Test
    public void editorSavesNamesAndRebuildsWheel() {
        MainActivity a = main();
        Dialog d = openEditor(a);
        // Two blank entries among five rows; saving is expected to drop them and close the gaps.
        String[] texts = {"甲", "", "乙", "丙", ""};
        for (int i = 0; i < texts.length; i++) {
            ((EditText) row(d, i).findViewById(R.id.et_text)).setText(texts[i]);
        }
        d.findViewById(R.id.btn_commit).performClick();
        TestSupport.idle(100);
        assertFalse(d.isShowing());
        List<String> saved = Arrays.asList("甲", "乙", "丙");
        for (int i = 0; i < 7; i++) {
            // The three names fill str_1 to str_3 in order, and str_4 to str_7 are stored as empty
            // strings rather than left absent.
            assertEquals(i < 3 ? saved.get(i) : "", prefs().getString("str_" + (i + 1), null));
        }
        assertEquals(saved, labels(a));
        assertTrue(saved.contains(spin(a)));
        // A new start reads the saved names.
        assertEquals(saved, labels(main()));
    }

    @Test
    public void editorKeepsTwoToSevenRowsAndRefusesFewerThanTwoNames() {
        MainActivity a = main();
        Dialog d = openEditor(a);
        assertEquals(Arrays.asList("火锅", "烧烤", "面条", "饺子", "米饭"), rows(d));
        View add = d.findViewById(R.id.iv_add);
        // Two adds reach the seven-row limit, after which the add button is hidden (INVISIBLE,
        // keeping its space).
        add.performClick();
        add.performClick();
        assertEquals(Arrays.asList("火锅", "烧烤", "面条", "饺子", "米饭", "", ""), rows(d));
        assertEquals(View.INVISIBLE, add.getVisibility());

        // Removing a row drops its text and shifts the later rows up, and the add button shows
        // again.
        subtract(d, 6);
        assertEquals(Arrays.asList("火锅", "烧烤", "面条", "饺子", "米饭"), rows(d));
        assertEquals(View.VISIBLE, add.getVisibility());
        subtract(d, 1);
        assertEquals(Arrays.asList("火锅", "面条", "饺子", "米饭"), rows(d));
        subtract(d, 0);
        subtract(d, 0);
        assertEquals(Arrays.asList("饺子", "米饭"), rows(d));
        // At two rows the removal is refused with a toast and both rows stay.
        subtract(d, 0);
        assertEquals("最低选项为2项，不可再删除！", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("饺子", "米饭"), rows(d));

        // Removing a name next to a blank row leaves the blank row blank.
        add.performClick();
        // The blank row added above moves up into second place and stays blank.
        subtract(d, 0);
        assertEquals(Arrays.asList("米饭", ""), rows(d));

        d.findViewById(R.id.btn_commit).performClick();
        TestSupport.idle(100);
        // Only one name is filled in, so saving is refused with a toast, the dialog stays open,
        // nothing is written, and the wheel keeps the names array from resources.
        assertEquals("请至少填写两个选项", ShadowToast.getTextOfLatestToast());
        assertTrue(d.isShowing());
        assertFalse(prefs().contains("str_1"));
        assertEquals(Arrays.asList(a.getResources().getStringArray(R.array.names)), labels(a));
    }

    /** Final x scale of an icon's current animation (1 when none). */
    private static float scale(View icon) {
        Animation anim = icon.getAnimation();
        if (anim == null) return 1f;
        Transformation t = new Transformation();
        // Starting at 0 and sampling at 10,000 ms is taken to be past the animation's end, so the
        // matrix read here is its final transformation.
        anim.setStartTime(0);
        anim.getTransformation(10_000, t);
        float[] m = new float[9];
        t.getMatrix().getValues(m);
        return m[Matrix.MSCALE_X];
    }

    @Test
    public void yesNoRoundShowsItsResult() throws Exception {
        View root = host(main(), new YNFragment());
        Button btn = root.findViewById(R.id.yn_btn);
        YNView yn = root.findViewById(R.id.yn_view);
        TextView result = root.findViewById(R.id.tv_showresult);
        // The view's private random is replaced by reflection so the round's outcome is fixed.
        Field random = YNView.class.getDeclaredField("random");
        random.setAccessible(true);
        // A round whose coin always lands one side ends on that side; run yes, then no.
        for (final boolean side : new boolean[]{true, false}) {
            // Every nextBoolean returns the same side, so the result can't depend on chance.
            random.set(yn, new Random() {
                @Override
                public boolean nextBoolean() {
                    return side;
                }
            });
            btn.performClick();
            assertEquals("选择中…", btn.getText().toString());
            assertFalse(btn.isClickable());
            // 3.2 s is expected to cover the whole round, after which the button text and
            // clickability are restored.
            TestSupport.idle(3200);
            assertEquals("再来一次", btn.getText().toString());
            assertTrue(btn.isClickable());
            assertEquals(side, yn.getResult());
            assertEquals(side ? "是" : "否", result.getText().toString());
            // Only the chosen icon stays enlarged.
            assertEquals(side ? 1.5f : 1f, scale(root.findViewById(R.id.yn_yes)), 0.01f);
            assertEquals(side ? 1f : 1.5f, scale(root.findViewById(R.id.yn_no)), 0.01f);
        }
    }

    @Test
    public void numberDrawEndsOnTheLastDigit() throws Exception {
        NumBFragment f = new NumBFragment();
        View root = host(main(), f);
        Button btn = root.findViewById(R.id.num_btn);
        TimelyView shown = root.findViewById(R.id.num_view);
        // Start time on Robolectric's clock, compared after the draw has run.
        long start = SystemClock.uptimeMillis();
        btn.performClick();
        assertEquals("抽取中…", btn.getText().toString());
        assertFalse(btn.isClickable());
        // Idling runs the animation frames, advancing the clock until the draw ends.
        TestSupport.idle(0);
        // idle(0) still runs animation frames as they fall due, so the clock is expected to
        // advance about 3000 ms (within 100) by the end of the draw.
        assertEquals(3000, SystemClock.uptimeMillis() - start, 100);
        assertEquals("再抽一次", btn.getText().toString());
        assertTrue(btn.isClickable());

        // The page keeps the last of the nine digits as its result; the view must show that digit.
        Field result = NumBFragment.class.getDeclaredField("result");
        result.setAccessible(true);
        // A second view given the result's control points and laid out at the same size gives the
        // expected drawing; the first drawn paths of both are compared after approximation.
        TimelyView expected = new TimelyView(shown.getContext());
        expected.setControlPoints(NumberUtils.getControlPointsFor(result.getInt(f)));
        expected.measure(View.MeasureSpec.makeMeasureSpec(shown.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(shown.getHeight(), View.MeasureSpec.EXACTLY));
        expected.layout(0, 0, shown.getWidth(), shown.getHeight());
        assertArrayEquals(draw(expected).getDrawnPath(0).approximate(0.5f),
                draw(shown).getDrawnPath(0).approximate(0.5f), 0.01f);
        // The button works again once the draw has ended.
        btn.performClick();
        assertEquals("抽取中…", btn.getText().toString());
    }

    @Test
    public void textPageShowsTheRulesText() throws Exception {
        View root = host(main(), new TextFragment());
        // The file is read from the source tree relative to the test's working directory; CRLF
        // line endings are normalised and both sides trimmed before comparing.
        String raw = new String(Files.readAllBytes(Paths.get("src/main/res/raw/ooo.txt")), StandardCharsets.UTF_8);
        assertEquals(raw.replace("\r\n", "\n").trim(),
                ((TextView) root.findViewById(R.id.txt_label_1)).getText().toString().trim());
    }
}
