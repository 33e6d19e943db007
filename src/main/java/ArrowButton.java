import java.awt.Button;
import java.awt.Dimension;
import java.awt.Graphics;

/**
 * An AWT Button with a small down-pointing arrow.
 */
public class ArrowButton extends Button {

    /**
     * Sizes and label handling are the standard Button's except for the extra arrow width.
     */
    public ArrowButton() {
        super();
    }

    public ArrowButton(String label) {
        super(label);
    }

    public Dimension getMinimumSize() {
        Dimension d = super.getMinimumSize();
        // 10 extra pixels reserve room for the arrow at the right edge.
        d.width += 10;
        return d;
    }

    public Dimension getPreferredSize() {
        // Preferred size equals minimum size, so the arrow room is always kept.
        return getMinimumSize();
    }

    public void paint(Graphics g) {
        super.paint(g);

        g.setColor(getForeground().brighter().brighter());
        g.setColor(getForeground());
        // Draw the arrow near the right edge, one shrinking line per row.
        g.drawLine(getWidth() - 8, getHeight()/2, getWidth() - 4, getHeight()/2);
        // The rows are 5, 3 and 1 pixels wide, centred on width-6 and starting at the vertical
        // middle.
        g.drawLine(getWidth() - 7, getHeight()/2 + 1, getWidth() - 5, getHeight()/2 + 1);
        g.drawLine(getWidth() - 6, getHeight()/2 + 2, getWidth() - 6, getHeight()/2 + 2);
    }

    /**
     * Changes the button's label to be the specified string.
     * @param label The text for the button's label.
     * @see #getLabel
     */
    public void setLabel(String label) {
        super.setLabel(label);
        // Repaint so the arrow is drawn again after the label changes.
        repaint();
    }

}
