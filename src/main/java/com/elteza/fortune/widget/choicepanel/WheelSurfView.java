package com.elteza.fortune.widget.choicepanel;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.GradientDrawable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.elteza.fortune.callback.ResultCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * Prize wheel of n equal slices with a fixed pointer at the top and a "start" image in the centre.
 * Tapping the image asks the listener for a position; startRotate(p) spins until slice p stops
 * under the pointer.
 * <p>
 * Angle convention: angles are Canvas degrees (0 = 3 o'clock, growing clockwise). In the wheel's
 * own frame slice i (0-based) is centred at -90 + i * sweep, so with rotation 0 slice 0 sits
 * under the pointer (-90, the top) and the rest follow clockwise. Rotating the wheel clockwise by
 * R moves that centre to -90 + i * sweep + R, so slice i is under the pointer when
 * R = -i * sweep (mod 360).
 */
public class WheelSurfView extends FrameLayout {
    /** One spin lasts SPIN_DURATION ms and makes SPIN_TURNS full turns before the final part. */
    private static final long SPIN_DURATION = 3600L;
    private static final int SPIN_TURNS = 6;
    private static final int START_COLOR = Color.parseColor("#3f51b5");

    private final WheelView wheel;
    private final ImageView startImage;
    private final Paint pointerP = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path pointerPath = new Path();

    private ResultCallback listener;
    private ValueAnimator spinAnimator;
    private Builder pendingConfig;

    public WheelSurfView(Context context) {
        this(context, null);
    }

    public WheelSurfView(Context context, AttributeSet attrs) {
        super(context, attrs);
        pointerP.setColor(START_COLOR);
        pointerP.setStyle(Paint.Style.FILL);

        wheel = new WheelView(context);
        addView(wheel, new LayoutParams(0, 0, Gravity.CENTER));

        startImage = new ImageView(context);
        startImage.setScaleType(ImageView.ScaleType.FIT_XY);
        startImage.setImageDrawable(createStartDrawable());
        startImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps during a spin are ignored.
                if (!isSpinning() && listener != null) {
                    listener.onImageReady(startImage);
                }
            }
        });
        addView(startImage, new LayoutParams(0, 0, Gravity.CENTER));
    }

    /** Applies names and colours; while a spin runs the config is applied when it ends. */
    public void setConfig(Builder builder) {
        if (isSpinning()) {
            pendingConfig = builder;
            return;
        }
        if (builder == null) {
            return;
        }
        wheel.names = builder.mDeses == null ? new ArrayList<String>() : new ArrayList<>(builder.mDeses);
        wheel.colors = builder.mColors == null || builder.mColors.length == 0
                ? new Integer[]{Color.LTGRAY, Color.GRAY} : builder.mColors.clone();
        wheel.setRotation(0f);
        wheel.invalidate();
    }

    public void setRotateListener(ResultCallback cb) {
        this.listener = cb;
    }

    /** Spins until slice {@code position} (1..n) is under the pointer; ignored while spinning. */
    public void startRotate(final int position) {
        final List<String> names = wheel.names;
        if (isSpinning() || position < 1 || position > names.size()) {
            return;
        }
        float sweep = 360f / names.size();
        float start = (wheel.getRotation() % 360f + 360f) % 360f;
        float target = ((360f - (position - 1) * sweep) % 360f + 360f) % 360f;
        spinAnimator = ValueAnimator.ofFloat(start, SPIN_TURNS * 360f + target);
        spinAnimator.setDuration(SPIN_DURATION);
        spinAnimator.setInterpolator(new DecelerateInterpolator(2f));
        spinAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                wheel.setRotation((float) animation.getAnimatedValue());
                if (listener != null) {
                    listener.onAnimationUpdate(animation);
                }
            }
        });
        spinAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                spinAnimator = null;
                wheel.setRotation(wheel.getRotation() % 360f);
                if (listener != null) {
                    listener.onSelected(position, names.get(position - 1));
                }
                if (pendingConfig != null) {
                    Builder b = pendingConfig;
                    pendingConfig = null;
                    setConfig(b);
                }
            }
        });
        spinAnimator.start();
    }

    /** Oval start button with the Chinese word for "start", sized to the image view. */
    private static GradientDrawable createStartDrawable() {
        final TextPaint textP = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        textP.setColor(Color.WHITE);
        textP.setTextAlign(Paint.Align.CENTER);
        textP.setFakeBoldText(true);
        GradientDrawable d = new GradientDrawable() {
            @Override
            public void draw(Canvas canvas) {
                super.draw(canvas);
                textP.setTextSize(getBounds().height() / 3.5f);
                float y = getBounds().exactCenterY() - (textP.ascent() + textP.descent()) / 2f;
                canvas.drawText("\u5f00\u59cb", getBounds().exactCenterX(), y, textP);
            }
        };
        d.setShape(GradientDrawable.OVAL);
        d.setColor(START_COLOR);
        d.setStroke(4, Color.WHITE);
        return d;
    }

    private boolean isSpinning() {
        return spinAnimator != null;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int desired = (int) (300 * getResources().getDisplayMetrics().density);
        int w = resolveSize(desired, widthMeasureSpec);
        int h = resolveSize(desired, heightMeasureSpec);
        // The wheel is a centred square; the start image takes a quarter of its diameter.
        int d = Math.max(0, Math.min(w - getPaddingLeft() - getPaddingRight(),
                h - getPaddingTop() - getPaddingBottom()));
        wheel.getLayoutParams().width = d;
        wheel.getLayoutParams().height = d;
        startImage.getLayoutParams().width = d / 4;
        startImage.getLayoutParams().height = d / 4;
        super.onMeasure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // Fixed pointer at the top of the wheel, pointing down into it.
        float d = wheel.getWidth();
        float cx = wheel.getLeft() + d / 2f;
        float top = wheel.getTop();
        pointerPath.reset();
        pointerPath.moveTo(cx - d * 0.05f, top);
        pointerPath.lineTo(cx + d * 0.05f, top);
        pointerPath.lineTo(cx, top + d * 0.12f);
        pointerPath.close();
        canvas.drawPath(pointerPath, pointerP);
    }

    @Override
    protected void onDetachedFromWindow() {
        if (spinAnimator != null) {
            // Drop the listeners so a detached view reports nothing.
            spinAnimator.removeAllListeners();
            spinAnimator.removeAllUpdateListeners();
            spinAnimator.cancel();
            spinAnimator = null;
        }
        super.onDetachedFromWindow();
    }

    /** Names and colours of the wheel; every setter and build() return the same Builder. */
    public static class Builder {
        private Integer[] mColors;
        private List<String> mDeses;

        public Builder setmColors(Integer[] colors) {
            this.mColors = colors;
            return this;
        }

        public Builder setmDeses(List<String> deses) {
            this.mDeses = deses;
            return this;
        }

        public Builder build() {
            return this;
        }
    }

    /** Draws the slices and their labels; it is rotated as a whole while spinning. */
    private static class WheelView extends View {
        List<String> names = new ArrayList<>();
        Integer[] colors = {Color.LTGRAY, Color.GRAY};
        private final Paint sliceP = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final TextPaint textP = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        private final RectF rect = new RectF();

        WheelView(Context context) {
            super(context);
            textP.setColor(Color.parseColor("#333333"));
            textP.setTextAlign(Paint.Align.CENTER);
            textP.setFakeBoldText(true);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            float cx = getWidth() / 2f;
            float cy = getHeight() / 2f;
            float r = Math.min(cx, cy) * 0.96f;
            if (r <= 0) {
                return;
            }
            rect.set(cx - r, cy - r, cx + r, cy + r);
            sliceP.setStyle(Paint.Style.FILL);
            int n = names.size();
            if (n == 0) {
                sliceP.setColor(colors[0]);
                canvas.drawCircle(cx, cy, r, sliceP);
                return;
            }
            float sweep = 360f / n;
            double sweepRad = Math.toRadians(sweep);
            float textR = r * 0.62f;
            textP.setTextSize(Math.min(r / 7f, (float) (textR * sweepRad * 0.6)));
            // Widest label that still fits inside its slice at the text radius.
            float maxW = sweep >= 180f ? r * 1.1f : (float) (2 * textR * Math.sin(sweepRad / 2) * 0.9);
            float baseline = -(textP.ascent() + textP.descent()) / 2f;
            for (int i = 0; i < n; i++) {
                float center = -90f + i * sweep;
                sliceP.setColor(colors[i % colors.length]);
                canvas.drawArc(rect, center - sweep / 2f, sweep, true, sliceP);
                CharSequence label = TextUtils.ellipsize(names.get(i) == null ? "" : names.get(i),
                        textP, maxW, TextUtils.TruncateAt.END);
                // Turn the slice centre to the top and draw the label across it.
                canvas.save();
                canvas.rotate(center + 90f, cx, cy);
                canvas.drawText(label, 0, label.length(), cx, cy - textR + baseline, textP);
                canvas.restore();
            }
            sliceP.setStyle(Paint.Style.STROKE);
            sliceP.setStrokeWidth(r * 0.03f);
            sliceP.setColor(Color.WHITE);
            canvas.drawCircle(cx, cy, r, sliceP);
        }
    }
}
