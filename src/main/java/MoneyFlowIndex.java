/*
 * Computes a money flow index over a sliding window of params[0] bars and marks trade signals from
 * two thresholds. Each bar's typical price times volume counts as up-flow or down-flow by
 * comparing the typical price with the previous one. The share of up-flow is scaled to 0..100.
 * Signals are -1 above params[2], 1 below params[1] and 0 otherwise. The thresholds are copied
 * into levels at construction, and setParameter keeps them in step.
 */
import java.util.Enumeration;

/**
 * Money Flow Index: params[0] is the window length, and params[1] and params[2] are signal
 * thresholds that are mirrored into levels.
 */
class MoneyFlowIndex extends Indicator {
  static Class indicatorClass;

  /**
   * Parameters need at least three entries, or building the levels array throws.
   */
  public MoneyFlowIndex(IndicatorProperties iProps, DataContext dataContext) {
    // Levels come from params[1] and params[2], so a level index is the parameter index minus one.
    super(iProps.getName(), 
       iProps.getPlotCount(), 
       iProps.getParameters(),
       new double [] {iProps.getParameters()[1], iProps.getParameters()[2]},
       iProps.getColors(),
       iProps.getPlotTypes(),
       dataContext);
    initDefaults();
  }

  public void setParameter(int i, int param) {
    // Parameter 0, the window, has no level. Parameter i updates levels[i-1].
    if ((levels != null) && (i > 0) && ((i - 1) < levels.length)) levels[i-1] = param; 
    // The level changes before the superclass call, for every parameter but the window.
    super.setParameter(i, param);
    return;
  }

  public static IndicatorProperties getDefaultProperties() {
    // The levels given here are not used by the constructor, which builds levels from parameters 1
    // and 2.
    return new IndicatorProperties("MFI - Money Flow Index",
               ((indicatorClass != null)?indicatorClass:(indicatorClass = classForName("MoneyFlowIndex"))),
               1,
               new int [] {14,20,80}, 
               new double [] {20.0,80.0});
  }

  protected void initDefaults() {
   // The window at bar i compares back to tp[i - params[0]], so with 14 the bars 0..13 have no
   // value.
   firstValid[0] = params[0];
 }

  protected void calculate() {
    double[] h = priceData.getHigh();
    double[] l = priceData.getLow();
    double[] c = priceData.getClose();
    double[] v = priceData.getVolume();
    double[] tp;
    double[] mfr;
    double sum1,sum2;
    double mrc;
    int i,j;
 
    // A missing series clears signals too, not only outputs.
    if ((h == null) || (l == null) || (c == null) || (v == null)) {
      outputs = null;
      signals = null;
      return;
    }
    outputs = new double[outputCount][c.length];

    tp = new double[c.length];
    for (i = 0; i < tp.length; i++) {
      // High 12, low 8 and close 10 give 10; with volume 1000 the raw flow is 10000.
      tp[i] = (h[i] + l[i] + c[i])/3.0;    
    }
    mfr = new double[c.length];
    for (i = 0; i < tp.length; i++) {
      mfr[i] = tp[i]*v[i];
    }

    // Starting at params[0] makes the earliest j equal to 1, so tp[j-1] never reads before index
    // 0.
    for (i = params[0]; i < outputs[0].length; i++) {
      sum1 = 0.0;
      sum2 = 0.0;
      // The window covers params[0] bars ending at i.
      for (j = i - (params[0] - 1); j <= i; j++) {
        // A bar whose typical price equals the previous one counts on neither side.
        if    (tp[j] > tp[j-1]) sum1 += mfr[j];
        else if  (tp[j] < tp[j-1]) sum2 += mfr[j];  
      }
      // For example, up-flow 300 and down-flow 100 give a ratio of 3 and a value of 100 - 100/4 =
      // 75. A window with up-flow and no down-flow yields 100, one with no flow at all 0.
      if (sum2 != 0) mrc = sum1/sum2;
      else           mrc = sum1 > 0 ? Double.POSITIVE_INFINITY : 0.0;
      // With infinite mrc, 100 / infinity is 0, so the value is 100.
      if ((1+mrc) != 0) outputs[0][i] = 100.0 - (100.0/(1+mrc));
      else              outputs[0][i] = 0.0;
    }

    // Bars before params[0] read 0.
    ArrayOps.fillBefore(outputs[0],firstValid[0],0.0);
    // Bars that neither pass below sets stay 0, meaning no signal.
    signals = new byte[c.length];
    Enumeration indices;
    // Above the upper threshold (params[2]) sells, below the lower one (params[1]) buys.
    indices = ArrayOps.findAbove(outputs[0],params[2],firstValid[0]).elements();
    while(indices.hasMoreElements()) signals[((Integer)indices.nextElement()).intValue()] = -1;
    // This pass runs after the above pass, so an index that matches both thresholds ends as 1.
    indices = ArrayOps.findBelow(outputs[0],params[1],firstValid[0]).elements();
    while(indices.hasMoreElements()) signals[((Integer)indices.nextElement()).intValue()] = 1;
  }

  /**
   * Failure becomes an unchecked NoClassDefFoundError.
   */
  static Class classForName(String name) {
    try { 
      return Class.forName(name); 
    } catch (ClassNotFoundException e) { 
      throw new NoClassDefFoundError(e.getMessage()); 
    }
  }
}
