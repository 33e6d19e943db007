//------------------------------------------------------------------------------
//! A class for calculating Fibonacci retracements
//------------------------------------------------------------------------------
public class FibonacciRetracements extends Retracements
{
  //! Constructs a new Fibonacci retracements indicator instance
  public FibonacciRetracements()
  {
    // Build retracement levels
    levels=new double[] {
      2.618, 1.618, 1.000, 0.764, 0.618,
      0.500, 0.382, 0.236, 0.000
    };
  }
}
