/**
 * Computes the Ultimate Oscillator. Each bar gets a buying pressure, which is close less the lower
 * of its low and the previous close, and a true range. The ratio of the rolling sums of these two
 * is taken over each of the three periods. The three ratios are then blended with weights
 * favouring the shortest period and scaled by 100, with levels at 30 and 70.
 */
class UltimateOscillator extends Indicator
	{
	// Instance variable, static variable, and constant declarations
	static Class ultimateClass;
	
	// Static methods
	
	public static IndicatorProperties getDefaultProperties()
		{
		return new IndicatorProperties("ULT - Ultimate Oscillator",(ultimateClass==null?(ultimateClass=classForName("UltimateOscillator")):ultimateClass),1,new int[]{7,14,28},new double[]{30,70});
		}
	
	// Required constructors
	
	public UltimateOscillator(IndicatorProperties properties,DataContext dataContext)
		{
		super(properties.getName(),properties.getPlotCount(),properties.getParameters(),properties.getLevels(),properties.getColors(),properties.getPlotTypes(),dataContext);
		// The lookback reads params, so it runs after the super call has received them.
		initLookback();
		}
		
	protected void initLookback()
		{
		// Lookback is the longest of the three periods, e.g. 28 for 7, 14 and 28.
		firstValid[0] = Math.max(params[0],params[1]);
		firstValid[0] = Math.max(firstValid[0],params[2]);
		}
		
	protected void calculate()
		{
		double[] close = priceData.getClose();
		double[] high = priceData.getHigh();
		double[] low = priceData.getLow();
		if ( close==null || high==null || low==null )
			{
			outputs = null;
			return;
			}
		outputs = new double[outputCount][close.length];
		
		// bp and tr hold one value per bar and feed all three periods.
		double[] bp = new double[close.length];
		// Bar 0 has no previous close, so it uses its own low and high.
		if ( bp.length>0 )
			bp[0] = close[0]-low[0];
		for ( int i=1; i<bp.length; i++ )
			bp[i] = close[i]-Math.min(low[i],close[i-1]);
		double[] tr = new double[close.length];
		if ( tr.length>0 )
			tr[0] = high[0]-low[0];
		for ( int i=1; i<tr.length; i++ )
			tr[i] = Math.max(high[i],close[i-1])-Math.min(low[i],close[i-1]);
		
		double[] bpsum = new double[close.length];
		double[] trsum = new double[close.length];
		double[] raw1 = new double[close.length];
		// bpsum and trsum are reused for each period, so each ratio is taken before the next
		// rollingSum overwrites them.
		ArrayOps.rollingSum(bp,bpsum,0,params[0]);
		ArrayOps.rollingSum(tr,trsum,0,params[0]);
		// A window whose true ranges sum to 0 gives a ratio of 0.
		for ( int bar=0; bar<close.length; bar++ )
			if ( trsum[bar]!=0 )
				raw1[bar] = bpsum[bar]/trsum[bar];
			else
				raw1[bar] = 0;
				
		double[] raw2 = new double[close.length];
		ArrayOps.rollingSum(bp,bpsum,0,params[1]);
		ArrayOps.rollingSum(tr,trsum,0,params[1]);
		for ( int bar=0; bar<close.length; bar++ )
			if ( trsum[bar]!=0 )
				raw2[bar] = bpsum[bar]/trsum[bar];
			else
				raw2[bar] = 0;
				
		double[] raw3 = new double[close.length];
		ArrayOps.rollingSum(bp,bpsum,0,params[2]);
		ArrayOps.rollingSum(tr,trsum,0,params[2]);
		for ( int bar=0; bar<close.length; bar++ )
			if ( trsum[bar]!=0 )
				raw3[bar] = bpsum[bar]/trsum[bar];
			else
				raw3[bar] = 0;
				
		// Weights are relative to the longest period: 7, 14 and 28 give 4, 2 and 1, out of a total
		// of 7. If all three ratios are 0.5, the output is 100*(2+1+0.5)/7, or 50.
		double ram1 = (double)params[2]/(double)params[0];
		double ram2 = (double)params[2]/(double)params[1];
		for ( int bar=0; bar<close.length; bar++ )
			outputs[0][bar] = 100d*(ram1*raw1[bar]+ram2*raw2[bar]+raw3[bar])/(1d+ram1+ram2);
		
		// Bars before the longest period are set to 0.
		ArrayOps.fillBefore(outputs[0],firstValid[0],0);
		}
	
	/**
	 * Turns the checked lookup failure into an Error so the lookup can sit inside
	 * getDefaultProperties()'s expression.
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
