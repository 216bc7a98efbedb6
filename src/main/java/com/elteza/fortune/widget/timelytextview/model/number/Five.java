/*
 * Supplies the control points for five as one instance that is created eagerly; NumberUtils
 * returns it for the value 5.
 */
package com.elteza.fortune.widget.timelytextview.model.number;

import com.elteza.fortune.widget.timelytextview.model.core.Figure;

public class Five extends Figure {

/**
 * Thirteen pairs give Figure (13 + 2) / 3 = 5 points. Repeated pairs keep the length equal to the
 * other figures, so TimelyEvaluator can blend entries by index.
 */
private static final float[][] POINTS = new float[][]{
        new float[]{0.8066298342541436f, 0.11049723756906077f},
        new float[]{0.5027624309392266f, 0.11049723756906077f},
        new float[]{0.5027624309392266f, 0.11049723756906077f},
        new float[]{0.5027624309392266f, 0.11049723756906077f},
        new float[]{0.39779005524861877f, 0.4309392265193371f},
        new float[]{0.39779005524861877f, 0.4309392265193371f},
        new float[]{0.39779005524861877f, 0.4309392265193371f},
        new float[]{0.5359116022099447f, 0.3646408839779005f},
        new float[]{0.801104972375691f, 0.4696132596685083f},
        new float[]{0.801104972375691f, 0.7127071823204419f},
        new float[]{0.7734806629834254f, 1.0110497237569063f},
        new float[]{0.3756906077348066f, 1.0939226519337015f},
        new float[]{0.24861878453038674f, 0.8508287292817679f}
};

/**
 * Built during class initialization; the protected constructor still lets code in this package
 * make more instances.
 */
private static Five INSTANCE = new Five();

        protected Five() {
        super(POINTS);
        }

public static Five getInstance() {
        return INSTANCE;
        }
}
