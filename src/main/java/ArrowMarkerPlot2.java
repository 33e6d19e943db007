import java.awt.Color;
import java.awt.Graphics;

/**
 * setBands puts minValue in field 0, currentValue in field 1 and maxValue in field 2. The painting
 * code reads field 0 as the marker kind and field 2 as the color.
 */
public class ArrowMarkerPlot2 extends DataSeries {

   /**
    * One buffer is refilled on every setBands call.
    */
   private double[] bandValues = new double[3];


   public ArrowMarkerPlot2(int valuesPerEntry) {

      super(valuesPerEntry, 3);
   }


   public boolean setBands(double refValue, double minValue, double currentValue, double maxValue) {

      bandValues[0] = minValue;
      bandValues[1] = currentValue;
      bandValues[2] = maxValue;

      return super.addEntry(refValue, bandValues);
   }


   public void computeRange() {

      rangeMin = Double.POSITIVE_INFINITY;
      rangeMax = Double.NEGATIVE_INFINITY;

      int startIndex = getFirstVisibleIndex();
      int stopIndex = getLastVisibleIndex();

      // With no entries or an empty window, the range stays at +/-infinity but is still marked
      // computed.
      if (lastEntry < 0 || startIndex > stopIndex) {
         rangeComputed = true;
         return;
      }

      // If no visible entry has a marker, the range also stays at +/-infinity.
      for (int i = startIndex; i <= stopIndex; i++) {

         // Only entries carrying a marker count towards the range
         if (entries.get(i, 0) != 0) {

            double value = entries.get(i, 1);
            rangeMin = Math.min(rangeMin, value);
            rangeMax = Math.max(rangeMax, value);
         }
      }

      rangeComputed = true;
   }


/**
 * The field argument is ignored; field 1 is always returned.
 */
public double valueAt(int index, int field) {
      return entries.get(index, 1);
   }


public double alternateValueAt(int index, int field) {
      // Falls back to the primary entries when there are no alternate entries.
      return  altEntries == null ? entries.get(index, 1) : altEntries.get(index, 1);
   }



public int getLookback() {
   return 0;
}


public void paintMarkers(Graphics g, Axis xAxis, Axis yAxis) {

      if (lastEntry < 0) return;

      // A negative drawTo leaves the upper end unclipped.
      int startIndex = Math.max(drawFrom, getFirstVisibleIndex());
      int stopIndex = getLastVisibleIndex();

      if (drawTo >= 0)
         stopIndex = Math.min(stopIndex, drawTo);

      // Arrows sit 3 pixels inside the axis's min or max pixel, whatever the entry's value.
      int upY = (int)yAxis.getMinPixel();
      int downY = (int)yAxis.getMaxPixel();

      // Field 0 holds the marker kind (1 = up, 2 = down), field 2 the RGB color
      for (int i = startIndex; i <= stopIndex; i++) {
         if (entries.get(i, 0) == 1) {

            double val = entries.get(i, 2);

            // Color(int) takes the low 24 bits as RGB and makes the color opaque.
            g.setColor(new Color((int)val));
            ArrowShapes.drawUp(g, (int)xAxis.toPixel(positions[i]), upY+3);

         } else
         if (entries.get(i, 0) == 2) {

            double val = entries.get(i, 2);

            g.setColor(new Color((int)val));
            ArrowShapes.drawDown(g, (int)xAxis.toPixel(positions[i]), downY-3);
         }
      }
   }

}
