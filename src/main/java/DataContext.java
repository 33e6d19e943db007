/**
 * What is loaded for the chart: the prices of the shown symbol, one entry a bar, and their x
 * values in days since 1970-01-01 UTC (the fraction is the time of day).
 */
public class DataContext {

	private double[] times;
	private double[] open;
	private double[] high;
	private double[] low;
	private double[] close;
	private double[] volume;


	/**
	 * Replaces the loaded prices; all arrays have one entry a bar, and null clears them.
	 */
	public synchronized void setPrices(double[] times, double[] open, double[] high, double[] low,
			double[] close, double[] volume) {

		this.times = times;
		this.open = open;
		this.high = high;
		this.low = low;
		this.close = close;
		this.volume = volume;
	}


	public double[] getTimes() {

		return times;
	}


	public double[] getOpen() {

		return open;
	}


	public double[] getHigh() {

		return high;
	}


	public double[] getLow() {

		return low;
	}


	public double[] getClose() {

		return close;
	}


	public double[] getVolume() {

		return volume;
	}
}
