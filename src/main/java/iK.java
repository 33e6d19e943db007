class iK extends Indicator {
  static Class momentumClass;

  public static IndicatorProperties getDefaultProperties() {
    // Defaults are two lines and periods 5 and 9; the class object is looked up once and cached in
    // momentumClass.
    return new IndicatorProperties("MTM2 - Momentum (type 2)", momentumClass == null ? (momentumClass = loadClass("iK")) : momentumClass, 2, new int[] {5, 9}, new double[] {0.0});
  }

  public iK(IndicatorProperties indicatorproperties, DataContext datacontext) {
    super(indicatorproperties.getName(), indicatorproperties.getLineCount(), indicatorproperties.getIntParameters(), indicatorproperties.getDoubleParameters(), indicatorproperties.getLineColors(), indicatorproperties.getLineStyles(),
          datacontext);
    initOffsets();
  }

  protected void initOffsets() {
    // The first full average of periods[0] values ends at index periods[0]-1, and smoothing needs
    // periods[1]-1 more; defaults 5 and 9 give offsets 4 and 12.
    offsets[0] = periods[0] - 1;
    offsets[1] = offsets[0] + periods[1] - 1;
  }

  protected void computeResiduals() {
    double[] ad = source.getValues();
    // A source without values leaves lines null.
    if (ad == null) {
      lines = (double[][]) null;
      return;
    }
    lines = new double[lineCount][ad.length];
    // lines[1] holds the moving average only until smooth overwrites it below.
    ArrayOps.average(ad, lines[1], 0, periods[0]);
    for (int i = offsets[0]; i < lines[0].length; i++)
      lines[0][i] = ad[i] - lines[1][i];

    // zero the values before the first full period
    ArrayOps.fill(lines[0], offsets[0], 0.0D);
    ArrayOps.smooth(lines[0], lines[1], offsets[0], periods[1]);
  }

  static Class loadClass(String s) {
    try {
      return Class.forName(s);
    } catch (ClassNotFoundException classnotfoundexception) {
      throw new NoClassDefFoundError(classnotfoundexception.getMessage());
    }
  }
}
