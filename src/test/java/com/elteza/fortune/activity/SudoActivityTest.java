/*
 * Drives SudoActivity under Robolectric with real touch events on the Sudo board view and reads
 * back what the board draws, so each test checks what a player would see: accepted and refused
 * digits, undo, custom boards, the error dialog, best times and level progress. open stores the
 * level in preferences before building the activity. place turns a cell index and a digit into two
 * taps, one on the grid and one on the pad row drawn below it. shownBoard rebuilds the
 * 81-character board from recorded text draws, and a small backtracking solver computes the
 * expected solutions independently of the app.
 */
package com.elteza.fortune.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.TextView;

import com.elteza.fortune.R;
import com.elteza.fortune.TestSupport;
import com.elteza.fortune.storage.PrefKeys;
import com.elteza.fortune.util.Logger;
import com.elteza.fortune.util.SpUtils;
import com.elteza.fortune.widget.Sudo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SudoActivityTest {
    /**
     * Blank board of 81 cells, each '0', the same encoding the level strings and the solver use
     * for an empty cell; shownBoard overwrites it with the digits it finds drawn.
     */
    private static final String EMPTY = "000000000000000000000000000000000000000000000000000000000000000000000000000000000";
    private final Context ctx = RuntimeEnvironment.getApplication();
    private String[] levels;
    private SudoActivity act;
    private Sudo sudo;

    @Before
    public void setUp() {
        // Turns logging on so that ShadowLog captures the banner message checked in the first
        // test.
        Logger.ENABLED = true;
        // Each level is an 81-digit string read row by row; its index is the zero-based level
        // stored under userNowLevel.
        levels = ctx.getResources().getStringArray(R.array.sudolist);
    }

    private void open(int level) {
        // The level is stored before the activity is built, since the tests expect the activity to
        // read it when it starts.
        SpUtils.put(ctx, PrefKeys.userNowLevel, level);
        act = Robolectric.buildActivity(SudoActivity.class).setup().get();
        // Idling lets layout finish; with a zero width every tap coordinate computed by place
        // would collapse to the origin, which the assertion below guards against.
        TestSupport.idle(100);
        sudo = act.findViewById(R.id.sudo);
        assertTrue(sudo.getWidth() > 0);
    }

    private void tap(float x, float y) {
        long t = SystemClock.uptimeMillis();
        // Down and then up at the same point and time, sent straight to the board view; the tests
        // rely on this pair selecting a cell or pressing a pad key.
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            MotionEvent e = MotionEvent.obtain(t, t, action, x, y, 0);
            sudo.dispatchTouchEvent(e);
            e.recycle();
        }
    }

    /** Selects cell idx (row * 9 + col), then presses pad key digit. */
    private void place(int idx, int digit) {
        // The grid is nine cells of size c across and width tall, and the digit pad row sits
        // directly below it. Example: width 900 gives c = 100; idx 40 (row 4, column 4 from zero)
        // taps (450, 450), and digit 3 taps (250, 950), the centre of the third pad key.
        float c = sudo.getWidth() / 9f;
        tap((idx % 9 + 0.5f) * c, (idx / 9 + 0.5f) * c);
        tap((digit - 0.5f) * c, sudo.getWidth() + c / 2);
    }

    /** Places the solution digit in every empty cell of the puzzle. */
    private void solveByMoves(String puzzle) {
        // Solving first fixes one target digit per empty cell, so every move is valid whatever
        // order the cells are filled in.
        String solution = solve(puzzle);
        for (int i = 0; i < 81; i++) {
            if (puzzle.charAt(i) == '0') {
                place(i, solution.charAt(i) - '0');
            }
        }
    }

    /** The digits the board draws in its grid, row by row, '0' where a cell shows none. */
    private String shownBoard() {
        // Draws into a throwaway canvas so that ShadowCanvas records each drawText call together
        // with its position.
        Canvas canvas = new Canvas(Bitmap.createBitmap(sudo.getWidth(), sudo.getHeight(), Bitmap.Config.ARGB_8888));
        sudo.draw(canvas);
        ShadowCanvas sc = shadowOf(canvas);
        char[] b = EMPTY.toCharArray();
        float c = sudo.getWidth() / 9f;
        for (int i = 0; i < sc.getTextHistoryCount(); i++) {
            ShadowCanvas.TextHistoryEvent e = sc.getDrawnTextEvent(i);
            // Text drawn at or below y = width belongs to the pad and is skipped; the rest maps to
            // row y/c and column x/c, keeping the first character. Example with c = 100: text at
            // (250, 480) lands in index 4 * 9 + 2 = 38.
            if (e.y < sudo.getWidth()) {
                b[(int) (e.y / c) * 9 + (int) (e.x / c)] = e.text.charAt(0);
            }
        }
        return new String(b);
    }

    private String text(int id) {
        return ((TextView) act.findViewById(id)).getText().toString();
    }

    private ShadowSoundPool sounds() {
        // Reads the activity's own sound pool, so the tests can ask which raw resources it played.
        return shadowOf(act.soundPool);
    }

    private static String with(String board, int idx, char digit) {
        // Replaces one character; with("0000", 2, '7') gives "0070".
        return board.substring(0, idx) + digit + board.substring(idx + 1);
    }

    /** Plain backtracking solver for the test's own expectations. */
    private static String solve(String puzzle) {
        char[] b = puzzle.toCharArray();
        assertTrue("unsolvable " + puzzle, fill(b));
        return new String(b);
    }

    /**
     * Depth-first search: finds the first '0', tries '1' to '9' against its row, column and 3x3
     * box, recurses, and resets the cell when the rest can't be filled. Returning false at a cell
     * with no fitting digit backtracks the caller; finishing the outer loop means no blanks
     * remain.
     */
    private static boolean fill(char[] b) {
        for (int i = 0; i < 81; i++) {
            if (b[i] != '0') continue;
            for (char d = '1'; d <= '9'; d++) {
                boolean ok = true;
                for (int j = 0; j < 9 && ok; j++) {
                    int r = i / 9, c = i % 9;
                    // For the box, the top-left cell is row r/3*3 and column c/3*3, and j walks
                    // the box via j/3 and j%3. Example: i = 40 (r = 4, c = 4) with j = 5 checks
                    // row 3 + 1 = 4, column 3 + 2 = 5, index 41.
                    ok = b[r * 9 + j] != d && b[j * 9 + c] != d
                            && b[(r / 3 * 3 + j / 3) * 9 + c / 3 * 3 + j % 3] != d;
                }
                if (ok) {
                    b[i] = d;
                    if (fill(b)) return true;
                    b[i] = '0';
                }
            }
            return false;
        }
        return true;
    }

    /** Solves the open level after the given seconds and returns the result dialog. */
    private AlertDialog solveIn(int seconds, int level) {
        // Idling before the moves lets the activity's timer count the given seconds, which the
        // result dialog then reports as the time used.
        TestSupport.idle(seconds * 1000L);
        solveByMoves(levels[level]);
        // The last move is expected to bring up the result dialog, and getLatestAlertDialog
        // returns the most recently created one.
        AlertDialog result = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(result.isShowing());
        return result;
    }

    private static String dialogText(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    private static void click(AlertDialog d, int which) {
        d.getButton(which).performClick();
        // Runs work posted by the button's handler before the next assertion.
        TestSupport.idle(10);
    }

    @Test
    public void solvingALevelByMovesOpensTheNextOne() {
        open(1);
        assertEquals("第2/5题", text(R.id.title));
        assertEquals(levels[1], shownBoard());
        // The banner failure message is expected in the log, which only works because setUp
        // enabled logging.
        assertTrue(ShadowLog.getLogs().stream().anyMatch(l -> l.msg.contains("BannerNoAD，eCode=")));

        AlertDialog result = solveIn(3, 1);
        assertEquals(solve(levels[1]), shownBoard());
        assertTrue(sounds().wasResourcePlayed(R.raw.sudo));
        assertEquals("本局用时 00:03", dialogText(result, R.id.view_tv_now));
        assertEquals("历史最佳 00:03", dialogText(result, R.id.view_tv_history));
        assertEquals("下一题", result.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        // Solving level index 1 already stores 2 as the current level, before the next-level
        // button is pressed.
        assertEquals(2, (int) SpUtils.get(ctx, PrefKeys.userNowLevel, Integer.class, 0));

        click(result, DialogInterface.BUTTON_POSITIVE);
        assertFalse(result.isShowing());
        assertEquals("第3/5题", text(R.id.title));
        assertEquals("00:00", text(R.id.time));
        assertEquals(levels[2], shownBoard());
        // The timer runs again for the new level.
        TestSupport.idle(2000);
        assertEquals("00:02", text(R.id.time));
        // Past an hour the clock stops at 59:59.
        TestSupport.idle(3700_000L);
        assertEquals("59:59", text(R.id.time));
    }

    @Test
    public void aDigitBreakingARowColumnOrBoxIsRefusedWithTheErrorSound() {
        open(0);
        String puzzle = levels[0];
        // Index 40 is the centre cell of the grid.
        int cell = 4 * 9 + 4; // row 5, column 5: 2 is in its row, 9 in its column, 4 in its box; only 3 fits
        for (int digit : new int[]{2, 9, 4}) {
            sounds().clearPlayed();
            place(cell, digit);
            // A refused digit plays the error sound but not the accept sound, leaves the board
            // unchanged and adds no undo step.
            assertTrue("digit " + digit, sounds().wasResourcePlayed(R.raw.music_error));
            assertFalse(sounds().wasResourcePlayed(R.raw.sudo));
            assertEquals(puzzle, shownBoard());
            assertEquals("撤销×0", text(R.id.revoke));
        }
        // A given cell can't be chosen: the key that follows changes nothing.
        sounds().clearPlayed();
        // The comment above relies on index 0 holding a given digit in level 0, so the tap selects
        // nothing and the key is ignored with no sound.
        place(0, 5);
        assertFalse(sounds().wasResourcePlayed(R.raw.music_error) || sounds().wasResourcePlayed(R.raw.sudo));
        assertEquals(puzzle, shownBoard());

        // 3 is the one digit that fits, so it is accepted, drawn and counted as one undo step.
        place(cell, 3);
        assertTrue(sounds().wasResourcePlayed(R.raw.sudo));
        assertEquals(with(puzzle, cell, '3'), shownBoard());
        assertEquals("撤销×1", text(R.id.revoke));
    }

    @Test
    public void undoGoesBackAtMostThreeMoves() {
        open(3);
        String puzzle = levels[3];
        String solution = solve(puzzle);
        // boards[k] is the expected board after k moves; four moves are made, one more than the
        // undo history holds.
        String[] boards = new String[5];
        boards[0] = puzzle;
        int moves = 0;
        // Fills empty cells in index order and stops after four of them.
        for (int i = 0; i < 81 && moves < 4; i++) {
            if (puzzle.charAt(i) == '0') {
                place(i, solution.charAt(i) - '0');
                moves++;
                boards[moves] = with(boards[moves - 1], i, solution.charAt(i));
                assertEquals(boards[moves], shownBoard());
            }
        }
        // Four moves but the counter reads 3, since undo keeps at most three steps.
        assertEquals("撤销×3", text(R.id.revoke));
        TextView revoke = act.findViewById(R.id.revoke);
        // Each click restores the board from before the latest kept move: the first click, from
        // boards[4], yields boards[3] with the counter at 2.
        for (int back = 3; back >= 1; back--) {
            revoke.performClick();
            assertEquals("撤销×" + (back - 1), text(R.id.revoke));
            assertEquals(boards[back], shownBoard());
        }
        // The first move is beyond the three steps kept.
        revoke.performClick();
        // With the counter at 0 the extra click changes nothing, so the board stays at boards[1].
        assertEquals(boards[1], shownBoard());
        assertEquals("撤销×0", text(R.id.revoke));
    }

    private AlertDialog openCustomDialog(String... rows) {
        // custom_subject opens the custom-board dialog with nine row fields.
        act.findViewById(R.id.custom_subject).performClick();
        TestSupport.idle(10);
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        int[] ids = {R.id.custom_et1, R.id.custom_et2, R.id.custom_et3, R.id.custom_et4, R.id.custom_et5,
                R.id.custom_et6, R.id.custom_et7, R.id.custom_et8, R.id.custom_et9};
        // Screen height in pixels, used to check that each focused row ends above the bottom edge.
        int screen = ctx.getResources().getDisplayMetrics().heightPixels;
        for (int i = 0; i < 9; i++) {
            // Each row scrolls fully on screen when it takes focus.
            EditText row = d.findViewById(ids[i]);
            row.requestFocus();
            TestSupport.idle(10);
            Rect shown = new Rect();
            int[] at = new int[2];
            row.getLocationOnScreen(at);
            // A row passes only if its full height is visible and its bottom is at or above the
            // screen's height.
            assertTrue("row " + (i + 1), row.getGlobalVisibleRect(shown) && shown.height() == row.getHeight()
                    && at[1] + row.getHeight() <= screen);
            // Rows past those given are cleared; a short row is expected to be padded with blanks
            // on the right, as the next test checks.
            row.setText(i < rows.length ? rows[i] : "");
        }
        return d;
    }

    private void playCustom(String... rows) {
        click(openCustomDialog(rows), DialogInterface.BUTTON_POSITIVE);
    }

    @Test
    public void customBoardRefusesAFullRowAndPlaysShortRowsPadded() {
        open(0);
        // The second row "123456789" fills a whole row, which the dialog is expected to refuse
        // with the fail toast.
        AlertDialog d = openCustomDialog("05", "123456789");
        click(d, DialogInterface.BUTTON_POSITIVE);
        assertEquals(ctx.getString(R.string.fragment_sudo_custom_dialog_fail), ShadowToast.getTextOfLatestToast());
        // Still on screen for correction; the level is unchanged.
        assertTrue(d.getWindow().getDecorView().isAttachedToWindow());
        assertEquals("第1/5题", text(R.id.title));
        assertEquals(levels[0], shownBoard());

        ((EditText) d.findViewById(R.id.custom_et2)).setText("0000009");
        click(d, DialogInterface.BUTTON_POSITIVE);
        assertFalse(d.getWindow().getDecorView().isAttachedToWindow());
        assertEquals("自定义题目", text(R.id.title));
        // Row 1 "05" puts 5 at index 1 and row 2 "0000009" puts 9 at index 9 + 6 = 15; the other
        // 79 cells stay blank (1 + 1 + 13 + 1 + 65 = 81).
        String board = EMPTY.substring(0, 1) + "5" + EMPTY.substring(0, 13) + "9" + EMPTY.substring(0, 65);
        assertEquals(board, shownBoard());
        place(2, 7);
        assertEquals(with(board, 2, '7'), shownBoard());
    }

    @Test
    public void deadEndAndBrokenBoardOpenTheErrorDialog() {
        open(0);
        // Row 1 leaves 8 and 9 for its last two cells; the 9 in row 2 of that box leaves 8 for both.
        playCustom("1234567", "000000009");
        // Row 1 is 1234567 then two blanks, and row 2 ends with 9 at index 17.
        String board = "123456700000000009" + EMPTY.substring(18);
        // Five seconds pass before the move, so that the timer reset after retry can be told
        // apart.
        TestSupport.idle(5000);
        // 8 at index 7 is legal by itself but leaves index 8 with no digit, which is expected to
        // open the error dialog with the dead-end text and a cancel button while the 8 stays
        // drawn.
        place(7, 8);
        Dialog err = ShadowDialog.getLatestDialog();
        assertTrue(err.isShowing());
        assertEquals(ctx.getString(R.string.fragment_sudo_playfail), dialogText(err, R.id.message));
        assertEquals(ctx.getString(R.string.dlg_cancel), dialogText(err, R.id.button2));
        assertEquals(with(board, 7, '8'), shownBoard());

        // Retry restarts the board: no moves, no undo, timer from zero.
        err.findViewById(R.id.button1).performClick();
        TestSupport.idle(1000);
        assertFalse(err.isShowing());
        assertEquals(board, shownBoard());
        assertEquals("撤销×0", text(R.id.revoke));
        // One second after retry reads 00:01 rather than 00:06, so the timer started again from
        // zero.
        assertEquals("00:01", text(R.id.time));

        // A board that itself breaks the rules gets another text, and the dialog offers to leave.
        playCustom("11");
        err = ShadowDialog.getLatestDialog();
        assertTrue(err.isShowing());
        assertEquals(ctx.getString(R.string.fragment_sudo_invalid), dialogText(err, R.id.message));
        assertEquals(ctx.getString(R.string.dlg_exit_now), dialogText(err, R.id.button2));
        err.findViewById(R.id.button2).performClick();
        TestSupport.idle(1000);
        // On this dialog, button2 leaves the activity.
        assertTrue(act.isFinishing());
    }

    @Test
    public void bestTimeIsKeptPerLevelAndTheLastLevelEndsTheGame() {
        open(3);
        // Level index 3 solved in 5 s becomes its first best time.
        AlertDialog result = solveIn(5, 3);
        assertEquals("历史最佳 00:05", dialogText(result, R.id.view_tv_history));
        click(result, DialogInterface.BUTTON_POSITIVE);
        assertEquals("第5/5题", text(R.id.title));

        // Back to level 4: a slower run keeps the best, a faster one replaces it.
        act.findViewById(R.id.pre).performClick();
        assertEquals("第4/5题", text(R.id.title));
        assertEquals(levels[3], shownBoard());
        result = solveIn(8, 3);
        assertEquals("本局用时 00:08", dialogText(result, R.id.view_tv_now));
        // An 8 s run is slower than the stored 5 s, so the best stays; the 2 s run that follows
        // replaces it.
        assertEquals("历史最佳 00:05", dialogText(result, R.id.view_tv_history));
        click(result, DialogInterface.BUTTON_POSITIVE);
        act.findViewById(R.id.pre).performClick();
        result = solveIn(2, 3);
        assertEquals("历史最佳 00:02", dialogText(result, R.id.view_tv_history));
        click(result, DialogInterface.BUTTON_POSITIVE);

        // The last level has its own best time and ends the game.
        result = solveIn(10, 4);
        assertEquals("本局用时 00:10", dialogText(result, R.id.view_tv_now));
        assertEquals("历史最佳 00:10", dialogText(result, R.id.view_tv_history));
        assertEquals("已通关", result.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        // On the last level the stored level stays at 4 instead of advancing.
        assertEquals(4, (int) SpUtils.get(ctx, PrefKeys.userNowLevel, Integer.class, 0));
        click(result, DialogInterface.BUTTON_POSITIVE);
        // The last level's positive button closes the activity.
        assertTrue(act.isFinishing());
    }
}
