/*
 * Computes a positive volume index and two simple moving averages of it, and marks the bars where
 * the averages cross. The index starts at 100 and adds the fractional close change only on bars
 * whose volume rose from the bar before; every other bar adds nothing. The first average uses
 * params[0] bars and the second uses params[1].
 */
import java.util.Enumeration;
import java.util.Vector;

// Positive Volume Index
// params[0], params[1] - lengths of the two averages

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
	      properties.getPlotCount(), properties.getParameters(),
	      properties.getLevels(), properties.getColors(),
	      properties.getPlotTypes(), dataContext);
	computeOffsets();
    }
    
    protected void computeOffsets() {
	firstValid[0] = 0;
	// An average of length n is first complete at index n-1; with 9 and 255, the firstValid values
	// are 0, 8 and 263.
	firstValid[1] = params[0]-1;
	firstValid[2] = params[0]+params[1]-1;
    }

    protected void calculate() {
	
	final double[] cb = priceData.getClose();
	// The volume array must have at least as many entries as the close array.
	final double[] vb = priceData.getVolume();
	if(cb == null || cb.length == 0) {
	    outputs = null;
	    signals = null;
	    return;
	}
	int i;
	outputs = new double[outputCount][cb.length];
	outputs[0][0] = 100;
	// relative change on bars where volume rose
	for(i = 1; i < outputs[0].length; i++) {
	    // The cb[i-1] > 0 check keeps the division off zero and negative closes.
	    if(vb[i] > vb[i-1] && cb[i-1] > 0) {
		outputs[0][i] = cb[i]/cb[i-1]-1;
	    }
	    else {
		outputs[0][i] = 0;
	    }
	}
	// The running sum turns the changes into the index, e.g. closes 10 then 11 on rising volume
	// give 100 then 100.1.
	for(i = 1; i < outputs[0].length; i++)
	    outputs[0][i] += outputs[0][i-1];
	ArrayOps.movingAverage(outputs[0], outputs[1],0, params[0]);
	ArrayOps.movingAverage(outputs[0], outputs[2],0, params[1]);
	signals = new byte[cb.length];
	// Crossings above mark 1 and crossings below mark -1; a bar in both lists ends as -1 because
	// that pass runs second.
	final Vector v = ArrayOps.crossesAbove(outputs[1], outputs[2], firstValid[2]);
	for(final Enumeration e = v.elements(); e.hasMoreElements(); )
	    signals[((Integer) e.nextElement()).intValue()] = 1;
	final Vector v1 = ArrayOps.crossesBelow(outputs[1], outputs[2], firstValid[2]);
	for(final Enumeration e = v1.elements(); e.hasMoreElements(); )
	    signals[((Integer) e.nextElement()).intValue()] = -1;
    }
}
