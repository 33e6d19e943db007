/**
 * Computes the average true range. Each bar's true range is the widest of its own high-low span
 * and its gaps from the previous close. That range is then smoothed by a running average that
 * keeps (period-1)/period of the previous value. params[0], 14 by default, is both the smoothing
 * period and the number of leading bars zeroed for graphing. The constructor passes the properties
 * to Indicator and calls initialize(). calculate() then makes two passes over the same output
 * array: first raw ranges, then smoothing.
 */
class AverageTrueRange extends Indicator {

    /**
     * Filled by getDefaultProperties on first use and reused afterwards.
     */
    static Class classRef;

    public static IndicatorProperties getDefaultProperties() {
        // Default period of 14 bars.
        return new IndicatorProperties("ATR - Average True Range", classRef == null ? classRef = loadClass("AverageTrueRange") : classRef, 1,
                new int[]{14}, null);
    }

    public AverageTrueRange(IndicatorProperties props, DataContext data) {
        super(props.getName(), props.getPlotCount(), props.getParameters(), props.getLevels(), props.getColors(), props.getPlotTypes(), data);

        initialize();
    }

    protected void initialize() {
        // The whole first period is blanked.
        firstValid[0] = params[0];
    }

    protected void calculate() {
        // local reference notation
        double high[] = priceData.getHigh();
        double low[] = priceData.getLow();
        double close[] = priceData.getClose();
        if(high == null || low == null || close == null || close.length == 0) {
            // Missing series or zero bars leave outputs null rather than an empty array.
            outputs = null;
            return;
        }

        // calculate true range
        outputs = new double[outputCount][close.length];
        // The first bar has no previous close, so its true range is just high minus low.
        outputs[0][0] = high[0] - low[0];
        for(int i = 1; i < close.length; i++) {
            double trueRange = high[i] - low[i];
            // True range is the largest of: high - low, high - previous close, and previous close
            // - low.
            if(high[i] - close[i - 1] > trueRange) {
                trueRange = high[i] - close[i - 1];
            }
            if(close[i - 1] - low[i] > trueRange) {
                // For example, previous close 10, high 9 and low 8 give a range of 2 here, not the
                // bar's own 1.
                trueRange = close[i - 1] - low[i];
            }
            // Bar 0 keeps its raw range, which seeds the smoothing pass that starts at bar 1.
            outputs[0][i] = trueRange;
        }

        // smooth the range values to get the average true range
        for(int i = 1; i < outputs[0].length; i++) {
            // Smoothed in place, in ascending order, because each step reads the already smoothed
            // previous value. For period 14, previous 2.0 and range 3.0: (13 * 2.0 + 3.0) / 14 ≈
            // 2.071. A period of 0 gives non-finite values.
            outputs[0][i] = ((params[0] - 1) * outputs[0][i - 1] + outputs[0][i]) / params[0];
        }

        // clear lookback values for ease in graphing
        ArrayOps.fillBefore(outputs[0], firstValid[0], 0.0);
    }

    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        }
        catch(ClassNotFoundException ex) {
            // ClassNotFoundException is rethrown as an unchecked Error that carries the same
            // message.
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }

}
