/**
 * Computes the accumulation/distribution line. This is a running total in which each bar adds its
 * volume weighted by where the close sits in the bar's range: +volume at the high and -volume at
 * the low. The constructor passes the properties to Indicator and then calls initialize(), which
 * sets firstValid. calculate() reads the series from priceData, fills outputs[0] bar by bar, and
 * then zeroes the bars before firstValid.
 */
class AccumulationDistribution extends Indicator {

    /**
     * Holds the result of loadClass, shared by every instance; it is null until
     * getDefaultProperties first runs.
     */
    static Class classRef;

    public static IndicatorProperties getDefaultProperties() {
        // The class is looked up by name once and then reused from classRef.
        return new IndicatorProperties("AD - Accumulation Distribution", classRef == null ? classRef = loadClass("AccumulationDistribution") : classRef, 1,
                null, null);
    }

    public AccumulationDistribution(IndicatorProperties props, DataContext data) {
        super(props.getName(), props.getPlotCount(), props.getParameters(), props.getLevels(), props.getColors(), props.getPlotTypes(), data);

        // initialize() runs only after the superclass constructor has finished, so firstValid is
        // written after the base fields are set up.
        initialize();
    }

    protected void initialize() {
        // A lookback of 1 blanks only the first bar.
        firstValid[0] = 1;
    }

    protected void calculate() {
        // local reference notation
        double open[] = priceData.getOpen();
        double high[] = priceData.getHigh();
        double low[] = priceData.getLow();
        double close[] = priceData.getClose();
        double volume[] = priceData.getVolume();
        // If any price series is missing or empty there is no output at all, not a partial one.
        if(open == null || high == null || low == null || close == null || volume == null || close.length == 0) {
            outputs = null;
            return;
        }

        // calculate accumulation distribution
        outputs = new double[outputCount][close.length];
        // A bar with zero range adds nothing, which avoids a division by zero.
        if(high[0] != low[0]) {
            // Bar 0 has no earlier total, so it starts the sum. For example, high 12, low 10,
            // close 10 and volume 50 give 50 * (0 - 2) / 2 = -50.
            outputs[0][0] = volume[0] * (close[0] - low[0] - (high[0] - close[0])) / (high[0] - low[0]);
        }
        else {
            outputs[0][0] = 0.0;
        }
        for(int i = 1; i < close.length; i++) {
            if(high[i] != low[i]) {
                // Running total of each bar's share of volume, e.g. high 14, low 10, close 13,
                // volume 100: (3 - 1) / 4 * 100 = 50.
                outputs[0][i] = outputs[0][i - 1] + volume[i] * (close[i] - low[i] - (high[i] - close[i])) / (high[i] - low[i]);
            }
            else {
                outputs[0][i] = outputs[0][i - 1];
            }
        }

        // clear lookback values for ease in graphing
        ArrayOps.fillBefore(outputs[0], firstValid[0], 0.0);
    }

    static Class loadClass(String className) {
        try {
            // The simple name is resolved as given, so it must match the class exactly.
            return Class.forName(className);
        }
        catch(ClassNotFoundException ex) {
            // The checked exception becomes an Error, so getDefaultProperties needs no try block.
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }

}
