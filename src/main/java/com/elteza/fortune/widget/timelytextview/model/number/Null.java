/*
 * A constant 13-point figure, built once at class load and returned by getInstance, with every
 * point at the centre (0.5, 0.5).
 */
package com.elteza.fortune.widget.timelytextview.model.number;

import com.elteza.fortune.widget.timelytextview.model.core.Figure;

public class Null extends Figure {

/**
 * Because all points coincide, TimelyView.isDegenerate reports true and onDraw draws nothing, not
 * even a round-cap dot.
 */
private static final float[][] POINTS = new float[][]{
        new float[]{0.5f, 0.5f},
        new float[]{0.5f, 0.5f},
        new float[]{0.5f, 0.5f},
        new float[]{0.5f, 0.5f},
        new float[]{0.5f, 0.5f},
        new float[]{0.5f, 0.5f},
        new float[]{0.5f, 0.5f},
        new float[]{0.5f, 0.5f},
        new float[]{0.5f, 0.5f},
        new float[]{0.5f, 0.5f},
        new float[]{0.5f, 0.5f},
        new float[]{0.5f, 0.5f},
        new float[]{0.5f, 0.5f}
};

private static Null INSTANCE = new Null();

        protected Null() {
        super(POINTS);
        }

public static Null getInstance() {
        return INSTANCE;
        }
}
