//------------------------------------------------------------------------------
//! An implementation of Weighted Moving Average
//------------------------------------------------------------------------------
class WeightedMovingAverage extends Indicator
{
  //! Constructs a new indicator instance
  /**
   *  @param name The name of the indicator (e.g. function to perform)
   *  @param paramValues The parameters (if any)
   *  @param context The object that provides access to this environment
   */
  public WeightedMovingAverage(String name, int paramValues[], DataContext context)
  {
    super(name, 1, paramValues, null, null, null, context);
    calculateLookback();
  }

  //! Calculates the lookback period
  protected void calculateLookback()
  {
    firstValid[0]=params[0]-1;
  }

  //! Calculates this indicator based on parameters and saved price history
  protected void calculate()
  {
    // Get the saved price history
    double[] close=priceData.getClose();

    // Handle insufficient data
    if(close==null || params[0]>close.length) { outputs=null; return; }

    // Allocate output array
    outputs=new double[outputCount][close.length];
      
    // Initial values are the same as closing price
    for(int i=0; i<(params[0]-1) && i<outputs[0].length; i++) {
      outputs[0][i]=close[i];
    }

    // Perform calculations
    double total=params[0]*(1.0+params[0])/2.0;
    for(int i=params[0]-1; i<outputs[0].length; i++) {
      outputs[0][i]=0.0;
      for(int j=params[0]; j>0; j--) {
        // Weight j falls on close[i+j-n]: the newest close (j = n) gets weight n and the oldest (j
        // = 1) gets 1.
        outputs[0][i]+=close[i+j-params[0]]*j;
      }
      outputs[0][i]/=total;
    }
    ArrayOps.fillBefore(outputs[0], firstValid[0], 0.0);
  }
}
