/**
 * Implements the Chaikin Oscillator technical indicator.
 */
class ChaikinOscillator extends Indicator {

    /**
     * The cached Class object of this indicator.
     */
    static Class chaikinOscillatorClass;

    /**
     * Generates the default IndicatorProperties object required
     * as an argument to the Indicator constructor.
     */
    public static IndicatorProperties getDefaultProperties() {

        // Parameters are the label, the Class object, the output count,
        // the default parameter values and the default reference values.
        IndicatorProperties defaultProps = new IndicatorProperties(
                "ChO - Chaikin Oscillator",
                (chaikinOscillatorClass == null)
                        ? (chaikinOscillatorClass = loadClass("ChaikinOscillator"))
                        : chaikinOscillatorClass,
                1,
                new int[] { 3, 10 },
                new double[] { 0 });

        // The Class object is looked up once and then reused from the static field.
        return defaultProps;
    }

    /**
     * Creates a new ChaikinOscillator object.
     *
     * @param p The IndicatorProperties object for this Indicator.
     * @param provider The DataContext for this Indicator.
     */
    public ChaikinOscillator(IndicatorProperties p, DataContext provider) {
        // Call the super constructor,
        // passing parameter data and the provider.
        super(p.getName(), p.getPlotCount(),
                p.getParameters(), p.getLevels(),
                p.getColors(), p.getPlotTypes(),
                provider);

        // setup reads params and writes firstValid, so it runs after the super constructor;
        // calculate reads the firstValid[0] it sets.
        setup();
    }

    /**
     * Sets the first valid index of each output.
     */
    protected void setup() {
        // Nothing before the long-period average (params[1]) is valid. fillBefore zeroes those
        // bars.
        firstValid[0] = params[1];
    }

    /**
     * Calculates the indicator values into the output arrays.
     */
    protected void calculate() {
        // Fetch the needed data arrays.
        double[] opens = priceData.getOpen();
        double[] highs = priceData.getHigh();
        double[] lows = priceData.getLow();
        double[] closes = priceData.getClose();
        double[] volumes = priceData.getVolume();

        // If any needed data is missing or empty, clear the output.
        if (opens == null || highs == null || lows == null || closes == null
                || volumes == null || closes.length == 0) {
            // A null output means there is nothing to plot.
            outputs = (double[][])null;
            return;
        }

        // One row per output plot, each as long as the closes. Opens, highs, lows and volumes are
        // read with the same indices, so each must be at least as long as closes.
        outputs = new double[outputCount][closes.length];

        // Running total of volume weighted by (close - open) / (high - low). The weight lies
        // between -1 and 1 when the open and close stay inside the bar's range.
        double[] adLine = new double[closes.length];
        // The first bar adds nothing, because each bar's weight comes from its own open and close.
        adLine[0] = 0;

        // The loop starts at 1 because adLine[0] is fixed at 0. Each entry builds on the one
        // before, so a single bar shifts every later value of the line.
        for (int i = 1; i < closes.length; i++) {
            // Bars with high equal to low would divide by zero, so the line just carries forward.
            // Example: open 10, close 12, high 14, low 8, volume 300 adds 300*2/6 = 100.
            if (highs[i] > lows[i])
                adLine[i] = adLine[i - 1] + volumes[i]
                        * (closes[i] - opens[i]) / (highs[i] - lows[i]);
            else
                adLine[i] = adLine[i - 1];
        }

        // The short average must be taken before the next line replaces adLine with its long
        // average.
        ArrayOps.movingAverage(adLine, outputs[0], 0, params[0]);
        // After this call the raw accumulation line is gone, so any later step that needs it would
        // have to rebuild it.
        ArrayOps.movingAverage(adLine, adLine, 0, params[1]);

        // Oscillator = short-period average minus long-period average.
        for (int i = 0; i < closes.length; i++)
            outputs[0][i] = outputs[0][i] - adLine[i];

        // Zeroes indices 0 to params[1] - 1, which is bars 0 to 9 with the defaults, so the plot
        // starts at the bar setup marks as valid.
        ArrayOps.fillBefore(outputs[0], firstValid[0], 0);
    }

    /**
     * A reusable routine for loading the Class objects needed as
     * parameters for the IndicatorProperties constructor.
     */
    static Class loadClass(String name) {
        try {
            // Class.forName loads and initialises the class by the plain name given, with no
            // package prefix.
            return Class.forName(name);
        } catch (ClassNotFoundException cnfe) {
            // Rethrown as an Error, so the static field initialisers above need no try block.
            throw new NoClassDefFoundError(cnfe.getMessage());
        }
    }

}
