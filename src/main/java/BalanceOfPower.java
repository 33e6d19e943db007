/**
 * Computes the Balance of Power indicator: each bar's move from open to close as a share of its
 * high-low range, then ArrayOps.movingAverage over params[0] bars, with the bars before the first
 * valid index set to 0. The constructor calls initialize, which sets that index from params before
 * calculate reads it. calculate takes open, high, low and close from priceData and writes the
 * single output plot in place.
 */
class BalanceOfPower extends Indicator {

    static Class classRef;

    public static IndicatorProperties getDefaultProperties() {
        // The Class is looked up on the first call and cached in classRef after that; the
        // properties give one output plot, a default period of 14 and one reference level at 0.
        return new IndicatorProperties("BOP - Balance Of Power", classRef == null ? classRef = loadClass("BalanceOfPower") : classRef, 1,
                new int[]{14}, new double[]{0});
    }

    public BalanceOfPower(IndicatorProperties props, DataContext data) {
        super(props.getName(), props.getPlotCount(), props.getParameters(), props.getLevels(), props.getColors(), props.getPlotTypes(), data);

        initialize();
    }

    protected void initialize() {
        // The whole smoothing period is blanked.
        firstValid[0] = params[0];
    }

    protected void calculate() {
        // local reference notation
        double open[] = priceData.getOpen();
        double high[] = priceData.getHigh();
        double low[] = priceData.getLow();
        double close[] = priceData.getClose();
        // A missing series leaves nothing to plot; the loop below reads all four arrays with
        // close's indices, so the others must be at least as long as close.
        if(open == null || high == null || low == null || close == null) {
            outputs = null;
            return;
        }

        // calculate day by day balance of power
        outputs = new double[outputCount][close.length];
        for(int i = 0; i < close.length; i++) {
            // Closing move as a share of the bar's range, e.g. open 10, close 12, high 14, low 9:
            // 2 / 5 = 0.4. A zero range gives 0.
            double denom = high[i] - low[i];
            if(denom != 0.0) {
                outputs[0][i] = (close[i] - open[i]) / denom;
            }
            else {
                outputs[0][i] = 0.0;
            }
        }

        // smooth values to get balance of power
        ArrayOps.movingAverage(outputs[0], outputs[0], 0, params[0]);

        // clear lookback values for ease in graphing
        ArrayOps.fillBefore(outputs[0], firstValid[0], 0.0);
    }

    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        }
        catch(ClassNotFoundException ex) {
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }

}
