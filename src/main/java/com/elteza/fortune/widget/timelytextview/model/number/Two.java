/*
 * Supplies the control points for two as one instance that is created eagerly; NumberUtils returns
 * it for the value 2.
 */
package com.elteza.fortune.widget.timelytextview.model.number;

import com.elteza.fortune.widget.timelytextview.model.core.Figure;

public class Two extends Figure {

/**
 * Thirteen pairs give Figure (13 + 2) / 3 = 5 points. Keeping thirteen entries lets
 * TimelyEvaluator blend this figure with another figure index by index.
 */
private static final float[][] POINTS = new float[][]{
        new float[]{0.3093922651933702f, 0.33149171270718243f},
        new float[]{0.3259668508287292f, 0.011049723756906078f},
        new float[]{0.7900552486187845f, 0.022099447513812157f},
        new float[]{0.7983425414364641f, 0.33701657458563527f},
        new float[]{0.7983425414364641f, 0.4309392265193371f},
        new float[]{0.718232044198895f, 0.541436464088398f},
        new float[]{0.5966850828729282f, 0.6740331491712707f},
        new float[]{0.5193370165745856f, 0.7624309392265192f},
        new float[]{0.40883977900552486f, 0.8563535911602208f},
        new float[]{0.31491712707182323f, 0.9779005524861879f},
        new float[]{0.31491712707182323f, 0.9779005524861879f},
        new float[]{0.8121546961325967f, 0.9779005524861879f},
        new float[]{0.8121546961325967f, 0.9779005524861879f}
};

/**
 * Created once when the class initializes; getInstance returns it to every caller.
 */
private static Two INSTANCE = new Two();

        protected Two() {
        super(POINTS);
        }

public static Two getInstance() {
        return INSTANCE;
        }
}
