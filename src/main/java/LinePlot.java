/*
 * Draws one-column data as a line of absolute values, joining neighbouring points only when their
 * raw values share a sign. Points joined by no segment, and a lone visible point, are drawn as
 * dots of radius markerSize. Extremes and the abs getters also use absolute values, so the y range
 * matches the drawing. A positive markerSize widens the stroke only during drawSeries.
 */
import java.awt.BasicStroke;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Stroke;

/**
 *  LinePlot is a DataSeries that draws itself as a line plot.
 */
class LinePlot extends DataSeries {

  private double[] valueBuffer = new double[1]; // for calling checkPoint
  private int markerSize = 0;

  public LinePlot(int n) {
    super(n, 1);
    markerSize = 0;
  }

  public LinePlot(int n, int markerSize) {
    super(n, 1);
    // Negative sizes are clamped here, while setMarkerSize stores its argument as given.
    if (markerSize < 0) markerSize = 0;
    this.markerSize = markerSize;
  }

  public boolean checkPoint(double xValue, double yValue) {
    valueBuffer[0] = yValue;
    return super.checkPoint(xValue, valueBuffer);
  }

  /**
   * Uses absolute values over every column, so values -8 and 3 give a range of 3 to 8.
   */
  public void computeExtremes() {
    minValue = Double.POSITIVE_INFINITY;
    maxValue = Double.NEGATIVE_INFINITY;

    int minI = firstIndex(), maxI = lastIndex();

    if (dataStart >= 0 && minI <= maxI) {
      for (int i = minI; i <= maxI; i++) {
        for (int j = 0; j < values.columnCount(); j++) {
          minValue = Math.min(minValue, Math.abs(values.get(i, j)));
          maxValue = Math.max(maxValue, Math.abs(values.get(i, j)));
        }
      }
    }

    extremesComputed = true;
  }

  public double getAbsValue(int index, int series) {
    return Math.abs(values.get(index, series));
  }

  /**
   * Prefers altValues when the base class holds them, else values.
   */
  public double getAbsDisplayValue(int index, int series) {
    if (altValues != null)
      return Math.abs(altValues.get(index, series));
    else
      return Math.abs(values.get(index, series));
  }

  public void drawSeries(Graphics g, Axis xAxis, Axis yAxis) {
    if (dataStart < 0) return;

    prepareDraw(g, xAxis, yAxis);

    // Set the drawing color.
    g.setColor(color);

    int x, y, minI, maxI;

    minI = Math.max(minIndex, firstIndex());
    maxI = lastIndex();
    if (maxIndex >= 0)
      maxI = Math.min(maxI, maxIndex);

    // A single visible point cannot form a segment, so it becomes a dot; when minI > maxI nothing
    // is drawn.
    if (minI == maxI) {
      x = (int)xAxis.toPixel(xValues[minI]);
      y = (int)yAxis.toPixel(Math.abs(values.get(minI, 0)));
      g.fillOval(x-markerSize, y-markerSize, 1+markerSize*2, 1+markerSize*2);
    }
    else if (minI < maxI) {
      // Sized to reach maxI; slots before minI are pre-marked so only visible points can get a
      // dot.
      boolean[] linedPoints = new boolean[maxI+1];
      for (int i = 0; i < linedPoints.length; i++) {
        if (i < minI) // these weren't drawn
          linedPoints[i] = true;
        else
          linedPoints[i] = false;
      }

      Graphics2D g2 = (Graphics2D)g;
      Stroke oldStroke = g2.getStroke();
      // Only a positive markerSize changes the stroke, to width markerSize+1 with butt caps and
      // bevel joins.
      if (markerSize > 0)
        g2.setStroke(
          new BasicStroke(markerSize + 1, BasicStroke.CAP_BUTT,
                          BasicStroke.JOIN_BEVEL)
        );

      double yValue1, yValue2;
      int x1, y1, x2, y2;

      for (int i = minI; i < maxI; i++) {
        yValue1 = values.get(i, 0);
        yValue2 = values.get(i+1, 0);
        x1 = (int)xAxis.toPixel(xValues[i]);
        y1 = (int)yAxis.toPixel(Math.abs(yValue1));
        x2 = (int)xAxis.toPixel(xValues[i+1]);
        y2 = (int)yAxis.toPixel(Math.abs(yValue2));
        // If the signs are different (the product is negative), then
        // there is a gap.
        if (yValue1 * yValue2 > 0) {
          // Reached only on a positive product, so a zero also leaves a gap: 2 then -3 gives -6
          // and 2 then 0 gives 0, neither joined.
          g.drawLine(x1, y1, x2, y2);
          linedPoints[i] = true;
          linedPoints[i+1] = true;
        }
      }
      // Draw any points that were unconnected.
      for (int i = minI; i <= maxI; i++) {
        if (!linedPoints[i]) {
          x = (int)xAxis.toPixel(xValues[i]);
          y = (int)yAxis.toPixel(Math.abs(values.get(i, 0)));
          g.fillOval(x-markerSize, y-markerSize, 1+markerSize*2, 1+markerSize*2);
        }
      }
      // Restores the caller's stroke for whatever is drawn next.
      g2.setStroke(oldStroke);
    }

  }

  public int getMarkerSize() { return markerSize; }

  public void setMarkerSize(int size) { this.markerSize = size; }

}
