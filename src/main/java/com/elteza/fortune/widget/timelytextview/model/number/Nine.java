/*
 * A constant 13-point figure, built once at class load and returned by getInstance. TimelyView
 * reads it as a start point plus four cubic segments.
 */
package com.elteza.fortune.widget.timelytextview.model.number;

import com.elteza.fortune.widget.timelytextview.model.core.Figure;

public class Nine extends Figure {

/**
 * The path runs from (0.32, 0.9) up the right side, over the top to (0.55, 0.03), loops down the
 * left and ends at (0.82, 0.32).
 */
private static final float[][] POINTS = new float[][]{
        new float[]{0.32f, 0.9f},
        new float[]{0.58f, 1.03f},
        new float[]{0.82f, 0.84f},
        new float[]{0.83f, 0.42f},
        new float[]{0.84f, 0.14f},
        new float[]{0.7f, 0.03f},
        new float[]{0.55f, 0.03f},
        new float[]{0.24f, 0.03f},
        new float[]{0.24f, 0.58f},
        new float[]{0.55f, 0.58f},
        new float[]{0.72f, 0.58f},
        new float[]{0.82f, 0.48f},
        new float[]{0.82f, 0.32f}
};

private static Nine INSTANCE = new Nine();

        protected Nine() {
        super(POINTS);
        }

public static Nine getInstance() {
        return INSTANCE;
        }
}
