/**
 * Computes momentum as close minus its params[0]-bar moving average, stored in outputs[0]. That
 * difference is then smoothed by a params[1]-length EMA into outputs[1], which first serves as
 * scratch for the average. initOffsets sets the first valid bar of each line from the parameters.
 * calculate starts its difference loop and the EMA from firstValid[0].
 */
class Momentum extends Indicator {
  static Class momentumClass;

  public static IndicatorProperties getDefaultProperties() {
    // Defaults are two lines and periods 5 and 9; the class object is looked up once and cached in
    // momentumClass.
    return new IndicatorProperties("MTM2 - Momentum (type 2)", momentumClass == null ? (momentumClass = loadClass("Momentum")) : momentumClass, 2, new int[] {5, 9}, new double[] {0.0});
  }

  public Momentum(IndicatorProperties indicatorproperties, DataContext datacontext) {
    super(indicatorproperties.getName(), indicatorproperties.getPlotCount(), indicatorproperties.getParameters(), indicatorproperties.getLevels(), indicatorproperties.getColors(), indicatorproperties.getPlotTypes(),
          datacontext);
    // It reads params, so it runs after the superclass constructor.
    initOffsets();
  }

  protected void initOffsets() {
    // The first full average of params[0] values ends at index params[0]-1, and smoothing needs
    // params[1]-1 more; defaults 5 and 9 give offsets 4 and 12.
    firstValid[0] = params[0] - 1;
    firstValid[1] = firstValid[0] + params[1] - 1;
  }

  protected void calculate() {
    double[] ad = priceData.getClose();
    // A source without values leaves outputs null.
    if (ad == null) {
      outputs = (double[][]) null;
      return;
    }
    outputs = new double[outputCount][ad.length];
    // outputs[1] holds the moving average only until ema overwrites it below.
    ArrayOps.movingAverage(ad, outputs[1], 0, params[0]);
    // Before firstValid[0] the average is not full, so those bars stay 0. For example, close 12
    // over an average of 10 gives 2.
    for (int i = firstValid[0]; i < outputs[0].length; i++)
      outputs[0][i] = ad[i] - outputs[1][i];

    // zero the values before the first full period
    ArrayOps.fillBefore(outputs[0], firstValid[0], 0.0D);
    // Writing into outputs[1] overwrites the moving average, which is no longer needed.
    ArrayOps.ema(outputs[0], outputs[1], firstValid[0], params[1]);
  }

  static Class loadClass(String s) {
    try {
      // Failure becomes an unchecked NoClassDefFoundError.
      return Class.forName(s);
    } catch (ClassNotFoundException classnotfoundexception) {
      throw new NoClassDefFoundError(classnotfoundexception.getMessage());
    }
  }
}
