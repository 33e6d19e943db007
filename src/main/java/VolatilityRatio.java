//------------------------------------------------------------------------------
//! The indicator class for the Volatility Ratio - indicator
//------------------------------------------------------------------------------
class VolatilityRatio extends Indicator
{
  /**
   * Holds the class once loaded, so later calls to getDefaultProperties() skip the lookup.
   */
  static Class selfClass;

  //! Static method that returns the default properties of this kind of indicator
  public static IndicatorProperties getDefaultProperties()
  {
    // One plot, a default period of 7, and no levels.
    return new IndicatorProperties(
      "VR - Volatility Ratio",
      (selfClass!=null ? selfClass : (selfClass = loadClass("VolatilityRatio"))), 1,
      new int[] {7}, null);
  }

  
  //! Constructor
  public VolatilityRatio(IndicatorProperties properties, DataContext context)
  {
    super(properties.getName(), properties.getPlotCount(), 
      properties.getParameters(), properties.getLevels(), 
      properties.getColors(), properties.getPlotTypes(), context);
    // The lookback reads params, so it is set after the super call has received them.
    calculateLookback();
  }

  
  //! Calculates the lookback period
  protected void calculateLookback()
  {
    // The extremes below look back to close[i-params[0]], so the first complete value is at index
    // params[0].
    firstValid[0]=params[0];
  }


  //! Calculates the TR, max and min values
  protected void calculate()
  {
    // Get the saved price history
    double[] high=priceData.getHigh();
    double[] low=priceData.getLow();
    double[] close=priceData.getClose();

    // Handle insufficient data
    if(high==null || low==null || close==null || close.length==0) { outputs=null; return; }

    // Allocate output array
    outputs=new double[outputCount][close.length];

    // Calculate real ranges
    double rhl, rhc, rcl;
    // range[0] is written unconditionally, which is why an empty close array returns early above.
    double[] range=new double[close.length];
    // The first bar has no previous close, so its range is just high minus low.
    range[0]=high[0]-low[0];
    // The loop starts at 1 so that close[i-1] always exists.
    for(int i=1; i<close.length; i++) {
      rhl=high[i]-low[i];
      // True range is the largest of high-low, high minus previous close, and previous close minus
      // low.
      if((rhc=high[i]-close[i-1])>rhl) rhl=rhc;
      // High 12, low 10 and previous close 9 give 2, then 3 from 12-9; the -1 from 9-10 is
      // smaller, so the range is 3.
      if((rcl=close[i-1]-low[i])>rhl) rhl=rcl;
      range[i]=rhl;
    }
    
    // Calculate highest value in given range
    double[] range2=new double[high.length];
    // Rolling highest high over params[0] bars, starting at index 0.
    ArrayOps.highest(high, range2, 0, params[0]);
    for(int i=params[0]; i<range2.length; i++) {
      // Widens the rolling high with the close params[0] bars back. Starting at params[0] keeps
      // that index non-negative.
      range2[i]=Math.max(range2[i], close[i-params[0]]);
    }
      
    // Calculate lowest value in given range
    double[] range3=new double[low.length];
    ArrayOps.lowest(low, range3, 0, params[0]);
    for(int i=params[0]; i<range3.length; i++) {
      // The rolling low is widened in the same way with the close params[0] bars back.
      range3[i]=Math.min(range3[i], close[i-params[0]]);
    }

    // Calculate volatility ratio
    double dls;
    for(int i=0; i<close.length; i++) {
      // A true range of 3 against a span of 6 gives 0.5.
      dls=range2[i]-range3[i];
      // A zero or negative span yields 1.0 instead of dividing by it.
      if(dls>0.0) {
        outputs[0][i]=range[i]/dls;
      } else {
        outputs[0][i]=1.0;
      }
    }
    // Indexes before params[0], 7 by default, are set to 0.
    ArrayOps.fillBefore(outputs[0], firstValid[0], 0.0);
  }

  //! Loads a class by name
  static Class loadClass(String name)
  {
    // Turns the checked exception into an Error, so getDefaultProperties() needs no throws clause.
    try {
      return Class.forName(name);
    } catch(ClassNotFoundException x) {
      throw new NoClassDefFoundError(x.getMessage());
    }
  }
}
