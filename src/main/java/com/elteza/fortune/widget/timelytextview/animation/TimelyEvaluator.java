/*
 * Interpolates each (x, y) pair between two control-point arrays for an Android animator, writing
 * into one cached array that is handed back on every frame.
 */
package com.elteza.fortune.widget.timelytextview.animation;

import android.animation.TypeEvaluator;

public class TimelyEvaluator implements TypeEvaluator<float[][]> {

    private float[][] _cachedPoints = null;

    private void initCache(int length) {
        // A new array is made only when the point count changes, so a caller must use or copy each
        // result before the next evaluate call overwrites it.
        if (_cachedPoints == null || _cachedPoints.length != length) {
            _cachedPoints = new float[length][2];
        }
    }

    @Override
    public float[][] evaluate(float fraction, float[][] startValue, float[][] endValue) {
        // Only startValue's length drives the loop, so endValue needs at least that many pairs or
        // indexing throws.
        int min = startValue.length;
        initCache(min);
        // Linear interpolation of every control point between start and end
        for (int i = 0; i < min; i++) {
            _cachedPoints[i][0] = startValue[i][0] + (endValue[i][0] - startValue[i][0]) * fraction;
            _cachedPoints[i][1] = startValue[i][1] + (endValue[i][1] - startValue[i][1]) * fraction;
        }
        return _cachedPoints;
    }
}
