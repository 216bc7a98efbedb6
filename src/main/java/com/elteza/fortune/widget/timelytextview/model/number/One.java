/*
 * A constant 13-point figure, built once at class load and returned by getInstance. TimelyView
 * reads it as a start point and four cubic segments.
 */
package com.elteza.fortune.widget.timelytextview.model.number;

import com.elteza.fortune.widget.timelytextview.model.core.Figure;

public class One extends Figure {

/**
 * The first segment, a slant up to (0.61, 0.03), is nearly straight. The next three run straight
 * down x = 0.61 to 0.97, with each control point at a third of its run.
 */
private static final float[][] POINTS = new float[][]{
        new float[]{0.36f, 0.24f},
        new float[]{0.46f, 0.17f},
        new float[]{0.55f, 0.1f},
        new float[]{0.61f, 0.03f},
        new float[]{0.61f, 0.1333f},
        new float[]{0.61f, 0.2367f},
        new float[]{0.61f, 0.34f},
        new float[]{0.61f, 0.4467f},
        new float[]{0.61f, 0.5533f},
        new float[]{0.61f, 0.66f},
        new float[]{0.61f, 0.7633f},
        new float[]{0.61f, 0.8667f},
        new float[]{0.61f, 0.97f}
};

private static One INSTANCE = new One();

        protected One() {
        super(POINTS);
        }

public static One getInstance() {
        return INSTANCE;
        }
}
