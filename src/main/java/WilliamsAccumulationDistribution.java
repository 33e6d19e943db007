//------------------------------------------------------------------------------
//! The indicator class for the Williams Accumulation / Distribution -indicator (type 1)
//------------------------------------------------------------------------------
class WilliamsAccumulationDistribution extends Indicator
{
  static Class selfClass;

  //! Static method that returns the default properties of this kind of indicator
  public static IndicatorProperties getDefaultProperties()
  {
    // Null parameters and levels: the indicator has no settings, and it fills one output row.
    return new IndicatorProperties(
      "WAD1 - Williams Acc. Dist. (type 1)",
      (selfClass!=null ? selfClass : (selfClass = loadClass("WilliamsAccumulationDistribution"))), 1,
      null, null);
  }

  
  //! Constructor
  public WilliamsAccumulationDistribution(IndicatorProperties properties, DataContext context)
  {
    super(properties.getName(), properties.getPlotCount(), 
      properties.getParameters(), properties.getLevels(), 
      properties.getColors(), properties.getPlotTypes(), context);
    // Sets firstValid only after super() has set up the indicator.
    calculateLookback();
  }

  
  //! Calculates the lookback period
  protected void calculateLookback()
  {
    // Every value after the first depends on the previous close.
    firstValid[0]=1;
  }
  

  //! Calculates this indicator based on parameters and saved price history
  protected void calculate()
  {
    // Get the saved price history
    double[] high=priceData.getHigh();
    double[] low=priceData.getLow();
    double[] close=priceData.getClose();
    double[] volume=priceData.getVolume();

    // Handle insufficient data
    if(high==null || low==null || close==null || volume==null || close.length==0) { outputs=null; return; }

    // Allocate output array
    outputs=new double[outputCount][close.length];

    // Calculate true range high
    double[] trh=new double[close.length];
    // The first bar has no previous close, so its own high and low stand in.
    trh[0]=high[0];
    for(int i=1; i<trh.length; i++) {
      // True range high is the larger of today's high and yesterday's close.
      trh[i]=Math.max(high[i], close[i-1]);
    }

    // Calculate true range low
    double[] trl=new double[close.length];
    // As with trh[0], the first bar has no previous close, so its own low stands in.
    trl[0]=low[0];
    for(int i=1; i<trl.length; i++) {
      // True range low is the smaller of today's low and yesterday's close. For example, a low of
      // 49 after a close of 48 gives 48.
      trl[i]=Math.min(low[i], close[i-1]);
    }

    // Calculate the accumulation/distribution
    double[] ad=new double[close.length];
    ad[0]=0.0;
    // ad[0] stays 0 because the first bar has no previous close to compare with.
    for(int i=1; i<trh.length; i++) {
      // An up close adds close minus true low, a down close adds close minus true high, and an
      // unchanged close adds nothing.
      if(close[i]>close[i-1]) {
        // For example, a close of 50 up from 49, with a true low of 48, gives 2.
        ad[i]=close[i]-trl[i];
      } else if(close[i]<close[i-1]) {
        // For example, a close of 50 down from 51, with a true high of 52, gives −2.
        ad[i]=close[i]-trh[i];
      } else {
        ad[i]=0.0;
      }
    }

    // Calculate williams
    outputs[0][0]=0.0;
    // Starting from outputs[0][0] = 0, each value is the sum of ad[j]·volume[j] for j = 1..i.
    for(int i=1; i<outputs[0].length; i++) {
      // Running total of volume-weighted A/D. For example, ad 0.5 with volume 1000 adds 500 to the
      // previous value.
      outputs[0][i]=ad[i]*volume[i]+outputs[0][i-1];
    }
    // firstValid[0] is 1, so this only rewrites index 0, which is already 0.0.
    ArrayOps.fillBefore(outputs[0], firstValid[0], 0.0);
  }

  //! Loads a class by name
  static Class loadClass(String name)
  {
    try {
      // The unqualified name resolves only in the default package, where these classes are
      // declared.
      return Class.forName(name);
    } catch(ClassNotFoundException x) {
      throw new NoClassDefFoundError(x.getMessage());
    }
  }

}
