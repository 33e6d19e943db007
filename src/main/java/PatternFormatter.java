/*
 * Converts between fractional day counts and UTC dates. format renders a day value through the
 * pattern. setTime, alignToYear or alignToMonth, and getTime let tick code place a value, round it
 * up to a calendar boundary and read it back as days. The formatter and the calendar both use UTC,
 * so whole day values fall on midnight in any default time zone. The calendar holds state between
 * calls, so setTime must come before aligning or reading.
 */
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * Formats x values, which are days since 1970-01-01 UTC, as dates by a
 * SimpleDateFormat pattern, and serves as the calendar that steps date ticks
 * (its time is in days too).
 *
 * @see LogTicks
 */
public class PatternFormatter {

    /**
     * Milliseconds in one day.
     */
    private static final long DAY = 24L * 60 * 60 * 1000;

    private static final TimeZone UTC = TimeZone.getTimeZone("UTC");

    /**
     * This pattern applies until setPattern replaces it.
     */
    private final SimpleDateFormat format = new SimpleDateFormat("dd.MM.yy");

    private final Calendar calendar = Calendar.getInstance(UTC);

    public PatternFormatter() {
	format.setTimeZone(UTC);
    }

    public void setPattern(String pattern) {
	format.applyPattern(pattern);
    }

    /**
     * Returns the date of the day value in the pattern.
     */
    public String format(double value) {
	// Day 1.5 is 1970-01-02 12:00 UTC, which the default pattern shows as "02.01.70".
	return format.format(new Date(Math.round(value * DAY)));
    }

    public void setTime(double value) {
	// The value is rounded to whole milliseconds.
	calendar.setTimeInMillis(Math.round(value * DAY));
    }

    public double getTime() {
	// The result keeps fractions of a day.
	return calendar.getTimeInMillis() / (double) DAY;
    }

    public int getYear() {
	return calendar.get(Calendar.YEAR);
    }

    /**
     * Returns the month of the year, 0 for January.
     */
    public int getMonth() {
	return calendar.get(Calendar.MONTH);
    }

    public double daysBetween(double from, double to) {
	// Values are already in days, so the span is a plain difference.
	return to - from;
    }

    /**
     * Moves the time up to the next 1 January, 00:00, or keeps it when it is one.
     */
    public void alignToYear() {
	alignUp(Calendar.YEAR, Calendar.DAY_OF_YEAR);
    }

    /**
     * Moves the time up to the next first of a month, 00:00, or keeps it when it is one.
     */
    public void alignToMonth() {
	alignUp(Calendar.MONTH, Calendar.DAY_OF_MONTH);
    }

    /**
     * Rounds up, not down: a step of days from a boundary that is rounded down
     * would land on the same boundary again.
     */
    private void alignUp(int field, int dayField) {
	long time = calendar.getTimeInMillis();
	// In alignToMonth, 15 March 10:00 becomes 1 March 00:00, which is earlier, so a month is added
	// to give 1 April.
	calendar.set(dayField, 1);
	calendar.set(Calendar.HOUR_OF_DAY, 0);
	calendar.set(Calendar.MINUTE, 0);
	calendar.set(Calendar.SECOND, 0);
	calendar.set(Calendar.MILLISECOND, 0);
	// An equal time means the value was already on the boundary.
	if (calendar.getTimeInMillis() < time)
	    calendar.add(field, 1);
    }
}
