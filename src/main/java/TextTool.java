import java.awt.Font;
import java.awt.Graphics;

/**
 * Text UserDrawTool class.
 */
public class TextTool extends UserDrawTool {

    /**
     * The label that is created with this tool.
     */
    private TextLabel label = new TextLabel("");

    /**
     * The width of the text tool.
     */
    private int textWidth = 0;

    /**
     * The height of the text tool.
     */
    private int textHeight = 0;

    /**
     * Creates a TextTool object.
     */
    public TextTool() {
        // A single anchor point at the label's left edge, vertically centred.
        super(1, 1);

        label.setFont(new Font("SansSerif", Font.BOLD, 12));
        label.setHorizontalAlignment(0);
        label.setVerticalAlignment(1);
        label.setBorderVisible(false);
        label.setBackgroundVisible(false);
    }

    /**
     * Performs a hit test for the tool.
     * @param x The x coordinate of the test point.
     * @param y The y coordinate of the test point.
     * @param xAxis The x Axis.
     * @param yAxis The y Axis.
     */
    public boolean hitTest(int x, int y, Axis xAxis, Axis yAxis) {
        points[0].x = (int)xAxis.toPixel(xValues[0]);
        points[0].y = (int)yAxis.toPixel(yValues[0]);

        // Perform a hit test on the text region.
        int xStart = points[0].x;
        // The hit box runs right from the anchor and is centred vertically. Example: a 40x14 label
        // at (100,50) accepts x 100..140 and y 43..57. Sizes come from the last draw, so before
        // the first draw only the anchor pixel hits.
        int xEnd = points[0].x + textWidth;
        int yStart = points[0].y - textHeight/2;
        int yEnd = points[0].y + textHeight/2;

        if (x >= xStart && x <= xEnd && y >= yStart && y <= yEnd)
            return true;
        else
            return false;
    }

    /**
     * Draws the text for the tool.
     * @param g The graphics context.
     * @param xAxis The x Axis.
     * @param yAxis The y Axis.
     */
    protected void draw(Graphics g, Axis xAxis, Axis yAxis) {
        // Set the color of the label.
        label.setColor(color);

        // Measure the text.
        textWidth = label.measureWidth(g);
        // Measured here because it needs the graphics context. The result is kept for hitTest.
        textHeight = label.measureHeight(g);

        // Draw the label at the tool's point.
        label.drawAt(g, points[0].x, points[0].y);
    }

    /**
     * Sets the text for the tool.
     * @param text The text.
     */
    public void setText(String text) {
        // Replace a few reserved characters.
        String newText = text.replace('|', '_').replace(',', '_').replace('~', '_');
        // The stored text never contains '|', ',' or '~'. Trimming happens after the replacement.
        // A null text throws.
        label.setText(newText.trim());
    }

    /**
     * Gets the text for the tool.
     * @return The text.
     */
    public String getText() {
        return label.getText();
    }

}
