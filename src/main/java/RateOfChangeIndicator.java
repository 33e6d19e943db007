/**
 * Calculates the Rate of Change and an associated Moving Average.
 */
class RateOfChangeIndicator extends Indicator {

  static Class indicatorClass = null;

  /**
   * Returns default properties for a Rate of Change indicator.
   */
  public static IndicatorProperties getDefaultProperties() {
    return new IndicatorProperties(
      "ROC - Rate of Change",  // name
      (indicatorClass != null ?
       indicatorClass : (indicatorClass = classForName("RateOfChangeIndicator"))),
      2,                       // pane type
      new int[] { 5, 9 },      // int parameters
      new double[] { 0 }       // double parameters
    );
  }

  /**
   * Creates a Rate of Change indicator from the given properties.
   *
   * @param   dc  the data context
   */
  public RateOfChangeIndicator(IndicatorProperties indProps, DataContext dc) {
    super(indProps.getName(),
          indProps.getPlotCount(),
          indProps.getParameters(),
          indProps.getLevels(),
          indProps.getColors(),
          indProps.getPlotTypes(),
          dc);
    setLookbacks();
  }

  protected void setLookbacks() {
    firstValid[0] = params[0];
    // Set the output start index for the moving average.
    firstValid[1] = params[0] + params[1] - 1;
  }

  protected void calculate() {
    // Retrieve close prices from the parent's price data object.
    double[] close = priceData.getClose();
    if (close == null) {
      outputs = null;
      return;
    }

    // Create output arrays and fill the Rate of Change array.
    outputs = new double[outputCount][close.length];
    // Percent change over params[0] bars: a close of 110 against 100 five bars back gives 10. A
    // non-positive earlier close gives 100 instead of dividing by it.
    for (int i = params[0]; i < outputs[0].length; i++) {
      if (close[i-params[0]] > 0)
        outputs[0][i] = (close[i]/close[i-params[0]] - 1) * 100d;
      else
        outputs[0][i] = 100d;
    }

    // Fill in with 0 up to the start of the RoC output.
    ArrayOps.fillBefore(
      outputs[0], firstValid[0], 0
    );

    // Calculate the moving average of the Rate of Change.
    ArrayOps.movingAverage(
      outputs[0], outputs[1], firstValid[0], params[1]
    );
  }

  /**
   * Turns a missing class into an Error, so callers need no checked-exception handling.
   */
  static Class classForName(String name) {
    try {
      return Class.forName(name);
    }
    catch (ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }

}
