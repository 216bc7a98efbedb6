/*
 * Screen that lists two poems in a vertical RecyclerView, shows text read from a raw resource, and
 * plays a sound clip each time it becomes visible. The list holds a fixed first poem and a second
 * entry whose content is picked at random from a string array, with a fixed fallback. Music
 * follows the lifecycle: onResume creates and starts a player, and onStop stops and releases it.
 */
package com.elteza.fortune.activity;

import android.media.MediaPlayer;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import butterknife.BindView;

import com.elteza.fortune.R;
import com.elteza.fortune.adapter.PoemAdapter;
import com.elteza.fortune.base.BaseActivity;
import com.elteza.fortune.data.model.UPoem;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class PoemActivity extends BaseActivity {

    @BindView(R.id.txt_label_1)
    TextView tv_content;
    @BindView(R.id.rv_poem)
    RecyclerView rv;

    private MediaPlayer player;

    private PoemAdapter poemAdapter;
    private RecyclerView.LayoutManager layoutManager;
    private List<UPoem> poems;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_poem_new;
    }

    @Override
    protected int initEarly() {
        return 0;
    }

    @Override
    protected int initData() {
        return 0;
    }

    /**
     * 初始化诗词数据
     */
    private void loadPoems() {
        poems = new ArrayList<>();
        //add first data
        poems.add(new UPoem(
                getResources().getString(R.string.act_poem_t_1),
                getResources().getString(R.string.act_poem_c_1)));
        //add second data
        try {
            String[] words_hello = getResources().getStringArray(R.array.tv_hello_array);
            // nextInt returns 0 to length-1, for example 0 to 3 for four entries; on an empty
            // array it throws IllegalArgumentException, and the catch adds the fixed second poem
            // instead.
            int index = new Random().nextInt(words_hello.length);
            String words = words_hello[index];
            poems.add(new UPoem(
                    getResources().getString(R.string.act_poem_t_2),
                    words));
        } catch (Exception e) {
            e.printStackTrace();
            poems.add(new UPoem(
                    getResources().getString(R.string.act_poem_t_2),
                    getResources().getString(R.string.act_poem_c_2)));
        }


    }

    @Override
    protected int initViews() {
        loadPoems();
        // loadPoems must run first, because the adapter is handed the filled list.
        poemAdapter = new PoemAdapter(poems, this);
        // use a linear layout manager
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        rv.setLayoutManager(layoutManager);
        rv.setAdapter(poemAdapter);
        // 加载静态文本
        loadPoemText(R.raw.ooo);
        return 0;
    }

    /**
     * A new player is created on every resume and released in onStop, or on a resume that follows
     * a pause without a stop.
     */
    @Override
    protected void onResume() {
        // 播放音乐
        playMusic();
        super.onResume();
    }

    @Override
    protected void onStop() {
        //停止音乐
        if (player != null) {
            player.stop();
            player.release();
            // Nulled so that the next playMusic does not release the same player again.
            player = null;
        }
        super.onStop();
    }

    /**
     * 加载等静态文本
     */
    private void loadPoemText(int resId) {
        // try-with-resources closes the stream; any read failure leaves the label unchanged and
        // only prints the trace.
        try (InputStream is = getResources().openRawResource(resId)) {
            String content = readStream(is);
            // 加载文本
            tv_content.setText(content);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 读取文本
     */
    private String readStream(InputStream is) throws Exception {
        InputStreamReader isr = new InputStreamReader(is);
        BufferedReader br = new BufferedReader(isr);
        String line = "";
        // readLine strips line endings and each line gets "\n" back, so the result ends with a
        // newline unless the resource is empty.
        StringBuffer buff = new StringBuffer("");
        while ((line = br.readLine()) != null) {
            buff.append(line).append("\n");
        }
        return buff.toString();
    }

    /**
     * 播放音乐
     */
    private void playMusic() {
        if (player != null) player.release();
        // create returns a player that is already prepared, so start can follow without calling
        // prepare.
        player = MediaPlayer.create(this, R.raw.shesay);
        // Plays once per resume, at 60% volume on both channels.
        player.setLooping(false);
        player.setVolume(0.6f, 0.6f);
        player.start();
    }

}
