/*
 * Gives the user one fortune draw per calendar day from the sign list that SignLoader supplies.
 * The day's draw is kept in SpUtils as a timestamp under "lastsigntime" and an index under
 * "signindex"; restoreSignState reads both when the views are set up and shows either the stored
 * result or the draw button. A draw picks a random index, stores it, reports the result text
 * through ServerApi and shows it, after which the main button opens the record screen and a second
 * button opens SudoActivity.
 */
package com.elteza.fortune.fragment;

import io.reactivex.functions.Consumer;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;

import com.elteza.fortune.R;
import com.elteza.fortune.activity.RecordActivity;
import com.elteza.fortune.activity.SudoActivity;
import com.elteza.fortune.base.BaseActivity;
import com.elteza.fortune.data.ServerApi;
import com.elteza.fortune.data.model.Sign;
import com.elteza.fortune.util.DateUtils;
import com.elteza.fortune.util.DeviceUtils;
import com.elteza.fortune.util.Logger;
import com.elteza.fortune.util.SignLoader;
import com.elteza.fortune.util.SpUtils;
import com.elteza.fortune.widget.VerTextView;
import com.external.common.base.log.LogTag;
import com.stats.agent.EventAgent;

import java.util.Date;
import java.util.Random;

public class SignFragment extends QuizFragment{
    @BindView(R.id.sign_btn)
    Button v_btn;
    @BindView(R.id.sign_btn2)
    Button v_btn2;
    @BindView(R.id.sign_key)
    VerTextView v_key;

    private View.OnClickListener clickListener;
    /**
     * Set by restoreSignState and recordSign; drawSign does nothing while it is true.
     */
    private boolean signedToday;
    private int signIndex;
    private Sign signData;
    //mode是用于指示该按钮的类别，0绘制抽签，1打开抽签记录
    private int mode = 0;


    /**
     * Switches mode to 1 so the unsigned-state listener opens the record on the next press, and
     * re-enables the button that drawSign locked.
     */
    private void showResult(String text){
        mode = 1;
        v_btn.setClickable(true);
        v_btn.setText(R.string.fragment_sudo_option);
        showKey(text);
        v_btn2.setVisibility(View.VISIBLE);
        v_btn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventAgent.onEvent(getActivity(), "choice_sudo");
                Intent intent=new Intent(getActivity(),SudoActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Reports only non-empty results, and only when the host is a BaseActivity; success and
     * failure are just logged, so a failed report leaves the stored draw as it is.
     */
    private void saveSignRecord(final String option, String msg) {
        if (!TextUtils.isEmpty(msg)) {
            Activity act = getActivity();
            if (act instanceof BaseActivity) {
                // The transformer from the activity ties the report request to the activity's
                // lifecycle.
                com.trello.rxlifecycle2.LifecycleTransformer provider = ((BaseActivity) act).getRxLifecycle();
                ServerApi.getInstance().reportAction(provider, new Consumer<String>() {
                    @Override
                    public void accept(String response) throws Exception {
                        Logger.log(LogTag.TAG,"accept=====>savedata end " + response);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Logger.log(LogTag.TAG,"error=====>" + throwable.toString());
                    }
                }, DeviceUtils.getClientId(getActivity()), msg, option);
            }
        }
    }

    /**
     * 根据给出的毫秒数，判断当前日期的毫秒数是否在同一天
     * @param time 之前的某个毫秒值
     * @return 是否为同一天
     */
    private boolean isSameDay(long time) {
        long now = System.currentTimeMillis();
        boolean isSame = DateUtils.isSameDay(new Date(time), new Date(now));
        // A stored 0 means no draw was recorded, so it counts as not today even though the
        // same-day check was computed.
        if (time > 0) {
            return isSame;
        }
        return false;
    }

    private void showKey(String key){
        v_key.setVisibility(View.VISIBLE);
        v_key.setTextByAnim(key);
    }

    private void restoreSignState(){
        long time = SpUtils.get(getActivity(), "lastsigntime",Long.class,0L);
        signedToday = isSameDay(time);
        signIndex = SpUtils.get(getActivity(), "signindex",Integer.class,-1);
        //如果仅仅是时间相同，但是未上次抽的签，要导至可以抽签
        if(-1==signIndex){
            signedToday=false;
            SpUtils.put(getActivity(),"lastsigntime",0L);
        }
        if(signedToday){
            showSignedState();
        }else {
            showUnsignedState();
        }
    }

    private void showSignedState(){
        showResult(buildResultText());
        //查看抽签记录
        clickListener=new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openRecord();
            }
        };
        v_btn.setOnClickListener(clickListener);
    }

    private void openRecord() {
        EventAgent.onEvent(getActivity(), "choice_record");
        Intent intent = new Intent(getActivity(), RecordActivity.class);
        // Uses signIndex from the stored or just-made draw, so it is valid only once a draw
        // exists.
        intent.putExtra("value", signData.getData().get(signIndex).getValue());
        startActivity(intent);
    }


    private void showUnsignedState(){
        v_btn.setClickable(true);
        clickListener=new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mode==0){
                    drawSign();
                }else if (mode==1){
                    openRecord();
                }
            }
        };
        v_btn.setOnClickListener(clickListener);
        v_btn.setText(R.string.fragment_sign_1);
    }

    private void drawSign(){
        if(!signedToday){
            v_btn.setClickable(false);
            // 获取随机数
            Random rand = new Random();
            // nextInt needs a positive bound, so an empty sign list throws
            // IllegalArgumentException here; otherwise the index lies in 0 to size minus 1.
            signIndex = rand.nextInt(signData.getData().size());
            // Storage is written before the text is built and reported, so the draw counts as used
            // even if the report fails.
            recordSign();
            String resultText= buildResultText();
            saveSignRecord("抽签",resultText);
            showResult(resultText);
        }
    }


    private String buildResultText(){
        String content= signData.getData().get(signIndex).getContent();
        // Content starting with the 【上 marker gets the key appended after a full-width colon;
        // anything else, including empty content, is replaced by the 【签文】 label plus the key.
        // Example: content 【上X】 with key K gives 【上X】：K.
        if (!TextUtils.isEmpty(content)&&content.startsWith("【上")) {
            content=content+"："+signData.getData().get(signIndex).getKey();
        }else {
            content="【签文】："+signData.getData().get(signIndex).getKey();
        }
        return content;
    }

    private void recordSign(){
        //记录抽签结果
        signedToday=true;
        SpUtils.put(getActivity(),"lastsigntime",System.currentTimeMillis());
        SpUtils.put(getActivity(),"signindex",signIndex);
    }
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_sign;
    }

    @Override
    protected int initViews(View root) {
        // Needs signData already loaded by initListeners, because the signed path builds the
        // result text from it.
        restoreSignState();
        return 0;
    }

    @Override
    protected int initParams() {
        return 0;
    }

    @Override
    protected int initListeners() {
        signData = SignLoader.loadSign(getActivity());
        return 0;
    }

    @Override
    public void choose() {
        // Same as pressing the draw button, and likewise does nothing once today's sign is drawn.
        drawSign();
    }
}
