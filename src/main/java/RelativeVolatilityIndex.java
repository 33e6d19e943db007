// RVI - Relative Volatility Index
class RelativeVolatilityIndex extends Indicator {

   // Cached class reference handed to the default properties
   static Class indicatorClass;
   /**
    * Defaults: one line, params[0] = 14, params[1] = 10, no levels. The class reference is looked
    * up once and then cached.
    */
   public static IndicatorProperties getDefaultProperties() {
      // A class reference is cached on the first call; the name's short form is "RVI".
      return new IndicatorProperties("RVI - Relative Volatility Index", indicatorClass == null ? (RelativeVolatilityIndex.indicatorClass = classForName("RelativeVolatilityIndex")) : indicatorClass,
            1, new int[] { 14, 10 }, null);
   }


public RelativeVolatilityIndex(IndicatorProperties properties, DataContext inputDataContext) {

      super(properties.getName(),
      		    properties.getPlotCount(),
      		    properties.getParameters(),
      		    properties.getLevels(),
                properties.getColors(),
                properties.getPlotTypes(),
                inputDataContext);

      // It reads params, so it runs after the superclass constructor.
      initLevels();
   }


// Number of leading bars without a valid value
protected void initLevels() {

      // With the defaults this is 14*2+10 = 38 bars.
      firstValid[0] = params[0]*2+params[1];
   }



protected void calculate() {

	   double[] c = priceData.getClose();
		double[] h = priceData.getHigh();
		double[] l = priceData.getLow();
		
	      // Any missing or empty price series leaves values null instead of an empty array.
	      if (c == null || h == null || l == null || c.length == 0) {
	         outputs = null;
	         return;
	      }
	     
	      outputs = new double[outputCount][c.length];
	      double[] s = new double[c.length];
	      // s[i] is the standard deviation of the last params[1] closes, which becomes the weight
	      // of an up or down bar.
	      ArrayOps.stdDev(c, s, 0, params[1]);
	      double[] data_up = new double[c.length];
	      double[] data_down = new double[c.length];
	      // Bar 0 has no previous bar to compare against, so it counts as neither up nor down.
	      data_down[0] = 0;
	      data_up[0] = 0;      
	      for(int i=1; i<c.length;i++){
	    	  // A bar can be up and down at once, or neither; the two tests are independent.
	    	  if(h[i]>h[i-1])
	    		  data_up[i] = s[i];
	    	  else
	    		  data_up[i] = 0;
	    	  // An outside bar, with a higher high and a lower low, puts s[i] into both series.
	    	  if(l[i]<l[i-1])
	    		  data_down[i] = s[i];
	    	  else
	    		  data_down[i] = 0;
	      }
	      // Smoothing starts at 1 to skip the unset bar 0; the length is params[0]*2-1, so 27 with
	      // the default 14.
	      ArrayOps.ema(data_up, data_up, 1, params[0]*2-1);
	      // The same array is passed as source and target for each smoothing.
	      ArrayOps.ema(data_down, data_down, 1, params[0]*2-1);      
	      // Smoothed up 3 and down 1 give 100 * 3 / 4 = 75.
	      for(int i=0;i<c.length;i++){
	    	  // A zero sum would make 0/0 NaN, so those bars read 0.
	    	  if(data_up[i]+data_down[i] != 0)
	    		  outputs[0][i] = 100 * data_up[i] / (data_up[i]+data_down[i]);
	    	  else
	    		  outputs[0][i] = 0;	    	   		  
	      }
	      
	      // With the defaults, bars 0..37 read 0.
	      ArrayOps.fillBefore(outputs[0], firstValid[0], 0);     
	   }


     static Class classForName(String name) {
         try {
             return Class.forName(name);
         } catch(ClassNotFoundException ex) {
             throw new NoClassDefFoundError(ex.getMessage());
         }
     }
}
