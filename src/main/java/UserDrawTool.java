import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.Rectangle;

/**
 * A class for dragging drawing shapes with the mouse.
 */
abstract class UserDrawTool {

    /**
     * Defines a tolerance for hit point tests used by mouse drawing tools.
     */
    public static final int HIT_TOLERANCE = 6;

    /**
     * The width of the line. This action is not used by drawings
     * that do not support user-defined line widths.
     */
    protected int lineWidth = 0;

    /**
     * The x values of the user drawing.
     */
    protected double[] xValues;

    /**
     * The y values of the user drawing.
     */
    protected double[] yValues;

    /**
     * The point values of the user drawing.
     */
    protected Point[] points;

    /**
     * The x starting position of the drag action.
     */
    private int lastX;

    /**
     * The y starting position of the drag action.
     */
    private int lastY;

    /**
     * The default color of the object.
     */
    protected Color color = Color.green;

    /**
     * The point index of the line to drag, or -1 if
     * the entire drawing will be moved.
     */
    private int dragIndex;

    /**
     * Creates a UserDrawTool object.
     * @param size  The size of the shape.
     */
    public UserDrawTool(int size) {
        // xValues and yValues hold data coordinates; points is a pixel cache rebuilt from them
        // through the axes. All three arrays share the same length.
        xValues = new double[size];
        yValues = new double[size];

        // Create point objects.
        points = new Point[size];
        for (int i = 0; i < points.length; i++)
            points[i] = new Point();

        // A width of 0 makes subclasses keep the context's current stroke.
        lineWidth = 0;
    }

    /**
     * Creates a UserDrawTool object.
     * @param size  The size of the shape.
     * @param lineWidth The width of the line.
     */
    public UserDrawTool(int size, int lineWidth) {
        this(size);
        this.lineWidth = lineWidth;
    }

    /**
     * Performs a hit test on the given tool.
     * @param x The x value of the hit test.
     * @param y The y value of the hit test.
     * @param xAxis The x axis.
     * @param yAxis The y axis.
     * @return True if this tool passed the hit test.
     */
    public abstract boolean hitTest(int x, int y, Axis xAxis, Axis yAxis);

    /**
     * Paints the tool.
     * @param g The graphics context.
     * @param clip The clipping bounds.
     * @param xAxis The x axis.
     * @param yAxis The y axis.
     */
    public void paint(Graphics g, Rectangle clip, Axis xAxis, Axis yAxis) {
        // Replaces the context's clip, so drawing stays inside the given bounds.
        g.setClip(clip);

        // Update the points that define the tool.
        for (int i = 0; i < points.length; i++) {
            // Recompute pixels every paint, because axis scaling may have changed.
            points[i].x = (int)xAxis.toPixel(xValues[i]);
            points[i].y = (int)yAxis.toPixel(yValues[i]);
        }

        // Draw the tool.
        draw(g, xAxis, yAxis);
    }

    /**
     * Checks for a hit test and sets the initial values for a drag operation.
     * @param x The x value of the hit test.
     * @param y The y value of the hit test.
     * @param xAxis The x axis.
     * @param yAxis The y axis.
     */
    public void press(int x, int y, Axis xAxis, Axis yAxis) {
        // Drag deltas are measured from here.
        lastX = x;
        lastY = y;

        // Make sure the points are correctly set.
        for (int i = 0; i < points.length; i++) {
            // findPoint compares against these pixels, so they must be current.
            points[i].x = (int)xAxis.toPixel(xValues[i]);
            points[i].y = (int)yAxis.toPixel(yValues[i]);
        }

        // -1 when no point is within 5 pixels, which makes drag move the whole tool.
        dragIndex = findPoint(x, y);
    }

    /**
     * Alters the position of the tool as a result of a drag operation.
     * @param x The x value of the hit test.
     * @param y The y value of the hit test.
     * @param xAxis The x axis.
     * @param yAxis The y axis.
     */
    public void drag(int x, int y, Axis xAxis, Axis yAxis) {
        // Deltas are taken from the previous event, not from the press. lastX and lastY advance so
        // each event applies only its own movement.
        int dx = x - lastX;
        int dy = y - lastY;
        lastX = x;
        lastY = y;

        // The dragIndex will be -1 if anywhere but on the
        // actual point is clicked.
        if (dragIndex == -1) {
            // Simply add dx and dy to each point.
            for (int i = 0; i < points.length; i++) {
                points[i].x += dx;
                points[i].y += dy;
            }
        } else {
            // Move just the dragged point.
            points[dragIndex].x += dx;
            points[dragIndex].y += dy;
        }

        // Update the x and y values.
        for (int i = 0; i < points.length; i++) {
            // Values are rederived on every event so a repaint mid-drag shows the new position.
            xValues[i] = xAxis.toValue(points[i].x);
            yValues[i] = yAxis.toValue(points[i].y);
        }
    }

    /**
     * Terminates a drag operation.
     * @param xAxis The x axis.
     * @param yAxis The y axis.
     */
    public void release(Axis xAxis, Axis yAxis) {
        // Update the x and y values.
        for (int i = 0; i < points.length; i++) {
            // Round-trips the points through the axes so they snap to what the axes produce. The
            // dragIndex reset makes the next drag start fresh.
            xValues[i] = xAxis.toValue(points[i].x);
            yValues[i] = yAxis.toValue(points[i].y);
        }

        // Make sure the points are correctly set.
        for (int i = 0; i < points.length; i++) {
            points[i].x = (int)xAxis.toPixel(xValues[i]);
            points[i].y = (int)yAxis.toPixel(yValues[i]);
        }

        dragIndex = -1;
    }

    /**
     * Assigns a set of values to the tool.
     * @param x The x value.
     * @param y The y value.
     */
    public void setAll(double x, double y) {
        // Collapses every point to one position.
        for (int i = 0; i < xValues.length; i++) {
            xValues[i] = x;
            yValues[i] = y;
        }
    }

    /**
     * Assigns values to the tool.
     * @param x The x values.
     * @param y The y values.
     */
    public void setValues(double[] x, double[] y) {
        // Missing entries become 0 and extra entries are ignored. A null array throws.
        for (int i = 0; i < xValues.length; i++) {
            if (i < x.length)
                xValues[i] = x[i];
            else
                xValues[i] = 0;
            if (i < y.length)
                yValues[i] = y[i];
            else
                yValues[i] = 0;
        }
    }

    /**
     * Gets the x values for the tool.
     * @return The x values.
     */
    public double[] getXValues() {
        // Returns the internal array, so callers' edits change the tool.
        return xValues;
    }

    /**
     * Gets the y values for the tool.
     * @return The y values.
     */
    public double[] getYValues() {
        return yValues;
    }

    /**
     * Draws the volume or line in the given graphics context.
     * @param g The graphics context.
     * @param xAxis The x axis.
     * @param yAxis The y axis.
     */
    protected abstract void draw(Graphics g, Axis xAxis, Axis yAxis);

    /**
     * Draws a line with the given thickness.
     * @param g The graphics context.
     * @param x1 The x value of the first point.
     * @param y1 The y value of the first point.
     * @param x2 The x value of the second point.
     * @param y2 The y value of the second point.
     * @param thickness The thickness of the line.
     */
    protected static void drawThickLine(Graphics g, int x1, int y1,
                                        int x2, int y2, float thickness) {

        // The thick line is actually drawn as a polygon with a thickness.
        // Offset both end points perpendicular to the line to get the
        // four corners.
        float halfThickness = 1.5f*thickness;

        // (y1-y2, x2-x1) is perpendicular to the line's direction (x2-x1, y2-y1).
        float slopeX = y1 - y2;
        float slopeY = x2 - x1;
        float len = (float)Math.sqrt(slopeX*slopeX + slopeY*slopeY);
        // Each edge sits 0.75*thickness from the centre line, making the polygon 1.5*thickness
        // wide. Example: thickness 2 on a horizontal line gives an offset of 1.5 pixels.
        slopeX = halfThickness*slopeX/2/len;
        slopeY = halfThickness*slopeY/2/len;

        int[] xPoints = new int[4];
        xPoints[0] = Math.round(x1 + slopeX);
        xPoints[1] = Math.round(x1 - slopeX);
        xPoints[2] = Math.round(x2 - slopeX);
        xPoints[3] = Math.round(x2 + slopeX);
        int[] yPoints = new int[4];
        yPoints[0] = Math.round(y1 + slopeY);
        yPoints[1] = Math.round(y1 - slopeY);
        yPoints[2] = Math.round(y2 - slopeY);
        yPoints[3] = Math.round(y2 + slopeY);

        Polygon polygon = new Polygon(xPoints, yPoints, 4);
        g.fillPolygon(polygon);
    }

    /**
     * Finds the point in this UserDrawTool at which the position was clicked.
     * @param mouseX The x value of the hit test.
     * @param mouseY The y value of the hit test.
     * @return An index value for the point, or -1 if no point was hit.
     */
    protected int findPoint(int mouseX, int mouseY) {
        // The tolerance widens from 0 up to 5, so the nearest point in a square box wins. Ties go
        // to the lower index.
        for (int mouseTolerance = 0; mouseTolerance < HIT_TOLERANCE;
             mouseTolerance++) {
            for (int i = 0; i < points.length; i++) {
                int diffX = Math.abs(points[i].x - mouseX);
                int diffY = Math.abs(points[i].y - mouseY);
                if (diffX <= mouseTolerance && diffY <= mouseTolerance)
                    return i;
            }
        }

        return -1;
    }

    /**
     * Sets the width of the line.
     * @param lineWidth The width of the line.
     */
    public void setLineWidth(int lineWidth) {
        this.lineWidth = lineWidth;
    }

    /**
     * Sets the default line color for this UserDrawTool.
     * @param color The color.
     */
    public void setColor(Color color) {
        this.color = color;
    }

    /**
     * Gets the default color of the object.
     * @return The color of the object.
     */
    public Color getColor() {
        return color;
    }

}
