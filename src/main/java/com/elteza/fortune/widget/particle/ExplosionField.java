package com.elteza.fortune.widget.particle;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;

import com.elteza.fortune.callback.FeedbackCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Transparent overlay that covers the whole window. explode shrinks and fades a view while a few
 * coloured dots fly out of its on-screen rectangle, then reports onSuccess once per explode.
 */
public class ExplosionField extends View {
    /** Length of one explosion; the view shrink and the particle flight share it. */
    private static final long DURATION = 700;
    private static final int PARTICLE_COUNT = 18;
    private static final int[] COLORS = {
            0xFFFF5252, 0xFFFFC107, 0xFF4CAF50, 0xFF2196F3, 0xFFE040FB, 0xFFFF9800
    };

    private final List<Explosion> explosions = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Random random = new Random();
    private final int[] location = new int[2];
    private final float density;
    private FeedbackCallback callback;

    public ExplosionField(Context context) {
        super(context);
        density = context.getResources().getDisplayMetrics().density;
        paint.setStyle(Paint.Style.FILL);
        setClickable(false);
        setFocusable(false);
        setImportantForAccessibility(IMPORTANT_FOR_ACCESSIBILITY_NO);
    }

    /**
     * Creates a field and adds it over the activity content (or the decor view if there is none).
     * The callback may be null.
     */
    public static ExplosionField attach2Window(Activity activity, FeedbackCallback callback) {
        ExplosionField field = new ExplosionField(activity);
        field.callback = callback;
        View content = activity.findViewById(android.R.id.content);
        ViewGroup root = content instanceof ViewGroup
                ? (ViewGroup) content : (ViewGroup) activity.getWindow().getDecorView();
        root.addView(field, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return field;
    }

    /**
     * Shrinks and fades the view over DURATION ms with particles around it. onStart is reported
     * now and onSuccess when the view has finished shrinking; a clear() in between reports
     * nothing.
     */
    public void explode(final View view) {
        if (callback != null) {
            callback.onStart();
        }
        final Explosion explosion = new Explosion(boundsInField(view));
        explosion.animator = ValueAnimator.ofFloat(0f, 1f);
        explosion.animator.setDuration(DURATION);
        explosion.animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                explosion.fraction = animation.getAnimatedFraction();
                float rest = 1f - explosion.fraction;
                view.setScaleX(rest);
                view.setScaleY(rest);
                view.setAlpha(rest);
                invalidate();
            }
        });
        explosion.animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                explosions.remove(explosion);
                invalidate();
                // Cancelled explosions (clear or detach) do not report success.
                if (!explosion.cancelled && callback != null) {
                    callback.onSuccess("exploded");
                }
            }
        });
        explosions.add(explosion);
        explosion.animator.start();
    }

    /** Cancels every running explosion and removes its particles. */
    public void clear() {
        List<Explosion> running = new ArrayList<>(explosions);
        explosions.clear();
        for (Explosion explosion : running) {
            explosion.cancelled = true;
            explosion.animator.cancel();
        }
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches always pass through to the views below.
        return false;
    }

    @Override
    protected void onDetachedFromWindow() {
        clear();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (Explosion explosion : explosions) {
            explosion.draw(canvas);
        }
    }

    /** The view's screen rectangle in this field's coordinates. */
    private RectF boundsInField(View view) {
        view.getLocationOnScreen(location);
        float left = location[0];
        float top = location[1];
        getLocationOnScreen(location);
        left -= location[0];
        top -= location[1];
        return new RectF(left, top, left + view.getWidth(), top + view.getHeight());
    }

    /** One explode call: its animator and the particles it draws. */
    private class Explosion {
        final float[] startX = new float[PARTICLE_COUNT];
        final float[] startY = new float[PARTICLE_COUNT];
        final float[] dx = new float[PARTICLE_COUNT];
        final float[] dy = new float[PARTICLE_COUNT];
        final float[] radius = new float[PARTICLE_COUNT];
        final int[] color = new int[PARTICLE_COUNT];
        final DecelerateInterpolator flight = new DecelerateInterpolator();
        ValueAnimator animator;
        float fraction;
        boolean cancelled;

        Explosion(RectF bounds) {
            float cx = bounds.centerX();
            float cy = bounds.centerY();
            for (int i = 0; i < PARTICLE_COUNT; i++) {
                startX[i] = bounds.left + random.nextFloat() * bounds.width();
                startY[i] = bounds.top + random.nextFloat() * bounds.height();
                // Each dot flies away from the centre, 40..120 dp beyond its start.
                double angle = Math.atan2(startY[i] - cy, startX[i] - cx)
                        + (random.nextFloat() - 0.5f) * 0.6f;
                float distance = (40 + random.nextFloat() * 80) * density;
                dx[i] = (float) Math.cos(angle) * distance;
                dy[i] = (float) Math.sin(angle) * distance;
                radius[i] = (2 + random.nextFloat() * 3) * density;
                color[i] = COLORS[random.nextInt(COLORS.length)];
            }
        }

        void draw(Canvas canvas) {
            float travel = flight.getInterpolation(fraction);
            int alpha = (int) (255 * (1f - fraction));
            for (int i = 0; i < PARTICLE_COUNT; i++) {
                paint.setColor(color[i]);
                paint.setAlpha(alpha);
                canvas.drawCircle(startX[i] + dx[i] * travel, startY[i] + dy[i] * travel,
                        radius[i] * (1f - 0.5f * fraction), paint);
            }
        }
    }
}
