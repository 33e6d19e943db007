/*
 * Checks that TimeOfDay adding and ceiling stop at 00:00:00 and 23:59:59.999 instead of wrapping,
 * and that millisecond differences stay exact.
 */
import static org.junit.Assert.*;

import org.junit.Test;

public class TimeOfDayTest {

	@Test
	public void addingPastMidnightClampsToTheEndOfTheDay() {
		TimeOfDay time = new TimeOfDay(23, 58, 0);
		// 23:58 plus 5 minutes would be 00:03 the next day; the last millisecond of the day is
		// expected instead.
		time.addMinutes(5);
		assertEquals(23 * 3600 + 59 * 60 + 59, time.toSeconds());
		assertEquals(999, time.getMillis());
		time = new TimeOfDay(0, 0, 10);
		time.addSeconds(-20);
		assertEquals("00:00:00", time.toString());
	}

	@Test
	public void ceilingStopsAtTheEndOfTheDay() {
		TimeOfDay time = new TimeOfDay(23, 57, 30);
		time.ceilMinutesToMultiple(7);
		assertEquals("23:59:59", time.toString());
		time = new TimeOfDay(10, 2, 1);
		time.ceilMinutesToFive();
		assertEquals("10:05:00", time.toString());
	}

	@Test
	public void differenceOfMillisIsExact() {
		// nearly a whole day in milliseconds, past a float's exact integers
		assertEquals(86399999, new TimeOfDay().roundedDiff(TimeOfDay.hmsmToMillis(23, 59, 59, 999), 0.4));
	}
}
