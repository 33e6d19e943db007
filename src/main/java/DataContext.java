/*
 * Holds the price arrays of one symbol and period, and builds the download URL from the data
 * source, symbol and period. getPrimaryValue adds &from=lastTime when caching is on and the loaded
 * source matches. applyCache then splices the received rows onto the bars it keeps; otherwise it
 * replaces them all. Either way it records loadedSource, lastTime, modified, failed and message.
 * reload clears loadedSource so that the next request is a whole one, and clear resets the load
 * state without touching the prices.
 */
import java.io.UnsupportedEncodingException;
import java.util.Arrays;
import java.util.ResourceBundle;
import java.util.Vector;

/**
 * What is loaded for the chart: the prices of the shown symbol, one entry a bar, and their x
 * values in days since 1970-01-01 UTC (the fraction is the time of day); the source they are
 * downloaded from (data source URL, symbol, period code) and the state of the last load.
 */
public class DataContext {

	/**
	 * The numbers of bars the chart can show, ascending; the zoom steps through them.
	 */
	private static final int[] LENGTHS = {25, 50, 100, 200, 400};

	/**
	 * Day values are epoch milliseconds divided by 86400000.0, so 1.5 is noon UTC on the second
	 * day after the epoch.
	 */
	private double[] times;
	private double[] open;
	private double[] high;
	private double[] low;
	private double[] close;
	private double[] volume;
	private String dataSource;
	private String symbol;
	private String period = "d";
	/**
	 * The download the prices came from (its URL without from), null when they are to be
	 * downloaded whole again.
	 */
	private String loadedSource;
	/**
	 * Epoch milliseconds of the last loaded row.
	 */
	private long lastTime;
	/**
	 * When set, a refresh of the loaded symbol and period asks only for the rows from the last one on.
	 */
	private boolean useCache = true;
	private String message = "";
	private boolean modified;
	private boolean failed;
	private Vector indicators = new Vector();
	/**
	 * Starts at 100, one of LENGTHS; setCurrentLength stores any value without checking it.
	 */
	private int currentLength = 100;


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


	public synchronized void setDataSource(String dataSource) {

		this.dataSource = dataSource;
	}


	public synchronized void setSymbol(String symbol) {

		this.symbol = symbol;
	}


	/**
	 * The server's period code: "d" (or "") daily, "w" weekly, "m" monthly, "i" intraday.
	 */
	public synchronized void setPeriod(String period) {

		// Null is stored as "" so that the key and the URL never carry the text null.
		this.period = period != null ? period : "";
	}


	/**
	 * The name the download of the shown series is filed under (symbol and period), null without
	 * a symbol.
	 */
	public synchronized String getPrimaryKey() {

		if(symbol == null || symbol.length() == 0) return null;
		// For example, symbol ABC and period w give ABC{P:w}.
		return symbol + "{P:" + period + "}";
	}


	/**
	 * The URL of the shown series; when its rows are loaded and the cache is used, it asks only for
	 * the rows from the last loaded one on, so that bar comes with its current values. Null without
	 * a symbol or data source.
	 */
	public synchronized String getPrimaryValue() {

		if(getPrimaryKey() == null || dataSource == null) return null;
		String source;
		try {
			// Only the symbol is URL-encoded; the period is appended as it is.
			source = dataSource + "?symbol=" + StringCodec.urlEncode(symbol) + "&period=" + period;
		} catch(UnsupportedEncodingException e) {
			return null;
		}
		// For example, lastTime 86400000 gives ...&period=d&from=86400000. Changing the data
		// source, symbol or period makes the URL differ from loadedSource, so the whole series is
		// asked for.
		if(useCache && source.equals(loadedSource)) return source + "&from=" + lastTime;
		return source;
	}


	/**
	 * No second series is chosen anywhere, so there is none to download.
	 */
	public String getSecondaryKey() {

		return null;
	}


	public String getSecondaryValue() {

		return null;
	}


	/**
	 * Further sources to download: row 0 the keys, row 1 their URLs. The context has none.
	 */
	public String[][] getSourcePairs() {

		return new String[][] {new String[0], new String[0]};
	}


	/**
	 * Takes the downloads of the source pairs; as there are none, nothing changes.
	 */
	public void updateSources(String[] keys, String[] values, CacheCriteria[] criteria) {
	}


	/**
	 * Turns the rows downloaded from primaryValue into the prices. When it asked the loaded source
	 * (same data source, symbol and period) for the rows from a time on, they replace the bars from
	 * the first one received on, and the earlier bars stay; otherwise they replace the prices, and
	 * no rows at all (a failed download, null criteria) leave the context empty and failed. The
	 * secondary is not used, see getSecondaryKey.
	 */
	public synchronized void applyCache(String primaryValue, CacheCriteria primary, String secondaryValue,
			CacheCriteria secondary) {

		// The &from= suffix is cut off before comparing with loadedSource; rows are appended only
		// for an incremental request on the same source.
		int from = primaryValue.indexOf("&from=");
		String source = from < 0 ? primaryValue : primaryValue.substring(0, from);
		boolean append = from >= 0 && source.equals(loadedSource);
		int count = primary != null ? primary.size() : 0;
		int kept = append ? times.length : 0;
		while(count > 0 && kept > 0 && times[kept - 1] >= primary.elementAt(0).time / 86400000.0) kept--;
		int length = kept + count;
		double[][] columns = new double[6][length];
		double[][] old = {times, open, high, low, close, volume};
		// Only the kept prefix is copied; a whole load copies nothing.
		for(int c = 0; append && c < 6; c++) System.arraycopy(old[c], 0, columns[c], 0, kept);
		for(int i = 0; i < count; i++) {
			QuoteRow row = primary.elementAt(i);
			int j = kept + i;
			columns[0][j] = row.time / 86400000.0;
			columns[1][j] = row.open;
			columns[2][j] = row.high;
			columns[3][j] = row.low;
			columns[4][j] = row.close;
			columns[5][j] = row.volume;
			// Ends as the time of the last received row; with no rows, the previous value stays.
			lastTime = row.time;
		}
		// same stays true only when appending produced arrays equal to the old ones, so a refresh
		// that brings an unchanged bar does not set modified.
		boolean same = append && length == times.length;
		for(int c = 0; same && c < 6; c++) same = Arrays.equals(old[c], columns[c]);
		setPrices(columns[0], columns[1], columns[2], columns[3], columns[4], columns[5]);
		// An incremental request that brings no rows is not a failure; the kept bars remain.
		failed = !append && count == 0;
		// Clearing loadedSource after a failure makes the next request a whole one.
		loadedSource = failed ? null : source;
		// modified only accumulates; clear() is the one place that resets it.
		modified = modified || !same;
		message = failed ? getTitle() + ": "
				+ ResourceBundle.getBundle("ChartStrings").getString("msgNoDataReceived") : "";
	}


	/**
	 * Whether a refresh of the loaded series asks only for newer rows (true) or for all of them.
	 */
	public synchronized void setUseCache(boolean useCache) {

		this.useCache = useCache;
	}


	/**
	 * Forgets which rows are loaded, so the next download fetches the whole series and replaces
	 * the prices.
	 */
	public synchronized void reload() {

		loadedSource = null;
	}


	/**
	 * True from reload() until the next download: prices are shown, and no source is on record for
	 * them.
	 */
	public synchronized boolean isReloading() {

		// Checking for shown prices separates a reload from a first or failed load, where
		// loadedSource is also null.
		return loadedSource == null && times != null && times.length > 0;
	}


	/**
	 * Like reload, for all the context's sources; the shown series is the only one.
	 */
	public void reloadAll() {

		reload();
	}


	/**
	 * Resets the state of the last load (message, modified, failed); the prices stay.
	 */
	public synchronized void clear() {

		message = "";
		modified = false;
		failed = false;
	}


	public synchronized String getMessage() {

		return message;
	}


	public synchronized void setMessage(String message) {

		this.message = message;
	}


	/**
	 * True when a load changed the prices since clear().
	 */
	public synchronized boolean isModified() {

		return modified;
	}


	/**
	 * True when the last load received no rows for a new series.
	 */
	public synchronized boolean isFailed() {

		return failed;
	}


	public synchronized String getTitle() {

		return symbol != null ? symbol : "";
	}


	/**
	 * The indicators shown in their own panels.
	 */
	public synchronized void setIndicators(Vector indicators) {

		this.indicators = indicators;
	}


	public synchronized Vector getIndicators() {

		return indicators;
	}


	public int[] getLengths() {

		return LENGTHS;
	}


	/**
	 * The number of bars the chart shows.
	 */
	public synchronized int getCurrentLength() {

		return currentLength;
	}


	public synchronized void setCurrentLength(int length) {

		currentLength = length;
	}


	/**
	 * The index of length in getLengths(), -1 when it is not one of them.
	 */
	public int indexOf(int length) {

		for(int i = 0; i < LENGTHS.length; i++) {
			if(LENGTHS[i] == length) return i;
		}
		// For example, indexOf(100) is 2 and indexOf(75) is -1.
		return -1;
	}
}
