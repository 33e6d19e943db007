/**
 * Implements the Chaikin Volatility technical indicator.
 */
class UJ extends Indicator {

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
                        ? (chaikinVolatilityClass = loadClass("UJ"))
                        : chaikinVolatilityClass,
                1,
                new int[] { 10, 10 },
                new double[] { 0 });

        return defaultProps;
    }

    /**
     * Creates a new UJ object.
     *
     * @param p The IndicatorProperties object for this Indicator.
     * @param provider The DataContext for this Indicator.
     */
    public UJ(IndicatorProperties p, DataContext provider) {
        // Call the super constructor,
        // passing parameter data and the provider.
        super(p.getLabel(), p.getParameters(),
                p.getReferenceValues(), p.getOutputCount(),
                p.getLineColors(), p.getLineWidths(),
                provider);

        setup();
    }

    /**
     * Sets the first valid index of each output.
     */
    protected void setup() {
        startIndex[0] = parameters[0] + parameters[1] - 1;
    }

    /**
     * Calculates the indicator values into the output arrays.
     */
    protected void calculate() {
        // Fetch the needed data arrays.
        double[] highs = dataContext.getHighs();
        double[] lows = dataContext.getLows();

        // If any needed data is missing, clear the output.
        if (highs == null || lows == null) {
            output = (double[][])null;
            return;
        }

        output = new double[outputCount][highs.length];

        double[] range = new double[highs.length];
        for (int i = 0; i < highs.length; i++)
            range[i] = highs[i] - lows[i];

        double[] sma = new double[highs.length];
        ArrayOps.movingAverage(range, sma, 0, parameters[0]);

        for (int i = 0; i < output[0].length; i++) {
            if (i < parameters[1])
                output[0][i] = 0;
            else if (sma[i - parameters[1]] != 0)
                output[0][i] = 100 * (sma[i] - sma[i - parameters[1]]) / sma[i - parameters[1]];
            else
                output[0][i] = 100;
        }

        ArrayOps.fillStart(output[0], startIndex[0], 0);
    }

    /**
     * A reusable routine for loading the Class objects needed as
     * parameters for the IndicatorProperties constructor.
     */
    static Class loadClass(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException cnfe) {
            throw new NoClassDefFoundError(cnfe.getMessage());
        }
    }

}
