/*
 * Supplies the control points for four as one instance that is created eagerly; NumberUtils
 * returns it for the value 4.
 */
package com.elteza.fortune.widget.timelytextview.model.number;

import com.elteza.fortune.widget.timelytextview.model.core.Figure;

public class Four extends Figure {

/**
 * Thirteen pairs give Figure (13 + 2) / 3 = 5 points. Repeated coordinates keep the entry count
 * equal to the other figures, which the index-by-index blending in TimelyEvaluator needs.
 */
private static final float[][] POINTS = new float[][]{
        new float[]{0.8563535911602209f, 0.806629834254144f},
        new float[]{0.8563535911602209f, 0.806629834254144f},
        new float[]{0.23756906077348067f, 0.806629834254144f},
        new float[]{0.23756906077348067f, 0.806629834254144f},
        new float[]{0.23756906077348067f, 0.806629834254144f},
        new float[]{0.7127071823204419f, 0.13812154696132598f},
        new float[]{0.7127071823204419f, 0.13812154696132598f},
        new float[]{0.7127071823204419f, 0.13812154696132598f},
        new float[]{0.7127071823204419f, 0.806629834254144f},
        new float[]{0.7127071823204419f, 0.806629834254144f},
        new float[]{0.7127071823204419f, 0.806629834254144f},
        new float[]{0.7127071823204419f, 0.988950276243094f},
        new float[]{0.7127071823204419f, 0.988950276243094f}
};

private static Four INSTANCE = new Four();

        protected Four() {
        super(POINTS);
        }

/**
 * Every caller gets the same object, so changes to its array affect every use of four.
 */
public static Four getInstance() {
        return INSTANCE;
        }
}
