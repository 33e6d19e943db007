/**
 * Implements the Chaikin Volatility technical indicator.
 */
class ChaikinVolatility extends Indicator {

    /**
     * The cached Class object of this indicator.
     */
    static Class chaikinVolatilityClass;

    /**
     * Generates the default IndicatorProperties object required
     * as an argument to the Indicator constructor.
     */
    public static IndicatorProperties getDefaultProperties() {

        // Parameters are the label, the Class object, the output count,
        // the default parameter values and the default reference values.
        IndicatorProperties defaultProps = new IndicatorProperties(
                "ChV - Chaikin Volatility",
                (chaikinVolatilityClass == null)
                        ? (chaikinVolatilityClass = loadClass("ChaikinVolatility"))
                        : chaikinVolatilityClass,
                1,
                new int[] { 10, 10 },
                new double[] { 0 });

        return defaultProps;
    }

    /**
     * Creates a new ChaikinVolatility object.
     *
     * @param p The IndicatorProperties object for this Indicator.
     * @param provider The DataContext for this Indicator.
     */
    public ChaikinVolatility(IndicatorProperties p, DataContext provider) {
        // Call the super constructor,
        // passing parameter data and the provider.
        super(p.getName(), p.getPlotCount(),
                p.getParameters(), p.getLevels(),
                p.getColors(), p.getPlotTypes(),
                provider);

        // setup reads params, so it runs after the super constructor; calculate reads the
        // firstValid[0] it sets.
        setup();
    }

    /**
     * Sets the first valid index of each output.
     */
    protected void setup() {
        // A value needs a full params[0] window both now and params[1] bars back. The average is
        // full from index params[0] - 1, so the first valid index is params[0] + params[1] - 1,
        // which is 19 with the defaults.
        firstValid[0] = params[0] + params[1] - 1;
    }

    /**
     * Calculates the indicator values into the output arrays.
     */
    protected void calculate() {
        // Fetch the needed data arrays.
        double[] highs = priceData.getHigh();
        double[] lows = priceData.getLow();

        // If any needed data is missing, clear the output.
        if (highs == null || lows == null) {
            outputs = (double[][])null;
            return;
        }

        outputs = new double[outputCount][highs.length];

        // Each bar's high minus low; lows is read with the indices of highs, so it must be at
        // least as long.
        double[] range = new double[highs.length];
        for (int i = 0; i < highs.length; i++)
            range[i] = highs[i] - lows[i];

        // A separate array leaves range untouched; the loop below reads sma at two places, at i
        // and at i - params[1].
        double[] sma = new double[highs.length];
        ArrayOps.movingAverage(range, sma, 0, params[0]);

        // Percentage change of the average range over params[1] bars. Example: an average range of
        // 2.0 ten bars ago and 2.5 now gives 100 * 0.5 / 2.0 = 25.
        for (int i = 0; i < outputs[0].length; i++) {
            // Bars with no value params[1] bars back are set to 0. A zero earlier average would
            // divide by zero, so 100 is used in its place.
            if (i < params[1])
                outputs[0][i] = 0;
            else if (sma[i - params[1]] != 0)
                outputs[0][i] = 100 * (sma[i] - sma[i - params[1]]) / sma[i - params[1]];
            else
                outputs[0][i] = 100;
        }

        // This also zeroes the bars from params[1] up to 18 with the defaults, whose earlier
        // average did not yet cover a full window.
        ArrayOps.fillBefore(outputs[0], firstValid[0], 0);
    }

    /**
     * A reusable routine for loading the Class objects needed as
     * parameters for the IndicatorProperties constructor.
     */
    static Class loadClass(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException cnfe) {
            // Turned into an Error so getDefaultProperties needs no handling for a checked
            // exception.
            throw new NoClassDefFoundError(cnfe.getMessage());
        }
    }

}
