/*
 * Animation callback for frame updates, an image view that is ready, and the chosen result with
 * its mark.
 */
package com.elteza.fortune.callback;

import android.animation.ValueAnimator;
import android.widget.ImageView;

/**
 * 动画的结果回调
 */
public interface ResultCallback {
    void onAnimationUpdate(ValueAnimator animation);

    void onImageReady(ImageView view);

    void onSelected(int result, String mark);
}
