/*
 * Runs a sudoku screen. It loads puzzle strings from a resource array, passes them to the Sudo
 * board view, and reacts through SudoCallback to each board change. Each change is pushed onto a
 * three-deep history that the undo button pops. A board with no '0' left counts as solved, which
 * stops the one-second timer and records best times through SpUtils. Level progress, per-level
 * best times, the last custom rows and the custom best time all persist under PrefKeys entries.
 * startPuzzle is where history and timer are reset, for level loads, custom loads and retry alike.
 */
package com.elteza.fortune.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.elteza.fortune.R;
import com.elteza.fortune.base.BaseActivity;
import com.elteza.fortune.callback.SudoCallback;
import com.elteza.fortune.storage.PrefKeys;
import com.elteza.fortune.util.Logger;
import com.elteza.fortune.util.SpUtils;
import com.elteza.fortune.widget.Sudo;
import com.gitonway.lee.niftymodaldialogeffects.lib.Effectstype;
import com.gitonway.lee.niftymodaldialogeffects.lib.NiftyDialogBuilder;
import com.qq.e.ads.banner.ADSize;
import com.qq.e.ads.banner.AbstractBannerADListener;
import com.qq.e.ads.banner.BannerView;
import com.qq.e.comm.util.AdError;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;

public class SudoActivity extends BaseActivity {
    @BindView(R.id.title)
    protected TextView tvTitle;
    @BindView(R.id.revoke)
    protected TextView revoke;
    @BindView(R.id.pre)
    protected TextView pre;
    @BindView(R.id.custom_subject)
    protected TextView custom_subject;
    @BindView(R.id.time)
    protected TextView tvTime;
    @BindView(R.id.sudo)
    protected Sudo sudo;
    @BindView(R.id.adcontent)
    RelativeLayout adRl;
    /**
     * Undo history as flat board strings, newest first: currentPuzzle, prevPuzzle, prevPrevPuzzle,
     * oldestPuzzle. An empty string marks an unused slot. originalPuzzle keeps the starting board
     * so retry can restart it.
     */
    private String prevPuzzle = "", prevPrevPuzzle = "", oldestPuzzle = "", currentPuzzle = "", originalPuzzle = "";
    /**
     * Number of filled history slots behind currentPuzzle, from 0 to 3. It is recomputed by
     * updateRevokeCount and shown on the undo button.
     */
    private int revokeCount = 0;
    /**
     * questionIndex is the 0-based level on screen. maxQuestionIndex is the highest level reached,
     * persisted as userNowLevel.
     */
    private int questionIndex = 0;
    private int maxQuestionIndex = 0;
    /**
     * Seconds counted by timerHandler, never above 3599.
     */
    private int elapsedSeconds = 0;
    private String[] questions;
    /**
     * Chooses which best-time key onPuzzleSolved uses, and whether the result dialog offers a
     * next-level button.
     */
    private boolean customMode = false;
    SoundPool soundPool;
    /**
     * Key 1 maps to the ok sound and key 2 to the error sound, as loaded in onCreate. playSound
     * takes these keys.
     */
    HashMap<Integer, Integer> soundIds = new HashMap<Integer, Integer>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_sudo;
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
        pre.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Going back stops at the first level. Loading a level also resets the timer and
                // the undo history.
                if (questionIndex <= 0)
                    return;
                questionIndex--;
                loadCurrentQuestion();
            }
        });
        custom_subject.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCustomInputDialog();
            }
        });

        revoke.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shifts every slot one step newer. For example, oldest A, prevPrev B, prev C,
                // current D becomes current C, prev B, prevPrev A, oldest empty, and the count
                // drops from 3 to 2.
                if (revokeCount < 1)
                    return;
                currentPuzzle = prevPuzzle;
                prevPuzzle = prevPrevPuzzle;
                prevPrevPuzzle = oldestPuzzle;
                // The oldest slot is emptied after its value moves up, so the same board cannot be
                // restored twice.
                if (!TextUtils.isEmpty(oldestPuzzle))
                    oldestPuzzle = "";
                sudo.refreshSTR(currentPuzzle);
                updateRevokeCount();
            }
        });

        sudo.setCallback(new SudoCallback() {
            @Override
            public void onInvalidMove() {
                playSound(2);// error sound
            }

            @Override
            public void onBoardChanged(String board) {
                playSound(1);// ok sound
                // A '0' is an empty cell, so the move is recorded in history. A non-empty board
                // without any '0' is treated as solved.
                if (TextUtils.isEmpty(board) || board.contains("0")) {
                    // Slots shift older starting from the oldest, so each value is copied before
                    // it is overwritten. The previous oldest value is dropped, which caps undo at
                    // three steps. The empty checks keep slots filled from the newest end, which
                    // updateRevokeCount relies on.
                    if (!TextUtils.isEmpty(prevPrevPuzzle))
                        oldestPuzzle = prevPrevPuzzle;
                    if (!TextUtils.isEmpty(prevPuzzle))
                        prevPrevPuzzle = prevPuzzle;
                    if (!TextUtils.isEmpty(currentPuzzle))
                        prevPuzzle = currentPuzzle;
                    if (!TextUtils.isEmpty(board))
                        currentPuzzle = board;
                    updateRevokeCount();
                } else {
                    // The pending tick is removed first, so elapsedSeconds stays at the finish
                    // time while the result dialog is open.
                    timerHandler.removeMessages(1);
                    onPuzzleSolved(elapsedSeconds);
                }
            }

            @Override
            public void onMessage(String msg) {
                showErrorDialog(msg);
            }
        });
        return 0;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The array must be loaded before loadCurrentQuestion indexes into it. The saved level
        // reopens at the highest level reached.
        questions = getResources().getStringArray(R.array.sudolist);
        maxQuestionIndex = SpUtils.get(this, PrefKeys.userNowLevel, Integer.class, 0);
        questionIndex = maxQuestionIndex;
        loadCurrentQuestion();

        // Up to two sounds can play at once on the music stream. Each load returns the id stored
        // under keys 1 and 2.
        soundPool = new SoundPool(2, AudioManager.STREAM_MUSIC, 0);
        soundIds.clear();
        soundIds.put(1, soundPool.load(this, R.raw.sudo, 1));
        soundIds.put(2, soundPool.load(this, R.raw.music_error, 1));

        initBannerAd();
    }

    @Override
    protected void onDestroy() {
        // After release the pool is nulled, so later playSound calls return early.
        if (soundPool != null) {
            try {
                soundPool.pause(soundIds.get(1));
                soundPool.release();
                soundPool = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // Dropping the pending tick stops the clock while the screen is paused. onResume posts it
        // again.
        if (timerHandler.hasMessages(1)) {
            timerHandler.removeMessages(1);
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        // The check avoids starting a second chain of ticks, which would count two seconds per
        // real second. For example, on first start resetTimer has already posted one.
        if (!timerHandler.hasMessages(1)) {
            timerHandler.sendEmptyMessageDelayed(1, 1000);
        }
        super.onResume();
    }

    // 停顿时，removeMessage->timelen，//恢复时，sendmessage(timelen++)

    private Handler timerHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    // Counts up to 3599, shown as 59:59. Once that is reached no further tick is
                    // posted, so the chain ends until resetTimer or onResume posts again.
                    if (elapsedSeconds < 3599) {
                        elapsedSeconds++;
                        tvTime.setText(formatTime(elapsedSeconds));
                        timerHandler.sendEmptyMessageDelayed(1, 1000);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Clears customMode and starts the level at questionIndex. The title shows a 1-based number,
     * so index 4 of 30 puzzles is formatted with 5 and 30.
     */
    private void loadCurrentQuestion() {
        customMode = false;
        originalPuzzle = questions[questionIndex];
        tvTitle.setText(String.format(getResources().getString(R.string.act_knowledge_txt_num), questionIndex + 1,
                questions.length));
        startPuzzle(originalPuzzle);
    }

    /**
     * Joins the rows in order into a single board string, then starts it with the custom title.
     */
    private void loadCustomSudoku(ArrayList<String> customList) {
        customMode = true;
        originalPuzzle = "";
        for (int i = 0; i < customList.size(); i++) {
            originalPuzzle += customList.get(i);
        }
        tvTitle.setText(getResources().getString(R.string.fragment_sudo_custom));
        startPuzzle(originalPuzzle);
    }

    /**
     * Every new or restarted board empties the history and restarts the clock before the view
     * receives it, so the undo button then shows 0.
     */
    private void startPuzzle(String puzzleData) {
        currentPuzzle = puzzleData;
        prevPuzzle = "";
        prevPrevPuzzle = "";
        oldestPuzzle = "";
        resetTimer();
        sudo.initSTR(currentPuzzle);
        updateRevokeCount();
    }

    /**
     * Counts filled slots from the newest end. For example, prev and prevPrev set with oldest
     * empty gives 2.
     */
    private void updateRevokeCount() {
        if (!TextUtils.isEmpty(oldestPuzzle)) {
            revokeCount = 3;
        } else {
            if (!TextUtils.isEmpty(prevPrevPuzzle)) {
                revokeCount = 2;
            } else {
                if (!TextUtils.isEmpty(prevPuzzle)) {
                    revokeCount = 1;
                } else {
                    revokeCount = 0;
                }
            }
        }
        revoke.setText(getResources().getString(R.string.fragment_sudo_back) + revokeCount);
    }

    private void resetTimer() {
        // Removing the old tick first prevents the old chain from running alongside the new one.
        timerHandler.removeMessages(1);
        tvTime.setText("00:00");
        elapsedSeconds = 0;
        timerHandler.sendEmptyMessageDelayed(1, 1000);
    }

    /**
     * Zero-pads both parts to two digits. For example, 125 gives min 2 and sec 5, so "02:05".
     */
    private String formatTime(int seconds) {
        int min = seconds / 60;
        int sec = seconds % 60;
        String minString = "" + min;
        String secString = "" + sec;
        if (min < 10)
            minString = "0" + min;
        if (sec < 10)
            secString = "0" + sec;
        return minString + ":" + secString;
    }

    /**
     * which is a soundIds key, 1 for ok and 2 for error. Failures are printed and swallowed, so a
     * sound problem does not interrupt play.
     */
    private void playSound(int which) {
        if (soundPool == null || soundIds == null)
            return;
        try {
            soundPool.play(soundIds.get(which), 1, 1, 0, 0, 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void onPuzzleSolved(int seconds) {
        // Same cap as the timer, so the stored and displayed time never exceeds 59:59.
        if (seconds > 3599)
            seconds = 3599;
        if (customMode) {
            // A single best time is kept for custom puzzles, and 0 means no record yet. A new
            // record is saved and passes empty best text, which showResultDialog replaces with the
            // current time. The empty next text leaves only the exit button.
            int bestTime = SpUtils.get(this, PrefKeys.sudoCustomTime, Integer.class, 0);
            String bestTimeString = "";
            if (bestTime == 0 || bestTime > seconds) {
                SpUtils.put(this, PrefKeys.sudoCustomTime, seconds);
            } else {
                bestTimeString = formatTime(bestTime);
            }
            showResultDialog(seconds, "", bestTimeString);
        } else {
            // Scored under the level just solved, before the index moves on.
            String bestTimeString = getHistoryBest(seconds);
            questionIndex++;
            String nextText = "下一题";
            // Past the last puzzle, the index steps back so it stays valid. The changed label
            // makes the dialog finish instead of loading a level.
            if (questionIndex >= questions.length) {
                questionIndex--;
                nextText = "已通关";
            } else {
                // Progress is saved only when it rises, so replaying earlier levels never lowers
                // it.
                if (questionIndex > maxQuestionIndex) {
                    maxQuestionIndex = questionIndex;
                    SpUtils.put(this, PrefKeys.userNowLevel, maxQuestionIndex);
                }
            }
            showResultDialog(seconds, nextText, bestTimeString);
        }
    }

    /**
     * The key is the prefix plus questionIndex. For example, solving in 90 s against a stored 120
     * stores 90 and returns "". Against a stored 60 it keeps 60 and returns "01:00".
     */
    private String getHistoryBest(int seconds) {
        String res = "";
        int bestTime = SpUtils.get(this, PrefKeys.sudoMaxLevelPrefix + questionIndex, Integer.class, 0);
        if (bestTime == 0 || bestTime > seconds) {
            SpUtils.put(this, PrefKeys.sudoMaxLevelPrefix + questionIndex, seconds);
        } else {
            res = formatTime(bestTime);
        }
        return res;
    }

    private void initBannerAd() {
        BannerView bv = new BannerView(this, ADSize.BANNER, "YOUR_APP_ID", "YOUR_BANNER_POS_ID");
        // The banner reloads every 30 seconds. The listener only logs receipt and the error code.
        bv.setRefresh(30);
        bv.setADListener(new AbstractBannerADListener() {
            @Override
            public void onADReceiv() {
                Logger.log("AD_DEMO", "ONBannerReceive");
            }

            @Override
            public void onNoAD(AdError error) {
                Logger.log("AD_DEMO", "BannerNoAD，eCode=" + error.getErrorCode());
            }
        });
        adRl.addView(bv);
        bv.loadAD();
    }

    private void showResultDialog(int seconds, String nextButtonText, String bestTimeText) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_sodu_complete, null);
        TextView viewNow = view.findViewById(R.id.view_tv_now);
        TextView viewHistory = view.findViewById(R.id.view_tv_history);
        String nowText = formatTime(seconds);
        viewNow.setText("本局用时 " + nowText);
        // Empty best text means this run set the record or was the first clear, so both lines show
        // the same time.
        if (TextUtils.isEmpty(bestTimeText))
            bestTimeText = nowText;
        viewHistory.setText("历史最佳 " + bestTimeText);
        builder.setView(view);
        builder.setNegativeButton("退出", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
        // The positive button appears only when a label is given, and its label decides between
        // finishing and loading.
        if (!TextUtils.isEmpty(nextButtonText)) {
            builder.setPositiveButton(nextButtonText, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // load next sudo question
                    if ("已通关".equals(nextButtonText)) {
                        finish();
                    } else {
                        // questionIndex was already advanced in onPuzzleSolved, so this loads the
                        // next level with a fresh timer and history.
                        loadCurrentQuestion();
                    }
                }
            });
        }
        builder.show();
    }

    private void showCustomInputDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_sodu_custom, null);

        final ArrayList<EditText> editTexts = new ArrayList<EditText>();
        editTexts.add(view.findViewById(R.id.custom_et1));
        editTexts.add(view.findViewById(R.id.custom_et2));
        editTexts.add(view.findViewById(R.id.custom_et3));
        editTexts.add(view.findViewById(R.id.custom_et4));
        editTexts.add(view.findViewById(R.id.custom_et5));
        editTexts.add(view.findViewById(R.id.custom_et6));
        editTexts.add(view.findViewById(R.id.custom_et7));
        editTexts.add(view.findViewById(R.id.custom_et8));
        editTexts.add(view.findViewById(R.id.custom_et9));

        // Each of the nine rows is prefilled with the last saved custom row. The default is the
        // row number followed by eight zeros, for example "100000000" for the first row.
        for (int i = 0; i < editTexts.size(); i++) {
            editTexts.get(i).setText(SpUtils.get(this, PrefKeys.sudoCustomLastPrefix + i, String.class,
                    (i + 1) + "00000000"));
        }

        builder.setView(view);
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Setting the Dialog field mShowing to true makes dismiss actually close the
                // dialog. A failed confirm may have left it false.
                try {
                    Field field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
                    field.setAccessible(true);
                    field.set(dialog, true);
                    dialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ArrayList<String> customList = new ArrayList<String>();
                boolean checkFail = false;
                for (int i = 0; i < editTexts.size(); i++) {
                    String text = editTexts.get(i).getText().toString();
                    // a row that is already completely filled is rejected
                    if (text.length() == 9 && (!text.contains("0"))) {
                        checkFail = true;
                        break;
                    }
                    // Short rows are padded with '0' to nine characters, so "53" becomes
                    // "530000000".
                    if (text.length() < 9) {
                        for (int j = text.length(); j < 9; j++) {
                            text += "0";
                        }
                    }
                    customList.add(text);
                }
                if (checkFail) {
                    Toast.makeText(SudoActivity.this,
                            SudoActivity.this.getResources().getString(R.string.fragment_sudo_custom_dialog_fail),
                            Toast.LENGTH_SHORT).show();
                    // With mShowing false, dismiss treats the dialog as already closed, so it
                    // stays on screen for the player to correct the rows.
                    try {
                        Field field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
                        field.setAccessible(true);
                        field.set(dialog, false);
                        dialog.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return;
                }
                // Only changed rows are rewritten. Any change resets the custom best time to 0,
                // meaning no record, because the old time belonged to a different puzzle.
                boolean dataChanged = false;
                for (int i = 0; i < customList.size(); i++) {
                    String oldData = SpUtils.get(SudoActivity.this, PrefKeys.sudoCustomLastPrefix + i,
                            String.class, (i + 1) + "00000000");
                    if (!oldData.equals(customList.get(i))) {
                        SpUtils.put(SudoActivity.this, PrefKeys.sudoCustomLastPrefix + i, customList.get(i));
                        dataChanged = true;
                    }
                }
                if (dataChanged)
                    SpUtils.put(SudoActivity.this, PrefKeys.sudoCustomTime, 0);// clear last useTime

                loadCustomSudoku(customList);
                try {
                    // Restores mShowing to true so this dismiss really closes the dialog after a
                    // successful load.
                    Field field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
                    field.setAccessible(true);
                    field.set(dialog, true);
                    dialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        builder.show();
    }

    /**
     * Created on first use and reused by later calls.
     */
    private NiftyDialogBuilder niftyDialog;

    public void showErrorDialog(String tip) {
        if (niftyDialog == null)
            niftyDialog = NiftyDialogBuilder.getInstance(this);
        String positiveButton = getResources().getString(R.string.dlg_cancel);
        final boolean toExit;
        // Only the play-fail message keeps the player in the activity. Any other message turns the
        // second button into an exit that finishes. The first button always restarts
        // originalPuzzle.
        if (tip.equals(getResources().getString(R.string.fragment_sudo_playfail)))
            toExit = false;
        else {
            positiveButton = getResources().getString(R.string.dlg_exit_now);
            toExit = true;
        }
        niftyDialog
                .withTitle(getResources().getString(R.string.fragment_sudo_warmtip))
                .withTitleColor("#FFFFFF")
                .withDividerColor("#11000000")
                .withMessage(tip)
                .withMessageColor("#FFFFFFFF")
                .withDialogColor("#FF008CE5")
                .withIcon(getResources().getDrawable(R.drawable.dialog_icon))
                .isCancelableOnTouchOutside(false)
                .withDuration(800)
                .withEffect(Effectstype.SlideBottom)
                .withButton1Text(getResources().getString(R.string.fragment_sudo_retry))
                .withButton2Text(positiveButton).setButton1Click(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                niftyDialog.dismiss();
                startPuzzle(originalPuzzle);
            }
        }).setButton2Click(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                niftyDialog.dismiss();
                if (toExit)
                    finish();
            }
        }).show();
    }
}
