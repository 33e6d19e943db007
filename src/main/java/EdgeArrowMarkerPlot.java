/*
 * Stores markers keyed by x value, three columns a point, through checkPoint. computeExtremes
 * takes the range of column 1, but only over rows whose column 0 is nonzero. drawSeries draws an
 * up or down arrow at each marked row near the y axis's pixel edges, colored from column 2.
 */
import java.awt.Color;
import java.awt.Graphics;

/**
 * setBands puts minValue in field 0, currentValue in field 1 and maxValue in field 2. The painting
 * code reads field 0 as the marker kind and field 2 as the color.
 */
public class EdgeArrowMarkerPlot extends DataSeries {

   /**
    * One buffer is refilled on every setBands call.
    */
   private double[] bandValues = new double[3];


   public EdgeArrowMarkerPlot(int valuesPerEntry) {

      // Room for valuesPerEntry points, three columns each.
      super(valuesPerEntry, 3);
   }


   public boolean setBands(double refValue, double minValue, double currentValue, double maxValue) {

      bandValues[0] = minValue;
      bandValues[1] = currentValue;
      bandValues[2] = maxValue;

      // checkPoint copies the buffer's values into the table, so reusing the buffer is fine; it
      // returns true only for a new x value.
      return super.checkPoint(refValue, bandValues);
   }


   public void computeExtremes() {

      minValue = Double.POSITIVE_INFINITY;
      maxValue = Double.NEGATIVE_INFINITY;

      int startIndex = firstIndex();
      int stopIndex = lastIndex();

      // With no entries or an empty window, the range stays at +/-infinity but is still marked
      // computed.
      if (dataStart < 0 || startIndex > stopIndex) {
         extremesComputed = true;
         return;
      }

      // If no visible entry has a marker, the range also stays at +/-infinity.
      for (int i = startIndex; i <= stopIndex; i++) {

         // Only entries carrying a marker count towards the range
         if (values.get(i, 0) != 0) {

            // For example, rows (1,5,…), (0,9,…) and (2,3,…) give the range 3 to 5; the unmarked
            // row's 9 is skipped.
            double value = values.get(i, 1);
            minValue = Math.min(minValue, value);
            maxValue = Math.max(maxValue, value);
         }
      }

      extremesComputed = true;
   }


/**
 * The field argument is ignored; field 1 is always returned.
 */
public double valueAt(int index, int field) {
      return values.get(index, 1);
   }


public double alternateValueAt(int index, int field) {
      // Falls back to the primary entries when there are no alternate entries.
      return  altValues == null ? values.get(index, 1) : altValues.get(index, 1);
   }



public int getLookback() {
   return 0;
}


public void drawSeries(Graphics g, Axis xAxis, Axis yAxis) {

      if (dataStart < 0) return;

      // A negative maxIndex leaves the upper end unclipped.
      int startIndex = Math.max(minIndex, firstIndex());
      int stopIndex = lastIndex();

      if (maxIndex >= 0)
         stopIndex = Math.min(stopIndex, maxIndex);

      // Arrows sit 3 pixels inside the axis's min or max pixel, whatever the entry's value.
      int upY = (int)yAxis.getMinPixel();
      int downY = (int)yAxis.getMaxPixel();

      // Field 0 holds the marker kind (1 = up, 2 = down), field 2 the RGB color
      for (int i = startIndex; i <= stopIndex; i++) {
         // Kinds other than 1 and 2 draw nothing, though any nonzero kind still counts in
         // computeExtremes.
         if (values.get(i, 0) == 1) {

            double val = values.get(i, 2);

            // Color(int) takes the low 24 bits as RGB and makes the color opaque.
            g.setColor(new Color((int)val));
            // The arrow is placed at the x pixel of the point's own x value. For example, a stored
            // color 16711680.0 becomes 0xFF0000, which is red.
            ArrowUp.drawArrow(g, (int)xAxis.toPixel(xValues[i]), upY+3);

         } else
         if (values.get(i, 0) == 2) {

            double val = values.get(i, 2);

            g.setColor(new Color((int)val));
            ArrowDown.drawArrow(g, (int)xAxis.toPixel(xValues[i]), downY-3);
         }
      }
   }

}
