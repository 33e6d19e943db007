/*
 * Stores points in a ValueTable and a parallel x array of fixed capacity. checkPoint appends a
 * point or overwrites the last one, and marks the cached extremes as stale. getMinValue and
 * getMaxValue compute the extremes lazily over firstIndex to lastIndex; subclasses may override
 * computeExtremes. Drawing is left to subclasses, clipped by minIndex and maxIndex.
 */
import java.awt.Color;
import java.awt.Graphics;

/**
 * A series of points, each an x value and a row of values, that draws itself
 * on a pair of axes. Subclasses decide what the columns mean and how a point
 * is drawn.
 */
public abstract class DataSeries {

  /**
   * The values of the points; altValues, when not null, holds values to show
   * instead of them.
   */
  protected ValueTable values, altValues;
  /**
   * The x value of each point, ascending.
   */
  protected double[] xValues;
  /**
   * The smallest and largest value in the window, valid while
   * extremesComputed is true.
   */
  protected double minValue, maxValue;
  protected boolean extremesComputed;
  /**
   * The first row that holds data; -1 while the series is empty.
   */
  protected int dataStart = -1;
  /**
   * minIndex and maxIndex clip the drawing; -1 leaves that end unclipped.
   */
  protected int minIndex = -1, maxIndex = -1;
  protected Color color = Color.black;
  /**
   * The number of points stored.
   */
  private int count;

  /**
   * Creates a series for up to capacity points of columns values each.
   */
  public DataSeries(int capacity, int columns) {
    values = new ValueTable(capacity, columns);
    xValues = new double[capacity];
  }

  /**
   * Stores the point (x, v), copying v. A point with the x value of the last
   * one replaces it (the bar is updated) and returns false; a new point is
   * appended and returns true.
   */
  public boolean checkPoint(double x, double[] v) {
    // For example, x values 5 then 5 store one point, while 5 then 6 store two. v must hold at
    // least columnCount values.
    boolean added = count == 0 || xValues[count-1] != x;
    if (added) {
      count++;
    }
    xValues[count-1] = x;
    for (int j = 0; j < values.columnCount(); j++) {
      values.set(count-1, j, v[j]);
    }
    // Once any point is stored, the window starts at row 0.
    dataStart = 0;
    // Any change makes the cached extremes stale; the next getter recomputes them.
    extremesComputed = false;
    return added;
  }

  /**
   * Returns the first row of the window that is drawn and measured.
   */
  public int firstIndex() {
    return dataStart;
  }

  /**
   * Returns the last row of that window: the newest point.
   */
  public int lastIndex() {
    return count - 1;
  }

  /**
   * Computes minValue and maxValue over all columns of the window; with no
   * data they stay infinite.
   */
  public void computeExtremes() {
    minValue = Double.POSITIVE_INFINITY;
    maxValue = Double.NEGATIVE_INFINITY;
    // The dataStart check leaves an empty series at plus and minus infinity.
    for (int i = firstIndex(); dataStart >= 0 && i <= lastIndex(); i++) {
      for (int j = 0; j < values.columnCount(); j++) {
        minValue = Math.min(minValue, values.get(i, j));
        maxValue = Math.max(maxValue, values.get(i, j));
      }
    }
    extremesComputed = true;
  }

  public double getMinValue() {
    if (!extremesComputed) computeExtremes();
    return minValue;
  }

  public double getMaxValue() {
    if (!extremesComputed) computeExtremes();
    return maxValue;
  }

  /**
   * Returns the index of the point nearest to the x value, or -1 when empty.
   */
  public int findIndex(double x) {
    int best = -1;
    for (int i = 0; i < count; i++) {
      // The strict comparison lets the earlier of two equally near points win. For example, points
      // at 1 and 3 queried at 2 give the index of 1.
      if (best < 0 || Math.abs(xValues[i] - x) < Math.abs(xValues[best] - x)) best = i;
    }
    return best;
  }

  /**
   * Called by subclasses before they draw; a series that needs to set up
   * the Graphics or its state first overrides it.
   */
  protected void prepareDraw(Graphics g, Axis xAxis, Axis yAxis) {
  }

  /**
   * Draws the points of the window that the clip leaves.
   */
  public abstract void drawSeries(Graphics g, Axis xAxis, Axis yAxis);
}
