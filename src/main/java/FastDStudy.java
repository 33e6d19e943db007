/**
 * Describes an "fast-D" technical study.
 * 
 */
class FastDStudy extends Indicator {
    /**
     * Returns the default properties for this indicator.
     * 
     * @return the default properties for this indicator.
     */
    public static IndicatorProperties getDefaultProperties() {
	// One output. The params are the high/low lookback (5) and the smoothing period (3). The
	// levels are 20 and 80.
	return new IndicatorProperties("FastD - %D Fast", FastDStudy.class, 1,
		new int[] { 5, 3 }, new double[] { 20, 80 });
    }

    /**
     * Creates an instance of an "fast-D" study class.
     * 
     * @param properties
     *                the properties for this indicator.
     * @param dataContext
     *                the data context used by this indicator.
     */
    public FastDStudy(IndicatorProperties properties, DataContext dataContext) {
	super(properties.getName(), properties.getPlotCount(), properties
		.getParameters(), properties.getLevels(), properties.getColors(), properties.getPlotTypes(), dataContext);
	computeStart();
    }

    /**
     * Estimates the number of bars this study requires to start producing an
     * output, and then updates the values in the member variable firstValid.
     */
    protected void computeStart() {
	// Output needs a full lookback window and then a full average of it; the defaults give 4 + 2 =
	// 6.
	firstValid[0] = params[0] - 1 + params[1] - 1;
    }

    /**
     * Calculates the values of the "FastD" study and stores them in output.
     */
    protected void calculate() {
	double[] high = priceData.getHigh();
	double[] low = priceData.getLow();
	double[] close = priceData.getClose();

	// make sure data is valid
	if (high == null || low == null || close == null) {
	    outputs = null;
	    return;
	}

	// setup the output array
	outputs = new double[outputCount][close.length];

	// calculate highest high and lowest low over (n1) bars
	double[] maHigh = new double[high.length];
	// high, low and close are expected to share one length; the loop runs over high's length and
	// indexes close and output with it.
	double[] maLow = new double[low.length];
	ArrayOps.lowest(low, maLow, 0, params[0]);
	ArrayOps.highest(high, maHigh, 0, params[0]);
	for (int i = 0; i < maHigh.length; i++) {
	    double temp = maHigh[i] - maLow[i];
	    // A flat high/low window would divide by zero, so its value is taken as 100.
	    if (temp != 0D) {
		outputs[0][i] = 100D * (close[i] - maLow[i]) / temp;
	    } else {
		outputs[0][i] = 100D;
	    }
	}
	// calculate an (n2) day moving average of K
	ArrayOps.movingAverage(outputs[0], outputs[0], params[0] - 1, params[1]);
	// Bars before firstValid[0] hold no complete average and are set to zero.
	ArrayOps.fillBefore(outputs[0], firstValid[0], 0D);
    }
}
