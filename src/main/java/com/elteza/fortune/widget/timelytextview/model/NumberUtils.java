/*
 * Turns a digit into the control-point array of its figure, so animation code can ask for shapes
 * by number. Each case calls the figure's getInstance and returns that instance's array directly.
 * For Two, Four, Five and Eight that instance is a static singleton, so repeated calls hand back
 * the same array object.
 */
package com.elteza.fortune.widget.timelytextview.model;

import com.elteza.fortune.widget.timelytextview.model.number.Eight;
import com.elteza.fortune.widget.timelytextview.model.number.Five;
import com.elteza.fortune.widget.timelytextview.model.number.Four;
import com.elteza.fortune.widget.timelytextview.model.number.Nine;
import com.elteza.fortune.widget.timelytextview.model.number.Null;
import com.elteza.fortune.widget.timelytextview.model.number.One;
import com.elteza.fortune.widget.timelytextview.model.number.Seven;
import com.elteza.fortune.widget.timelytextview.model.number.Six;
import com.elteza.fortune.widget.timelytextview.model.number.Three;
import com.elteza.fortune.widget.timelytextview.model.number.Two;
import com.elteza.fortune.widget.timelytextview.model.number.Zero;

import java.security.InvalidParameterException;

public class NumberUtils {

    /**
     * Accepts -1 through 9 only; any other value, such as 10 or -2, throws
     * InvalidParameterException.
     */
    public static float[][] getControlPointsFor(int figureNumber) {
        switch (figureNumber) {
            // -1 equals Figure.NO_VALUE and selects the Null figure for an empty position.
            case -1: return Null.getInstance().getControlPoints();
            case 0: return Zero.getInstance().getControlPoints();
            case 1: return One.getInstance().getControlPoints();
            case 2: return Two.getInstance().getControlPoints();
            case 3: return Three.getInstance().getControlPoints();
            case 4: return Four.getInstance().getControlPoints();
            case 5: return Five.getInstance().getControlPoints();
            case 6: return Six.getInstance().getControlPoints();
            case 7: return Seven.getInstance().getControlPoints();
            case 8: return Eight.getInstance().getControlPoints();
            case 9: return Nine.getInstance().getControlPoints();
            default: throw new InvalidParameterException("Unsupported number requested");
        }
    }
}
