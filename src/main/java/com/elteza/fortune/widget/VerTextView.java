package com.elteza.fortune.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;
import android.widget.TextView;

/**
 * TextView that draws its text vertically: characters run top to bottom and columns run from
 * right to left. A column wraps when the height is used up, and '\n' starts a new column.
 */
public class VerTextView extends TextView {
    /** Reveal time per character, and the cap for the whole reveal. */
    private static final long CHAR_DURATION = 90;
    private static final long MAX_DURATION = 3000;

    private ValueAnimator revealAnimator;
    /**
     * Full text of a running reveal. onMeasure sizes for it, so the view does not grow character
     * by character. null when no reveal is running.
     */
    private String revealText;

    public VerTextView(Context context) {
        this(context, null);
    }

    public VerTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VerTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Reveals the text one character at a time (90 ms each, at most 3 s in total) and ends with
     * the full text. A running reveal is cancelled first.
     */
    public void setTextByAnim(String text) {
        if (revealAnimator != null) {
            revealAnimator.cancel();
        }
        final String target = text == null ? "" : text;
        if (target.isEmpty()) {
            revealText = null;
            setText(target);
            return;
        }
        revealText = target;
        setText("");
        final int length = target.length();
        revealAnimator = ValueAnimator.ofInt(1, length);
        revealAnimator.setDuration(Math.min(length * CHAR_DURATION, MAX_DURATION));
        revealAnimator.setInterpolator(new LinearInterpolator());
        revealAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int count = (Integer) animation.getAnimatedValue();
                // Never cut a surrogate pair in half.
                if (count < length && Character.isHighSurrogate(target.charAt(count - 1))) {
                    count++;
                }
                if (count != getText().length()) {
                    setText(target.substring(0, count));
                }
            }
        });
        revealAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // A cancel also lands here, so the text always ends complete.
                revealText = null;
                setText(target);
            }
        });
        revealAnimator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        if (revealAnimator != null) {
            revealAnimator.cancel();
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super builds the TextView layout, which other TextView code expects to exist.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        CharSequence text = revealText != null ? revealText : getText();
        int padV = getPaddingTop() + getPaddingBottom();

        // wrap_content height: the longest line in one column, limited by the parent.
        int longest = 0;
        int current = 0;
        for (int i = 0; i < text.length(); i++) {
            current = text.charAt(i) == '\n' ? 0 : current + 1;
            longest = Math.max(longest, current);
        }
        int height = resolveSize((int) Math.ceil(Math.max(1, longest) * cellHeight()) + padV,
                heightMeasureSpec);
        int columns = layoutColumns(text, rowsFor(height), null);
        int width = (int) Math.ceil(columns * columnWidth()) + getPaddingLeft() + getPaddingRight();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // super.onDraw is skipped: it would draw the text horizontally. The background is drawn
        // by View.draw before this.
        getPaint().setColor(getCurrentTextColor());
        layoutColumns(getText(), rowsFor(getHeight()), canvas);
    }

    /** Height of one character cell: the font's ascent to descent. */
    private float cellHeight() {
        Paint.FontMetrics fm = getPaint().getFontMetrics();
        return fm.descent - fm.ascent;
    }

    /** Width of one column: one em plus half an em of gap. */
    private float columnWidth() {
        return getPaint().getTextSize() * 1.5f;
    }

    /** Characters that fit in one column of a view this tall; at least one. */
    private int rowsFor(int viewHeight) {
        int usable = viewHeight - getPaddingTop() - getPaddingBottom();
        return Math.max(1, (int) (usable / cellHeight()));
    }

    /**
     * Walks the text in vertical order and returns the number of columns used. Each character is
     * drawn centred in its cell when canvas is not null.
     */
    private int layoutColumns(CharSequence text, int rows, Canvas canvas) {
        if (text.length() == 0) {
            return 0;
        }
        TextPaint paint = getPaint();
        float cellH = cellHeight();
        float colW = columnWidth();
        float ascent = paint.getFontMetrics().ascent;
        float right = getWidth() - getPaddingRight();
        int column = 0;
        int row = 0;
        String str = text.toString();
        for (int i = 0; i < str.length(); ) {
            int cp = str.codePointAt(i);
            int count = Character.charCount(cp);
            if (cp == '\n') {
                column++;
                row = 0;
                i += count;
                continue;
            }
            if (row >= rows) {
                column++;
                row = 0;
            }
            if (canvas != null) {
                float charW = paint.measureText(str, i, i + count);
                float x = right - (column + 1) * colW + (colW - charW) / 2;
                float y = getPaddingTop() + row * cellH - ascent;
                canvas.drawText(str, i, i + count, x, y, paint);
            }
            row++;
            i += count;
        }
        return column + 1;
    }
}
