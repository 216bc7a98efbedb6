package com.elteza.fortune.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Rounded coloured bubble that shows one title. The bubble colour is picked from a small palette
 * by the view id, so sibling bubbles in a layout get different colours.
 */
public class ViewParticle extends TextView {
    private static final int[] COLORS = {
            0xFFEF5350, 0xFFAB47BC, 0xFF5C6BC0, 0xFF26A69A, 0xFFFFA726, 0xFF8D6E63
    };

    /** Title last passed to setTitleText; "" until then. */
    private String title = "";

    public ViewParticle(Context context) {
        this(context, null);
    }

    public ViewParticle(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ViewParticle(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        float density = getResources().getDisplayMetrics().density;
        GradientDrawable bubble = new GradientDrawable();
        bubble.setShape(GradientDrawable.RECTANGLE);
        bubble.setCornerRadius(20 * density);
        // getId() is already read from android:id here; views without an id use the first colour.
        bubble.setColor(COLORS[(getId() & 0x7fffffff) % COLORS.length]);
        setBackground(bubble);

        int padH = (int) (16 * density);
        int padV = (int) (10 * density);
        setPadding(padH, padV, padH, padV);
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
    }

    /** Shows the title; null is shown as an empty title. */
    public void setTitleText(String title) {
        this.title = title == null ? "" : title;
        setText(this.title);
    }

    /** Returns the title last set with setTitleText, or "" if none was set. */
    public String getTitle() {
        return title;
    }
}
