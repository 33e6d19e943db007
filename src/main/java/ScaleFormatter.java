/**
 * Formats and steps x values, which are days since 1970-01-01 UTC, on an
 * intraday axis. One step is one day; the time of day is held by the
 * TimeOfDay part, and adding time carries into the next day.
 */
public class ScaleFormatter extends TimeOfDay {

	/** Milliseconds in one step (one day). */
	private static final int STEP = 24*60*60*1000;

	/** The step (day) of the current value. */
	private int day;

	/** The steps of the values on the axis, or null when unknown. */
	private int[] steps;

	/** Formats the date of a step. */
	private PatternFormatter dates = new PatternFormatter();


	/**
	 * Sets the date pattern (SimpleDateFormat) of labels that show a date.
	 */
	public void setPattern(String pattern) {
		// Only date labels use this pattern; time-of-day text comes from TimeOfDay.
		dates.setPattern(pattern);
	}


	public void setValue(double value) {
		// Value 2.25 gives 194400000 ms, which setMillis splits into day 2 and 06:00.
		setMillis(Math.round(value*STEP));
	}


	public double getValue() {
		return day + toMillis()/STEP;
	}


	/**
	 * Returns the span in whole milliseconds, the finest unit of the ticks.
	 */
	public double millisBetween(double from, double to) {
		// From 1.0 to 1.5 gives 43200000.
		return Math.round((to - from)*STEP);
	}


	/**
	 * Returns the milliseconds in one step.
	 */
	public double getStepSize() {
		return STEP;
	}


	public void addMillis(int nMillis) {
		// Rebuilding the absolute time and splitting it again carries past midnight: day 3 at
		// 23:00 plus two hours becomes day 4 at 01:00.
		setMillis((long)day*STEP + (long)toMillis() + nMillis);
	}


	public void addSeconds(int nSecs) {
		addMillis(nSecs*1000);
	}


	public void addMinutes(int nMins) {
		// nMins * 60 * 1000 is int arithmetic, so it stays exact only up to 35791 minutes.
		addMillis(nMins*60*1000);
	}


	public void addHours(int nHours) {
		// The product is int arithmetic, so it stays exact only up to 596 hours.
		addMillis(nHours*60*60*1000);
	}


	public void addSteps(int n) {
		// Only the day moves; the time of day is kept.
		day += n;
	}


	/**
	 * Moves up to the start of the next step unless the value (without its millis, like
	 * the other ceilings) is on one.
	 */
	public void ceilToStep() {
		// Clearing the millis first makes 00:00:00.500 count as on the step.
		clearMillis();
		if (toMillis() > 0) {
			// Day 5 at 10:00 becomes day 6 at 00:00.
			day++;
			set(0, 0, 0);
		}
	}


	/**
	 * Returns the step of each value; null gives null.
	 */
	public int[] toStepIndices(double[] values) {
		if (values == null)
			return null;
		int[] indices = new int[values.length];
		for (int i = 0; i < values.length; i++)
			indices[i] = (int)Math.floor(values[i]);
		return indices;
	}


	/**
	 * Sets the steps of the values on the axis, as toStepIndices gives them.
	 */
	public void setStepIndices(int[] steps) {
		this.steps = steps;
	}


	/**
	 * The label of the current value: the date at the start of a step, else the time of
	 * day, after the date when the axis spans more than one step.
	 */
	public String toString() {
		// At midnight the label is the date alone.
		if (toMillis() == 0)
			return dates.format(day);
		// Only the first and last steps are compared; if they differ, the axis spans days and the
		// date is put in front.
		if (steps != null && steps.length > 0 && steps[0] != steps[steps.length-1])
			return dates.format(day) + " " + super.toString();
		return super.toString();
	}


	private void setMillis(long millis) {
		// Flooring a double sends -1 ms to day -1 with 86399999 ms left, so the time of day stays
		// in 0..STEP-1.
		day = (int)Math.floor(millis/(double)STEP);
		setFromMillis(millis - (long)day*STEP);
	}
}
