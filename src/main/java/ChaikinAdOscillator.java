/**
 * Computes the Chaikin accumulation/distribution oscillator as a single plot. calculate first
 * builds the running accumulation/distribution line from high, low, close and volume in the output
 * array. It then replaces that line with the difference between its short and long moving
 * averages. computeLookback, run once by the constructor after the superclass has stored the
 * parameters, sets the first valid bar.
 */
class ChaikinAdOscillator extends Indicator {

    public static IndicatorProperties getDefaultProperties() {
        // Defaults: one plot, averaging periods 3 and 10, and one level at 0.0.
        return new IndicatorProperties("ChAD - Chaikin A/D Oscillator", ChaikinAdOscillator.class, 1, new int[]{3, 10}, new double[]{
                0.0
        });
    }

    public ChaikinAdOscillator(IndicatorProperties properties, DataContext context) {
        super(properties.getName(), properties.getPlotCount(), properties.getParameters(),
                properties.getLevels(), properties.getColors(),
                properties.getPlotTypes(), context);
        computeLookback();
    }

    protected void computeLookback() {
        // The longer period sets the first valid bar; with 3 and 10 that is index 9.
        firstValid[0] = Math.max(params[0], params[1]) - 1;
    }

    protected void calculate() {
        double high[];
        double low[];
        double close[];
        double vol[];
        double open[] = priceData.getOpen();
        high = priceData.getHigh();
        low = priceData.getLow();
        close = priceData.getClose();
        vol = priceData.getVolume();
        // If any series is missing or empty, values becomes null and nothing is computed.
        if (open == null || high == null || low == null || close == null || vol == null || close.length == 0) {
            outputs = null;
            return;
        }
        // accumulation/distribution line
        outputs = new double[outputCount][close.length];
        // A bar whose high equals its low would divide by zero, so it adds nothing; for high 10,
        // low 8, close 9.5 and volume 100 the step is 100 * (1.5 - 0.5) / 2 = 50.
        if (high[0] != low[0]) {
            outputs[0][0] = (vol[0] * ((close[0] - low[0]) - (high[0] - close[0]))) / (high[0] - low[0]);
        } else {
            outputs[0][0] = 0.0;
        }
        for (int i = 1; i < close.length; i++) {
            if (high[i] != low[i]) {
                outputs[0][i] = outputs[0][i - 1] + (vol[i] * ((close[i] - low[i]) - (high[i] - close[i]))) / (high[i] - low[i]);
            } else {
                outputs[0][i] = outputs[0][i - 1];
            }
        }
        // oscillator: short average of the A/D line minus its long average
        double fast[] = new double[close.length];
        // Both averages read the finished line in outputs[0] before the loop below overwrites it,
        // so they must run first.
        ArrayOps.movingAverage(outputs[0], fast, 0, params[0]);
        double slow[] = new double[close.length];
        ArrayOps.movingAverage(outputs[0], slow, 0, params[1]);
        for (int i = 0; i < close.length; i++) {
            outputs[0][i] = fast[i] - slow[i];
        }
        ArrayOps.fillBefore(outputs[0], firstValid[0], 0.0);
    }
}
