/*
 * Draws one figure from normalised control points and animates between figures with an
 * ObjectAnimator. animate snapshots the current points and lines up the requested figures as
 * keyframes. Once the caller starts that animator, each frame goes through setControlPoints, which
 * copies the interpolated points into controlPoints and invalidates. onDraw then fits those points
 * to the largest centred square and strokes them as one start point followed by cubic segments of
 * three points each.
 */
package com.elteza.fortune.widget.timelytextview;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.elteza.fortune.widget.timelytextview.animation.TimelyEvaluator;
import com.elteza.fortune.widget.timelytextview.model.NumberUtils;

/**
 * Draws one digit as a path of cubic Bezier segments (points in 0..1) and morphs between digits.
 */
public class TimelyView extends View {

    private static final float STROKE_RATIO = 0.06f;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    /**
     * Starts on the figure for -1, held as a private copy so that the in-place writes in
     * setControlPoints never reach the arrays NumberUtils returned.
     */
    private float[][] controlPoints = copy(NumberUtils.getControlPointsFor(-1));

    public TimelyView(Context context) {
        this(context, null);
    }

    public TimelyView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TimelyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setColor(0xFF212121);
    }

    /**
     * Builds an animator that morphs from the figure shown now through every digit in order,
     * ending on the last one. Digits are 0..9 (-1 is the empty figure).
     */
    public ObjectAnimator animate(int[] digits) {
        int count = digits == null ? 0 : digits.length;
        // One keyframe for the current figure plus one per digit. For example, {3, 7} gives three
        // keyframes: now, 3, 7. A null or empty array still gets two keyframes.
        float[][][] values = new float[Math.max(count, 1) + 1][][];
        // A snapshot is needed because setControlPoints overwrites controlPoints on every frame
        // while the animation runs.
        values[0] = copy(controlPoints);
        for (int i = 0; i < count; i++) {
            values[i + 1] = NumberUtils.getControlPointsFor(digits[i]);
        }
        if (count == 0) {
            // With no digits the end keyframe equals the start, so the animation holds the current
            // figure still.
            values[1] = values[0];
        }
        // The property name makes the animator call setControlPoints. The cast passes each
        // float[][] as its own keyframe. The returned animator is not started here.
        return ObjectAnimator.ofObject(this, "controlPoints", new TimelyEvaluator(), (Object[]) values);
    }

    /** Property setter used by the animator; the values are copied (the evaluator reuses its array). */
    public void setControlPoints(float[][] points) {
        if (points == null) return;
        // Arrays are reallocated only when the point count changes, so morphs between figures of
        // equal length allocate nothing per frame.
        if (controlPoints.length != points.length) {
            controlPoints = new float[points.length][2];
        }
        for (int i = 0; i < points.length; i++) {
            controlPoints[i][0] = points[i][0];
            controlPoints[i][1] = points[i][1];
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float[][] p = controlPoints;
        int n = p.length;
        // Nothing is drawn for no points, or when all points coincide.
        if (n == 0 || isDegenerate(p)) return;

        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        float size = Math.min(width, height);
        if (size <= 0) return;
        // Centres the square in the padded area. A 300×200 view with no padding gives size 200,
        // left 50, top 0.
        float left = getPaddingLeft() + (width - size) / 2f;
        float top = getPaddingTop() + (height - size) / 2f;

        paint.setStrokeWidth(Math.max(1f, size * STROKE_RATIO));
        path.reset();
        path.moveTo(left + p[0][0] * size, top + p[0][1] * size);
        // With 13 points, i runs 1, 4, 7, 10, giving four cubicTo segments. One or two leftover
        // points are ignored.
        for (int i = 1; i + 2 < n; i += 3) {
            path.cubicTo(left + p[i][0] * size, top + p[i][1] * size,
                    left + p[i + 1][0] * size, top + p[i + 1][1] * size,
                    left + p[i + 2][0] * size, top + p[i + 2][1] * size);
        }
        canvas.drawPath(path, paint);
    }

    /** True when all points coincide (the empty figure): a round cap would otherwise draw a dot. */
    private static boolean isDegenerate(float[][] p) {
        for (float[] point : p) {
            // The 1e-4 tolerance is in normalised units, before scaling to pixels.
            if (Math.abs(point[0] - p[0][0]) > 1e-4f || Math.abs(point[1] - p[0][1]) > 1e-4f) {
                return false;
            }
        }
        return true;
    }

    private static float[][] copy(float[][] points) {
        float[][] result = new float[points.length][];
        for (int i = 0; i < points.length; i++) {
            // Keeps only the x and y of each point, in new arrays, so the result shares no array
            // with the input.
            result[i] = new float[]{points[i][0], points[i][1]};
        }
        return result;
    }
}
