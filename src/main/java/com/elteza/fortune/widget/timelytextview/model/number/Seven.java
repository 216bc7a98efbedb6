/*
 * A constant 13-point figure, built once at class load and returned by getInstance. TimelyView
 * reads it as a start point plus four cubic segments.
 */
package com.elteza.fortune.widget.timelytextview.model.number;

import com.elteza.fortune.widget.timelytextview.model.core.Figure;

public class Seven extends Figure {

/**
 * Control points sit at thirds of each run, so all strokes are straight. First comes a bar along y
 * = 0.05 from x 0.26 to 0.82, then three runs down-left to (0.47, 0.97).
 */
private static final float[][] POINTS = new float[][]{
        new float[]{0.26f, 0.05f},
        new float[]{0.4467f, 0.05f},
        new float[]{0.6333f, 0.05f},
        new float[]{0.82f, 0.05f},
        new float[]{0.7733f, 0.15f},
        new float[]{0.7267f, 0.25f},
        new float[]{0.68f, 0.35f},
        new float[]{0.64f, 0.4533f},
        new float[]{0.6f, 0.5567f},
        new float[]{0.56f, 0.66f},
        new float[]{0.53f, 0.7633f},
        new float[]{0.5f, 0.8667f},
        new float[]{0.47f, 0.97f}
};

private static Seven INSTANCE = new Seven();

        protected Seven() {
        super(POINTS);
        }

public static Seven getInstance() {
        return INSTANCE;
        }
}
