/**
 * Defines a linear scale that contains values that vary directly, i.e.
 * proportionally, to the underlying data values. In a linear scale, the
 * transformed values are linearly scaled up or down from the original values,
 * shifted by a constant amount, or both.
 * 
 * @see Axis
 */
public class LinearScale extends Axis {

    /**
     * The factor applied to a value before the offset is added.
     */
    private double scale;

    /**
     * The constant added to a scaled value.
     */
    private double offset;

    /**
     * Creates a linear scale.
     */
    public LinearScale() {
	super();
    }

    /**
     * Creates a linear scale with the specified range and display bounds.
     * 
     * @param rangeMin
     *                the lower bound for the range to be mapped by this scale
     * @param rangeMax
     *                the upper bound for the range to be mapped by this scale
     * @param displayMin
     *                the lower bound for the display interval used in this
     *                scale
     * @param displayMax
     *                the upper bound for the display interval used in this
     *                scale
     */
    public LinearScale(double rangeMin, double rangeMax, double displayMin,
	    double displayMax) {
	super(rangeMin, rangeMax, displayMin, displayMax);
    }

    /**
     * Transforms a specified data value using the scale.
     * 
     * @param value
     *                the data value to be transformed
     * @return the transformed value on the display interval enforced by the
     *         scale
     */
    public double toPixel(double value) {
	// Scale and offset are computed lazily on first use; calibrate sets isCalibrated, so later
	// calls skip it.
	if (!isCalibrated)
	    calibrate();

	// With rounding on, results snap to the nearest whole number, so inverting a rounded result
	// need not give back the original value.
	return isRounding ? (double) Math.round(scale * value + offset) : snap(scale
		* value + offset);
    }

    /**
     * Transforms a specified value back to its original (range) value.
     * 
     * @param value
     *                the display value to be inverted back to its original (range)
     *                value
     * @return the inverted value displayed by this scale
     */
    public double toValue(double value) {
	if (!isCalibrated)
	    calibrate();

	// The division is defined because calibrate never leaves scale at zero.
	return (value - offset) / scale;
    }

    /**
     * Calculates the scale and offset used by the scale.
     */
    protected void calibrate() {
	// Maps dMin to rMin and dMax to rMax. For rMin 0, rMax 100, dMin 10, dMax 20: scale is 10 and
	// offset is -100, so 10 becomes 0 and 20 becomes 100.
	if (rMax != rMin && dMax != dMin) {
	    scale = (rMax - rMin) / (dMax - dMin);
	    offset = (dMin * rMax - dMax * rMin) / (dMin - dMax);
	} else {
	    // A zero-width interval would divide by zero, so the mapping falls back to identity.
	    scale = 1D;
	    offset = 0D;
	}
	isCalibrated = true;
    }
}
