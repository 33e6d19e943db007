import java.util.Enumeration;
import java.util.Vector;

// Positive Volume Index
// intParams[0], intParams[1] - lengths of the two averages

class PositiveVolumeIndex 
    extends Indicator {

    static public IndicatorProperties getDefaultProperties() {
	return new IndicatorProperties("PVI - Positive Volume Index", 
				       PositiveVolumeIndex.class,
				       3, new int[] {9,255}, null);
    }

    public PositiveVolumeIndex(final IndicatorProperties properties,
			       final DataContext dataContext) {
	
	super(properties.getName(),
	      properties.getType(), properties.getIntParams(),
	      properties.getDoubleParams(), properties.getColors(),
	      properties.getStyles(), dataContext);
	computeOffsets();
    }
    
    /**
     * Line 0 starts at bar 0. The short average starts at len0-1, and signals start at
     * len0+len1-1. For 9 and 255: 8 and 263.
     */
    protected void computeOffsets() {
	offsets[0] = 0;
	offsets[1] = intParams[0]-1;
	offsets[2] = intParams[0]+intParams[1]-1;
    }

    protected void calculate() {
	
	final double[] cb = priceData.getPrices();
	// vb is indexed alongside cb and must be at least as long.
	final double[] vb = priceData.getVolumes();
	if(cb == null) {
	    lines = null;
	    signals = null;
	    return;
	}
	int i;
	lines = new double[lineCount][cb.length];
	// The index starts at 100 and adds each bar's fractional change. A close from 50 to 51 on
	// higher volume adds 0.02.
	lines[0][0] = 100;
	// relative change on bars where volume rose
	for(i = 1; i < lines[0].length; i++) {
	    // Bars without a volume rise add nothing. The positive-close check prevents dividing by
	    // zero.
	    if(vb[i] > vb[i-1] && cb[i-1] > 0) {
		lines[0][i] = cb[i]/cb[i-1]-1;
	    }
	    else {
		lines[0][i] = 0;
	    }
	}
	// Running sum turns the per-bar changes into the index line.
	for(i = 1; i < lines[0].length; i++)
	    lines[0][i] += lines[0][i-1];
	ArrayOps.movingAverage(lines[0], lines[1],0, intParams[0]);
	ArrayOps.movingAverage(lines[0], lines[2],0, intParams[1]);
	signals = new byte[cb.length];
	// Signals mark where the short average crosses the long one.
	final Vector v = ArrayOps.crossesAbove(lines[1], lines[2], offsets[2]);
	for(final Enumeration e = v.elements(); e.hasMoreElements(); )
	    signals[((Integer) e.nextElement()).intValue()] = 1;
	final Vector v1 = ArrayOps.crossesBelow(lines[1], lines[2], offsets[2]);
	for(final Enumeration e = v1.elements(); e.hasMoreElements(); )
	    signals[((Integer) e.nextElement()).intValue()] = -1;
    }
}
