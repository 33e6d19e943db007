//------------------------------------------------------------------------------
//! An implementation of Bollinger Bands
//------------------------------------------------------------------------------
class BollingerBands extends Indicator
{
  //! Constructs a new indicator instance
  /**
   *  @param name The name of the indicator (e.g. function to perform)
   *  @param paramValues The parameters (if any)
   *  @param context The object that provides access to this environment
   */
  public BollingerBands(String name, int paramValues[], DataContext context)
  {
    // Two plots: outputs[0] is the lower band and outputs[1] the upper band.
    super(name, 2, paramValues, null, null, null, context);
    calculateLookback();
  }

  //! Calculates the lookback period
  protected void calculateLookback()
  {
    // Both bands need a full params[0] window for the SMA and standard deviation.
    firstValid[0]=params[0]-1;
    firstValid[1]=params[0]-1;
  }

  //! Calculates this indicator based on parameters and saved price history
  protected void calculate()
  {
    // Get the saved price history
    double[] close=priceData.getClose();

    // Handle insufficient data
    if(close==null || close.length==0) { outputs=null; return; }

    // Allocate output array
    outputs=new double[outputCount][close.length];
      
    // Perform calculations
    double[] average=new double[close.length];
    double[] deviation=new double[close.length];
    ArrayOps.movingAverage(close, average, 0, params[0]);
    ArrayOps.stdDev(close, deviation, 0, params[0]);
    for(int i=firstValid[0]; i<outputs[0].length; i++) {
      // Bands are SMA ∓ params[1]·stdDev. For example, SMA 100, stdDev 2 and params[1] = 2 give 96
      // and 104.
      outputs[0][i]=average[i]-(deviation[i]*params[1]);
      outputs[1][i]=average[i]+(deviation[i]*params[1]);
      // The lower band is clamped at zero.
      if(outputs[0][i]<0.0) outputs[0][i]=0.0;
    }
    // Before the first full window, both bands equal the first close.
    ArrayOps.fillBefore(outputs[0], firstValid[0], close[0]);
    ArrayOps.fillBefore(outputs[1], firstValid[0], close[0]);
  }
}
