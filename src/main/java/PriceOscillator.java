import java.util.Enumeration;
import java.util.Vector;

// Price Oscillator
// params[0], params[1] - lengths of the two averages
// params[2] - signal line length

class PriceOscillator
    extends Indicator {

    static public IndicatorProperties getDefaultProperties() {
	return new IndicatorProperties("POS - Price Oscillator",
				       PriceOscillator.class,
				       2, new int[] {5, 10, 9}, new double[] {0});
    }

    public PriceOscillator(final IndicatorProperties properties,
			   final DataContext dataContext) {

	super(properties.getName(),
	      properties.getPlotCount(), properties.getParameters(),
	      properties.getLevels(), properties.getColors(),
	      properties.getPlotTypes(), dataContext);
	computeOffsets();
    }

    /**
     * firstValid[0] is the first bar with both averages complete; firstValid[1] adds the signal length.
     * For 5, 10, 9: 9 and 17.
     */
    protected void computeOffsets() {
	firstValid[0] = Math.max(params[0], params[1])-1;
	firstValid[1] = Math.max(params[0], params[1])-1+params[2]-1;
    }

    protected void calculate() {

	final double[] avb = priceData.getClose();
	if(avb == null) {
	    outputs = null;
	    signals = null;
	    return;
	}
	// outputs[1] holds the second average only until the difference is taken, then it is overwritten
	// by the signal line.
	outputs = new double[outputCount][avb.length];
	ArrayOps.ema(avb, outputs[0], 0, params[0]);
	ArrayOps.ema(avb, outputs[1], 0, params[1]);
	for(int i = 0; i < avb.length; i++)
	    outputs[0][i] -= outputs[1][i];
	// Warm-up values are zeroed so they do not feed the signal average.
	ArrayOps.fillBefore(outputs[0], firstValid[0], 0.0);
	ArrayOps.movingAverage(outputs[0],outputs[1], firstValid[0], params[2]);	// signal line
	signals = new byte[avb.length];
	// Signals are zero crossings of the oscillator from firstValid[1]. A bar in both lists ends as -1
	// because the below pass runs last.
	final Vector v = ArrayOps.crossesAboveLevel(outputs[0], 0.0, firstValid[1]);
	for(final Enumeration e = v.elements(); e.hasMoreElements(); )
	    signals[((Integer) e.nextElement()).intValue()] = 1;
	final Vector v1 = ArrayOps.crossesBelowLevel(outputs[0], 0.0, firstValid[1]);
	for(final Enumeration e = v1.elements(); e.hasMoreElements(); )
	    signals[((Integer) e.nextElement()).intValue()] = -1;
    }
}
