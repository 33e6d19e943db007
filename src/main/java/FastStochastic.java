/**
 *  Fast Stochastic Indicator
 *
 *  The class name is looked up by name at runtime.
 */
public class FastStochastic extends Indicator {
	/**
	 * Filled by the first getDefaultProperties call, so Class.forName runs once; two threads
	 * racing here would both get the same Class.
	 */
	static Class cachedClass;



    /**
     * Two plots with default parameters 14 and 3, and no levels.
     */
    public static IndicatorProperties getDefaultProperties() {
        return new IndicatorProperties(
                "FSto - Fast Stochastic",
                (cachedClass != null ? cachedClass : (cachedClass = classForName("FastStochastic"))),
                2,
                new int[] { 14, 3 },
                null);
    }

    public FastStochastic(IndicatorProperties properties,
    		DataContext context) {
        super(properties.getName(),
        		properties.getPlotCount(),
        		properties.getParameters(),
        		properties.getLevels(),
                properties.getColors(),
                properties.getPlotTypes(),
                context);
        // firstValid is computed once here, from the parameters copied into params.
        initLevels();
    }

    protected void initLevels() {
    	// The first line needs params[0] bars and the second line needs params[1]-1 more; with 14
    	// and 3 these are 13 and 15.
    	firstValid[0] = params[0]-1; // first level
    	firstValid[1] = firstValid[0]+params[1]-1;
    }

	protected void calculate() {
		double[] closePrice = priceData.getClose();
		double[] highes = priceData.getHigh();
		double[] minHowOver = priceData.getLow();
		// If any price series is missing, both outputs and signals are cleared.
		if (closePrice == null	|| highes == null || minHowOver == null) {
			outputs = null;
			signals = null;
			return;
		}

	   // One row per plot, as long as the close series; high and low are read by the same indexes.
	   outputs=new double[outputCount]  [closePrice.length];

	   // After these calls, maxHowBack holds the highest high and maxHowOver the lowest low over
	   // params[0] bars. For example, close 12, low 10 and high 15 give 100*2/5 = 40.
	   double[] maxHowBack = new double[highes.length];
	   double[] maxHowOver = new double[minHowOver.length];

	   ArrayOps.lowest   (minHowOver, maxHowOver, 0, params[0]);
	   ArrayOps.highest   (highes   , maxHowBack, 0, params[0]);

	   for (int i = 0; i < maxHowBack.length; i++) {
		   // A window with equal high and low would divide by zero, so it is reported as 100.
		   if (maxHowBack[i] - maxHowOver[i] != 0) {
			   outputs[0][i] = 100 * (closePrice[i] - maxHowOver[i])
				   / (maxHowBack[i] - maxHowOver[i]);
		   } else {
			   outputs[0][i] = 100;
		   }
	   }

	   // Line 1 is the params[1]-bar moving average of line 0, starting where line 0 first becomes
	   // valid.
	   ArrayOps.movingAverage(outputs[0],outputs[1], firstValid[0], params[1]);
	}

 static Class classForName(String className) {
   try {
     return Class.forName(className);
   } catch (ClassNotFoundException e) {
     // Rethrown as an Error so callers need no checked-exception handling.
     throw new NoClassDefFoundError(e.getMessage());
   }
 }

}
