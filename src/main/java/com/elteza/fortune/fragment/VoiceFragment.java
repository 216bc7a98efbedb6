/*
 * Records short voice clips from the microphone under fixed preset file names, and lets the user
 * replay them, delete them and pick one at random. Pressing the talk label queues the preset's
 * asset track and then recorder setup on a single-thread executor. Releasing it stops and saves
 * the clip, and a 30-second handler message does the same if the finger stays down. Saved clips
 * are listed from the recorder directory into up to five slot images; the start button then spins
 * the layout, picks a random clip index and reveals a replay image. The recording, playing and
 * locked flags gate the talk label and slot handlers, and once locked those refuse input.
 */
package com.elteza.fortune.fragment;

import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.stats.agent.EventAgent;
import com.elteza.fortune.R;
import com.elteza.fortune.callback.ViewClickListener;
import com.elteza.fortune.util.Logger;
import com.elteza.fortune.storage.FilePaths;
import com.elteza.fortune.widget.SimpleAlert;
import com.elteza.fortune.widget.SimpleToast;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class VoiceFragment extends QuizFragment {
    /**
     * Built in initParams and attached in initViews, so initParams has to run first or the start
     * button gets a null listener; choose() also invokes it directly.
     */
    private View.OnClickListener startClickListener;
    @BindView(R.id.voice_btn)
    Button v_start;
    @BindView(R.id.voice_layout1)
    ImageView rv1;
    @BindView(R.id.voice_layout2)
    ImageView rv2;
    @BindView(R.id.voice_layout3)
    ImageView rv3;
    @BindView(R.id.voice_layout4)
    ImageView rv4;
    @BindView(R.id.voice_layout5)
    ImageView rv5;
    @BindView(R.id.tv_press_send)
    TextView tv_press_send;
    @BindView(R.id.tv_sendmsg)
    TextView tv_sendmsg;
    @BindView(R.id.layout_voice)
    RelativeLayout rv_voice;
    @BindView(R.id.voice_last)
    ImageView voice_last;

    /**
     * Posts UI work from executor tasks back to the main thread.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Created in recordTo, stopped in stopRecording and released by releaseRecorder, all queued on
     * the executor; onDestroyView also releases it.
     */
    private MediaRecorder recorder;
    /**
     * Shared by playFile and playAsset, so it holds whichever of the two ran last, and
     * releasePlayer frees only that one.
     */
    private MediaPlayer player;
    /**
     * Stamped after recorder.start() succeeds, so the length check in stopRecording leaves out
     * setup time.
     */
    private long recordStartTime;
    private long recordEndTime;
    /**
     * The file being written, kept so a clip that turns out too short can be deleted.
     */
    private File recordFile;
    /**
     * Names of every file found in the recorder directory on the last loadRecordings; the slots,
     * the spin result and the missing-preset search all read it.
     */
    private ArrayList<String> recordedNames;
    /**
     * The five fixed names a new recording may take; each recording reuses the first one not
     * already on disk.
     */
    private ArrayList<String> presetNames;
    /**
     * True from a press that starts recording until release, the 30-second timeout or onPause;
     * slot taps and long presses are ignored meanwhile.
     */
    private boolean recording;

    /**
     * Set before playback is queued and cleared by releasePlayer, so playRecording lets only one
     * clip play at a time.
     */
    private boolean playing = false;

    /**
     * Set by the start button when a spin begins; nothing in this class clears it, so recording,
     * slot playback and deletion stay blocked afterwards.
     */
    private boolean locked;
    /**
     * Slot views currently showing a recording, rebuilt by showRecordings and shrunk on delete.
     */
    private ArrayList<ImageView> slotViews = null;
    /**
     * A single thread, so recorder and player tasks run strictly in the order they are submitted.
     */
    private ExecutorService executor;

    private AssetManager assets;
    /**
     * Index into recordedNames chosen when the spin ends; the replay image plays that entry.
     */
    private int lastIndex = 0;
    private Random random;

    /**
     * Maps slots 0 to 4 onto the five slot images; any other value gives null, which
     * showRecordings never asks for.
     */
    private ImageView getSlotView(int slot) {
        ImageView imageView = null;
        switch (slot) {
            case 0:
                imageView = rv1;
                break;
            case 1:
                imageView = rv2;
                break;
            case 2:
                imageView = rv3;
                break;
            case 3:
                imageView = rv4;
                break;
            case 4:
                imageView = rv5;
                break;
        }
        return imageView;
    }

    /**
     * Runs on the executor. The completion and error listeners both call releasePlayer, which
     * clears playing, so the next playRecording is accepted once the clip ends or fails.
     */
    private void playFile(File file) {
        try {
            player = new MediaPlayer();
            player.setDataSource(file.getAbsolutePath());
            player.setVolume(1.0f, 1.0f);
            player.setLooping(false);
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    releasePlayer();
                }
            });
            player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
                    releasePlayer();
                    Toast.makeText(getActivity(), "播放失败", Toast.LENGTH_SHORT).show();
                    return true;
                }
            });
            playing = true;
            // prepare is synchronous and blocks until the file can start, so this method is run on
            // the executor and not on the main thread.
            player.prepare();
            player.start();

        } catch (Exception e) {
            // A setup failure releases the half-built player, which also clears playing.
            e.printStackTrace();
            releasePlayer();
        }
    }

    /**
     * Fills slots in list order. With three names, slots 0 to 2 show and get click and long-press
     * handlers, and slots 3 and 4 are hidden; names past the fifth get no slot.
     */
    private void showRecordings(ArrayList<String> recordings) {
        // Cleared first because each reload re-adds every slot it shows.
        slotViews.clear();
        for (int i = 0; i < 5; i++) {
            final ImageView slotView = getSlotView(i);
            if (i < recordings.size()) {
                slotView.setVisibility(View.VISIBLE);
                slotView.setFocusable(true);
                slotView.setClickable(true);
                slotView.setLongClickable(true);
                final String name = recordings.get(i);
                // A long press asks for confirmation, then hides the slot, drops the name from
                // both lists and deletes the file.
                slotView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        Logger.debug(" onLongClick =" + recording);
                        // Blocked while recording or after the start button has locked the
                        // fragment.
                        if (recording || locked) {
                            return false;
                        }
                        final ImageView view = (ImageView) v;

                        SimpleAlert.create(getActivity())
                                .setTitle(R.string.fragment_num_8)
                                .setMessage(getResources().getString(R.string.fragment_num_9) + name)
                                .setPositiveButton(R.string.dlg_enter, new ViewClickListener() {
                                    @Override
                                    public void onClick(View widget) {
                                        view.setVisibility(View.GONE);
                                        slotViews.remove(view);
                                        // Removing the name lets findMissingPreset hand it out
                                        // again to the next recording.
                                        recordedNames.remove(name);
                                        try {
                                            File f = new File(FilePaths.recorderDir + name);
                                            f.delete();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                })
                                .setNegativeButton(R.string.dlg_cancel, new ViewClickListener() {
                                    @Override
                                    public void onClick(View widget) {
                                        Logger.debug("----->Enter Cancel");
                                    }
                                })
                                .setCanceledOnTouchOutside(true)
                                .show();
                        return false;
                    }
                });
                slotView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Same guard as the long press; playRecording also refuses while another
                        // clip plays.
                        if (recording || locked) return;
                        playRecording(FilePaths.recorderDir + name);
                    }
                });
                slotViews.add(slotView);
            } else {
                slotView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Updates the label on the calling thread, then queues recorder setup on the executor behind
     * any playAsset task already queued.
     */
    private void startRecording(final String fileName) {
        tv_press_send.setText("正在说话...");
        executor.submit(new Runnable() {
            @Override
            public void run() {
                // Drops any recorder left from an earlier press before a new one is created.
                releaseRecorder();
                if (!recordTo(fileName))
                    onRecordFailed();
            }
        });
    }

    /**
     * Runs on the executor. Replaces any existing file of that name with an empty one, then
     * configures the recorder in the order MediaRecorder requires: source, output format, encoder
     * settings, output file, prepare, start. Any exception yields false and a toast on the main
     * thread, and leaves recorder assigned for the next releaseRecorder.
     */
    private boolean recordTo(final String name) {
        boolean success = true;
        try {
            recorder = new MediaRecorder();
            File file = new File(FilePaths.recorderDir + name);
            // Remembered before setup so stopRecording can delete a clip that turns out too short.
            recordFile = file;
            if (!file.getParentFile().exists()) {
                file.getParentFile().mkdirs();
            }
            if (file.exists()) {
                file.delete();
            }
            file.createNewFile();

            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            // AAC in an MPEG-4 container at 44.1 kHz and 96 kbit/s.
            recorder.setAudioSamplingRate(44100);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            recorder.setAudioEncodingBitRate(96000);
            recorder.setOutputFile(file.getAbsolutePath());
            recorder.prepare();
            recorder.start();
            recordStartTime = System.currentTimeMillis();
        } catch (Exception e) {
            // This runs on the executor, which has no looper, so the toast is shown from the main
            // thread.
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(getActivity(), "录音失败，请重试", Toast.LENGTH_SHORT).show();
                }
            });
            success = false;
        }
        return success;
    }

    /**
     * Plays the asset named by fileName with its extension swapped for .mp3, so voice2.m4a opens
     * voice2.mp3. The name must contain a dot, or substring gets -1 and throws an exception this
     * catch does not handle. Playback runs at half volume, and the player lands in the shared
     * player field, so the releasePlayer queued on finger release stops it.
     */
    private void playAsset(String fileName) {
        try {
            fileName = fileName.substring(0, fileName.lastIndexOf("."));
            player = new MediaPlayer();
            assets = getActivity().getAssets();
            // The stream type has to be set before prepare.
            player.setAudioStreamType(AudioManager.STREAM_MUSIC);
            AssetFileDescriptor afd = assets.openFd(fileName + ".mp3");
            player.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            // The descriptor can be closed once setDataSource has returned.
            afd.close();
            player.prepare();
            player.setVolume(0.5f, 0.5f);
            player.start();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * Spins the voice layout around its centre from -2160 to +2160 degrees over five seconds,
     * easing in and out, and keeps the final angle. That is twelve full turns. When the spin ends,
     * lastIndex gets a random value from 0 to recordedNames.size() - 1 and the replay image
     * appears; with four names it is 0 to 3.
     */
    private void startSpinAnimation() {
        Animation rotateAnimation = new RotateAnimation(-18 * 120, 18 * 120, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setFillAfter(true);
        rotateAnimation.setDuration(5000);
        rotateAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
        rotateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // recordedNames is not empty here, because the start button refuses to spin
                // without a recording.
                lastIndex = random.nextInt(recordedNames.size());
                voice_last.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        rv_voice.startAnimation(rotateAnimation);
    }

    /**
     * Rebuilds both name lists: recordedNames from the recorder directory, which is created if
     * absent, in listFiles order, and presetNames as the fixed five. The slots are refreshed 200
     * ms later through a Handler bound to the calling thread's looper.
     */
    private void loadRecordings() {
        recordedNames = new ArrayList<>();
        presetNames = new ArrayList<>();
        try {
            File recordsDir = new File(FilePaths.recorderDir);
            if (!recordsDir.exists()) {
                recordsDir.mkdirs();
            }
            // Every file in the directory counts and takes a slot, not only files with preset
            // names.
            File files[] = recordsDir.listFiles();
            for (int i = 0; i < files.length; i++) {
                recordedNames.add(files[i].getName());
            }
            presetNames.add("voice1.m4a");
            presetNames.add("voice2.m4a");
            presetNames.add("voice3.m4a");
            presetNames.add("voice4.m4a");
            presetNames.add("voice5.m4a");

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    showRecordings(recordedNames);
                }
            }, 200);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void releaseRecorder() {
        if (recorder != null) {
            recorder.release();
            recorder = null;
        }
    }

    /**
     * Returns the first preset not yet on disk, or null when all five exist; with voice1.m4a and
     * voice3.m4a saved it returns voice2.m4a. A null makes the talk label refuse a new recording.
     */
    private String findMissingPreset() {
        Logger.debug(recordedNames.size() + "----->Enter Cancel" + presetNames.size());
        String name = null;
        for (int i = 0; i < presetNames.size(); i++) {
            if (!recordedNames.contains(presetNames.get(i))) {
                name = presetNames.get(i);
                break;
            }
        }
        return name;
    }

    /**
     * Stops the recorder and returns false for clips under 3 seconds. The cast applies to the
     * millisecond difference before dividing: 2999 ms gives 2 and is rejected, while 3000 ms gives
     * 3 and is kept. A rejected clip's file is deleted. An exception from stop still returns true.
     */
    private boolean stopRecording() {
        try {
            recorder.stop();
            recordEndTime = System.currentTimeMillis();
            final int seconds = (int) (recordEndTime - recordStartTime) / 1000;
            if (seconds < 3) {
                recordFile.delete();
                return false;
            }
            // Only clips of three seconds or more reach this point; the message and list reload go
            // through the main thread because this code runs on the executor.
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    tv_sendmsg.setText("录制成功：" + seconds + "秒");
                    loadRecordings();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

        return true;
    }

    /**
     * Posted to the main thread because both callers run on the executor.
     */
    private void onRecordFailed() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                tv_press_send.setText("录音失败请重新录音");
            }
        });
    }

    /**
     * Queued behind the recordTo task, so a release right after the press stops a recorder that
     * has already started.
     */
    private void finishRecording() {
        tv_press_send.setText("开始录音");
        executor.submit(new Runnable() {
            @Override
            public void run() {
                if (!stopRecording())
                    onRecordFailed();
                // Runs whether or not the stop succeeded, so the next recordTo starts with no
                // recorder.
                releaseRecorder();
            }
        });
    }

    /**
     * Can be called with no player; it still clears playing.
     */
    private void releasePlayer() {
        playing = false;
        if (player != null)
            player.release();
        player = null;
    }
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_voice;
    }

    @Override
    protected int initViews(View root) {
        v_start.setOnClickListener(startClickListener);
        tv_press_send.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                Logger.debug("onTouch  " + motionEvent.getAction());
                // Only down and up are handled; other actions just return true, which keeps the
                // gesture on this view.
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // After the start button has locked the fragment, a press shows a notice
                        // and does not record.
                        if (locked) {
                            SimpleToast.normal(getActivity(), getResources().getString(R.string.fragment_sh_1), true).show();
                            break;
                        }
                        if (recording) {
                            break;
                        }
                        // The preset name is also the file name, so recordings fill the first free
                        // name among voice1.m4a to voice5.m4a.
                        final String name = findMissingPreset();
                        // All five presets are on disk; the user has to delete one with a long
                        // press first.
                        if (TextUtils.isEmpty(name)) {
                            SimpleToast.normal(getActivity(), "5支声音已全部到齐，请长按删除后添加", true).show();
                            return true;
                        }
                        tv_press_send.setBackgroundResource(R.drawable.btn_main_set);

                        recording = true;
                        // Queued before startRecording, so the executor plays the preset track
                        // first and then sets up the recorder.
                        executor.submit(new Runnable() {
                            @Override
                            public void run() {
                                playAsset(name);
                            }
                        });
                        // If the finger is still down after 30 s, timeoutHandler stops and saves
                        // the clip.
                        timeoutHandler.sendEmptyMessageDelayed(1, 30 * 1000);
                        startRecording(name);
                        break;
                    case MotionEvent.ACTION_UP:
                        // Cancels the pending timeout so it cannot fire during a later recording.
                        timeoutHandler.removeMessages(1);
                        recording = false;
                        finishRecording();
                        // Also stops the preset track started on press. Queued behind it on the
                        // executor, so a quick release still finds its player.
                        executor.submit(new Runnable() {
                            @Override
                            public void run() {
                                releasePlayer();
                            }
                        });
                        // Restores the idle background that was replaced on press.
                        tv_press_send.setBackgroundResource(R.drawable.img_fight_item);
                        break;
                }
                return true;
            }
        });
        // Plays the clip picked by the last spin; the catch absorbs a failed lookup, such as
        // lastIndex out of range.
        voice_last.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    playRecording(FilePaths.recorderDir + recordedNames.get(lastIndex));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        return 0;
    }

    /**
     * Rejects the request while a clip loads or plays. Playback itself runs on the executor, so
     * playing is set here, before a second tap can queue another clip.
     */
    public void playRecording(final String fileName) {
        if (playing) {
            Toast.makeText(getActivity(), "正在播放", Toast.LENGTH_SHORT).show();
            return;
        }
        playing = true;
        executor.submit(new Runnable() {
            @Override
            public void run() {
                playFile(new File(fileName));
            }
        });
    }

    // Message 1 stops and saves a recording that has run for 30 seconds.
    private Handler timeoutHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    try {
                        // Does what a finger release does, except that the player is released
                        // directly on this thread and not queued.
                        recording = false;
                        finishRecording();
                        releasePlayer();
                        Toast.makeText(getActivity(), "录音已达30秒，已为您自动保存", Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    };

    @Override
    protected int initParams() {
        // Starting the spin needs at least one saved recording, but the event is logged even when
        // there is none. Once the spin starts, locked stays set, so later taps and choose() do
        // nothing.
        startClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!locked) {
                    EventAgent.onEvent(getActivity(), "choice_voice");
                    if (recordedNames == null || recordedNames.size() == 0) {
                        return;
                    }
                    locked = true;
                    startSpinAnimation();
                    v_start.setText("已完成");
                }
            }
        };
        // Created here and shut down in onDestroyView; the start listener path and the touch
        // handlers both need it before any press.
        executor = Executors.newSingleThreadExecutor();
        return 0;
    }

    @Override
    protected int initListeners() {
        // slotViews must exist before loadRecordings posts showRecordings.
        slotViews = new ArrayList<>();
        random = new Random();
        loadRecordings();
        return 0;
    }

    @Override
    public void choose() {
        // Acts as a tap on the start button.
        startClickListener.onClick(v_start);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // shutdownNow interrupts a running task and drops queued ones, and the recorder is
        // released here directly in case no stop ran.
        executor.shutdownNow();
        releaseRecorder();
    }

    @Override
    public void onPause() {
        // Only the flag is cleared; a recording in progress keeps running until a release or the
        // timeout queues finishRecording.
        recording = false;
        super.onPause();
    }

    @Override
    public void onStop() {
        Logger.debug("test stop");
        // Stops any playing clip or preset track when the fragment stops.
        releasePlayer();
        super.onStop();
    }
}
