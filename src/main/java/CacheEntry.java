/**
 * One slot of the IndicatorCache: the latest rows downloaded for a key, the column (plotKey) its
 * values are read from, and the time of its last update.
 */
public class CacheEntry {

  private final String      key;
  private boolean           secondary = false;
  /**
   * The QuoteRow column that valueOf reads. It starts as close and changes only when computeValue
   * gets a non-null key.
   */
  private String            plotKey = "close";
  /**
   * Kept in the criteria's order; the getters read the last element. The array starts empty and is
   * never null.
   */
  private QuoteRow[]     rows = new QuoteRow[0];
  private long              updateTime = 0;

  /**
   * The store is DataStore's disk cache, which is disabled, so the entry only keeps what it is
   * given.
   */
  CacheEntry(String key, DataStore store) {
    // The key is fixed for the life of the entry and begins every getTextValue string.
    this.key = key;
  }

  /**
   * Keeps the last depth rows of the criteria (all of them when depth is 0 or less). Criteria
   * without rows leave the entry as it was and return false.
   */
  boolean computeValue(CacheCriteria criteria, boolean secondary, String plotKey, int depth,
                       boolean forceLegacy) {
    if (criteria == null || criteria.size() == 0) return false;
    // Example: depth 3 with 10 rows keeps rows 7, 8 and 9; depth 0 or depth 20 keeps all 10.
    int count = depth > 0 ? Math.min(depth, criteria.size()) : criteria.size();
    rows = new QuoteRow[count];
    // A new array is built on each update, so later downloads into the same criteria do not change
    // it.
    for (int i = 0; i < count; i++)
      rows[i] = criteria.elementAt(criteria.size() - count + i);
    this.secondary = secondary;
    if (plotKey != null) this.plotKey = plotKey;
    // Stamped with wall-clock time only when the update succeeds.
    updateTime = System.currentTimeMillis();
    return true;
  }

  /**
   * The value of one row in the plotKey column; close for an unknown key.
   */
  private double valueOf(QuoteRow row) {
    if (plotKey.equals("open")) return row.open;
    if (plotKey.equals("high")) return row.high;
    if (plotKey.equals("low")) return row.low;
    if (plotKey.equals("volume")) return row.volume;
    if (plotKey.equals("openInterest")) return row.openInterest;
    return row.close;
  }

  int getIntValue(boolean secondary) {
    // Math.round gives the nearest whole value as a long, which is then narrowed to int; an empty
    // entry gives 0.
    return rows.length == 0 ? 0 : (int) Math.round(valueOf(rows[rows.length - 1]));
  }

  String getStringValue(boolean secondary) {
    // An empty entry gives null, which getTextValue turns into the text "null".
    return rows.length == 0 ? null : String.valueOf(valueOf(rows[rows.length - 1]));
  }

  /**
   * For a status line, e.g. "ACME close: 52.63".
   */
  String getTextValue(boolean secondary) {
    return key + " " + plotKey + ": " + getStringValue(secondary);
  }

  /**
   * The last count rows (fewer when the entry has fewer); times are in epoch milliseconds.
   */
  IndicatorResult getResult(boolean secondary, int count) {
    // Example: 5 rows and a count of 3 return rows 2 to 4, in order; a count of 0 returns empty
    // arrays.
    int n = Math.min(count, rows.length);
    double[] times = new double[n], open = new double[n], high = new double[n],
             low = new double[n], close = new double[n], volume = new double[n],
             info = new double[n], extra = new double[n];
    for (int i = 0; i < n; i++) {
      QuoteRow row = rows[rows.length - n + i];
      times[i] = row.time;
      open[i] = row.open;
      high[i] = row.high;
      low[i] = row.low;
      close[i] = row.close;
      volume[i] = row.volume;
      info[i] = row.openInterest;
      // extra holds the plotKey column, for example the high values when plotKey is high.
      extra[i] = valueOf(row);
    }
    // There are no split data, so the adjusted close is the close.
    return new IndicatorResult(times, open, high, low, close, volume, close, info, extra,
                               new String[] {key, plotKey});
  }

  /**
   * The time of the last update in milliseconds since 1970, 0 before the first; IndicatorCache
   * purges the entry when that lies more than its maximum age before now.
   */
  long getAgeMillis() {
    return updateTime;
  }

  void setSecondary(boolean secondary) {
    this.secondary = secondary;
  }
}
