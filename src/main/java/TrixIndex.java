/*
 * Computes TRIX. Close is smoothed three times by an EMA of params[0] bars, and the one-bar
 * fractional change of that series forms the first output. An EMA of params[1] bars over the first
 * output forms the signal line in the second. Once both outputs exist, signals marks the bars
 * where the first output crosses the signal line, searched from the signal's lookback on.
 */
import java.util.Enumeration;

class TrixIndex extends Indicator
	{
	// Instance variable, static variable, and constant declarations
	static Class trixClass;
	
	// Static methods
	
	public static IndicatorProperties getDefaultProperties()
		{
		// The class is looked up once and then kept in the static field.
		return new IndicatorProperties("TRIX - TRIX Index",(trixClass==null?(trixClass=classForName("TrixIndex")):trixClass),2,new int[]{15,9},new double[]{0});
		}
	
	// Required constructors
	
	public TrixIndex(IndicatorProperties properties,DataContext dataContext)
		{
		super(properties.getName(),properties.getPlotCount(),properties.getParameters(),properties.getLevels(),properties.getColors(),properties.getPlotTypes(),dataContext);
		// Both lookbacks come from params, so they are set after the super call.
		initLookback();
		}
		
	protected void initLookback()
		{
		// Three chained averages each add period-1 bars: 15 gives 42. The value is at least 1, so
		// bar-1 below is never negative.
		firstValid[0] = Math.max((params[0]-1)*3,1);
		// The signal line needs another period-1 bars on top: 42+9-1 gives 50.
		firstValid[1] = firstValid[0]+params[1]-1;
		}
		
	protected void calculate()
		{
		double[] close = priceData.getClose();
		if ( close==null )
			{
			outputs = null;
			// Signals are cleared along with the outputs when there is no close data.
			signals = null;
			return;
			}
		outputs = new double[outputCount][close.length];
		
		double[] tema = new double[close.length];
		// Each pass reads from and writes to tema, so the array ends up triple-smoothed.
		ArrayOps.ema(close,tema,0,params[0]);
		ArrayOps.ema(tema,tema,0,params[0]);
		ArrayOps.ema(tema,tema,0,params[0]);
		// One-bar fractional change of the smoothed value: 101 after 100 gives 0.01. A previous
		// value of 0 leaves the bar at its initial 0.
		for ( int bar=firstValid[0]; bar<outputs[0].length; bar++ )
			if ( tema[bar-1]!=0 )
				outputs[0][bar] = (tema[bar]-tema[bar-1])/tema[bar-1];
			else
				outputs[0][bar] = outputs[0][bar];
		// Bars before the first lookback, 42 with the defaults, read 0.
		ArrayOps.fillBefore(outputs[0],firstValid[0],0);
		
		// The signal line is an average of the first output, starting at its lookback.
		ArrayOps.ema(outputs[0],outputs[1],firstValid[0],params[1]);
		
		// Bars hold 1 for a cross above, -1 for a cross below, else 0. Cross-below is written
		// last, so it wins if a bar appears in both lists.
		signals = new byte[close.length];
		// The search starts from firstValid[1], 50 with the defaults, and each element is an
		// Integer bar index into signals.
		Enumeration e = ArrayOps.crossesAbove(outputs[0],outputs[1],firstValid[1]).elements();
		while ( e.hasMoreElements() )
			signals[((Integer)e.nextElement()).intValue()] = 1;
		e = ArrayOps.crossesBelow(outputs[0],outputs[1],firstValid[1]).elements();
		while ( e.hasMoreElements() )
			signals[((Integer)e.nextElement()).intValue()] = -1;
		}
	
	/**
	 * Turns the checked lookup failure into an Error so getDefaultProperties() can call this
	 * within its return expression.
	 */
	static Class classForName(String s)
		{
		try
			{
			return Class.forName(s);
			}
		catch(ClassNotFoundException e)
			{
			throw new NoClassDefFoundError(e.getMessage());
			}
		}
	}
