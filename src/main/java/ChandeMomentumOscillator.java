/*
 * Computes the Chande Momentum Oscillator from the closes, a signal line from it, and the bars
 * where the two cross. Rises and falls between consecutive closes are summed separately over
 * params[0] bars and combined into output 0. Output 1 averages output 0 over params[1] bars. setup
 * fixes the first valid indices, and calculate uses them both to zero the lookback and to start
 * the crossing search. Results go into outputs and a byte per bar in signals.
 */
import java.util.Enumeration;

/**
 * Implements the Chande Momentum Oscillator technical indicator.
 */
class ChandeMomentumOscillator extends Indicator {

    /**
     * The cached Class object of this indicator.
     */
    static Class chandeMomentumOscillatorClass;

    /**
     * Generates the default IndicatorProperties object required
     * as an argument to the Indicator constructor.
     */
    public static IndicatorProperties getDefaultProperties() {

        // Parameters are the label, the Class object, the output count,
        // the default parameter values and the default reference values.
        IndicatorProperties defaultProps = new IndicatorProperties(
                "CMO - Chande Momentum Oscillator",
                (chandeMomentumOscillatorClass == null)
                        ? (chandeMomentumOscillatorClass = loadClass("ChandeMomentumOscillator"))
                        : chandeMomentumOscillatorClass,
                2,
                new int[] { 14, 9 },
                new double[] { -50, 50 });

        return defaultProps;
    }

    /**
     * Creates a new ChandeMomentumOscillator object.
     *
     * @param p The IndicatorProperties object for this Indicator.
     * @param provider The DataContext for this Indicator.
     */
    public ChandeMomentumOscillator(IndicatorProperties p, DataContext provider) {
        // Call the super constructor,
        // passing parameter data and the provider.
        super(p.getName(), p.getPlotCount(),
                p.getParameters(), p.getLevels(),
                p.getColors(), p.getPlotTypes(),
                provider);

        // setup reads params, so it runs after the super constructor finishes.
        setup();
    }

    /**
     * Sets the first valid index of each output.
     */
    protected void setup() {
        // Output 0 is valid once a full params[0]-bar sum exists. The signal line needs
        // params[1]-1 more bars. With the defaults that is 14 and 22.
        firstValid[0] = params[0];
        firstValid[1] = params[0] + params[1] - 1;
    }

    /**
     * Calculates the indicator values into the output arrays.
     */
    protected void calculate() {
        // Fetch the needed data array.
        double[] closes = priceData.getClose();

        // If a data array is null or empty, just set the output array reference
        // to null.
        if (closes == null || closes.length == 0) {
            outputs = (double[][])null;
            // Signals are cleared too, so none from earlier data remain.
            signals = null;
            return;
        }

        // Two rows: 0 for the oscillator and 1 for its signal line, both as long as the closes.
        outputs = new double[outputCount][closes.length];

        double[] gains = new double[closes.length];
        // The first bar has no previous close, so it counts as no change.
        gains[0] = 0;
        for (int i = 1; i < closes.length; i++) {
            // Only rises count as gains, and an unchanged close adds to neither sum. Example:
            // closes 10, 12 and 11 give gains 0, 2 and 0.
            if (closes[i] > closes[i - 1])
                gains[i] = closes[i] - closes[i - 1];
            else
                gains[i] = 0;
        }

        // The sum is needed, not the average.
        ArrayOps.rollingSum(gains, gains, 1, params[0]);

        // The moving sum above overwrites gains in place, so losses gets its own array.
        double[] losses = new double[closes.length];
        // Index 0 has no earlier close, as with gains.
        losses[0] = 0;
        for (int i = 1; i < closes.length; i++) {
            // Losses are stored as the positive size of each fall, so their sum plus the gains is
            // the total movement. Example: closes 10, 12 and 11 give losses 0, 0 and 1.
            if (closes[i] < closes[i - 1])
                losses[i] = closes[i - 1] - closes[i];
            else
                losses[i] = 0;
        }

        // The sum is needed, not the average.
        ArrayOps.rollingSum(losses, losses, 1, params[0]);

        // CMO = 100*(gains-losses)/(gains+losses), ranging from -100 to 100. Example: gains 6 and
        // losses 2 give 50. Flat prices give 0.
        for (int i = 0; i < closes.length; i++) {
            // Make sure that no illegal math is performed.
            if (gains[i] + losses[i] == 0)
                outputs[0][i] = 0;
            else
                outputs[0][i] = 100
                    * (gains[i] - losses[i]) / (gains[i] + losses[i]);
        }

        // Zero the early bars before averaging so the signal line reads cleaned values.
        ArrayOps.fillBefore(outputs[0], firstValid[0], 0);
        // The signal line is an average of the CMO taken from its first valid bar.
        ArrayOps.movingAverage(outputs[0], outputs[1], firstValid[0], params[1]);

        // Set signal data (if any).
        signals = new byte[closes.length];

        // Signals are 0 for none, 1 for crossing above and -1 for crossing below. Below crossings
        // are written last, so they win if an index appears in both.
        for (Enumeration e = ArrayOps.crossesAbove(outputs[0], outputs[1], firstValid[1]).elements();
             e.hasMoreElements(); ) {
            // Each element returned by crossesAbove is read as an Integer bar index and marked 1.
            signals[((Integer)e.nextElement()).intValue()] = 1;
        }

        // The search starts at firstValid[1], bar 22 with the defaults, so only bars where both
        // lines are valid are compared.
        for (Enumeration e = ArrayOps.crossesBelow(outputs[0], outputs[1], firstValid[1]).elements();
             e.hasMoreElements(); ) {
            // Written after the rises, so -1 replaces a 1 at the same index.
            signals[((Integer)e.nextElement()).intValue()] = -1;
        }
    }

    /**
     * A reusable routine for loading the Class objects needed as
     * parameters for the IndicatorProperties constructor.
     */
    static Class loadClass(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException cnfe) {
            // Rethrown as an unchecked Error, so the class lookup in getDefaultProperties needs no
            // try block.
            throw new NoClassDefFoundError(cnfe.getMessage());
        }
    }

}
