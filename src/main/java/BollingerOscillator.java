/**
 * Measures how many deviations the close lies from its moving average over params[0] bars, with
 * reference levels at 2 and -2. The constructor calls initialize, which sets the first full-window
 * index before calculate reads it. calculate fills the single output with 1.0 before that index,
 * and also on any later bar whose deviation is zero.
 */
class BollingerOscillator extends Indicator {

    static Class classRef;

    public static IndicatorProperties getDefaultProperties() {
        // Default period of 9 bars.
        return new IndicatorProperties("BOS - Bollinger Oscillator", classRef == null ? classRef = loadClass("BollingerOscillator") : classRef, 1,
                new int[]{9}, new double[]{2, -2});
    }

    public BollingerOscillator(IndicatorProperties props, DataContext data) {
        super(props.getName(), props.getPlotCount(), props.getParameters(), props.getLevels(), props.getColors(), props.getPlotTypes(), data);

        initialize();
    }

    protected void initialize() {
        // The first full window ends at index period - 1.
        firstValid[0] = params[0] - 1;
    }

    protected void calculate() {
        // local reference notation
        double close[] = priceData.getClose();
        // Without closes there is nothing to plot.
        if(close == null) {
            outputs = null;
            return;
        }

        // calculate the average and deviation of the close
        outputs = new double[outputCount][close.length];
        // Both helper arrays span every bar, so they share indices with close and outputs.
        double average[] = new double[close.length];
        double diffs[] = new double[close.length];
        // Both use the same window of params[0] bars. The loop below reads them only from
        // firstValid[0] on, so their lookback entries are never used. Example: with period 9, the
        // first bar written is index 8.
        ArrayOps.movingAverage(close, average, 0, params[0]);
        ArrayOps.stdDev(close, diffs, 0, params[0]);

        // distance of the close from the average, relative to the deviation
        for(int i = firstValid[0]; i < outputs[0].length; i++) {
            // A zero deviation gives 1.0, the same value used to fill the lookback, and avoids a
            // division by zero.
            if(diffs[i] > 0.0) {
                // Example: close 105, average 100, deviation 2.5 gives 2.0.
                outputs[0][i] = 1.0 * (close[i] - average[i]) / diffs[i];
            }
            else {
                outputs[0][i] = 1.0;
            }
        }

        // fill lookback values with 1.0
        ArrayOps.fillBefore(outputs[0], firstValid[0], 1);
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
