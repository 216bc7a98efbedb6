/*
 * Shows the text of the raw resource ooo in a single TextView, reloading it every time the
 * fragment starts; it has no draw behaviour, so choose does nothing.
 */
package com.elteza.fortune.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.elteza.fortune.R;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

public class TextFragment extends QuizFragment {

    @BindView(R.id.txt_label_1)
    TextView tv_content;
    /**
     * Reads line by line and ends every line, including the last, with a newline, so any line
     * endings become newlines; the reader uses the platform default charset.
     */
    private String readStream(InputStream is) throws Exception {
        InputStreamReader isr;
        String line = "";
        isr = new InputStreamReader(is);
        BufferedReader br = new BufferedReader(isr);
        StringBuffer sb = new StringBuffer("");
        while ((line = br.readLine()) != null) {
            sb.append(line);
            sb.append("\n");
        }
        return sb.toString();
    }

    private void loadRawText(int resId){
        // try-with-resources closes the stream; any failure is only printed and leaves the view's
        // previous text.
        try (InputStream is = getResources().openRawResource(resId)) {
            String str = readStream(is);
            tv_content.setText(str);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_text;
    }

    @Override
    protected int initViews(View root) {
        return 0;
    }

    @Override
    protected int initParams() {
        return 0;
    }

    @Override
    protected int initListeners() {
        return 0;
    }

    @Override
    public void choose() {

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStart() {
        loadRawText(R.raw.ooo);
        super.onStart();
    }
}
