/*
 * Runs one yes/no round on a YNView: the button or choose() calls startChoice, which resets choice
 * and the view, starts the view and logs an event. The YNView listener disables the button in
 * onStart and re-enables it in onEnd. Each onResultChange writes the result text, enlarges the
 * matching icon and shrinks the other one if it is enlarged. initViews attaches the listeners
 * built in initParams, so if it ran before initParams it would attach null listeners.
 */
package com.elteza.fortune.fragment;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.OvershootInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.elteza.fortune.R;
import com.elteza.fortune.widget.YNView;
import com.stats.agent.EventAgent;

public class YNFragment extends QuizFragment {

    @BindView(R.id.yn_view)
    YNView view;
    @BindView(R.id.yn_btn)
    Button v_btn;
    @BindView(R.id.yn_yes)
    ImageView v_yes;
    @BindView(R.id.yn_no)
    ImageView v_no;
    @BindView(R.id.tv_showresult)
    TextView tv_showresult;

    private YNView.Listener listener;
    private View.OnClickListener clickListener;
    private ScaleAnimation showAnim, hideAnim;
    /**
     * -1 means no result has been shown since the last reset(). 0 means yes and 1 means no (see
     * onResultChange).
     */
    private int choice;

    /**
     * showAnim scales an icon from 1.0 to 1.5 around its centre and hideAnim scales it back.
     * fillAfter keeps the final scale after the 300 ms, so an icon stays enlarged until hideAnim
     * runs on it. OvershootInterpolator makes each one pass its target briefly before settling.
     */
    private void initAnimations() {
        showAnim = new ScaleAnimation(1.0f, 1.5f, 1.0f, 1.5f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        showAnim.setFillAfter(true);
        showAnim.setInterpolator(new OvershootInterpolator());
        showAnim.setDuration(300l);

        hideAnim = new ScaleAnimation(1.5f, 1.0f, 1.5f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        hideAnim.setFillAfter(true);
        hideAnim.setInterpolator(new OvershootInterpolator());
        hideAnim.setDuration(300l);
    }

    private void startChoice() {
        // Clears choice to -1 before the view starts.
        reset();
        view.start();

        // Logged on every start, whether it came from the button or from choose().
        EventAgent.onEvent(getActivity(), "choice_yesno");
    }

    private void reset() {
        choice = -1;
        view.reSet();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_yn;
    }

    @Override
    protected int initViews(View rootView) {
        view.setListener(listener);
        v_btn.setOnClickListener(clickListener);
        return 0;
    }

    @Override
    protected int initParams() {

        clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startChoice();
            }
        };

        listener = new YNView.Listener() {
            @Override
            public void onEnd() {
                v_btn.setText(R.string.fragment_yn_3);
                // Makes the button usable again once the view finishes; onStart disabled it so a
                // tap cannot start a second round mid-run.
                v_btn.setClickable(true);
            }

            @Override
            public void onResultChange(boolean result) {
                if (result) {
                    tv_showresult.setText(R.string.fragment_yn_8);
                    v_yes.startAnimation(showAnim);
                } else {
                    tv_showresult.setText(R.string.fragment_yn_9);
                    v_no.startAnimation(showAnim);
                }
                // The other icon is shrunk whenever it is enlarged, also when the previous
                // round left it so (choice is -1 then).
                if ((result ? v_no : v_yes).getAnimation() == showAnim) {
                    if (result) {
                        v_no.startAnimation(hideAnim);
                    } else {
                        v_yes.startAnimation(hideAnim);
                    }
                }
                choice = result ? 0 : 1;
            }

            @Override
            public void onStart() {
                v_btn.setText(R.string.fragment_yn_2);
                v_btn.setClickable(false);
            }
        };

        initAnimations();

        return 0;
    }

    @Override
    protected int initListeners() {
        return 0;
    }

    @Override
    public void choose() {
        startChoice();
    }

}
