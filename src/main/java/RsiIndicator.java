import java.util.Enumeration;

class RsiIndicator extends Indicator {

  static Class indicatorClass = null;

  public static IndicatorProperties getDefaultProperties() {
    return new IndicatorProperties(
      "RSI - Relative Strength Index",  // name
      (indicatorClass != null ?
       indicatorClass : (indicatorClass = classForName("RsiIndicator"))),
      1,                                // pane type
      new int[] { 14, 30, 70 },         // int parameters
      new double[] { 30, 70 }           // double parameters
    );
  }

  public RsiIndicator(IndicatorProperties indProps, DataContext dc) {
    // The double parameters come from int parameters 1 and 2 (defaults 30 and 70), not from
    // getLevels.
    super(indProps.getName(),
          indProps.getPlotCount(),
          indProps.getParameters(),
          new double[] { indProps.getParameters()[1],
                         indProps.getParameters()[2] },
          indProps.getColors(),
          indProps.getPlotTypes(),
          dc);
    setLookbacks();
  }

  /**
   * Indices 1 and 2 are mirrored into paramValues[0] and [1]. This keeps the thresholds in step
   * with the constructor's copy. Index 0 is not mirrored.
   */
  public void setParameter(int index, int value) {
    if (levels != null && index > 0 && index - 1 < levels.length)
      levels[index - 1] = value;
    super.setParameter(index, value);
  }

  protected void setLookbacks() {
    // Output starts at twice the lookback: 14 gives index 28.
    firstValid[0] = params[0] * 2;
  }

  protected void calculate() {
    // Retrieve close prices from the parent's price data object.
    double[] close = priceData.getClose();

    if (close == null) {
      outputs = null;
      signals = null;
      return;
    }

    // Create a array for the RSI.
    outputs = new double[outputCount][close.length];

    // Calculate values for net gains.
    double[] gains = new double[close.length];
    // Gains and losses are never negative, and index 0 is 0 in both.
    for (int i = 0; i < close.length; i++)
      if (i < 1 || close[i] <= close[i-1])
        gains[i] = 0;
      else
        gains[i] = close[i] - close[i-1];
    double[] losses = new double[close.length];
    for (int i = 0; i < close.length; i++)
      if (i < 1 || close[i] >= close[i-1])
        losses[i] = 0;
      else
        losses[i] = close[i-1] - close[i];

    // Smooth the net gains and losses.
    int smoothLookback = Math.max(1, params[0] * 2 - 1);
    // Averaged in place over 2 * lookback - 1 bars, at least 1: a lookback of 14 gives 27.
    ArrayOps.movingAverage(gains, gains, 0, smoothLookback);
    ArrayOps.movingAverage(losses, losses, 0, smoothLookback);

    // Apply the RSI formula.
    double relativeStrength;
    for (int i = 0; i < close.length; i++) {
      // No smoothed losses gives 100, even when gains are also 0.
      if (losses[i] == 0)
        outputs[0][i] = 100;
      else {
        // Example: gains 2 and losses 1 give RS 2 and RSI 100 - 100 / 3, about 66.7.
        relativeStrength = gains[i] / losses[i];
        if (1 + relativeStrength != 0)
          outputs[0][i] = 100 - 100 / (1 + relativeStrength);
        else
          outputs[0][i] = 0;
      }
    }

    // Fill in with 0 up to the start of the RSI output.
    ArrayOps.fillBefore(
      outputs[0], firstValid[0], 0
    );

    // -1 (sell) marks values above params[2] and 1 (buy) values below params[1], from
    // firstValid[0] on. Where both hold, the 1 written second wins.
    signals = new byte[close.length];

    // Mark signals against the second threshold parameter.
    for (Enumeration e = ArrayOps.findAbove(outputs[0], params[2],
                                            firstValid[0]).elements();
         e.hasMoreElements(); )
      signals[((Integer)e.nextElement()).intValue()] = -1;
    // Mark signals against the first threshold parameter.
    for (Enumeration e = ArrayOps.findBelow(outputs[0], params[1],
                                            firstValid[0]).elements();
         e.hasMoreElements(); )
      signals[((Integer)e.nextElement()).intValue()] = 1;
  }

  static Class classForName(String name) {
    try {
      return Class.forName(name);
    }
    catch (ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }

}
