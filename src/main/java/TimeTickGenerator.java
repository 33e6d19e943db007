/**
 * Yields up to maxCount ticks across [min, max], computed lazily: getCount and getValue run
 * computeSamples only while computed is false, and each setter clears it, swapping reversed bounds
 * and raising counts below 1 to 1. A ScaleFormatter acts as a moving cursor. A zero span or
 * maxCount below 2 gives one midpoint tick; a millisBetween span no larger than maxCount steps one
 * milli at a time; otherwise the gap ceil(range/maxCount) picks a unit, second and minute gaps of
 * 5 or more round up to multiples of 5, the start is ceiled, and ticks stop past max.
 */
public class TimeTickGenerator implements TickGenerator {

	private static final int UNIT_SECOND = 0;
	private static final int UNIT_MINUTE = 1;
	private static final int UNIT_HOUR = 2;
	private static final int UNIT_STEP = 3;
	private static final int UNIT_MILLI = 4;

	private double[] values;
	private int count;
	private int maxCount;
	private double min;
	private double max;
	private boolean computed;

	private ScaleFormatter stepper = new ScaleFormatter();

	public TimeTickGenerator() {
		computed = false;
		maxCount = 1;
	}

	public TimeTickGenerator(double _min, double _max, int _maxCount) {
		if (_max >= _min) {
			min = _min;
			max = _max;
		} else {
			min = _max;
			max = _min;
		}
		maxCount = _maxCount;
		if (maxCount <= 0)
			maxCount = 1;
		computed = false;
	}

	public void setRange(double _min, double _max) {
		if (_max >= _min) {
			min = _min;
			max = _max;
		} else {
			min = _max;
			max = _min;
		}
		computed = false;
	}

	public void setMaxCount(int _maxCount) {
		maxCount = _maxCount;
		if (maxCount <= 0)
			maxCount = 1;
		computed = false;
	}

	public int getCount() {
		if (!computed)
			computeSamples();
		return count;
	}

	public double getValue(int index) {
		if (!computed)
			computeSamples();
		if (index >= 0 && index <count)
			return values[index];
		else
			return 0.0;
	}

	public int[] toStepIndices(double[] values) {
		return stepper.toStepIndices(values);
	}

	private void computeSamples() {
		if (max == min || maxCount < 2) {
			if (values == null || values.length < maxCount)
				values = new double[maxCount];
			values[0] = min + (max - min) / 2.;
			if ((max-min)>2)
				values[0] = Math.round(values[0]);
			count = 1;
			computed = true;
			return;
		}
		count = maxCount;
		if (values == null || values.length < maxCount)
			values = new double[maxCount];

		// try with the minimum step
		double range = stepper.millisBetween(min, max);
		stepper.setValue(min);
		if ((int)range <= count) {
			count = (int)range+1;
			if (count > maxCount) count = maxCount;
			for (int i = 0, n = count; i < n; i++) {
				values[i] = stepper.getValue();
				if (values[i] > max) {
					break;
				}
				count = i+1;
				stepper.addMillis(1);
			}
			computed = true;
			return;
		}

		//the range is greater than the minimum step
		double steps = Math.ceil(range / maxCount);

		int stepType;
		int stepX;

		if (steps >= stepper.getStepSize() || max-min>2) {
			stepX = (int)Math.ceil(steps / stepper.getStepSize());
			stepType = UNIT_STEP;
		} else {
			if (steps >= 1000*60*60) {
				stepX = (int)Math.ceil(steps/(60*60*1000));
				stepType = UNIT_HOUR;
			} else if (steps >= 1000*60) {
				stepX = (int)Math.ceil(steps/(60*1000));
				stepType = UNIT_MINUTE;
			} else if (steps >= 1000) {
				stepX = (int)Math.ceil(steps/1000);
				stepType = UNIT_SECOND;
			} else {
				stepX = (int)Math.ceil(steps);
				stepType = UNIT_MILLI;
			}
		}
		stepper.setValue(min);
		stepper.addMillis(1);
		switch (stepType) {
			case UNIT_SECOND:
				stepper.clearMillis();
				if (stepX >= 5) {
					stepper.ceilSecondsToFive();
					while (stepX % 5 > 0) {
						stepX++;
					}
				}
				break;
			case UNIT_MINUTE:
				if (stepX >= 5) {
					stepper.ceilMinutesToFive();
					while (stepX % 5 > 0) {
						stepX++;
					}
				} else {
					stepper.ceilToNextMinute();
				}
				break;
			case UNIT_HOUR:
				stepper.ceilToNextHour();
				break;
			case UNIT_STEP:
				stepper.ceilToStep();
				break;
		}
		count = 0;
		for (int i = 0; i < maxCount; i++) {
			values[i] = stepper.getValue();
			if (values[i] > max) {
				break;
			}
			count = i+1;
			switch (stepType) {
				case UNIT_SECOND:
					stepper.addSeconds(stepX);
					break;
				case UNIT_MINUTE:
					stepper.addMinutes(stepX);
					break;
				case UNIT_HOUR:
					stepper.addHours(stepX);
					break;
				case UNIT_STEP:
					stepper.addSteps(stepX);
					break;
				case UNIT_MILLI:
					stepper.addMillis(stepX);
					break;
			}
		}
		computed = true;
	}

}
