/*
 * Draws one arrow per data point, with its direction taken from a sign column. The arrow points up
 * at the y-axis's maximum pixel when the sign is positive, or down at its minimum pixel when
 * negative, and a line joins its tip to the point's y value. Points are stored through setValues
 * as two columns, y value then sign, and a sign of zero draws nothing.
 */
import java.awt.Color;
import java.awt.Graphics;

public class ArrowMarkerPlot extends DataSeries {

  /**
   * Reused scratch row passed to checkPoint: column 0 holds the y value, column 1 the sign.
   */
  private double[] valueBuffer = new double[2];
  private Color upColor = Color.green, downColor = Color.red;

  public ArrowMarkerPlot(int n, Color upColor, Color downColor) {
    super(n, 2);
    if (upColor != null) this.upColor = upColor;
    if (downColor != null) this.downColor = downColor;
  }

  public boolean setValues(double xValue, double yValue, double sign) {
    valueBuffer[0] = yValue;
    valueBuffer[1] = sign;
    return super.checkPoint(xValue, valueBuffer);
  }

  /**
   * Only column 0 is scanned, so the sign column never widens the y range; with no data the
   * extremes stay at +/- infinity.
   */
  public void computeExtremes() {
    minValue = Double.POSITIVE_INFINITY;
    maxValue = Double.NEGATIVE_INFINITY;

    int minI = firstIndex(), maxI = lastIndex();

    if (dataStart >= 0 && minI <= maxI) {
      for (int i = minI; i <= maxI; i++) {
        minValue = Math.min(minValue, values.get(i, 0));
        maxValue = Math.max(maxValue, values.get(i, 0));
      }
    }

    extremesComputed = true;
  }

  public void drawSeries(Graphics g, Axis xAxis, Axis yAxis) {
    if (dataStart < 0) return;

    int minI = Math.max(minIndex, firstIndex());
    int maxI = lastIndex();
    if (maxIndex >= 0) maxI = Math.min(maxI, maxIndex);

    int x, y, baseLoc;
    int[] p1X = new int[3];
    int[] p1Y = new int[3];
    double derivative;

    for (int i = minI; i <= maxI; i++) {
      x = (int)xAxis.toPixel(xValues[i]);
      y = (int)yAxis.toPixel(values.get(i, 0));

      derivative = values.get(i, 1);
      if (derivative > 0) {
        g.setColor(upColor);
        // The base sits one pixel inside the axis's maximum pixel; for x=50 the corners are
        // (47,b), (53,b) and the apex (50,b-7).
        baseLoc = (int)yAxis.getMaxPixel() - 1;
        p1X[0] = x-3; p1X[1] = x+3; p1X[2] = x;
        p1Y[0] = baseLoc; p1Y[1] = baseLoc; p1Y[2] = baseLoc-7;
        g.drawPolygon(p1X, p1Y, p1X.length);
        g.fillPolygon(p1X, p1Y, p1X.length);
        g.drawLine(x, baseLoc-7, x, y);
      }
      else if (derivative < 0) {
        g.setColor(downColor);
        baseLoc = (int)yAxis.getMinPixel() + 1;
        p1X[0] = x-3; p1X[1] = x+3; p1X[2] = x;
        p1Y[0] = baseLoc; p1Y[1] = baseLoc; p1Y[2] = baseLoc+7;
        g.drawPolygon(p1X, p1Y, p1X.length);
        g.fillPolygon(p1X, p1Y, p1X.length);
        g.drawLine(x, baseLoc+7, x, y);
      }
    }

  }

}
