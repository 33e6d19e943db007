//------------------------------------------------------------------------------
//! The indicator class for the Volume Oscillator -indicator
//------------------------------------------------------------------------------
class VolumeOscillator extends Indicator
{
  /**
   * Filled in on the first call to getDefaultProperties() and reused after that.
   */
  static Class selfClass;

  //! Static method that returns the default properties of this kind of indicator
  public static IndicatorProperties getDefaultProperties()
  {
    // Builds the default descriptor. selfClass caches the Class object, so Class.forName runs only
    // on the first call. calculate() reads the three ints as params[0] (short SMA, 5), params[1]
    // (long SMA, 10) and params[2] (EMA period, 9). Its 2 matches the two output rows that
    // calculate() fills.
    return new IndicatorProperties(
      "VOS - Volume Oscillator",
      (selfClass!=null ? selfClass : (selfClass = loadClass("VolumeOscillator"))), 2,
      new int[] {5, 10, 9}, new double[] {0.0});
  }

  
  //! Constructor
  public VolumeOscillator(IndicatorProperties properties, DataContext context)
  {
    super(properties.getName(), properties.getPlotCount(), 
      properties.getParameters(), properties.getLevels(), 
      properties.getColors(), properties.getPlotTypes(), context);
    // Runs after super() has stored params, because calculateLookback() reads params to size
    // firstValid.
    calculateLookback();
  }

  
  //! Calculates the lookback period
  protected void calculateLookback()
  {
    // The first index where both SMAs have a full window. For example, periods 5 and 10 give
    // max(5,10)-1 = 9.
    firstValid[0] = Math.max(params[0], params[1])-1;
    // The EMA starts at firstValid[0], so it needs params[2]-1 more bars. For example, 9+9-1 = 17.
    firstValid[1] = firstValid[0]+params[2]-1;
  }
  

  //! Calculates this indicator based on parameters and saved price history
  protected void calculate()
  {
    // Get the saved price history
    double[] close=priceData.getClose();
    double[] volume=priceData.getVolume();

    // Handle insufficient data
    if(close==null) { outputs=null; return; }

    // Allocate output array
    outputs=new double[outputCount][close.length];

    // Calculate the SMAs of volume
    ArrayOps.movingAverage(volume, outputs[0], 0, params[0]);
    // outputs[1] holds the long SMA only for now. The EMA below overwrites it.
    ArrayOps.movingAverage(volume, outputs[1], 0, params[1]);
    // Each index becomes short SMA minus long SMA, so a short average of 1200 against a long one
    // of 1000 gives 200. Indices before firstValid[0] hold partial-window results until fillBefore
    // zeroes them.
    for(int i=0; i<close.length; i++) {
      outputs[0][i]=outputs[0][i]-outputs[1][i];
    }
    // Zeroes the entries before both SMAs are valid, so the difference has no partial-window
    // values there.
    ArrayOps.fillBefore(outputs[0], firstValid[0], 0.0); 

    // Calculate the EMA of the SMA difference
    ArrayOps.ema(outputs[0], outputs[1], firstValid[0], params[2]);
  }


  //! Loads a class by name
  static Class loadClass(String name)
  {
    try {
      // The name has no package prefix, so it resolves only while these classes sit in the default
      // package.
      return Class.forName(name);
    } catch(ClassNotFoundException x) {
      // Turns the checked exception into an Error, so the static initialiser expression in
      // getDefaultProperties() needs no throws clause.
      throw new NoClassDefFoundError(x.getMessage());
    }
  }
}
