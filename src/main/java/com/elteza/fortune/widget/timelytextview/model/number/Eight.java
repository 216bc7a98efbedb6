/*
 * Supplies the control points for eight as one instance that is created eagerly, which NumberUtils
 * returns for the value 8.
 */
package com.elteza.fortune.widget.timelytextview.model.number;

import com.elteza.fortune.widget.timelytextview.model.core.Figure;

public class Eight extends Figure {

/**
 * Thirteen (x, y) pairs: a start point, then four groups of three, so Figure counts 5 points.
 * TimelyEvaluator pairs entries by index, so a figure being morphed into needs at least as many
 * entries.
 */
private static final float[][] POINTS = new float[][]{
        new float[]{0.5580110497237569f, 0.5303867403314917f},
        new float[]{0.24309392265193369f, 0.5248618784530387f},
        new float[]{0.24309392265193369f, 0.10497237569060773f},
        new float[]{0.5580110497237569f, 0.10497237569060773f},
        new float[]{0.8508287292817679f, 0.10497237569060773f},
        new float[]{0.8508287292817679f, 0.5303867403314917f},
        new float[]{0.5580110497237569f, 0.5303867403314917f},
        new float[]{0.24309392265193369f, 0.5303867403314917f},
        new float[]{0.19889502762430938f, 0.988950276243094f},
        new float[]{0.5580110497237569f, 0.988950276243094f},
        new float[]{0.8508287292817679f, 0.988950276243094f},
        new float[]{0.8508287292817679f, 0.5303867403314917f},
        new float[]{0.5580110497237569f, 0.5303867403314917f}
};

private static Eight INSTANCE = new Eight();

        protected Eight() {
        super(POINTS);
        }

/**
 * Every caller gets this same object and therefore the same POINTS array.
 */
public static Eight getInstance() {
        return INSTANCE;
        }
}
