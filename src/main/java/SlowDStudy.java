// SlowD - %D Slow stochastic
class SlowDStudy extends Indicator {

   // Cached class reference handed to the default properties
   static Class indicatorClass;
   /**
    * Defaults: params 5, 3, 3 and levels at 20 and 80.
    */
   public static IndicatorProperties getDefaultProperties() {
      // The class is looked up only on the first call and is then read from indicatorClass.
      return new IndicatorProperties("SlowD - %D Slow", indicatorClass == null ? (SlowDStudy.indicatorClass = classForName("SlowDStudy")) : indicatorClass,
            1, new int[] { 5, 3, 3 }, new double[] { 20, 80 });
   }


public SlowDStudy(IndicatorProperties properties, DataContext inputDataContext) {

      super(properties.getName(),
      		    properties.getPlotCount(),
      		    properties.getParameters(),
      		    properties.getLevels(),
                properties.getColors(),
                properties.getPlotTypes(),
                inputDataContext);

      // The lookback reads params, so it is set only after the super call has received the
      // parameters.
      initLevels();
   }


// Number of leading bars without a valid value
protected void initLevels() {

      // With the defaults this is 4+2+2 = 8 bars.
      firstValid[0] = params[0]-1+params[1]-1+params[2]-1;
   }



protected void calculate() {

	
		double[] h = priceData.getHigh();
		double[] l = priceData.getLow();
		double[] c = priceData.getClose();
	      if (h == null || l == null || c == null) {
	         outputs = null;
	         return;
	      }
	      // Each call allocates fresh outputs, so nothing carries over from an earlier
	      // calculation.
	      outputs = new double[outputCount][c.length];
	      
	      double[] h_h = new double[h.length];
	      double[] h_l = new double[l.length];
	      
	      // Both extremes are built with the same params[0], so %K below compares like windows.
	      ArrayOps.lowest(l, h_l, 0, params[0]);
	      ArrayOps.highest(h, h_h, 0, params[0]);
	      	      
	      // For close 15 in a range of 10 to 20, %K is 100*(15-10)/(20-10) = 50.
	      for(int i=0;i<h_h.length;i++)
	      {
	    	  // A flat high-low range would divide by zero, so those bars read 100.
	    	  if((h_h[i]-h_l[i])!=0)
	    		  outputs[0][i] = 100*(c[i]-h_l[i])/(h_h[i]-h_l[i]);
	    	  else
	    		  outputs[0][i] = 100;	    		  	    	  	    	  
	      }
	      // The two smoothings work in place. Each starts after the bars used up so far, at 4 and
	      // then 4+2 = 6 with the defaults.
	      ArrayOps.movingAverage(outputs[0], outputs[0], params[0]-1, params[1]);
	      ArrayOps.movingAverage(outputs[0], outputs[0], params[0]-1+params[1]-1, params[2]);
	    
	      // Bars before the lookback, 8 with the defaults, are set to 0 after smoothing, replacing
	      // the partial values there.
	      ArrayOps.fillBefore(outputs[0], firstValid[0], 0);     
	   }



     /**
      * Turns the checked lookup failure into an Error so getDefaultProperties() can call this
      * inside an expression without a throws clause.
      */
     static Class classForName(String name) {
         try {
             return Class.forName(name);
         } catch(ClassNotFoundException ex) {
             throw new NoClassDefFoundError(ex.getMessage());
         }
     }
}
