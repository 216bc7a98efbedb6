/*
 * A constant 13-point figure, built once at class load and returned by getInstance. TimelyView
 * reads it as a start point plus four cubic segments.
 */
package com.elteza.fortune.widget.timelytextview.model.number;

import com.elteza.fortune.widget.timelytextview.model.core.Figure;

public class Six extends Figure {

/**
 * It starts top right at (0.78, 0.1), sweeps down the left to (0.55, 0.97), loops up the right to
 * (0.55, 0.42) and ends at (0.28, 0.68).
 */
private static final float[][] POINTS = new float[][]{
        new float[]{0.78f, 0.1f},
        new float[]{0.52f, -0.03f},
        new float[]{0.28f, 0.16f},
        new float[]{0.27f, 0.58f},
        new float[]{0.26f, 0.86f},
        new float[]{0.4f, 0.97f},
        new float[]{0.55f, 0.97f},
        new float[]{0.86f, 0.97f},
        new float[]{0.86f, 0.42f},
        new float[]{0.55f, 0.42f},
        new float[]{0.38f, 0.42f},
        new float[]{0.28f, 0.52f},
        new float[]{0.28f, 0.68f}
};

private static Six INSTANCE = new Six();

        protected Six() {
        super(POINTS);
        }

public static Six getInstance() {
        return INSTANCE;
        }
}
