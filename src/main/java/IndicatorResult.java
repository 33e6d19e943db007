/**
 * Holds one indicator result as per-bar series (timestamps, open, high, low, close, volume,
 * adjusted, info, extra) plus labels; the fields are final, but the constructor stores the arrays
 * it receives, not copies.
 */
public class IndicatorResult {
  public final double[]  timestamps,
                         open,
                         high,
                         low,
                         close,
                         volume,
                         adjusted,
                         info,
                         extra;
  public final String[]  labels;
  public IndicatorResult(
    double[]  timestamps,
    double[]  open,
    double[]  high,
    double[]  low,
    double[]  close,
    double[]  volume,
    double[]  adjusted,
    double[]  info,
    double[]  extra,
    String[]  labels
  ) {
    this.timestamps = timestamps;
    this.open = open;
    this.high = high;
    this.low = low;
    this.close = close;
    this.volume = volume;
    this.adjusted = adjusted;
    this.info = info;
    this.extra = extra;
    this.labels = labels;
  }
}
