package com.plattysoft.leonids;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.widget.ImageView;

import java.util.Random;

/**
 * Stand-in for the Leonids particle library (stubs/, see README). emit() puts one burst of up to
 * maxParticles copies of the drawable into the parent view, at the emitter's centre; each flies
 * with a random speed and angle from the configured ranges, under the configured acceleration,
 * fades out at the end of its time to live and is then removed. Speeds are in dp per millisecond.
 */
public class ParticleSystem {
    private final Activity activity;
    private final int maxParticles;
    private final int drawableResId;
    private final long timeToLive;
    private final int parentViewId;
    private final Random random = new Random();

    private float acceleration;
    private int accelerationAngle;
    private float speedMin, speedMax;
    private int angleMin, angleMax;
    private float speedXMin, speedXMax, speedYMin, speedYMax;
    private boolean speedByComponents;
    private long fadeOutMillis;
    private Interpolator fadeOutInterpolator;

    public ParticleSystem(Activity activity, int maxParticles, int drawableResId, long timeToLive, int parentViewId) {
        this.activity = activity;
        this.maxParticles = maxParticles;
        this.drawableResId = drawableResId;
        this.timeToLive = timeToLive;
        this.parentViewId = parentViewId;
    }

    public ParticleSystem setAcceleration(float acceleration, int angle) {
        this.acceleration = acceleration;
        this.accelerationAngle = angle;
        return this;
    }

    public ParticleSystem setSpeedModuleAndAngleRange(float speedMin, float speedMax, int minAngle, int maxAngle) {
        this.speedMin = speedMin;
        this.speedMax = speedMax;
        this.angleMin = minAngle;
        this.angleMax = maxAngle;
        speedByComponents = false;
        return this;
    }

    public ParticleSystem setSpeedByComponentsRange(float speedMinX, float speedMaxX, float speedMinY, float speedMaxY) {
        speedXMin = speedMinX;
        speedXMax = speedMaxX;
        speedYMin = speedMinY;
        speedYMax = speedMaxY;
        speedByComponents = true;
        return this;
    }

    public ParticleSystem setFadeOut(long millisecondsBeforeEnd, Interpolator interpolator) {
        fadeOutMillis = millisecondsBeforeEnd;
        fadeOutInterpolator = interpolator;
        return this;
    }

    public void emit(View emitter, int particlesPerSecond) {
        ViewGroup parent = (ViewGroup) activity.findViewById(parentViewId);
        int[] parentPos = new int[2];
        int[] emitterPos = new int[2];
        parent.getLocationInWindow(parentPos);
        emitter.getLocationInWindow(emitterPos);
        float startX = emitterPos[0] - parentPos[0] + emitter.getWidth() / 2f;
        float startY = emitterPos[1] - parentPos[1] + emitter.getHeight() / 2f;
        int count = Math.max(1, Math.min(maxParticles, particlesPerSecond));
        for (int i = 0; i < count; i++) {
            launch(parent, startX, startY);
        }
    }

    private float between(float min, float max) {
        return min + random.nextFloat() * (max - min);
    }

    private void launch(final ViewGroup parent, final float startX, final float startY) {
        final ImageView particle = new ImageView(activity);
        particle.setImageResource(drawableResId);
        parent.addView(particle, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        float density = activity.getResources().getDisplayMetrics().density;
        final float vx, vy;
        if (speedByComponents) {
            vx = between(speedXMin, speedXMax) * density;
            vy = between(speedYMin, speedYMax) * density;
        } else {
            double angle = Math.toRadians(between(angleMin, angleMax));
            float speed = between(speedMin, speedMax) * density;
            vx = (float) (speed * Math.cos(angle));
            vy = (float) (speed * Math.sin(angle));
        }
        final float ax = (float) (acceleration * density * Math.cos(Math.toRadians(accelerationAngle)));
        final float ay = (float) (acceleration * density * Math.sin(Math.toRadians(accelerationAngle)));
        ValueAnimator flight = ValueAnimator.ofFloat(0, timeToLive);
        flight.setDuration(timeToLive);
        flight.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float t = (float) animation.getAnimatedValue();
                particle.setX(startX - particle.getWidth() / 2f + vx * t + ax * t * t / 2);
                particle.setY(startY - particle.getHeight() / 2f + vy * t + ay * t * t / 2);
                long fadeStart = timeToLive - fadeOutMillis;
                if (fadeOutMillis > 0 && t > fadeStart) {
                    float progress = (t - fadeStart) / fadeOutMillis;
                    float eased = fadeOutInterpolator == null ? progress : fadeOutInterpolator.getInterpolation(progress);
                    particle.setAlpha(1 - eased);
                }
                if (t >= timeToLive) {
                    parent.removeView(particle);
                }
            }
        });
        flight.start();
    }
}
