/**
 * Generates date ticks between two values for which this tick generator was
 * created. The values are interpreted as dates, and the ticks are spaced by
 * days, months or years depending on the length of the range.
 * 
 */
public class LogTicks implements TickGenerator {

    /**
     * Day-interval flag.
     */
    private static final int DAY = 0;

    /**
     * Month-interval flag.
     */
    private static final int MONTH = 1;

    /**
     * Year-interval flag.
     */
    private static final int YEAR = 2;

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
     * The calendar helper used for normalizing the date values.
     */
    PatternFormatter calendar = new PatternFormatter();

    /**
     * Creates a date tick generator with an unspecified minimum and maximum,
     * and 1 tick requested.
     */
    public LogTicks() {
	desiredCount = 1;
    }

    /**
     * Creates a date tick generator with the specified minimum and maximum,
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
    public LogTicks(double min, double max, int numticks) {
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
	// Here false marks the ticks stale; computeTicks sets dirty to true when they are current.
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
	// Ticks are recomputed lazily on the first read after a setter.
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
     * Computes the date tick generator's tick marks.
     */
    private void computeTicks() {
	// with an empty range or a single requested tick, place one tick in the middle
	if (max == min || desiredCount < 2) {
	    // desiredCount is at least 1, so index 0 exists; the single tick sits at the midpoint.
	    if (tickValues == null || tickValues.length < desiredCount)
		tickValues = new double[desiredCount];
	    tickValues[0] = min + (max - min) / 2;
	    tickCount = 1;
	    dirty = true;
	    return;
	}

	// at least two ticks are requested
	this.tickCount = desiredCount;

	// if tick values already exist, are adequate, don't create more.
	if (tickValues == null || tickValues.length < desiredCount)
	    tickValues = new double[desiredCount];

	int interval, days, months, years;

	// read the year and month of the end date
	calendar.setTime(max);
	// days briefly holds the end year until the step is computed below.
	days = calendar.getYear();
	months = calendar.getMonth();
	// differences in year and month against the start date
	calendar.setTime(min);
	years = days - calendar.getYear();
	// The month difference ignores the year, so it can be zero or negative across a year boundary.
	months = months - calendar.getMonth();
	// This is the step between ticks: the span divided by the requested count, rounded up, never
	// below 1. Example: a span of 365 with 5 ticks gives 73.
	days = (int) Math.ceil(Math.abs(calendar.daysBetween(min, max))
		/ (double) desiredCount);
	if (days < 1)
	    days = 1;

	// decide what kind of interval to use
	if (days > 182 && years != 0) {
	    // YEAR needs a step above 182 and end years that differ.
	    interval = YEAR;
	} else if (days >= 10 && months != 0 || months > 2) {
	    // && binds before ||. MONTH is chosen for a step of at least 10 with differing months, or
	    // for a month difference above 2 regardless of step.
	    interval = MONTH;
	} else {
	    interval = DAY;
	}

	// reset the calendar to scale with our intervals
	calendar.setTime(min);

	// Incrementing each interval, obtain the values of the ticks
	tickCount = 0;
	for (int i = 0; i < desiredCount; i++) {
	    if (interval == YEAR) {
		// Only YEAR and MONTH ticks are aligned before reading; DAY ticks stay offset from min by
		// whole steps.
		calendar.alignToYear();
	    } else if (interval == MONTH) {
		calendar.alignToMonth();
	    }

	    tickValues[i] = calendar.getTime();
	    // A tick past max ends the loop, so tickCount counts only ticks up to max and may be below
	    // desiredCount.
	    if (tickValues[i] > max)
		break; // check if beyond end point
	    tickCount = tickCount + 1;

	    // The next tick is the current, possibly aligned, time plus one step.
	    calendar.setTime(calendar.getTime() + days);
	}

	dirty = true;
    }
}
