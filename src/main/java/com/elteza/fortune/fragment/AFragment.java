/*
 * Quiz screen that highlights one of four option images. A button click or a choose() call starts
 * a round: the option highlighted before shrinks back, the button is disabled, and the AView is
 * reset and started at a random point. AView then reports touched keys 1 to 4, and each key maps
 * to an option that is enlarged while the previous one shrinks. AView's end() re-enables the
 * button. initParams builds the listener, the callback and the animations that initViews later
 * attaches, so initParams must run first.
 */
package com.elteza.fortune.fragment;

import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.BindView;

import com.elteza.fortune.R;
import com.elteza.fortune.widget.AView;
import com.stats.agent.EventAgent;

import java.util.Random;

/**
 * A或B或C或D
 */
public class AFragment extends QuizFragment {
    @BindView(R.id.abcd_a)
    ImageView optionA;
    @BindView(R.id.abcd_b)
    ImageView optionB;
    @BindView(R.id.abcd_c)
    ImageView optionC;
    @BindView(R.id.abcd_d)
    ImageView optionD;
    @BindView(R.id.abcd_view)
    AView view;

    @BindView(R.id.abcd_btn)
    Button actionButton;

    View currentView;
    /**
     * Blocks a new round while AView is still running. startRound sets it, and only AView's end()
     * callback clears it.
     */
    private boolean running;
    private View.OnClickListener clickListener;
    private AView.CallBack callback;
    private Random random;
    private int selectedKey;
    private ScaleAnimation enlargeAnim;
    private ScaleAnimation shrinkAnim;

    private void startRound() {
        if (running) return;
        running = true;

        // Returns the last highlighted option to normal size, so every round starts with no option
        // enlarged.
        if (currentView != null) currentView.startAnimation(shrinkAnim);
        currentView = null;

        random = new Random();
        actionButton.setClickable(false);
        actionButton.setText(R.string.fragment_abcd_2);

        // nextInt(50) yields 0 to 49, so each start coordinate lies between 50 and 99.
        float x = random.nextInt(50);
        float y = random.nextInt(50);
        view.reSet();
        view.start(50 + x, 50 + y);

    }

    private void finishRound() {
        running = false;
        actionButton.setClickable(true);
        actionButton.setText(R.string.fragment_abcd_3);
    }

    private void createAnimations() {
        // Scales from 1x to 1.7x about the view's center. fillAfter keeps the enlarged size after
        // the 300 ms overshooting animation ends, until shrinkAnim reverses it.
        enlargeAnim = new ScaleAnimation(1, 1.7f, 1, 1.7f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
        enlargeAnim.setFillAfter(true);
        enlargeAnim.setInterpolator(new OvershootInterpolator());
        enlargeAnim.setDuration(300);

        shrinkAnim = new ScaleAnimation(1.7f, 1, 1.7f, 1, ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
        shrinkAnim.setFillAfter(true);
        shrinkAnim.setInterpolator(new OvershootInterpolator());
        shrinkAnim.setDuration(300);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_abcd;
    }

    @Override
    protected int initViews(View v) {
        actionButton.setOnClickListener(clickListener);
        view.setCallBack(callback);
        return 0;
    }

    @Override
    protected int initParams() {
        clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startRound();
                // The event is logged only for button clicks; choose() starts a round without
                // logging it.
                EventAgent.onEvent(getActivity(), "choice_abcd");
            }
        };
        callback = new AView.CallBack() {
            @Override
            public void end() {
                finishRound();
            }

            @Override
            public void touch(int key) {
                View touchView = null;
                selectedKey = key;
                // Keys other than 1 to 4 leave touchView null, which shrinks any enlarged option
                // and enlarges nothing.
                switch (key) {
                    case 1:
                        touchView = optionA;
                        break;
                    case 2:
                        touchView = optionB;
                        break;
                    case 3:
                        touchView = optionC;
                        break;
                    case 4:
                        touchView = optionD;
                        break;
                }
                // Touching the already-enlarged option is skipped, so it is not animated again. A
                // shrunk option is forgotten, so touching it later enlarges it again.
                if (currentView != null && touchView != currentView) {
                    currentView.startAnimation(shrinkAnim);
                    currentView = null;
                }

                if (touchView != null && touchView != currentView) {
                    touchView.startAnimation(enlargeAnim);
                    currentView = touchView;
                }
            }
        };
        createAnimations();
        return 0;
    }

    @Override
    protected int initListeners() {
        return 0;
    }

    @Override
    public void choose() {
        startRound();
    }
}
