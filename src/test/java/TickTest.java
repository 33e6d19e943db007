/*
 * The helper ticks sets a generator's range and maximum count, then reads getCount values by
 * index; dates turns day numbers into yyyy-MM-dd text for comparison. Linear ticks use steps of 1,
 * 2 or 5 times a power of ten. Date ticks step by days, then round each step up to a month or year
 * start as the span grows. Intraday ticks land on whole minutes, hours or milliseconds and carry
 * past midnight. ScaleFormatter labels show a time, plus a date on day starts or on axes spanning
 * days.
 */
import static org.junit.Assert.*;

import org.junit.Test;

/**
 * Tick values of the three generators for ranges of x values in days since 1970-01-01 UTC.
 */
public class TickTest {

	private static double[] ticks(TickGenerator ticks, double min, double max, int maxCount) {
		ticks.setRange(min, max);
		ticks.setMaxCount(maxCount);
		double[] values = new double[ticks.getCount()];
		for (int i = 0; i < values.length; i++)
			values[i] = ticks.getValue(i);
		return values;
	}

	private static String[] dates(double[] days) {
		PatternFormatter format = new PatternFormatter();
		format.setPattern("yyyy-MM-dd");
		String[] dates = new String[days.length];
		for (int i = 0; i < days.length; i++)
			dates[i] = format.format(days[i]);
		return dates;
	}

	@Test
	public void linearTicksAreMultiplesOfOneTwoOrFive() {
		// A span of 100 split into at most 5 gives a step of 20.
		assertArrayEquals(new double[] { 0, 20, 40, 60, 80 }, ticks(new LinearTicks(), 0, 100, 5), 0);
		// A reversed range (12 to -7) is accepted. The span of 19 over 4 ticks needs at least 4.75
		// per step, which rounds up to 5, giving ticks from -5 to 10.
		assertArrayEquals(new double[] { -5, 0, 5, 10 }, ticks(new LinearTicks(), 12, -7, 4), 0);
	}

	@Test
	public void dateTicksStepByDaysOrStartMonthsAndYears() {
		// 2024-03-04 .. 2024-03-14
		assertArrayEquals(new String[] { "2024-03-04", "2024-03-06", "2024-03-08", "2024-03-10", "2024-03-12" },
				dates(ticks(new LogTicks(), 19786, 19796, 5)));
		// 2024-01-15 .. 2024-05-20: steps of 21 days, each rounded up to the next month
		assertArrayEquals(new String[] { "2024-02-01", "2024-03-01", "2024-04-01", "2024-05-01" },
				dates(ticks(new LogTicks(), 19737, 19863, 6)));
		// 2015-06-01 .. 2020-06-01: steps of 457 days, each rounded up to the next year
		assertArrayEquals(new String[] { "2016-01-01", "2018-01-01", "2020-01-01" },
				dates(ticks(new LogTicks(), 16587, 18414, 4)));
	}

	@Test
	public void intradayTicksLandOnWholeUnitsAndCarryIntoTheNextDay() {
		ScaleFormatter label = new ScaleFormatter();
		// Six hours over at most 7 ticks needs at least 360 / 7 ≈ 51.4 minutes per step, and the
		// labels expect 55-minute steps.
		double[] values = ticks(new TimeTickGenerator(), 19000 + 10 / 24.0, 19000 + 16 / 24.0, 7);
		String[] labels = new String[values.length];
		for (int i = 0; i < values.length; i++) {
			label.setValue(values[i]);
			labels[i] = label.toString();
		}
		assertArrayEquals(new String[] { "10:00:00", "10:55:00", "11:50:00", "12:45:00", "13:40:00", "14:35:00", "15:30:00" },
				labels);
		// on a step (day) start, or on an axis over several days, a label shows the date (2022-01-08)
		label.setValue(19000);
		assertEquals("08.01.22", label.toString());
		label.setStepIndices(label.toStepIndices(new double[] { 19000.5, 19001.5 }));
		label.setValue(19000.5);
		assertEquals("08.01.22 12:00:00", label.toString());
		// The eight hours from 20:00 to 04:00 over 4 ticks give 2-hour steps, one of which falls
		// exactly on the next day's start, 19001.
		assertArrayEquals(new double[] { 19000 + 20 / 24.0, 19000 + 22 / 24.0, 19001, 19001 + 2 / 24.0 },
				ticks(new TimeTickGenerator(), 19000 + 20 / 24.0, 19001 + 4 / 24.0, 4), 1e-9);
		// a span of 3.5 ms has a tick on every millisecond
		assertEquals(4, ticks(new TimeTickGenerator(), 0, 3.5 / 86400000, 9).length);
		// more than two days: whole days
		assertArrayEquals(new double[] { 19001, 19003, 19005 }, ticks(new TimeTickGenerator(), 19000.4, 19005.6, 3), 1e-9);
	}
}
