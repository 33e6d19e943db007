import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Stroke;

/**
 * A trend line that can be drawn with the mouse.
 */
class TrendLine extends UserDrawTool {

    /**
     * Creates a TrendLine object.
     */
    public TrendLine() {
        // Two end points and a line width of 1.
        super(2, 1);
    }

    /**
     * Performs a hit test on the line.
     * @param ex The x value of the hit test.
     * @param why The y value of the hit test.
     * @param xAxis The x axis.
     * @param yAxis The y axis.
     * @return True if this volume or line passed the hit test.
     */
    public boolean hitTest(int ex, int why, Axis xAxis, Axis yAxis) {
        int xStart = 0;
        int xEnd = 0;
        int yStart = 0;
        int yEnd = 0;

        points[0].x = (int)xAxis.toPixel(xValues[0]);
        points[0].y = (int)yAxis.toPixel(yValues[0]);
        points[1].x = (int)xAxis.toPixel(xValues[1]);
        points[1].y = (int)yAxis.toPixel(yValues[1]);

        // Put the bounding box into ascending order, whichever end was placed first.
        if (points[0].x <= points[1].x) {
            xStart = points[0].x;
            xEnd = points[1].x;
        } else {
            xStart = points[1].x;
            xEnd = points[0].x;
        }

        if (points[0].y <= points[1].y) {
            yStart = points[0].y;
            yEnd = points[1].y;
        } else {
            yStart = points[1].y;
            yEnd = points[0].y;
        }

        // Quick reject: the click must be inside the box grown by 6 pixels on every side.
        if (ex >= xStart-6 && ex <= xEnd+6 && why >= yStart-6) {
            if (why <= yEnd+6) {
                // The following conditions are used to avoid division by
                // zero errors.
                if (xStart == xEnd)
                    return true;
                if (yStart == yEnd)
                    return true;

                double m = 0.0;
                double b = 0.0;
                double x1 = points[0].x;
                double y1 = points[0].y;
                double x2 = points[1].x;
                double y2 = points[1].y;
                // Slope and intercept in pixel space. Example: ends (0,0) and (10,20) give m = 2
                // and b = 0.
                m = (y1 - y2) / (x1 - x2);
                b = (x1 * y2 - x2 * y1) / (x1 - x2);

                // Vertical distance from the line. Example: a click at (5,13) expects y = 10,
                // which is off by 3, so it hits.
                int _y = (int)(m * ex + b);
                double d = Math.abs(_y - why);
                if (d < 6) {
                    return true;
                }
                // For steep lines the vertical distance grows fast, so horizontal distance is also
                // tried. m is nonzero here because yStart differs from yEnd.
                int _x = (int)((why - b) / m);
                if (Math.abs(_x - ex) < 6) {
                    return true;
                }
                return false;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * Draws the line in the given graphics context.
     * @param g The graphics context.
     * @param xAxis The x axis.
     * @param yAxis The y axis.
     */
    protected void draw(Graphics g, Axis xAxis, Axis yAxis) {
        Graphics2D g2 = (Graphics2D)g;

        Stroke oldStroke = g2.getStroke();
        if (lineWidth > 0) {
            BasicStroke thickLineStroke = new BasicStroke(
                    lineWidth+1, BasicStroke.CAP_ROUND, BasicStroke.JOIN_BEVEL);
            g2.setStroke(thickLineStroke);
        }

        g.setColor(color);
        // Uses the pixel points that paint refreshed just before calling draw.
        g.drawLine(points[0].x, points[0].y, points[1].x, points[1].y);

        g2.setStroke(oldStroke);
    }

    /**
     * Copies the tool.
     * @return The copy of this tool.
     */
    protected TrendLine copy() {
        // Only width, values and colour are copied. Pixel points are recomputed on the next paint
        // or hit test.
        TrendLine tool = new TrendLine();
        tool.lineWidth = lineWidth;
        for (int i = 0; i < xValues.length; i++)
            tool.xValues[i] = xValues[i];
        for (int i = 0; i < yValues.length; i++)
            tool.yValues[i] = yValues[i];
        // A new Color built from the RGB value, so the copy does not share the original's Color
        // object.
        tool.color = new Color(color.getRGB());

        return tool;
    }

}
