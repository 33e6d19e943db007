/*
 * Draws one-column data as vertical bars from the y=0 pixel to each value, in the series color for
 * non-negative values and in negativeColor for negative ones; zero values draw nothing. checkPoint
 * wraps a single y into the row the base class expects. Bar width is derived only when the x axis
 * is a BarScale; otherwise it stays 0, which gives 1-pixel bars.
 */
import java.awt.Color;
import java.awt.Graphics;

public class ColoredHistogramPlot extends DataSeries {

  private int maxBarWidth = 5, minBarWidth = 0;
  private boolean scaleByWidth = false;
  private Color negativeColor = Color.darkGray;
  // For calling check point.
  private double[] valueBuffer = new double[1];

  public ColoredHistogramPlot(int n, int minBarWidth, int maxBarWidth,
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

  public void drawSeries(Graphics g, Axis xAxis, Axis yAxis) {
    if (dataStart < 0) return;
    prepareDraw(g, xAxis, yAxis);
    g.setColor(color);
    int x, y, yZero, barWidth = 0;
    double value;

    int minI = Math.max(minIndex, firstIndex());
    int maxI = lastIndex();
    if (maxIndex >= 0) maxI = Math.min(maxI, maxIndex);

    // The zero-crossing of the y-axis in pixels.
    yZero = (int)yAxis.toPixel(0);
    // Compute the width of the bars.
    if (xAxis instanceof BarScale) {
      // Width is 45% of the bar spacing, doubled when scaleByWidth, then clamped to [minBarWidth,
      // maxBarWidth]; spacing 20 gives 9, which a max of 5 cuts to 5.
      barWidth = (int)(((BarScale)xAxis).getBarSpacing() * 0.45 *
                           (scaleByWidth ? 2 : 1));
      barWidth = Math.max(Math.min(barWidth, maxBarWidth), minBarWidth);
    }

    for (int i = minI; i <= maxI; i++) {
      x = (int)xAxis.toPixel(xValues[i]);
      if ((value = values.get(i, 0)) != 0) {
        y = (int)yAxis.toPixel(value);
        if (value >= 0)
          g.setColor(color);
        else
          g.setColor(negativeColor);
        // The top is the smaller of y and yZero so negative bars extend below zero, and the extra
        // pixel of width keeps a 0 width visible.
        g.fillRect(x - barWidth/2, Math.min(y, yZero),
        barWidth + 1, Math.abs(yZero - y));
      }
    }

  }

  public void setNegativeColor(Color color) {
    this.negativeColor = color;
  }

}
