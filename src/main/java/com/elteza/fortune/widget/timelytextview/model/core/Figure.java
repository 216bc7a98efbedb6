/*
 * Base for figure shapes, storing a control-point array and the number of points derived from it.
 */
package com.elteza.fortune.widget.timelytextview.model.core;

public abstract class Figure {

    public static final int NO_VALUE = -1;

    protected int pointsCount = NO_VALUE;

    protected float[][] controlPoints = null;

    /**
     * The array is kept by reference; for 13 entries, (13 + 2) / 3 gives 5 points.
     */
    protected Figure(float[][] controlPoints) {
        this.controlPoints = controlPoints;

        // One start point, then three control points per following point
        pointsCount = (controlPoints.length + 2) / 3;
    }

    public float[][] getControlPoints() {
        return controlPoints;
    }

    public int getPointsCount() {
        return pointsCount;
    }
}
