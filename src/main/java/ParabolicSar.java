/**
 * Computes the Parabolic SAR from highs and lows in one pass. Trend direction, extreme point,
 * current SAR and acceleration factor are local state carried from bar to bar. Each bar either
 * reverses the trend, when the price reaches the SAR, or outputs the carried SAR and steps it
 * toward the extreme. The sign of an output gives the trend and its magnitude the SAR level. The
 * first two bars only seed the state.
 */
class ParabolicSar extends Indicator
	{
	// Instance variable, static variable, and constant declarations
	static Class sarClass;
	
	// Static methods
	
	public static IndicatorProperties getDefaultProperties()
		{
		// One plot with type 2, and no parameters or levels, so the panel row has no fields.
		return new IndicatorProperties("ParabolicSAR",(sarClass==null?(sarClass=classForName("ParabolicSar")):sarClass),1,null,null,new int[]{2},null,null,null);
		}
	
	// Required constructors
	
	public ParabolicSar(IndicatorProperties properties,DataContext dataContext)
		{
		super(properties.getName(),properties.getPlotCount(),properties.getParameters(),properties.getLevels(),properties.getColors(),properties.getPlotTypes(),dataContext);
		// The first valid bar is fixed at 2, whatever the data.
		initLookback();
		}
		
	protected void initLookback()
		{
		// The first two bars seed the trend, so the SAR starts at bar 2.
		firstValid[0] = 2;
		}
		
	// Output values are negated while the trend is falling.
	protected void calculate()
		{
		double[] high = priceData.getHigh();
		double[] low = priceData.getLow();
		double[] close = priceData.getClose();
		// Close is required as well, because the seed bars output it.
		if ( high==null || low==null || close==null )
			{
			outputs = null;
			return;
			}
		outputs = new double[outputCount][close.length];
		
		// With fewer than 3 bars, there is no SAR, and the output just copies close.
		if ( close.length<3 )
			{
			// Only the two seed bars or fewer, so close is copied.
			for ( int i=0; i<close.length; i++ )
				outputs[0][i] = close[i];
			return;
			}
		// The trend starts rising if the high rose at least as much as the low fell, or if the low
		// rose.
		boolean rising = (high[1]-high[0]>0 && high[1]-high[0]>=low[0]-low[1]) || low[0]-low[1]<0;
		double extreme, sar;
		// Highs 10, 11 and lows 9, 8.5 mean the high rose 1 and the low fell 0.5, so the start is
		// rising with extreme 11 and SAR 8.5.
		if ( rising )
			{
			// A rising start tracks the higher high as the extreme, with the SAR at the lower low.
			// A falling start is the mirror image.
			extreme = Math.max(high[0],high[1]);
			sar = Math.min(low[0],low[1]);
			}
		else
			{
			extreme = Math.min(low[0],low[1]);
			sar = Math.max(high[0],high[1]);
			}
		// The acceleration starts at 0.02 and grows by 0.02 with each new extreme, capped at 0.2.
		double af = 0.02;
		// The two seed bars output close, not a SAR.
		outputs[0][0] = close[0];
		outputs[0][1] = close[1];
		// From here on, rising, extreme, sar and af carry over from one bar to the next.
		for ( int bar=2; bar<close.length; bar++ )
			{
			if ( rising )
				{
				// The price touching the SAR reverses the trend. The new SAR starts at the old
				// extreme, raised to at least the last two highs.
				if ( sar>=low[bar] )
					{
					rising = false;
					double priorSar = extreme;
					// A reversal restarts the acceleration.
					af = 0.02;
					extreme = low[bar];
					if ( priorSar<high[bar-2] || priorSar<high[bar-1] )
						priorSar = Math.max(high[bar-2],high[bar-1]);
					// rising is already false here, so this reversal bar is output negated.
					outputs[0][bar] = rising?priorSar:-priorSar;
					// Old extreme 110 and new extreme 105 give 110 + 0.02 * (105 - 110) = 109.9.
					sar = priorSar+af*(extreme-priorSar);
					// A falling SAR is kept at or above the last two highs.
					if ( sar<high[bar-1] || sar<high[bar] )
						sar = Math.max(high[bar-1],high[bar]);
					}
				else
					{
					// Outputs the SAR carried from the previous bar, then moves it toward the
					// extreme. With SAR 100, extreme 110 and factor 0.02, the next SAR is 100.2.
					outputs[0][bar] = rising?sar:-sar;
					// af grows only on a new high: 0.18 becomes 0.20, and after that it stays at
					// 0.2.
					if ( high[bar]>extreme )
						{
						extreme = high[bar];
						af += 0.02;
						if ( af>0.2 )
							af = 0.2;
						}
					sar = sar+af*(extreme-sar);
					// A rising SAR may not go above either of the last two lows.
					if ( sar>low[bar-1] || sar>low[bar] )
						sar = Math.min(low[bar-1],low[bar]);
					}
				}
			else
				{
				// In a falling trend, the high touching the SAR reverses it. The new SAR starts at
				// the old extreme, lowered to at most the last two lows.
				if ( sar<=high[bar] )
					{
					rising = true;
					double priorSar = extreme;
					af = 0.02;
					extreme = high[bar];
					if ( priorSar>low[bar-2] || priorSar>low[bar-1] )
						priorSar = Math.min(low[bar-2],low[bar-1]);
					// rising is already true, so this reversal bar is output positive.
					outputs[0][bar] = rising?priorSar:-priorSar;
					// Old extreme 90 and new extreme 95 give 90 + 0.02 * (95 - 90) = 90.1.
					sar = priorSar+af*(extreme-priorSar);
					// A rising SAR is kept at or below the last two lows.
					if ( sar>low[bar-1] || sar>low[bar] )
						sar = Math.min(low[bar-1],low[bar]);
					}
				else
					{
					// This branch is falling, so the SAR is output negated.
					outputs[0][bar] = rising?sar:-sar;
					if ( low[bar]<extreme )
						{
						// A new lower low becomes the extreme and speeds the SAR up.
						extreme = low[bar];
						af += 0.02;
						if ( af>0.2 )
							af = 0.2;
						}
					sar = sar+af*(extreme-sar);
					// A falling SAR may not go below either of the last two highs.
					if ( sar<high[bar-1] || sar<high[bar] )
						sar = Math.max(high[bar-1],high[bar]);
					}
				}
			}
		}
	
	static Class classForName(String s)
		{
		try
			{
			// Failure becomes an unchecked NoClassDefFoundError.
			return Class.forName(s);
			}
		catch(ClassNotFoundException e)
			{
			throw new NoClassDefFoundError(e.getMessage());
			}
		}
	}
