import java.awt.BasicStroke;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Stroke;

/**
 * The UserDrawTool subclass for a support or resistance line.
 */
class SupportResistance extends UserDrawTool {

    /**
     * The starting X value.
     */
    private int startX = 0;

    /**
     * The ending X value.
     */
    private int endX = 0;

    /**
     * Creates a SupportResistance object.
     */
    public SupportResistance() {
        // One anchor point and a line width of 1. The width draws as 2 pixels, because draw adds
        // 1.
        super(1, 1);
    }

    /**
     * Performs a hit test on the given volume or line.
     * @param x The x value of the hit test.
     * @param y The y value of the hit test.
     * @param xAxis The x axis.
     * @param yAxis The y axis.
     * @return True if this volume or line passed the hit test.
     */
    public boolean hitTest(int x, int y, Axis xAxis, Axis yAxis) {
        // Refresh the anchor pixel from its stored value, because the axes may have rescaled since
        // the last paint.
        points[0].x = (int)xAxis.toPixel(xValues[0]);
        points[0].y = (int)yAxis.toPixel(yValues[0]);

        int yValue = points[0].y;
        // Only the vertical distance counts, so a click at any x within 6 pixels of the line's
        // height is a hit, even outside startX..endX.
        if (Math.abs(y - yValue) <= 6)
            return true;
        else
            return false;
    }

    /**
     * Draws the volume or line in the given graphics context.
     * @param g The graphics context.
     * @param xAxis The x axis.
     * @param yAxis The y axis.
     */
    protected void draw(Graphics g, Axis xAxis, Axis yAxis) {
        Graphics2D g2 = (Graphics2D)g;

        Stroke oldStroke = g2.getStroke();
        if (lineWidth > 0) {
            BasicStroke thickLineStroke = new BasicStroke(
                    lineWidth+1, BasicStroke.CAP_BUTT, BasicStroke.JOIN_BEVEL);
            g2.setStroke(thickLineStroke);
        }

        g.setColor(color);

        // A horizontal line at the anchor's pixel height. Until setRange is called, both ends are
        // 0.
        g.drawLine(startX, points[0].y, endX, points[0].y);

        // Restore the previous stroke so later drawing on the shared context keeps its width.
        g2.setStroke(oldStroke);
    }

    /**
     * Defines the range of the line.
     * @param start The starting X value.
     * @param end The ending X value.
     */
    public void setRange(int start, int end) {
        startX = start;
        endX = end;
    }

}
