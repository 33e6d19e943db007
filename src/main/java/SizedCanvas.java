import java.awt.Canvas;
import java.awt.Dimension;

/**
 * An extension of the Canvas class that allows for a certain preferred
 * size.
 */
public class SizedCanvas extends Canvas {

    /**
     * The width of the canvas.
     */
    private int width;

    /**
     * Creates a new SizedCanvas object.
     * @param width The width of this SizedCanvas object.
     */
    public SizedCanvas(int width) {
        this.width = width;
    }

    /**
     * Gets the preferred size of the canvas.
     * @return The preferred size of the canvas.
     */
    public Dimension getPreferredSize() {
        // Preferred size equals minimum size, so layouts always give this canvas the fixed width.
        return getMinimumSize();
    }

    /**
     * Gets the minimum size of the canvas.
     * @return The minimum size of the canvas.
     */
    public Dimension getMinimumSize() {
        // Height comes from Canvas's own minimum; only the width is replaced.
        Dimension d = super.getMinimumSize();
        d.width = width;
        return d;
    }

}
