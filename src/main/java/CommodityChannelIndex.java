/*
 * Computes the Commodity Channel Index from the price data. For each bar, calculate() takes the
 * typical price, its moving average over params[0] bars, the mean deviation from that average, and
 * the scaled difference between the two. The result goes to outputs[0], values before
 * firstValid[0] are zeroed, and bars beyond plus or minus 250 are marked in signals. calculate()
 * relies on firstValid, which initialize() sets; the constructor calls initialize().
 */
import java.util.Enumeration;

class CommodityChannelIndex extends Indicator {

    /**
     * This is the class object cached by getDefaultProperties() on its first call, so later calls
     * skip the lookup.
     */
    static Class classRef;

    public static IndicatorProperties getDefaultProperties() {
        // The defaults are one plot, a 14-bar period and guide levels at -100 and 100.
        return new IndicatorProperties("CCI - Commodity Channel Index", classRef == null ? classRef = loadClass("CommodityChannelIndex") : classRef, 1,
                new int[]{14}, new double[]{-100.0, 100.0});
    }

    public CommodityChannelIndex(IndicatorProperties props, DataContext data) {
        super(props.getName(), props.getPlotCount(), props.getParameters(), props.getLevels(), props.getColors(), props.getPlotTypes(), data);

        initialize();
    }

    protected void initialize() {
        // The first full window ends at index period - 1.
        firstValid[0] = params[0] - 1;
    }

    protected void calculate() {
        // local reference notation
        double high[] = priceData.getHigh();
        double low[] = priceData.getLow();
        double close[] = priceData.getClose();
        if(high == null || low == null || close == null) {
            outputs = null;
            // Signals are cleared together with outputs so the two stay consistent.
            signals = null;
            return;
        }

        // calculate average of high, low, and close (typical price)
        outputs = new double[outputCount][close.length];
        // There is one typical price per bar, sized from close, so high and low must be at least
        // as long as close.
        double typicalPrice[] = new double[close.length];
        for(int i = 0; i < typicalPrice.length; i++) {
            // Example: high 12, low 9, close 10.5 gives 10.5.
            typicalPrice[i] = (high[i] + low[i] + close[i]) / 3;
        }

        // smooth the typical price to get the moving trend line
        double movingAvg[] = new double[close.length];
        ArrayOps.movingAverage(typicalPrice, movingAvg, 0, params[0]);

        // calculate the average deviation of the typical price
        double meanDev[] = new double[close.length];
        for(int i = 0; i < meanDev.length; i++) {
            meanDev[i] = 0.0;
            int j, count;
            // Looks back at most period bars and stops at the first bar. Each term is measured
            // from the current bar's average.
            for(j = 0, count = 0; i - j >= 0 && j < params[0]; j++, count++) {
                meanDev[i] += Math.abs(movingAvg[i] - typicalPrice[i - j]);
            }
            // count is never zero because j=0 always runs. Early bars average fewer terms; for
            // example, bar 2 with a 14-bar period averages 3 terms.
            meanDev[i] /= count;
        }

        // scale the typical price to get the commodity channel index
        for(int i = 0; i < outputs[0].length; i++) {
            // A zero mean deviation gives 0 instead of dividing by zero.
            if(meanDev[i] != 0) {
                // Example: typical 110, average 100, mean deviation 5 gives 10 / 0.075 ≈ 133.3.
                outputs[0][i] = (typicalPrice[i] - movingAvg[i]) / (0.015 * meanDev[i]);
            }
            else {
                outputs[0][i] = 0.0;
            }
        }

        // clear lookback values for ease in graphing
        ArrayOps.fillBefore(outputs[0], firstValid[0], 0.0);

        // mark values above 250 with -1 and values below -250 with 1
        signals = new byte[close.length];
        // No value is both above 250 and below -250, so the second loop never overwrites a mark
        // from the first. Unmarked bars stay 0.
        for(Enumeration e = ArrayOps.findAbove(outputs[0], 250.0, firstValid[0]).elements(); e.hasMoreElements();) {
            signals[((Integer)e.nextElement()).intValue()] = -1;
        }
        for(Enumeration e = ArrayOps.findBelow(outputs[0], -250.0, firstValid[0]).elements(); e.hasMoreElements();) {
            signals[((Integer)e.nextElement()).intValue()] = 1;
        }
    }

    static Class loadClass(String className) {
        try {
            // A missing class is rethrown as NoClassDefFoundError, so callers never handle a
            // checked exception here.
            return Class.forName(className);
        }
        catch(ClassNotFoundException ex) {
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }

}
