/**
 * A logarithmic scale: the base-10 logarithms of the values are spread
 * evenly over the pixel range. Values must be above zero.
 *
 * @see Axis
 */
public class LogScale extends Axis {

    /**
     * The factor applied to a value's logarithm before the offset is added.
     */
    private double scale;

    /**
     * The constant added to a scaled logarithm.
     */
    private double offset;

    /**
     * Returns the base-10 logarithm; 100 gives 2.
     */
    public static double log10(double value) {
	// Zero gives negative infinity and a negative value NaN.
	return Math.log10(value);
    }

    public double toPixel(double value) {
	// Calibration runs lazily, on the first use after isCalibrated was false.
	if (!isCalibrated)
	    calibrate();
	return snap(scale * log10(value) + offset);
    }

    public double toValue(double pixel) {
	if (!isCalibrated)
	    calibrate();
	// Undoes toPixel without snapping: for 1..100 on 0..200, pixel 100 gives 10^((100 - 0) / 100)
	// = 10.
	return Math.pow(10D, (pixel - offset) / scale);
    }

    /**
     * Maps log10(dMin) to rMin and log10(dMax) to rMax. For 1..100 on 0..200,
     * 10 becomes 100.
     */
    protected void calibrate() {
	double lMin = log10(dMin), lMax = log10(dMax);
	if (rMax != rMin && lMax != lMin) {
	    // For 1..100 on 0..200 the scale is 200 / (2 - 0) = 100 and the offset 0 - 100 * 0 = 0.
	    scale = (rMax - rMin) / (lMax - lMin);
	    offset = rMin - scale * lMin;
	} else {
	    // A zero-width interval falls back to identity, as in LinearScale.
	    scale = 1D;
	    offset = 0D;
	}
	isCalibrated = true;
    }
}
