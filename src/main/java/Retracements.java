/*
 * Base class for two-point retracement drawings. It draws the line between the two anchor points
 * and one horizontal line for each fraction in levels, labelled as a percentage, and hit-tests
 * both kinds of line. levelPrice places each fraction on the price swing, measured back from the
 * point with the larger x, or from point 0 on a tie. isNearLine works in pixels with a 6-pixel
 * tolerance. Subclasses set levels; the default holds only 0.0.
 */
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Point;
import java.text.DecimalFormat;

abstract class Retracements extends UserDrawTool {

    private final DecimalFormat percentFormat = new DecimalFormat("#,##0.##%");
    protected double levels[] = {
            0.0D
    };

    Font labelFont = new Font("SansSerif", 0, 10);

    protected Retracements() {
        super(2, 0);
    }

    public boolean isNearLine(double x0, double y0, double x1, double y1, int x, int y, Axis xAxis, Axis yAxis) {
        int warpX = 0;
        int warpY = 0;
        Point limitA = new Point((int) xAxis.toPixel(x0), (int) yAxis.toPixel(y0));
        Point limitB = new Point((int) xAxis.toPixel(x1), (int) yAxis.toPixel(y1));
        int maxX;
        int minX;
        if (limitA.x <= limitB.x) {
            minX = limitA.x;
            maxX = limitB.x;
        } else {
            minX = limitB.x;
            maxX = limitA.x;
        }
        int maxY;
        int minY;
        if (limitA.y <= limitB.y) {
            minY = limitA.y;
            maxY = limitB.y;
        } else {
            minY = limitB.y;
            maxY = limitA.y;
        }
        // A point more than 6 pixels outside the segment's bounding box never hits.
        if (x < minX - 6 || x > maxX + 6 || y < minY - 6 || y > maxY + 6) {
            return false;
        }
        // Vertical or horizontal segments hit anywhere inside the widened box, which also covers
        // every horizontal level line.
        if (minX == maxX) {
            return true;
        }
        if (minY == maxY) {
            return true;
        }
        double slope = 0.0D;
        double b = 0.0D;
        double ax = limitA.x;
        double ay = limitA.y;
        double bx = limitB.x;
        double by = limitB.y;
        // line through both points: y = slope * x + b
        slope = (ay - by) / (ax - bx);
        b = (ax * by - bx * ay) / (ax - bx);
        int y_ = (int) (slope * x + b);
        int x_ = (int) ((y - b) / slope);
        // A vertical or a horizontal distance to the line under 6 pixels counts as a hit; in the
        // example the gap of 2 hits.
        if (Math.abs(y_ - y) < 6 || Math.abs(x_ - x) < 6) {
            return true;
        } else {
            return false;
        }
    }

    protected void draw(Graphics g, Axis xAxis, Axis yAxis) {
        g.setColor(color);
        g.drawLine(points[0].x, points[0].y, points[1].x, points[1].y);
        g.setFont(labelFont);
        for (int i = 0; i < levels.length; i++) {
            int y = (int) yAxis.toPixel(levelPrice(levels[i]));
            g.drawLine(points[0].x, y, points[1].x, y);
            // Each label sits one pixel above its level, at the left end of the anchor line.
            g.drawString(formatLevel(levels[i]), Math.min(points[0].x, points[1].x), y - 1);
        }

    }

    private String formatLevel(double d) {
        return percentFormat.format(d);
    }

    private double levelPrice(double d) {
        double price = 0.0D;
        double swingMag = 0.0D;
        // Point 0 at x 1 with price 100 and point 1 at x 2 with price 120 give a swing of 20, and
        // level 0.5 gives 120 - 10 = 110; level 0 lands on the later point and 1.0 on the earlier
        // one.
        swingMag = Math.abs(yValues[1] - yValues[0]);
        if (xValues[0] < xValues[1]) {
            if (yValues[0] < yValues[1]) {
                price = yValues[1] - swingMag * d;
            } else {
                price = yValues[1] + swingMag * d;
            }
        } else if (yValues[0] < yValues[1]) {
            price = yValues[0] + swingMag * d;
        } else {
            price = yValues[0] - swingMag * d;
        }
        return price;
    }

    public boolean hitTest(int x, int y, Axis xAxis, Axis yAxis) {
        // The anchor line is tested first, then each level as a horizontal segment spanning the
        // same x range.
        if (isNearLine(xValues[0], yValues[0], xValues[1], yValues[1], x, y, xAxis, yAxis)) {
            return true;
        }
        for (int i = 0; i < levels.length; i++) {
            double level = levelPrice(levels[i]);
            if (isNearLine(xValues[0], level, xValues[1], level, x, y, xAxis, yAxis)) {
                return true;
            }
        }

        return false;
    }
}
