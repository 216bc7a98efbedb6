/*
 * Shows a bundled raw text resource in one TextView, bound through RuleActivity_ViewBinding, and
 * re-reads it every time the screen starts.
 */
package com.elteza.fortune.activity;

import android.widget.TextView;

import butterknife.BindView;

import com.elteza.fortune.R;
import com.elteza.fortune.base.BaseActivity;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

public class RuleActivity extends BaseActivity {
    @BindView(R.id.txt_label_1)
    TextView tv_content;

    /**
     * Reads the stream line by line using InputStreamReader's default charset, adding "\n" after
     * every line including the last; an empty stream yields "".
     */
    private String readStream(InputStream is) throws Exception{
        InputStreamReader in = new InputStreamReader(is);
        BufferedReader bufr=new BufferedReader(in);
        StringBuffer buffer = new StringBuffer("");
        String line = null;
        while((line = bufr.readLine())!= null){
            buffer.append(line);
            buffer.append("\n");
        }
        return buffer.toString();
    }
    /**
     * Any failure is printed and leaves the TextView's current text unchanged; try-with-resources
     * closes the stream either way.
     */
    private void loadRawText(int id) {

        try (InputStream is = getResources().openRawResource(id)) {
            String readcontent = readStream(is);
            tv_content.setText(readcontent);
        }catch (Exception e) {
            e.printStackTrace();
        }

    }
    @Override
    protected int getLayoutId() {
        return R.layout.activity_rule;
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
    protected void onStart() {
        // Runs before super.onStart and again on each restart, so the text is reloaded each time.
        loadRawText( R.raw.ooo );
        super.onStart();
    }
}
