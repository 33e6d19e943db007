/**
 * Computes Chaikin money flow as one plot. Each bar's money flow volume, its volume scaled by
 * where the close sits between low and high, is summed over a window of params[0] bars and divided
 * by the volume summed over the same window. computeLookback, run by the constructor, marks the
 * bars before the first full window.
 */
class ChaikinMoneyFlow extends Indicator {

    public static IndicatorProperties getDefaultProperties() {
        // The default window is 21 bars, with one level at 0.0.
        return new IndicatorProperties("ChMF - Chaikin Money Flow", ChaikinMoneyFlow.class, 1, new int[]{21}, new double[]{
                0.0
        });
    }

    public ChaikinMoneyFlow(IndicatorProperties properties, DataContext context) {
        super(properties.getName(), properties.getPlotCount(), properties.getParameters(),
                properties.getLevels(), properties.getColors(),
                properties.getPlotTypes(), context);
        computeLookback();
    }

    protected void computeLookback() {
        // With the default 21 bars the first valid index is 20.
        firstValid[0] = params[0] - 1;
    }

    protected void calculate() {
        double high[] = priceData.getHigh();
        double low[] = priceData.getLow();
        double close[] = priceData.getClose();
        double vol[] = priceData.getVolume();
        // A missing series clears the output; an empty close series still yields zero-length
        // arrays.
        if (high == null || low == null || close == null || vol == null) {
            outputs = null;
            return;
        }
        // money flow volume of each bar
        outputs = new double[outputCount][close.length];
        for (int i = 0; i < close.length; i++) {
            // A flat bar would divide by zero, so its money flow volume is 0; high 12, low 10,
            // close 11.5 and volume 200 give 200 * (1.5 - 0.5) / 2 = 100.
            if (high[i] - low[i] != 0.0D) {
                outputs[0][i] = (vol[i] * ((close[i] - low[i]) - (high[i] - close[i]))) / (high[i] - low[i]);
            } else {
                outputs[0][i] = 0.0D;
            }
        }

        // summed money flow volume divided by summed volume
        ArrayOps.rollingSum(outputs[0], outputs[0], 0, params[0]);
        double volumeSum[] = new double[vol.length];
        ArrayOps.rollingSum(vol, volumeSum, 0, params[0]);
        for (int i = 0; i < close.length; i++) {
            // A window whose summed volume is not positive yields 0 instead of a division.
            if (volumeSum[i] > 0.0D) {
                outputs[0][i] = outputs[0][i] / volumeSum[i];
            } else {
                outputs[0][i] = 0.0D;
            }
        }

        ArrayOps.fillBefore(outputs[0], firstValid[0], 0.0D);
    }
}
