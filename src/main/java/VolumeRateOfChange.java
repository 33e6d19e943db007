//------------------------------------------------------------------------------
//! The indicator class for the Volume Rate of Change -indicator
//------------------------------------------------------------------------------
class VolumeRateOfChange extends Indicator
{
  /**
   * Stays null until the first getDefaultProperties() call stores the loaded class there, and
   * later calls reuse it.
   */
  static Class selfClass;

  //! Static method that returns the default properties of this kind of indicator
  public static IndicatorProperties getDefaultProperties()
  {
    // One plot and a single parameter, the look-back distance of 12 bars that calculate() reads as
    // params[0].
    return new IndicatorProperties(
      "VROC - Volume Rate of Change",
      (selfClass!=null ? selfClass : (selfClass = loadClass("VolumeRateOfChange"))), 1,
      new int[] {12}, new double[] {0.0});
  }

  
  //! Constructor
  public VolumeRateOfChange(IndicatorProperties properties, DataContext context)
  {
    super(properties.getName(), properties.getPlotCount(), 
      properties.getParameters(), properties.getLevels(), 
      properties.getColors(), properties.getPlotTypes(), context);
    // Must follow super(), which stores the params that calculateLookback() reads.
    calculateLookback();
  }

  
  //! Calculates the lookback period
  protected void calculateLookback()
  {
    // Each rate compares against volume params[0] bars back, so the first value is at index
    // params[0].
    firstValid[0]=params[0];
  }
  

  //! Calculates this indicator based on parameters and saved price history
  protected void calculate()
  {
    // Get the saved price history
    double[] volume=priceData.getVolume();

    // Handle insufficient data
    if(volume==null) { outputs=null; return; }

    // Allocate output array
    outputs=new double[outputCount][volume.length];

    // Calculate rate
    for(int i=params[0]; i<outputs[0].length; i++) {
      // Dividing only by a positive base keeps a zero base volume from producing Infinity or NaN.
      if(volume[i-params[0]]>0.0) {
        // Percent change. For example, 150 against 100 gives 100·(1.5−1) = 50.
        outputs[0][i]=100.0*(volume[i]/volume[i-params[0]]-1.0);
      } else {
        // A zero or negative base volume gives 100 instead of dividing.
        outputs[0][i]=100.0;
      }
    } 
    // The loop never writes indices below params[0], and this sets them to 0.0. If params[0] is at
    // least the data length, the loop does nothing and the whole row stays zero.
    ArrayOps.fillBefore(outputs[0], firstValid[0], 0.0); 
  }


  //! Loads a class by name
  static Class loadClass(String name)
  {
    try {
      return Class.forName(name);
    } catch(ClassNotFoundException x) {
      // Rethrown as an Error so getDefaultProperties() needs no throws clause.
      throw new NoClassDefFoundError(x.getMessage());
    }
  }
}
