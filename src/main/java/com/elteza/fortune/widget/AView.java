/*
 * Animates a ball that bounces inside the view, under a top edge split into four coloured
 * quarters. start(sx, sy) runs startAnimator for 5 s; each update calls upView, which moves the
 * ball, reflects it off the walls and reports the quarter under it through touch whenever it hits
 * the top. When startAnimator ends or is cancelled, startEnd runs endAnimator, which drops the
 * ball to the bottom over 0.5 s. At that point the quarter under x is turned white and reported
 * through touch and then end. onSizeChanged sets the geometry that all drawing and hit tests use.
 */
package com.elteza.fortune.widget;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.elteza.fortune.R;
import com.elteza.fortune.util.Logger;

public class AView extends View {
    private Context mContext;

    Paint lineP;
    Paint ballP;

    //动画用
    private float x, y;
    private float speedX, speedY;
    private float radius;
    private int width, height;
    private float sWidth;
    /**
     * 0 draws no side highlight, 1 highlights the left wall and 2 the right wall; upView clears it
     * on each update, so a highlight lasts until the next update.
     */
    private int drawLR = 0;
    /**
     * Each is +1 or -1 and flips on a wall hit; reSet leaves both as they are, so a new round
     * starts in the last direction.
     */
    private int direcX = 1;
    private int direcY = 1;

    /**
     * lineColor1 to lineColor4 colour the four top quarters from left to right; initColorLine(i)
     * turns quarter i white.
     */
    private int lineColor1, lineColor2, lineColor3, lineColor4, lineColorShow, lineColorBase;

    private ValueAnimator startAnimator, endAnimator;

    public AView(Context context) {
        this(context, null);
    }

    public AView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;

        init();
        initData();
    }

    private void init() {

    }

    private void initData() {
        // -1 matches no quarter, so all four keep their own colours at first.
        initColorLine(-1);
        lineColorShow = mContext.getResources().getColor(R.color.c_fffdd92c);
        lineColorBase = mContext.getResources().getColor(R.color.c_white);

        lineP = new Paint(Paint.ANTI_ALIAS_FLAG);
        lineP.setStyle(Paint.Style.FILL);
        lineP.setStrokeWidth(10);

        ballP = new Paint(Paint.ANTI_ALIAS_FLAG);
        ballP.setStyle(Paint.Style.FILL);
        ballP.setStrokeWidth(2);
        ballP.setColor(lineColorBase);

        // The animated value multiplies each step in upView, so the step grows to twice the base
        // speed, falls back and reaches zero at the end. The ball therefore speeds up, then slows
        // to a stop before the drop.
        startAnimator = ValueAnimator.ofFloat(1, 2f, 1, 0f);
        startAnimator.setDuration(5000l);
        startUpdateListener = new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                upView((float) animation.getAnimatedValue());
            }
        };
        startListener = new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                startEnd();
            }

            // A cancelled bounce still leads to the drop.
            @Override
            public void onAnimationCancel(Animator animation) {
                startEnd();
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        };
        startAnimator.addListener(startListener);
        startAnimator.addUpdateListener(startUpdateListener);

        endAnimator = ValueAnimator.ofFloat(0, 1f);
        endAnimator.setDuration(500l);
        endUpdateListener = new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                upEnd((float) animation.getAnimatedValue());
            }
        };
        endListener = new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (callBack != null) {
                    Logger.debug(sWidth + "x --" + x + " y--" + y);
                    // Picks the quarter under the ball's centre. With width 400, sWidth is 100, so
                    // x = 250 passes x >= 200 but not x >= 300 and gives 3.
                    int i = 1;
                    if (x >= sWidth * 3) {
                        i = 4;
                    } else if (x >= sWidth * 2) {
                        i = 3;
                    } else if (x >= sWidth * 1) {
                        i = 2;
                    } else if (x >= 0) {
                        i = 1;
                    }
                    // The colour change and the touch report happen only when a callback is set.
                    initColorLine(i);
                    callBack.touch(i);
                    callBack.end();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                if (callBack != null) {
                    callBack.end();
                }
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        };
        endAnimator.addListener(endListener);
        endAnimator.addUpdateListener(endUpdateListener);
    }

    private void initColorLine(int i) {
        lineColor1 = mContext.getResources().getColor(R.color.c_fff84765);
        lineColor2 = mContext.getResources().getColor(R.color.c_ffb587bf);
        lineColor3 = mContext.getResources().getColor(R.color.c_ff61a5e0);
        lineColor4 = mContext.getResources().getColor(R.color.c_ffecbb52);
        if (i == 1) {
            lineColor1 = mContext.getResources().getColor(R.color.c_white);
        } else if (i == 2) {
            lineColor2 = mContext.getResources().getColor(R.color.c_white);
        } else if (i == 3) {
            lineColor3 = mContext.getResources().getColor(R.color.c_white);
        } else if (i == 4) {
            lineColor4 = mContext.getResources().getColor(R.color.c_white);
        }
    }

    private void drawBall(Canvas canvas) {
        canvas.drawCircle(x, y, radius, ballP);
    }

    private void drawLine(Canvas canvas) {
        //画四条颜色线
        lineP.setColor(lineColor1);
        canvas.drawLine(0, 0, 0 + sWidth, 0, lineP);

        lineP.setColor(lineColor2);
        canvas.drawLine(0 + sWidth, 0, 0 + sWidth * 2, 0, lineP);

        lineP.setColor(lineColor3);
        canvas.drawLine(0 + sWidth * 2, 0, 0 + sWidth * 3, 0, lineP);

        lineP.setColor(lineColor4);
        // The fourth segment ends at width, which equals 4 * sWidth.
        canvas.drawLine(0 + sWidth * 3, 0, 0 + width, 0, lineP);
        //画底边
        lineP.setColor(lineColorBase);
        canvas.drawLine(0, height, width, height, lineP);
        //画触碰边
        if (drawLR == 1) {
            lineP.setColor(lineColorShow);
            canvas.drawLine(0, 0, 0, height, lineP);
        }
        if (drawLR == 2) {
            lineP.setColor(lineColorShow);
            canvas.drawLine(width, 0, width, height, lineP);
        }
    }

    private ValueAnimator.AnimatorUpdateListener startUpdateListener;
    private Animator.AnimatorListener startListener;

    public void start(float sx, float sy) {
        // Calls made during the bounce or drop phase are ignored; the speeds are left unchanged.
        if (startAnimator != null && !startAnimator.isRunning() && !endAnimator.isRunning()) {
            speedX = sx;
            speedY = sy;
            startAnimator.start();
        }
    }

    /**
     * If the drop is already running, end is reported at once instead of starting a second drop.
     */
    private void startEnd() {
        if (endAnimator != null && !endAnimator.isRunning()) {
            endAnimator.start();
        } else {
            if (callBack != null) {
                callBack.end();
            }
        }
    }

    private ValueAnimator.AnimatorUpdateListener endUpdateListener;
    private Animator.AnimatorListener endListener;


    /**
     * Quarter number is floor(x / sWidth) + 1. upView keeps x at or below width - radius, so the
     * result stays between 1 and 4; for example, x = 250 with sWidth 100 gives 3.
     */
    private void call() {
        if (callBack != null) {
            callBack.touch((int) (x / sWidth) + 1);
        }
    }

    /**
     * Moves y by the fraction value of the distance still left to the floor. For y = 100, a floor
     * at 500 and value 0.5, y becomes 300. Because value reaches 1 on the last update, the ball
     * ends exactly at height - radius.
     */
    private void upEnd(float value) {
        y += (height - radius - y) * value;
        invalidate();
    }


    private void upView(float value) {
        //计算x值
        float tx = x + speedX * value * direcX;
        drawLR = 0;
        // When a wall is hit, the ball is clamped so its edge rests on that wall, and its
        // direction is reversed.
        if (tx - radius <= 0) {
            tx = radius;
            direcX *= -1;
            drawLR = 1;
        }
        if (tx + radius >= width) {
            tx = width - radius;
            direcX *= -1;
            drawLR = 2;
        }
        x = tx;

        //y值
        float ty = y + speedY * value * direcY;
        if (ty - radius <= 0) {
            ty = radius;
            direcY *= -1;
            // Only hits on the top edge report a quarter, and they can report several times in one
            // round.
            call();
        }
        if (ty + radius >= height) {
            ty = height - radius;
            direcY *= -1;
        }
        y = ty;

        invalidate();
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawBall(canvas);
        drawLine(canvas);

    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        width = w;
        height = h;
        sWidth = width / 4f;
        // Radius is 3% of the width; for width 400 that is 12.
        radius = width * 3 / 100f;
        x = width / 2f;
        y = height - radius;
    }

    public void reSet() {
        drawLR = 0;
        // Integer division here, so for an odd width the ball sits half a pixel left of where
        // onSizeChanged puts it; the quarter colours are not reset.
        x = width / 2;
        y = height - radius;
        invalidate();
    }

    private CallBack callBack;

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

    public interface CallBack {
        void touch(int value);

        void end();
    }
}
