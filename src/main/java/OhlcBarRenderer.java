import java.awt.Color;
import java.awt.Graphics;

/**
 * Each point stores open, high, low, close in columns 0 to 3, the order drawBars reads.
 */
public class OhlcBarRenderer
    extends DataSeries {

    double[] bounds = new double[4];
    private int maxBarWidth = 6;	// maximum width in pixels
    private int minBarWidth = 0;	// minimum width in pixels
    private Color upColor = Color.green.darker(), 
	downColor = Color.red;
    private boolean compareClose = false;

    public OhlcBarRenderer(final int size,
			   final int minBarWidth,
			   final int maxBarWidth,
			   final boolean compareClose) {
	
	super(size, 4);
	this.minBarWidth = minBarWidth;
	this.maxBarWidth = maxBarWidth;
	this.compareClose = compareClose;
    }

    public boolean update(final double t, 
			  final double o, 
			  final double h, 
			  final double l,
			  final double c) {
	
	bounds[0] = o;
	bounds[1] = h;
	bounds[2] = l;
	bounds[3] = c;
	return super.checkPoint(t, bounds);
    }

    /**
     * Close is compared with open. With compareClose, it is compared with the previous close
     * unless that equals the current close. Equal values give color.
     */
    public Color getBarColor(final int i) {

	final double curClose = values.get(i, 3);	
        double prevClose = values.get(i, 0);
        if(compareClose && i-1 >= minIndex) {
	    if(values.get(i-1, 3) != curClose) 
		prevClose = values.get(i-1, 3);
        }
	return ((curClose > prevClose) ? upColor :
                ((curClose < prevClose) ? downColor : color));
    }

    // Draw bars
    public void drawSeries(final Graphics graphics,
			 final Axis xAxis,
			 final Axis yAxis) {

        int i, barWidth;
        int startBar, endBar;
    
        if(dataStart < 0)
	    return;
        // Drawing starts no earlier than minIndex. A non-negative maxIndex caps the last bar.
        startBar = Math.max(minIndex, firstIndex());
        endBar = lastIndex();
    	if(maxIndex >= 0) {
	    if(endBar != maxIndex)
		endBar = Math.min(endBar, maxIndex);
    	}
        // Width is 45% of bar spacing, clamped to the maximum, then the minimum: spacing 10 gives
        // 4.
        if(xAxis instanceof BarScale) {
	    barWidth = Math.max(Math.min((int)(((BarScale)xAxis)
					       .getBarSpacing()*0.45), 
					 maxBarWidth), minBarWidth);
	}
        else {
	    // Visible share of the axis range, times pixel length, per bar, quartered. A full range of
	    // 400 px over 50 bars gives 2.
	    double xAxisLength = Math.abs(Math.abs(xValues[lastIndex()]) - 
				    Math.abs(xValues[firstIndex()]));
	    // Skips the division when the axis range is zero.
	    if((Math.abs(xAxis.getMax()) -  
		Math.abs(xAxis.getMin())) != 0.0)
		xAxisLength /= (Math.abs(Math.abs(xAxis.getMax())-
					 Math.abs(xAxis.getMin())));
	    double width = Math.min(maxBarWidth, 
				    0.25*xAxisLength* 
				    Math.abs(xAxis.getMaxPixel() - xAxis.getMinPixel())/
				    (endBar-startBar+1.0));
	    barWidth = (int)(Math.max(minBarWidth, width)+0.5);
	}
        for(i = startBar; i <= endBar; i++) {
	    int x, yo, yh, yl, yc;		// scaled pixel values
	    graphics.setColor(getBarColor(i));
	    yo = (int) yAxis.toPixel(values.get(i,0));
	    yh = (int) yAxis.toPixel(values.get(i,1));
	    yl = (int) yAxis.toPixel(values.get(i,2));
	    yc = (int) yAxis.toPixel(values.get(i,3));
	    // barWidth is each tick's length, so a bar spans 2*barWidth+1 pixels.
	    x = (int)xAxis.toPixel(xValues[i]);
	    // open tick
	    graphics.drawLine(x-barWidth,yo,x,yo);
	    // close tick
	    graphics.drawLine(x,yc,x+barWidth,yc);
	    // vertical line
	    graphics.drawLine(x,yh,x,yl);
	}
    }

    // set down color
    public void setDownColor(final Color color) {
	downColor = color;
    }

    // set up color
    public void setUpColor(final Color color) {
	upColor = color;
    }
}
