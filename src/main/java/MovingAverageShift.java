import java.awt.Frame;

//------------------------------------------------------------------------------
//! A moving average indicator with chart horizontal shift
//------------------------------------------------------------------------------
public class MovingAverageShift extends Indicator
{
  /**
   * Any nonzero value selects SMA. Zero selects EMA.
   */
  private int smoothingType=1;     //!< The type of smoothing used
  private int period=15;           //!< The moving average period
  private int shift=-5;            //!< Chart horizontal shift

  //! Constructs a new indicator instance
  /**
   *  @param name The name of the indicator (e.g. function to perform)
   *  @param paramValues The parameters (if any)
   *  @param context The object that provides access to this environment
   */
  public MovingAverageShift(String name, int paramValues[], DataContext context)
  {
    // paramValues is not passed on. Period, shift and smoothing live in this class's own fields.
    super(name, 1, null, null, null, null, context);
    calculateLookback();
  }

  //! Calculates the lookback period
  protected void calculateLookback()
  {
    // The shift moves where valid data begins. For example, the defaults give 15 + (-5) = 10.
    firstValid[0]=period+shift;
  }

  //! Calculates this indicator based on parameters and saved price history
  protected void calculate()
  {
    // Get the saved price history
    double[] close=priceData.getClose();

    // Handle insufficient data
    if(close==null || firstValid[0]>(close.length-1)) { outputs=null; return; }

    // Allocate output array
    outputs=new double[outputCount][close.length];

    // Calculate the requested moving average
    if(smoothingType!=0) {
      ArrayOps.movingAverage(close, outputs[0], 0, period);
    } else {
      ArrayOps.ema(close, outputs[0], 0, period);
    }

    // Shift the array
    if(shift>0) {
      // A positive shift moves values right. The loop runs backwards so each source i-shift is
      // read before it is overwritten. For example, shift 3 gives out[10] = out[7], and the first
      // indices copy out[0].
      for(int i=outputs[0].length-1; i>=0; i--) {
        outputs[0][i]=outputs[0][Math.max(0, i-shift)];
      }
      // Entries before firstValid are set to the last value of the series.
      ArrayOps.fillBefore(outputs[0], firstValid[0], outputs[0][outputs[0].length-1]);
    } else if(shift<0) {
      // A negative shift moves values left. The loop runs forwards, so each source i-shift > i is
      // still unmodified. The tail repeats the last element. For example, shift -5 gives out[0] =
      // out[5].
      for(int i=0; i<outputs[0].length; i++) {
        outputs[0][i]=outputs[0][Math.min(outputs[0].length-1, i-shift)];
      }
      ArrayOps.fillBefore(outputs[0], firstValid[0], outputs[0][outputs[0].length-1]);
    }
  }
  
  
  //! Obtains user defined settings for the indicator from user
  /**
   *  @param dlgParent The dialog acting as the parent of user interface
   *  @param context A ChartContext from which information about current chart states may be obtained
   *  @return <i>true</i>, if input was accepted, otherwise <i>false</i>
   */
  public boolean showSettingsDialog(Frame dlgParent, ChartContext context)
  {
    SettingsController controller=new SettingsController(this, dlgParent, context);
    SettingsDialog dlg=new SettingsDialog(dlgParent, name, context, controller);
    dlg.setVisible(true);
    if(dlg.isAccepted()) {
      // A checked box means SMA (1). Unchecked means EMA (0).
      if(controller.smoothingBox.getState()) {
        smoothingType=1;
      } else {
        smoothingType=0;
      }
      try {
        // Unparsable text, or a period outside 2..999, keeps the previous period.
        int value=Integer.parseInt(controller.periodField.getText());
        if(value>=2 && value<=999)
          period=value;
      } catch(NumberFormatException x) { }
      try {
        // The negate box only applies when the shift text parses.
        shift=Integer.parseInt(controller.shiftField.getText());
        if(controller.negateBox.getState())
          shift=-shift;
      } catch(NumberFormatException x) { }
    
			// Both run after all fields are read, so the lookback reflects the new period and
			// shift.
			needsRecalc=true;
			calculateLookback();
    }
    return dlg.isAccepted();
  }

  
  //! Indicates if this indicator supports user defined settings
  /**
   *  @return <i>true</i>, if this Indicator has settings that can be queried by showSettingsDialog()
   */
  public boolean supportsSettings()
  {
    return true;
  }
  
  
  
  //! Reads settings from a simple string
  /**
	 *  @param settings The string from which settings of this object (if any) can be read
	 */
	public void parseSettings(String settings)
  {
    Tokenizer tok=new Tokenizer(",");
    tok.tokenize(settings);
    // Anything other than exactly three comma-separated tokens leaves every setting unchanged.
    if(tok.countTokens()!=3) {
      // Illegal string
      return;
    }

    // Parse smoothing
    String token=tok.getToken(0);
    if(token!=null) {
      try {
        smoothingType=Integer.parseInt(token);
      } catch(NumberFormatException x) { /* Ignore */ }
    }

    // Read period
    token=tok.getToken(1);
    if(token!=null) {
      try {
        period=Integer.parseInt(token);
      } catch(NumberFormatException x) { /* Ignore */ }
    }
    // A period outside 2..999 resets to 15.
    if(period<2 || period>999)
      period=15;

    // Read shift
    token=tok.getToken(2);
    if(token!=null) {
      try {
        shift=Integer.parseInt(token);
      } catch(NumberFormatException x) { /* Ignore */ }
    }
    // A shift whose magnitude exceeds 999 resets to 15.
    if(Math.abs(shift)>999)
      shift=15;

    // Invalidate
    calculateLookback();
    needsRecalc=true;
  }


  //! Returns settings of this object as a simple string
  public String getSettingsString()
	{
    StringBuffer str=new StringBuffer();
    // Format is "smoothing,period,shift", for example "1,15,-5", the form parseSettings() reads
    // back.
    str.append(smoothingType); str.append(","); 
    str.append(period); str.append(","); 
    str.append(shift);
    return str.toString();
  }

  //! Returns the smoothing type of the given indicator
  static int getSmoothingType(MovingAverageShift indicator)
  {
    return indicator.smoothingType;
  }

  //! Returns the moving average period of the given indicator
  static int getPeriod(MovingAverageShift indicator)
  {
    return indicator.period;
  }

  //! Returns the horizontal shift of the given indicator
  static int getShift(MovingAverageShift indicator)
  {
    return indicator.shift;
  }

}
