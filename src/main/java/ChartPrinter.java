/*
 * Prints a chart onto one page by passing the page's imageable area to the chart's printChart,
 * then asks the chart to repaint.
 */
import java.awt.Graphics;
import java.awt.print.PageFormat;
import java.awt.print.Printable;

public class ChartPrinter
    implements Printable {

    private final Chart chart;
    private boolean shrinkTall;

    public ChartPrinter(final Chart chart, final boolean shrinkTall) {
	this.chart = chart;
	this.shrinkTall = shrinkTall;
    }

    public int print(final Graphics graphics, final PageFormat pageFormat,
		     final int pageIndex) {

	// Only page index 0 exists; any later index ends the print job.
	if(pageIndex >= 1) {
	    return NO_SUCH_PAGE;
	}

	// Holds the chart's lock while drawing, so code synchronized on the same chart waits.
	synchronized (chart) {
	    final int xPageLen = (int) pageFormat.getImageableWidth();
	    final int yPageLen = (int) pageFormat.getImageableHeight();
	    // With shrinkTall, a portrait area gets half its height, e.g. 500x700 prints 350 tall.
	    int scaleY =
		(shrinkTall && yPageLen > xPageLen) ? yPageLen/2 : yPageLen;
	    chart.printChart(graphics,
			     (int) pageFormat.getImageableX(),
			     (int) pageFormat.getImageableY(),
			     xPageLen, scaleY, false);
	}
	chart.repaint();
	return PAGE_EXISTS;
    }
}
