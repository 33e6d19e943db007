/**
 * A simple tick generator, which creates tick marks that have equal increments.
 * The increment is a power of ten, or a power of ten times 2 or 5, chosen to
 * come close to the requested number of ticks.
 * 
 * @see LogTicks
 * 
 */
public class LinearTicks implements TickGenerator {

    /**
     * An array of values computed for the ticks.
     */
    private double[] tickValues;

    /**
     * The number of ticks that can fit within the min and max range.
     */
    private int tickCount;

    /**
     * The requested number of ticks.
     */
    private int desiredCount;

    /**
     * The minimum value of this generator.
     */
    private double min;

    /**
     * The maximum value of this generator.
     */
    private double max;

    /**
     * A flag indicating if the ticks have been computed for the current
     * settings.
     */
    private boolean dirty = false;

    /**
     * Creates a linear tick generator with an unspecified minimum and maximum,
     * and 1 tick requested.
     */
    public LinearTicks() {
	desiredCount = 1;
    }

    /**
     * Creates an linear tick generator with the specified minimum and maximum,
     * and the requested number of ticks.
     * 
     * @param min
     *                the lower bound for the range to be mapped by this tick
     *                generator.
     * @param max
     *                the upper bound for the range to be mapped by this tick
     *                generator.
     * @param numticks
     *                the desired number of ticks for this tick generator.
     */
    public LinearTicks(double min, double max, int numticks) {
	if (max >= min) {
	    this.min = min;
	    this.max = max;
	} else {
	    this.min = max;
	    this.max = min;
	}
	desiredCount = numticks;
	if (desiredCount <= 0)
	    desiredCount = 1;
	// Here false means the ticks are stale; computeTicks sets dirty to true once they match the
	// settings.
	dirty = false;
    }

    /**
     * Sets the range for this generator.
     * 
     * @param min
     *                the minimum value.
     * @param max
     *                the maximum value.
     */
    public void setRange(double min, double max) {
	if (max >= min) {
	    this.min = min;
	    this.max = max;
	} else {
	    this.min = max;
	    this.max = min;
	}
	dirty = false;
    }

    /**
     * Sets the requested tick count.
     * 
     * @param tickCount
     *                the tick count.
     */
    public void setMaxCount(int tickCount) {
	desiredCount = tickCount;
	if (desiredCount <= 0)
	    desiredCount = 1;
	dirty = false;
    }

    /**
     * Returns the tick count.
     * 
     * @return the tick count.
     */
    public int getCount() {
	// Ticks are recomputed lazily on the first read after any setter.
	if (!dirty)
	    computeTicks();
	return tickCount;
    }

    /**
     * Returns a specified tick value.
     * 
     * @param index
     *                index of the tick to be returned.
     * @return the value of the tick requested or zero if the index is out of
     *         range.
     */
    public double getValue(int index) {
	if (!dirty)
	    computeTicks();
	if (index >= 0 && index < tickCount) {
	    return tickValues[index];
	}
	return 0D;
    }

    /**
     * Returns the minimum value.
     * 
     * @return the minimum value.
     */
    public double getMin() {

	return min;
    }

    /**
     * Returns the maximum value.
     * 
     * @return the maximum value.
     */
    public double getMax() {

	return max;
    }

    /**
     * Computes the linear tick generator's tick marks.
     */
    private void computeTicks() {
	// with an empty range or a single requested tick, place one tick in the middle
	if (max == min || desiredCount < 2) {
	    // desiredCount is always at least 1, so index 0 exists; the single tick sits at the
	    // midpoint.
	    if (tickValues == null || tickValues.length < desiredCount)
		tickValues = new double[desiredCount];
	    tickValues[0] = min + (max - min) / 2;
	    tickCount = 1;
	    dirty = true;
	    return;
	}

	// at least two ticks are requested
	this.tickCount = desiredCount;
	// compute the actual tick interval (D) from the raw interval (P)
	final double P = (max - min) / desiredCount;
	// Example: P = 3.7 gives base 1 and LD 10. The loop tries 1 and 2, then accepts 5 because 5.5
	// >= 3.7, so D = 5.
	double base = Math.pow(10D, Math.floor(Math.log(P) / Math.log(10D))); // lower power of ten
	double LD = Math.pow(10D, Math.ceil(Math.log(P) / Math.log(10D))); // upper power of ten
	double D = base;
	// try 1, 2 and 5 times the lower power of ten
	final int[] pow2x5 = new int[] { 1, 2, 5 };
	// When base already reaches P, D equals base and the loop does not run.
	for (int i = 0; i < pow2x5.length && D < P; i++) {
	    D = pow2x5[i] * base;
	    // The 1.1 factor accepts a candidate up to about 9% smaller than P, so more ticks than
	    // requested could fit; the fill loop caps them at desiredCount.
	    if (1.1 * D >= P) // close enough to the raw interval
		break;
	}
	if (D < P) { // D still not large enough?
	    if (1.1 * D < P) {
		// Example: P = 0.95 gives base 0.1. Even 0.5 fails because 0.55 < 0.95, so D becomes 1.
		D = LD; // use the upper power of ten
	    }
	}

	// set up the tick array (allocating more elements if needed)
	if (tickValues == null || tickValues.length < desiredCount)
	    tickValues = new double[desiredCount];

	// the first tick is the smallest multiple of D not below min
	long startVal = (long) Math.ceil(min / D); // negative OK!
	// fill in the ticks
	for (int i = 0; i < desiredCount; i++) {
	    // Each tick is an integer multiple of D rather than a running sum, so rounding does not
	    // accumulate. Example: min = -7 and D = 5 start at -5.
	    tickValues[i] = startVal * D;
	    // A tick past max ends the loop, so tickCount may end below desiredCount.
	    if (tickValues[i] > max) // bound the tick count
		break;
	    tickCount = i + 1;
	    ++(startVal);
	}
	dirty = true;
    }
}
