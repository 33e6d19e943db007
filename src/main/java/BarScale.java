/*
 * Maps chart values to pixels so that bars sit evenly spaced. position turns a value into a
 * fractional bar index, calibrate fits a linear map from the positions of dMin and dMax onto the
 * pixels rMin to rMax, and toPixel and toValue apply that map and its inverse. setValues clears
 * isCalibrated, and every conversion recalibrates first when the flag is off.
 */
import java.util.Arrays;

/**
 * The x scale that places bars side by side: every bar gets the same width,
 * whatever the time between bars. A value between two bars is placed in
 * proportion between them; without bars the scale is linear.
 *
 * @see Axis
 */
public class BarScale extends Axis {

    /**
     * The x values of the bars, ascending.
     */
    private double[] values;

    /**
     * Pixels per bar, and the pixel of bar position 0.
     */
    private double scale, offset;

    /**
     * Sets the x values of the bars, ascending (the chart's times).
     */
    public void setValues(double[] values) {
	this.values = values;
	isCalibrated = false;
    }

    /**
     * Returns the pixels between two neighbouring bars.
     */
    public double getBarSpacing() {
	if (!isCalibrated)
	    calibrate();
	// The absolute value is taken because scale is negative when rMax lies below rMin.
	return Math.abs(scale);
    }

    /**
     * Returns the x values of the bars inside the value range: the places
     * where a label can sit on a bar. Null without bars.
     */
    public double[] getTickValues() {
	if (values == null)
	    return null;
	int n = 0;
	double[] inside = new double[values.length];
	for (int i = 0; i < values.length; i++) {
	    // Using min and max lets dMin lie above dMax.
	    if (values[i] >= Math.min(dMin, dMax) && values[i] <= Math.max(dMin, dMax))
		inside[n++] = values[i];
	}
	double[] ticks = new double[n];
	System.arraycopy(inside, 0, ticks, 0, n);
	return ticks;
    }

    public double toPixel(double value) {
	if (!isCalibrated)
	    calibrate();
	return snap(scale * position(value) + offset);
    }

    public double toValue(double pixel) {
	if (!isCalibrated)
	    calibrate();
	double p = (pixel - offset) / scale;
	if (values == null || values.length == 0)
	    return p;
	// A single bar has no gap to measure, so one position is one unit of value.
	if (values.length == 1)
	    return values[0] + p;
	// This inverts position: the index is clamped to 0 to length-2, so pixels beyond either end
	// extrapolate along the first or last gap. Example: bars 10, 11, 14 and p = 1.5 give i = 1 and
	// 11 + 0.5 * 3 = 12.5.
	int i = (int) Math.max(0, Math.min(values.length - 2, Math.floor(p)));
	return values[i] + (p - i) * (values[i + 1] - values[i]);
    }

    /**
     * Maps the positions of dMin and dMax to rMin and rMax.
     */
    protected void calibrate() {
	double pMin = position(dMin), pMax = position(dMax);
	// A zero pixel span or equal positions would divide by zero, so the identity map is used
	// instead.
	if (rMax != rMin && pMax != pMin) {
	    scale = (rMax - rMin) / (pMax - pMin);
	    offset = rMin - scale * pMin;
	} else {
	    scale = 1D;
	    offset = 0D;
	}
	isCalibrated = true;
    }

    /**
     * The bar position of a value: bar i is at i, and a value between bars i
     * and i+1 lies between; the first and last gaps extend beyond the ends.
     * Example: bars at 10, 11, 14 put 12.5 at 1.5.
     */
    private double position(double value) {
	if (values == null || values.length == 0)
	    return value;
	if (values.length == 1)
	    return value - values[0];
	int i = Arrays.binarySearch(values, value);
	// A value not found comes back as -(insertion point) - 1, so -i - 2 is the bar just below it,
	// or -1 below the first bar. Example: 12.5 in 10, 11, 14 returns -3, which gives 1.
	if (i < 0)
	    i = -i - 2;
	// Clamping to the first or last gap makes values outside the bars extrapolate instead of going
	// out of range.
	i = Math.max(0, Math.min(values.length - 2, i));
	return i + (value - values[i]) / (values[i + 1] - values[i]);
    }
}
