/**
 * Describes the "Force Index" technical study.
 * 
 */
class ForceIndexStudy extends Indicator {
    /**
     * Returns the default properties for this indicator.
     * 
     * @return the default properties for this indicator.
     */
    public static IndicatorProperties getDefaultProperties() {
	// One output, with a 9-bar smoothing period and a zero level line.
	return new IndicatorProperties("FI - Force Index",
		ForceIndexStudy.class, 1, new int[] { 9 }, new double[] { 0 });
    }

    /**
     * Creates an instance of the "Force Index" study class.
     * 
     * @param properties
     *                the properties for this indicator.
     * @param dataContext
     *                the data context used by this indicator.
     */
    public ForceIndexStudy(IndicatorProperties properties,
	    DataContext dataContext) {
	super(properties.getName(), properties.getPlotCount(), properties
		.getParameters(), properties.getLevels(), properties.getColors(), properties.getPlotTypes(), dataContext);
	computeStart();
    }

    /**
     * Estimates the number of bars this study requires to start producing an
     * output, and then updates the values in the member variable firstValid.
     */
    protected void computeStart() {
	// The first params[0] bars are treated as warm-up.
	firstValid[0] = params[0];
    }

    /**
     * Calculates the values of the "Force Index" study and stores them in
     * output.
     */
    protected void calculate() {

	double[] close = priceData.getClose();
	// close and volume are expected to share one length; volume is indexed over close's length.
	double[] volume = priceData.getVolume();

	// make sure data is valid
	if (close == null || volume == null || close.length == 0) {
	    outputs = null;
	    return;
	}

	// setup the output array
	outputs = new double[outputCount][close.length];

	// calculate force index
	outputs[0][0] = 0D;
	for (int i = 1; i < close.length; i++) {
	    // Bar 0 has no previous close and stays 0. Example: close moving from 10 to 11 on volume
	    // 500 gives 500.
	    outputs[0][i] = (close[i] - close[i - 1]) * volume[i];
	}

	// calculate an (n1) day moving average of force index
	ArrayOps.ema(outputs[0], outputs[0], 1, params[0]);
	// The warm-up bars before firstValid[0] are set to zero.
	ArrayOps.fillBefore(outputs[0], firstValid[0], 0D);
    }
}
