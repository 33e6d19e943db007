import java.util.Enumeration;
import java.util.Vector;

// Price Oscillator
// intParams[0], intParams[1] - lengths of the two averages
// intParams[2] - signal line length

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
	      properties.getType(), properties.getIntParams(),
	      properties.getDoubleParams(), properties.getColors(),
	      properties.getStyles(), dataContext);
	computeOffsets();
    }

    /**
     * offsets[0] is the first bar with both averages complete; offsets[1] adds the signal length.
     * For 5, 10, 9: 9 and 17.
     */
    protected void computeOffsets() {
	offsets[0] = Math.max(intParams[0], intParams[1])-1;
	offsets[1] = Math.max(intParams[0], intParams[1])-1+intParams[2]-1;
    }

    protected void calculate() {

	final double[] avb = priceData.getPrices();
	if(avb == null) {
	    lines = null;
	    signals = null;
	    return;
	}
	// lines[1] holds the second average only until the difference is taken, then it is overwritten
	// by the signal line.
	lines = new double[lineCount][avb.length];
	ArrayOps.expMovingAverage(avb, lines[0], 0, intParams[0]);
	ArrayOps.expMovingAverage(avb, lines[1], 0, intParams[1]);
	for(int i = 0; i < avb.length; i++)
	    lines[0][i] -= lines[1][i];
	// Warm-up values are zeroed so they do not feed the signal average.
	ArrayOps.fillBefore(lines[0], offsets[0], 0.0);
	ArrayOps.movingAverage(lines[0],lines[1], offsets[0], intParams[2]);	// signal line
	signals = new byte[avb.length];
	// Signals are zero crossings of the oscillator from offsets[1]. A bar in both lists ends as -1
	// because the below pass runs last.
	final Vector v = ArrayOps.crossesAboveLevel(lines[0], 0.0, offsets[1]);
	for(final Enumeration e = v.elements(); e.hasMoreElements(); )
	    signals[((Integer) e.nextElement()).intValue()] = 1;
	final Vector v1 = ArrayOps.crossesBelowLevel(lines[0], 0.0, offsets[1]);
	for(final Enumeration e = v1.elements(); e.hasMoreElements(); )
	    signals[((Integer) e.nextElement()).intValue()] = -1;
    }
}
