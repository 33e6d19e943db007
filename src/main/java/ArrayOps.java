/*
 * Provides the array arithmetic behind the indicators: rolling-window statistics, an exponential
 * average built on them, and searches that return bar indexes as Integer objects in a Vector.
 * Every window function goes through window(), which picks the statistic from a kind code. The
 * level searches build a constant array and reuse crossesAbove, with its arguments swapped where
 * needed.
 */
import java.util.Vector;

/**
 * The array arithmetic of the indicators. The window functions take (src, dst, start, period):
 * start is the first valid entry of src, and the first full window ends at start+period-1. Bars
 * before start get 0, bars inside the first window the value of the bars seen so far; every entry
 * of dst is written, and src may be dst.
 */
public class ArrayOps {

	/**
	 * Kind codes read only by window(); an unknown code falls to the default branch and yields the
	 * mean.
	 */
	private static final int AVERAGE = 0;
	private static final int SUM = 1;
	private static final int HIGHEST = 2;
	private static final int LOWEST = 3;
	private static final int DEVIATION = 4;


	/**
	 * Sets the first n entries (fewer if the array is shorter, none if n is negative) to value.
	 */
	public static void fillBefore(double[] a, int n, double value) {

		for(int i = 0; i < Math.min(n, a.length); i++) a[i] = value;
	}


	/**
	 * Simple moving average.
	 */
	public static void movingAverage(double[] src, double[] dst, int start, int period) {

		window(src, dst, start, period, AVERAGE);
	}


	/**
	 * Sum over the last period bars.
	 */
	public static void rollingSum(double[] src, double[] dst, int start, int period) {

		window(src, dst, start, period, SUM);
	}


	public static void highest(double[] src, double[] dst, int start, int period) {

		window(src, dst, start, period, HIGHEST);
	}


	public static void lowest(double[] src, double[] dst, int start, int period) {

		window(src, dst, start, period, LOWEST);
	}


	/**
	 * Standard deviation of the last period bars from their mean (divided by the bar count).
	 */
	public static void stdDev(double[] src, double[] dst, int start, int period) {

		window(src, dst, start, period, DEVIATION);
	}


	/**
	 * Exponential moving average with alpha 2/(period+1), seeded with the simple average of the first
	 * window: prices 1, 2, 3, 4 with period 3 give 2 at bar 2 and 3 at bar 3.
	 */
	public static void ema(double[] src, double[] dst, int start, int period) {

		// When src is dst, window() would overwrite the prices before the smoothing loop reads
		// them, so a copy is smoothed instead.
		double[] in = src == dst ? src.clone() : src;
		window(in, dst, start, period, AVERAGE);
		double alpha = 2.0 / (period + 1);
		// Bars before start+period keep their window averages, so bar start+period-1 holds the
		// seed. Math.max keeps dst[i-1] in range when start+period is 0 or less.
		for(int i = Math.max(start + period, 1); i < dst.length; i++) {
			dst[i] = dst[i - 1] + alpha * (in[i] - dst[i - 1]);
		}
	}


	/**
	 * Bars from start+1 on where a rises above b: a[i-1] <= b[i-1] and a[i] > b[i].
	 */
	public static Vector crossesAbove(double[] a, double[] b, int start) {

		Vector result = new Vector();
		// b must hold at least a.length entries. Bar 0 is never reported, because it has no
		// previous bar.
		for(int i = Math.max(start + 1, 1); i < a.length; i++) {
			if(a[i - 1] <= b[i - 1] && a[i] > b[i]) result.addElement(new Integer(i));
		}
		return result;
	}


	public static Vector crossesBelow(double[] a, double[] b, int start) {

		return crossesAbove(b, a, start);
	}


	public static Vector crossesAboveLevel(double[] a, double level, int start) {

		return crossesAbove(a, constant(level, a.length), start);
	}


	public static Vector crossesBelowLevel(double[] a, double level, int start) {

		// Swapping the arguments reuses crossesAbove: the level rises above a exactly where a
		// drops below the level.
		return crossesAbove(constant(level, a.length), a, start);
	}


	/**
	 * Every bar from start on whose value is above level, crossing or not.
	 */
	public static Vector findAbove(double[] a, double level, int start) {

		Vector result = new Vector();
		for(int i = Math.max(start, 0); i < a.length; i++) {
			if(a[i] > level) result.addElement(new Integer(i));
		}
		return result;
	}


	public static Vector findBelow(double[] a, double level, int start) {

		Vector result = new Vector();
		for(int i = Math.max(start, 0); i < a.length; i++) {
			if(a[i] < level) result.addElement(new Integer(i));
		}
		return result;
	}


	private static double[] constant(double value, int length) {

		double[] result = new double[length];
		fillBefore(result, length, value);
		return result;
	}


	private static void window(double[] src, double[] dst, int start, int period, int kind) {

		double[] in = src == dst ? src.clone() : src;
		for(int i = 0; i < dst.length; i++) {
			// from is the window's first bar and is never before start. With start 2 and period 3,
			// bar 2 uses bar 2 alone, bar 3 uses bars 2..3 and bar 5 uses bars 3..5.
			int from = Math.max(Math.max(start, 0), i - period + 1);
			if(from > i) {
				dst[i] = 0;
				continue;
			}
			double sum = 0, squares = 0, max = in[from], min = in[from];
			for(int j = from; j <= i; j++) {
				sum += in[j];
				squares += in[j] * in[j];
				max = Math.max(max, in[j]);
				min = Math.min(min, in[j]);
			}
			int n = i - from + 1;
			double mean = sum / n;
			switch(kind) {
			case SUM: dst[i] = sum; break;
			case HIGHEST: dst[i] = max; break;
			case LOWEST: dst[i] = min; break;
			// Population variance, computed as the mean of squares minus the squared mean and
			// floored at 0 against rounding. Values 2 and 4 give 10 - 9 = 1, so the result is 1.
			case DEVIATION: dst[i] = Math.sqrt(Math.max(squares / n - mean * mean, 0)); break;
			default: dst[i] = mean;
			}
		}
	}
}
