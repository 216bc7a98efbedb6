/*
 * Runs a random elimination draw over up to six user-written notes, each shown in one of six
 * ViewParticle views. Notes are loaded from SpUtils under "save_num_msg" as one separator-joined
 * string, kept in messages, and written back whenever one is added or deleted. A draw explodes one
 * random visible note at a time, and each success callback from the ExplosionField triggers the
 * next explosion until one note remains as the result. The playing flag blocks edits while a draw
 * runs.
 */
package com.elteza.fortune.fragment;

import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.elteza.fortune.R;
import com.elteza.fortune.callback.FeedbackCallback;
import com.elteza.fortune.callback.ViewClickListener;
import com.elteza.fortune.util.Logger;
import com.elteza.fortune.util.SpUtils;
import com.elteza.fortune.widget.SimpleAlert;
import com.elteza.fortune.widget.SimpleToast;
import com.elteza.fortune.widget.ViewParticle;
import com.elteza.fortune.widget.particle.ExplosionField;
import com.stats.agent.EventAgent;

import java.util.ArrayList;
import java.util.Random;

public class NumFragment extends QuizFragment{
    @BindView(R.id.num_btn)
    Button v_start;
    @BindView(R.id.addContent)
    ImageView v_add;
    @BindView(R.id.editext)
    EditText v_edit;
    @BindView(R.id.num_layout1)
    ViewParticle rv1;
    @BindView(R.id.num_layout2)
    ViewParticle rv2;
    @BindView(R.id.num_layout3)
    ViewParticle rv3;
    @BindView(R.id.num_layout4)
    ViewParticle rv4;
    @BindView(R.id.num_layout5)
    ViewParticle rv5;
    @BindView(R.id.num_layout6)
    ViewParticle rv6;

    @BindView(R.id.total_layout)
    LinearLayout linearLayout;
    @BindView(R.id.resultMsg)
    TextView tvTip;
    @BindView(R.id.resultLayout)
    RelativeLayout resultLayout;

    //显示
    private ArrayList<ViewParticle> particles=null;
    //抽完的
    private ArrayList<ViewParticle> dismissedParticles=null;
    /**
     * True from startGame until resetGame or onPause; while set, startGame does nothing,
     * long-press deletion is ignored and adding a note is refused.
     */
    private boolean playing;
    private ExplosionField explosionField;
    private Random random;
    private View.OnClickListener startClickListener;
    private View.OnClickListener addClickListener;
    /**
     * Current note texts in display order; entry i is shown in the view getParticle(i) returns,
     * and the add guard keeps the count at most particleCount.
     */
    private ArrayList<String> messages;
    private final String separator="#;#";
    /**
     * Used when nothing, or an empty string, is stored; it ends with the separator, and split
     * drops the trailing empty piece, so it yields four notes.
     */
    private final String defaultMessages="第一次是什么时候？#;#找个陌生男孩要电话号码#;#打电话给曾经的暗恋对象#;#找个陌生女孩加微信#;#";
    private final int particleCount=6;

    /**
     * Maps positions 0 to 5 onto rv1 to rv6; any other position returns null, so callers must stay
     * below particleCount.
     */
    private ViewParticle getParticle(int position){
        ViewParticle target=null;
        switch (position){
            case 0:
                target=rv1;
                break;
            case  1:
                target=rv2;
                break;
            case 2:
                target=rv3;
                break;
            case 3:
                target=rv4;
                break;
            case 4:
                target=rv5;
                break;
            case 5:
                target=rv6;
                break;
        }
        return target;
    }

    /**
     * List.remove drops only the first equal entry, so of two identical notes one is kept; the
     * shortened list is stored at once.
     */
    private void removeMessage(String msg){
        if (messages!=null){
            messages.remove(msg);
            saveMessages(messages);
        }
    }

    private void saveMessages(ArrayList<String> pMessages){
        if(pMessages!=null){
            // Each note is followed by the separator, so notes a and b are saved as a#;#b#;#; an
            // empty list saves an empty string, which loading replaces with the defaults.
            String save="";
            for (int i = 0; i < pMessages.size(); i++) {
                save+=pMessages.get(i)+separator;
            }
            Logger.debug("saveSharedPfsMsg:"+save);
            SpUtils.put(getActivity(), "save_num_msg",save);
        }
    }

    /**
     * Rebuilds both tracking lists from scratch: the first pMessages.size() views, up to six, get
     * a note, a long-press handler and a place in particles, and the rest are hidden. Example:
     * three notes fill rv1 to rv3 and hide rv4 to rv6.
     */
    private void showParticles(ArrayList<String> pMessages){
            particles.clear();
            dismissedParticles.clear();
            tvTip.setVisibility(View.INVISIBLE);
            for (int i = 0; i < particleCount; i++) {
                final ViewParticle rvTmp=getParticle(i);
                if(i<pMessages.size()){
                    rvTmp.setTitleText(pMessages.get(i));
                    rvTmp.setVisibility(View.VISIBLE);
                    rvTmp.setFocusable(true);
                    rvTmp.setClickable(true);
                    rvTmp.setLongClickable(true);
                    rvTmp.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            Logger.debug(" onLongClick ="+playing);
                            if(!playing)
                            {
                                final ViewParticle clicked= (ViewParticle) v;
                                final String title=clicked.getTitle();
                                SimpleAlert.create(getActivity())
                                        .setTitle(R.string.fragment_num_8)
                                        .setMessage(getResources().getString(R.string.fragment_num_9)+title)
                                        .setPositiveButton(R.string.dlg_enter, new ViewClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                // Removes the note from storage, hides its view and
                                                // drops it from particles, so a later draw cannot
                                                // pick it.
                                                removeMessage(title);
                                                clicked.setVisibility(View.GONE);
                                                particles.remove(clicked);
                                            }
                                        })
                                        .setNegativeButton(R.string.dlg_cancel, new ViewClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                Logger.debug("----->Enter Cancel");
                                            }
                                        })
                                        .setCanceledOnTouchOutside(true)
                                        .show();

                            }
                            return false;
                        }
                    });
                    particles.add(rvTmp);
                }else {
                    rvTmp.setVisibility(View.GONE);
                }
            }

    }

    /**
     * Returns each exploded view to full scale and opacity and clears the explosion effects;
     * visibility is left unchanged, so showParticles must follow.
     */
    private void restoreParticles(){
        for (int i = 0; i < dismissedParticles.size(); i++) {
            ViewParticle particle=dismissedParticles.get(i);
            particle.setScaleX(1);
            particle.setScaleY(1);
            particle.setAlpha(1);
        }
        explosionField.clear();
    }

    /**
     * Explodes a random view and moves it from particles to dismissedParticles. Example: with four
     * notes three calls remove one each, and the fourth call finds one left and ends the game.
     */
    private void dismissOne(){
        Logger.debug("dismissOne() "+particles.size());
        if(particles.size()>1){
            int pos=random.nextInt(particles.size());
            explosionField.explode(particles.get(pos));
            dismissedParticles.add(particles.get(pos));
            particles.remove(pos);
        }else {
            resetGame();
        }
    }

    /**
     * With no note shown it only toasts; otherwise it records a stats event, locks the start
     * button and fires the first explosion.
     */
    private void startGame(){
        if(!playing)
        {
            if(particles==null||particles.size()==0){
                SimpleToast.normal(getActivity(),getResources().getString(R.string.fragment_num_6), true).show();
            }else {
                EventAgent.onEvent(getActivity(), "choice_particle");
                playing=true;
                v_start.setClickable(false);
                v_start.setText(R.string.fragment_num_2);
                dismissOne();
            }
        }
    }

    /**
     * Unlocks the button under the fragment_num_3 label, hides every exploded view and shows the
     * result tip, leaving the one remaining view as the outcome.
     */
    private void resetGame(){
        playing=false;
        v_start.setText(R.string.fragment_num_3);
        v_start.setClickable(true);
        for (int i = 0; i < dismissedParticles.size(); i++) {
            ViewParticle particle= dismissedParticles.get(i);
            particle.setVisibility(View.GONE);
        }
        tvTip.setVisibility(View.VISIBLE);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_num;
    }

    @Override
    protected int initViews(View root) {
        v_start.setOnClickListener(startClickListener);
        v_add.setOnClickListener(addClickListener);
        return 0;
    }

    @Override
    protected int initParams() {
        explosionField=ExplosionField.attach2Window(getActivity(), new FeedbackCallback(){
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(String data) {
                Logger.debug(" ExplosionField onShow");
                // This call is what advances a draw from one explosion to the next.
                dismissOne();
            }

            @Override
            public void onFailure(String error) {

            }
        });

        startClickListener=new View.OnClickListener() {
            @Override
            public void onClick(View v) {
//                回复抽签
                if(v_start.getText().toString().equals(getResources().getString(R.string.fragment_num_3))){
                    v_start.setText(R.string.fragment_num_1);
                    restoreParticles();
                    showParticles(messages);
                }else {
                    startGame();
                }
            }
        };

        addClickListener=new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String tmpStr=v_edit.getEditableText().toString();
                // Checks run in order: no edits during a draw, no empty text, no more than
                // particleCount notes; if messages is null nothing happens.
                if(playing){
                    SimpleToast.normal(getActivity(),getResources().getString(R.string.fragment_num_7), true).show();
                }else if(TextUtils.isEmpty(tmpStr)){
                    SimpleToast.normal(getActivity(),getResources().getString(R.string.fragment_num_4), true).show();
                }else if(messages!=null&&messages.size()>=particleCount){
                    SimpleToast.normal(getActivity(),getResources().getString(R.string.fragment_num_5), true).show();
                }else if(messages!=null){
                    messages.add(tmpStr);
                    saveMessages(messages);
                    // Notes exploded by a finished draw are faded out; showParticles clears that list.
                    restoreParticles();
                    showParticles(messages);
                    v_edit.setText("");
                }
            }
        };
        return 0;
    }

    @Override
    protected int initListeners() {
        messages=new ArrayList<>();
        particles= new ArrayList<>();
        random=new Random();
        dismissedParticles=new ArrayList<>();
        String saved = SpUtils.get(getActivity(), "save_num_msg",String.class, defaultMessages);
        // An empty stored string, which saveMessages writes once every note is deleted, also falls
        // back to the defaults.
        if(TextUtils.isEmpty(saved)){
            saved=defaultMessages;
        }
        String[] srcArray=saved.split(separator);
        for (int i = 0; i < srcArray.length; i++) {
            messages.add(srcArray[i]);
        }
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                showParticles(messages);
            }
        },200);
        return 0;
    }

    @Override
    public void choose() {
        startGame();
    }

    @Override
    public void onPause() {
        // Clears playing when the fragment pauses, which lifts the block on adding and deleting
        // notes.
        playing=false;
        super.onPause();
    }
}
