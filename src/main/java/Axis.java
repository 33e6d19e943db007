/**
 * A scale that maps data values (d) to pixels (r) and back. The value range
 * dMin..dMax is drawn on the pixel range rMin..rMax, in the order given.
 *
 * @see LinearScale
 */
public abstract class Axis {

    /**
     * The value range (dMin, dMax) and the pixel range (rMin, rMax).
     */
    protected double dMin, dMax, rMin, rMax;

    /**
     * isCalibrated is false after a range changes; isRounding snaps pixels to
     * whole numbers.
     */
    protected boolean isCalibrated, isRounding;

    /**
     * Creates a scale with empty ranges.
     */
    public Axis() {
    }

    /**
     * Creates a scale that draws rangeMin..rangeMax on displayMin..displayMax.
     */
    public Axis(double rangeMin, double rangeMax, double displayMin,
	    double displayMax) {
	// Both ranges are stored as given and are not reordered; isCalibrated stays false, as it does
	// for an empty scale.
	dMin = rangeMin;
	dMax = rangeMax;
	rMin = displayMin;
	rMax = displayMax;
    }

    /**
     * Maps a data value to a pixel.
     */
    public abstract double toPixel(double value);

    /**
     * Maps a pixel back to a data value.
     */
    public abstract double toValue(double pixel);

    /**
     * A pixel a hair from a whole one is that whole pixel: a value made from a
     * whole pixel gives it back, and a cast does not cut it to the one before.
     */
    protected static double snap(double pixel) {
	// Rounds only within 1E-6 of a whole pixel. 99.9999999 becomes 100, so a cast gives 100 rather
	// than 99, while 99.5 is left as it is.
	return Math.abs(pixel - Math.rint(pixel)) < 1E-6 ? Math.rint(pixel) : pixel;
    }

    public void setValueRange(double min, double max) {
	dMin = min;
	dMax = max;
	// Every range change clears isCalibrated, and nothing in this class sets it back to true.
	isCalibrated = false;
    }

    /**
     * The first pixel gets the minimum value; a y axis passes its bottom first.
     */
    public void setPixelRange(double min, double max) {
	rMin = min;
	rMax = max;
	// A y axis passing its bottom pixel first makes the range run downward, which getMinPixel and
	// getMaxPixel undo.
	isCalibrated = false;
    }

    public double getMin() {
	return dMin;
    }

    public double getMax() {
	return dMax;
    }

    /**
     * The smaller pixel of the range: the top of a y axis.
     */
    public double getMinPixel() {
	// Ordering the two pixels lets callers ignore which way the range was given.
	return Math.min(rMin, rMax);
    }

    /**
     * The larger pixel of the range: the bottom of a y axis.
     */
    public double getMaxPixel() {
	return Math.max(rMin, rMax);
    }
}
