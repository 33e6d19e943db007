/**
 * Class to represent a time of day.
 */
public class TimeOfDay {

	private int hours;
	private int minutes;
	private int seconds;
	private int millis;

	/**
	 * Constructor.
	 */
	public TimeOfDay(int h, int m, int s) {
		// Out-of-range fields make setAll fall back to 00:00:00.000.
		setAll(h, m, s, 0);		
	}

	/**
	 * Constructor.
	 */
	public TimeOfDay(int h, int m, int s, int msec) {
		setAll(h, m, s, msec);		
	}

	/**
	 * Constructor. The passed number of milliseconds will be converted
	 * to hr, min, sec, and millis. A zero number of millis results in a
	 * zero time for all fields.
	 */
	public TimeOfDay(double nMillis) {
		setFromMillis(nMillis);		
	}


	/**
	 * Constructor.
	 */
	public TimeOfDay() {
		set(0, 0, 0);		
	}


	/**
	 * Return hours.
	 */
	public int getHours() {
		return hours;
	}
	
	
	/**
	 * Return minutes.
	 */
	public int getMinutes() {
		return minutes;
	}

	
	/**
	 * Return seconds.
	 */
	public int getSeconds() {
		return seconds;
	}


	/**
	 * Return millisecones.
	 */
	public int getMillis() {
		return millis;
	}

	
	/**
	 * Check if hr, min, sec are valid fields (millis set to 0).
	 */
	public boolean isValidHms(int h, int m, int s) {
		return isValid(h, m, s, 0);
	}


	/**
	 * Check if hr, min, sec, millis are valid fields.
	 */
	public boolean isValid(int h, int m, int s, int ms) {
		return (h >= 0 && h <= 23 
			&& m >= 0 && m <= 59 
			&& s >= 0 && s <= 59 
			&& ms >= 0 && ms <= 999);
	}


	/**
	 * Add/subtract the given number of seconds to the current time of day.
	 */
	public void addSeconds(int nSecs) {
		// Totals at or past 24 hours clamp to 23:59:59.999; negative totals produce negative
		// fields, which setFromMillis turns into midnight; for example, 00:00:10 minus 20 seconds
		// gives 00:00:00.
		int totMillis = (int)toMillis() + nSecs*1000;
		if (totMillis >= 24*60*60*1000) {
			setAll(23, 59, 59, 999);
		}
		else {
			setFromMillis(totMillis);
		}
	}


	/**
	 * Add/subtract the given number of minutes to the current time of day.
	 */
	public void addMinutes(int nMins) {
		int totMillis = (int)toMillis() + 60*nMins*1000;
		if (totMillis >= 24*60*60*1000) {
			setAll(23, 59, 59, 999);
		}
		else {
			setFromMillis(totMillis);
		}
	}


	/**
	 * Add/subtract the given number of hours to the current time of day.
	 */
	public void addHours(int nHours) {
		int totMillis = (int)toMillis() + 60*60*nHours*1000;
		if (totMillis >= 24*60*60*1000) {
			setAll(23, 59, 59, 999);
		}
		else {
			setFromMillis(totMillis);
		}
	}


	/**
	 * Set hours, minutes and seconds; millis are set to zero.
	 */
	public void set(int h, int m, int s) {
		setAll(h, m, s, 0);
	}


	/**
	 * Set all fields for the time.
	 * If any field is of range, all fields are set to zero.
	 */
	public void setAll(int h, int m, int s, int ms) {
		// Fields are stored only if all four are in range; otherwise all four become zero.
		if (isValid(h, m, s, ms)) {
			hours = h;
			minutes = m;
			seconds = s; 
			millis = ms;	
		}
		else {
			hours = 0;
			minutes = 0;
			seconds = 0;
			millis = 0;
		}
	}
	

	/**
	 * Converts the complete TimeOfDay into milliseconds, 
	 * using the formula: 
	 * millis = h*60*60*1000 + m*60*1000 + s*1000 + ms.
	 * 
	 * @return the time of day expressed in millis.
	 */
	public double toMillis() {
		return hmsmToMillis(hours, minutes, seconds, millis);
	}


	/**
	 * Returns <i>h*60*60*1000 + m*60*1000 + s*1000</i>
	 * for the given values.
	 */
	public static double hmsToMillis(int h, int m, int s) {
		return hmsmToMillis(h, m, s, 0);
	}


	/**
	 * Returns <i>h*60*60*1000 + m*60*1000 + s*1000 + ms</i>
	 * for the given values.
	 */
	public static double hmsmToMillis(int h, int m, int s, int ms) {
		return h*60*60*1000 + m*60*1000 + s*1000 + ms;
	}


	/**
	 * Rounds the given values, then returns their difference as an int.
	 */
	public int roundedDiff(double dX1, double dX2) {
		return (int)(Math.round(dX1) - Math.round(dX2));
	}


	/**
	 * Sets the time fields based on the given number of milliseconds.
	 * If the result time is not a valid time, all fields are set to zero.
	 * 
	 * @param nMillis milliseconds describing the time
	 */
	public void setFromMillis(double nMillis) {
		// Rounds to the nearest millisecond first; for example, 3723004.4 gives 01:02:03.004, and
		// totals of 24 hours or more give 00:00:00.
		int totMillis = (int)Math.round(nMillis);
		int h = totMillis/(60*60*1000);
		int m = (totMillis - h*60*60*1000)/(60*1000);
		int s = (totMillis - h*60*60*1000 - m*60*1000)/1000;
		int ms = (totMillis - h*60*60*1000 - m*60*1000 - s*1000) % 1000;
		if (!isValid(h, m, s, ms)) {
			h=0; m=0; s=0; ms=0;
		}
		setAll(h, m, s, ms);
	}


	/**
	 * Return the time as <i>hr:min:sec</i>.
	 */
	public String toString() {
		return format(hours, minutes, seconds, millis);
	}


	/**
	 * Formats the passed values in 
	 * a string of <i>hr:min:sec</i> format.
	 */
	public String format(int h, int m, int s, int ms) {

		// Milliseconds are not printed, and each field is zero-padded; for example, 9,5,0 gives
		// "09:05:00".
		StringBuffer strBuf = new StringBuffer(12);
		if (isValid(h, m, s, ms)) {

			if (h < 10) 
				strBuf.append("0").append(h);
			else 
				strBuf.append(h);
			strBuf.append(":");

			if (m < 10) 
				strBuf.append("0").append(m);
			else 
				strBuf.append(m);
			strBuf.append(":");

			if (s < 10) 
				strBuf.append("0").append(s);
			else 
				strBuf.append(s);

		}
		else
			strBuf.append("00:00:00");

		return strBuf.toString();
	}
	
	
	/**
	 * Formats the given milliseconds in 
	 * a string of <i>hr:min:sec</i> format. The number of milliseconds 
	 * are converted to hours, minutes and seconds, leftover milliseconds
	 * are ignored. 
	 */
	public String formatMillis(double nMillis) {
		
		int totMillis = (int)Math.round(nMillis);
		int h = totMillis/(60*60*1000);
		int m = (totMillis - h*60*60*1000)/(60*1000);
		int s = (totMillis - h*60*60*1000 - m*60*1000)/1000;
		int ms = (totMillis - h*60*60*1000 - m*60*1000 - s*1000) % 1000;
		if (!isValid(h, m, s, ms)) {
			h=0; m=0; s=0; ms=0;
		}
		return format(h, m, s, ms);
	}


	public void ceilToNextHour() {
		// Millis are dropped even when already on the hour, so 10:00:00.500 becomes 10:00:00.
		millis = 0;
		if (minutes != 0 || seconds != 0) {
			if (hours < 23) {
				hours++; 
				minutes = 0;
				seconds = 0;
				millis = 0;
			}
			else {
				// There is no next hour after 23, so the time clamps to the end of the day.
				minutes = 59;
				seconds = 59;
				millis = 999;
			}
		}
	}


	/**
	 * A multiple of 0 throws ArithmeticException from the modulo.
	 */
	public void ceilMinutesToMultiple(int multiple) {
		ceilToNextMinute();
		while (minutes%multiple != 0) {
			addMinutes(1);
			// addMinutes clamps at 23:59:59.999, where 59 is no multiple, so without this check
			// the loop would never end.
			if (hours == 23 && minutes == 59 && seconds == 59 && millis == 999)
				break;
		}
	}
	

	public void ceilMinutesToFive() {
		ceilToNextMinute();
		while (minutes%5 != 0) {
			addMinutes(1);
			if (hours == 23 && minutes == 59 && seconds == 59 && millis == 999)
				break;
		}
	}


	public void clearMillis() {
		millis = 0;
	}


	public void ceilSecondsToFive() {
		clearMillis();
		while (seconds%5 != 0) {
			addSeconds(1);
			// Stops at the end-of-day clamp, where seconds stay at 59 and the loop would never
			// end.
			if (hours == 23 && minutes == 59 && seconds == 59 && millis == 999)
				break;
		}
	}


	public void ceilToNextMinute() {
		// Millis are dropped first, so a time with zero seconds stays on its current minute.
		millis = 0;
		if (seconds != 0) {
			if (minutes < 59) {
				minutes++;
				seconds = 0;
				millis = 0;
			}
			else if (hours < 23) {
				hours++; 
				minutes = 0;
				seconds = 0;
				millis = 0;
			}
			else {
				// There is no next minute after 23:59, so the time clamps to the end of the day.
				hours = 23;
				minutes = 59;
				seconds = 59;
				millis = 999;
			}
		}

	}

	
	/**
	 * Converts the complete TimeOfDay into seconds, using the formula: 
	 * seconds = h*60*60 + m*60 + s.
	 * Millis are ignored.
	 * 
	 * @return the time of day expressed in seconds.
	 */
	public int toSeconds() {
		return seconds + minutes*60 + hours*60*60;
	}



}
