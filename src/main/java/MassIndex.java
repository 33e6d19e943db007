/**
 * Mass Index: takes no parameters and sets no signals. Levels default to 26.5 and 27.0.
 */
class MassIndex extends Indicator {
  /**
   * Filled on the first getDefaultProperties call and reused afterwards.
   */
  static Class indicatorClass;

  public MassIndex(IndicatorProperties iProps, DataContext dataContext) {
    super(iProps.getName(), 
       iProps.getPlotCount(), 
       iProps.getParameters(),
       iProps.getLevels(),
       iProps.getColors(),
	   iProps.getPlotTypes(),
       dataContext);
    // Runs after the superclass constructor, with a fixed 40 that ignores parameters.
    initDefaults();
  }

  public static IndicatorProperties getDefaultProperties() {
    // Null parameters mean IndicatorPanel shows no fields for this indicator, and getShortName
    // gives "MI".
    return new IndicatorProperties("MI - Mass Index",
               ((indicatorClass != null)?indicatorClass:(indicatorClass = classForName("MassIndex"))),
               1, 
               null,
               new double [] {26.5,27.0});
  }


  protected void initDefaults() {
    // Must equal the literal 40 passed to fillBefore in calculate.
    firstValid[0] = 40;
  }
  
  protected void calculate() {
    double h[] = priceData.getHigh();
    double l[] = priceData.getLow();
    double a[];
    double b[];
    int i;

    // Only highs and lows are used; without either, outputs is null.
    if ((h == null) || (l == null)) {
      outputs = null;
      return ;
    }
    outputs = new double[outputCount][h.length];

    //Range
    b = new double[h.length];
    // The range of each bar: high 12 and low 9 give 3.
    for (i = 0; i < h.length; i++) {
      b[i] = h[i] - l[i];
    }
    //9 periods EMA of range
    a = new double[h.length];
    // b is reused: after this EMA the range is no longer needed, so b then receives the second EMA
    // and finally the ratio.
    ArrayOps.ema(b,a,0,9);
    //9 periods EMA of above EMA
    ArrayOps.ema(a,b,8,9);
    //Ratio Exponential Moving Average(EMA)    
    for (i = 0; i < h.length; i++) {
      // A zero double EMA, as from a flat range, gives ratio 0 instead of dividing by zero.
      if (b[i] != 0) b[i] = a[i]/b[i];
      else           b[i] = 0;
    }
    // The offsets follow the lengths 9, 9 and 25: 8 = 9-1, 16 = 8+9-1 and 40 = 16+25-1. Change
    // them together.
    ArrayOps.rollingSum(b,outputs[0],16,25);

    // Bars 0..39 read 0 because their rolling sum is not yet full.
    ArrayOps.fillBefore(outputs[0],40,0);
  }

  static Class classForName(String name) {
    try { 
      // Looks up the class by its simple name.
      return Class.forName(name); 
    } catch (ClassNotFoundException e) { 
      // The unchecked error lets getDefaultProperties do without a throws clause.
      throw new NoClassDefFoundError(e.getMessage()); 
    }
  }
}
