/*
 * Draws one-column data as single-color vertical bars, each from the y=0 pixel to its value,
 * skipping zero values. checkPoint wraps a single y into the row the base class expects, and bar
 * width is derived only for a BarScale x axis.
 */
import java.awt.Graphics;

public class HistogramPlot extends DataSeries {

  private int maxBarWidth = 5;
  private int minBarWidth = 0;
  private boolean scaleByWidth = false;
  // For calling check point.
  private double[] valueBuffer = new double[1];

  public HistogramPlot(int n,
                       int minBarWidth, int maxBarWidth,
                       boolean scaleByWidth) {
    super(n, 1);
    this.minBarWidth = minBarWidth;
    this.maxBarWidth = maxBarWidth;
    this.scaleByWidth = scaleByWidth;
  }

  public boolean checkPoint(double xValue, double yValue) {
    valueBuffer[0] = yValue;
    return super.checkPoint(xValue, valueBuffer);
  }

  public void drawSeries(Graphics g,
                         Axis xAxis, Axis yAxis) {
    if (dataStart < 0) return;

    prepareDraw(g, xAxis, yAxis);
    // Set the drawing color.
    g.setColor(color);

    int x, y, yZero, barWidth = 0;

    int minI = Math.max(minIndex, firstIndex());
    int maxI = lastIndex();
    if (maxIndex >= 0)
      maxI = Math.min(maxI, maxIndex);

    // The zero-crossing of the y-axis in pixels.
    yZero = (int)yAxis.toPixel(0);
    // Compute the width of the bars.
    if (xAxis instanceof BarScale) {
      // Width is 45% of the bar spacing (90% when scaleByWidth), clamped to min and max; spacing
      // 10 gives 4, inside a max of 5.
      barWidth = (int)(((BarScale)xAxis).getBarSpacing() * 0.45 *
                           (scaleByWidth ? 2 : 1));
      barWidth = Math.max(Math.min(barWidth, maxBarWidth), minBarWidth);
    }

    for (int i = minI; i <= maxI; i++) {
      x = (int)xAxis.toPixel(xValues[i]);
      if (values.get(i, 0) != 0) {
        y = (int)yAxis.toPixel(values.get(i, 0));
        // fillRect needs a non-negative height, so the top is min(y, yZero) and the height the
        // distance between them; width barWidth+1 keeps a 0 width visible as one pixel.
        g.fillRect(x - barWidth/2, Math.min(y, yZero),
                   barWidth + 1, Math.abs(yZero - y));
      }
    }

  }

}
