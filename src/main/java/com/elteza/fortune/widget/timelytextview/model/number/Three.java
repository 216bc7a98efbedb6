/*
 * A constant 13-point figure, built once at class load and returned by getInstance. TimelyView
 * reads it as a start point plus four cubic segments.
 */
package com.elteza.fortune.widget.timelytextview.model.number;

import com.elteza.fortune.widget.timelytextview.model.core.Figure;

public class Three extends Figure {

/**
 * At (0.5, 0.47) the tangent reverses: it arrives from (0.62, 0.47) and leaves toward (0.72,
 * 0.47). This makes a sharp point where the upper and lower arcs meet.
 */
private static final float[][] POINTS = new float[][]{
        new float[]{0.3f, 0.2f},
        new float[]{0.36f, 0.0f},
        new float[]{0.79f, -0.01f},
        new float[]{0.78f, 0.24f},
        new float[]{0.77f, 0.42f},
        new float[]{0.62f, 0.47f},
        new float[]{0.5f, 0.47f},
        new float[]{0.72f, 0.47f},
        new float[]{0.84f, 0.57f},
        new float[]{0.83f, 0.72f},
        new float[]{0.81f, 1.0f},
        new float[]{0.36f, 1.03f},
        new float[]{0.27f, 0.8f}
};

private static Three INSTANCE = new Three();

        protected Three() {
        super(POINTS);
        }

public static Three getInstance() {
        return INSTANCE;
        }
}
