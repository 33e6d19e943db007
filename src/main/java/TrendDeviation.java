/**
 * Plots the ratio of each close to its simple moving average over params[0] bars (default 15),
 * with a reference level at 1.0. calculate() writes the average into the output row and then
 * overwrites each value in place with the ratio. Bars before the first full window read 1.
 */
class TrendDeviation extends Indicator
	{
	// Instance variable, static variable, and constant declarations
	static Class trendDeviationClass;
	
	// Static methods
	
	public static IndicatorProperties getDefaultProperties()
		{
		// The class is looked up once and then kept in the static field.
		return new IndicatorProperties("TRD - Trend Deviation",(trendDeviationClass==null?(trendDeviationClass=classForName("TrendDeviation")):trendDeviationClass),1,new int[]{15},new double[]{1.0});
		}
	
	// Required constructors
	
	public TrendDeviation(IndicatorProperties properties,DataContext dataContext)
		{
		super(properties.getName(),properties.getPlotCount(),properties.getParameters(),properties.getLevels(),properties.getColors(),properties.getPlotTypes(),dataContext);
		// The lookback reads params, so it runs after the super call has received them.
		initLookback();
		}
		
	protected void initLookback()
		{
		// The average first covers a full window at index period-1, so a period of 15 gives bar
		// 14.
		firstValid[0] = params[0]-1;
		}
		
	protected void calculate()
		{
		double[] close = priceData.getClose();
		if ( close==null )
			{
			outputs = null;
			return;
			}
		outputs = new double[outputCount][close.length];
		
		ArrayOps.movingAverage(close,outputs[0],0,params[0]);
		// Ratio of close to its average: close 110 over an average of 100 gives 1.1. A
		// non-positive average gives 1 rather than dividing by it.
		for ( int bar=firstValid[0]; bar<outputs[0].length; bar++ )
			if ( outputs[0][bar]>0 )
				outputs[0][bar] = close[bar]/outputs[0][bar];
			else
				outputs[0][bar] = 1d;
		
		// With the default period, bars 0 to 13 get 1, the neutral ratio, instead of partial
		// averages.
		ArrayOps.fillBefore(outputs[0],firstValid[0],1d);
		}
	
	static Class classForName(String s)
		{
		try
			{
			// Turns the checked exception into an Error, so the lookup can sit inside an
			// expression.
			return Class.forName(s);
			}
		catch(ClassNotFoundException e)
			{
			throw new NoClassDefFoundError(e.getMessage());
			}
		}
	}
