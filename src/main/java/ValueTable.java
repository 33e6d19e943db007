/**
 * A table of doubles, one row a point and one column a value of the point.
 */
public class ValueTable {

  /**
   * Stored row-major, so cells[row] holds one point's values.
   */
  private double[][] cells;

  public ValueTable(int rows, int columns) {
    cells = new double[rows][columns];
  }

  public double get(int row, int column) {
    return cells[row][column];
  }

  public void set(int row, int column, double value) {
    cells[row][column] = value;
  }

  public int columnCount() {
    // With no rows the count is 0, since only the first row gives the width.
    return cells.length > 0 ? cells[0].length : 0;
  }
}
