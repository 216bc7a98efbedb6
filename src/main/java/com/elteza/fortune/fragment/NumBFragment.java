/*
 * Number draw screen. The button or choose() starts a draw that picks nine random digits, plays
 * them on the TimelyView over three seconds and keeps the last digit as the result. The button is
 * disabled while the animator runs and is re-enabled when it ends or is cancelled. The running
 * flag blocks overlapping draws.
 */
package com.elteza.fortune.fragment;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;

import com.elteza.fortune.R;
import com.elteza.fortune.widget.timelytextview.TimelyView;

import java.util.Random;

/**
 * Num
 */
public class NumBFragment extends QuizFragment {
    @BindView(R.id.num_view)
    TimelyView view;
    @BindView(R.id.num_btn)
    Button actionButton;

    private Random random;
    private boolean running;
    private int result;
    private View.OnClickListener clickListener;
    Animator.AnimatorListener animatorListener;
    ObjectAnimator animator;

    private void startDraw() {
        if (running) return;
        random = new Random();
        running = true;

        // Nine digits, each from 0 to 9. They are handed to TimelyView.animate in this order, and
        // rand[8] becomes the result.
        int[] rand = new int[9];
        for (int i = 0; i < 9; i++) {
            rand[i] = random.nextInt(10);
        }

        result = rand[8];

        animator = view.animate(rand);
        // Each draw creates a new animator, so the shared listener is added once to each one.
        animator.addListener(animatorListener);
        animator.setDuration(3000);
        animator.start();

        actionButton.setText(R.string.fragment_numb_2);
        actionButton.setClickable(false);
    }

    private void finishDraw() {
        running = false;
        actionButton.setText(R.string.fragment_numb_3);
        actionButton.setClickable(true);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_numb;
    }

    @Override
    protected int initViews(View v) {
        actionButton.setOnClickListener(clickListener);
        return 0;
    }

    @Override
    protected int initParams() {
        clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startDraw();
            }
        };
        animatorListener = new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                finishDraw();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                // Android's cancel() also calls onAnimationEnd afterwards, so finishDraw may run
                // twice. It only resets the flag and the button, so repeating it leaves the same
                // state.
                finishDraw();
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        };
        return 0;
    }

    @Override
    protected int initListeners() {
        return 0;
    }

    @Override
    public void choose() {
        startDraw();
    }
}
