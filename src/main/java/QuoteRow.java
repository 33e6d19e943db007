/**
 * One quote row as the server sends it and DataStore reads and writes it: the bar's time in
 * milliseconds since 1970-01-01 UTC, its prices, volume and open interest.
 */
public class QuoteRow {
  public long time;
  public float open;
  public float high;
  public float low;
  public float close;
  /**
   * The only double field, so volume is held more precisely than the float prices.
   */
  public double volume;
  public float openInterest;
}
