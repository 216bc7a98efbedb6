/*
 * A constant 13-point figure, built once at class load and returned by getInstance. TimelyView
 * reads it as a start point plus four cubic segments.
 */
package com.elteza.fortune.widget.timelytextview.model.number;

import com.elteza.fortune.widget.timelytextview.model.core.Figure;

public class Zero extends Figure {

/**
 * Four quarter arcs of an ellipse centred at (0.55, 0.5) with half-axes 0.27 and 0.47. The control
 * points are offset by about 0.5523 of a half-axis (0.1491 and 0.2596), and the last point repeats
 * the first to close the loop.
 */
private static final float[][] POINTS = new float[][]{
        new float[]{0.55f, 0.03f},
        new float[]{0.6991f, 0.03f},
        new float[]{0.82f, 0.2404f},
        new float[]{0.82f, 0.5f},
        new float[]{0.82f, 0.7596f},
        new float[]{0.6991f, 0.97f},
        new float[]{0.55f, 0.97f},
        new float[]{0.4009f, 0.97f},
        new float[]{0.28f, 0.7596f},
        new float[]{0.28f, 0.5f},
        new float[]{0.28f, 0.2404f},
        new float[]{0.4009f, 0.03f},
        new float[]{0.55f, 0.03f}
};

private static Zero INSTANCE = new Zero();

        protected Zero() {
        super(POINTS);
        }

public static Zero getInstance() {
        return INSTANCE;
        }
}
