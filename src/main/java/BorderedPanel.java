/*
 * An AWT Panel whose getInsets returns its configured margins, so layouts keep its children out of
 * them. Its paint draws an optional etched border in that space before the usual painting. The
 * border type and the margins are set only by the constructors.
 */
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.Panel;

/**
 * A Panel with margins (its insets) and a border drawn in them.
 */
public class BorderedPanel extends Panel {

    /**
     * Border type: nothing drawn.
     */
    public static final int NONE = 0;

    /**
     * Border type: a sunken line around the panel.
     */
    public static final int ETCHED = 1;

    /**
     * The margins the layout keeps free; the border is drawn in them.
     */
    protected Insets borderInsets = new Insets(0, 0, 0, 0);

    /**
     * Only ETCHED draws anything; NONE or any other value draws no border.
     */
    private int border = NONE;

    /**
     * Creates a panel without border or margins.
     */
    public BorderedPanel() {
    }

    /**
     * Creates a panel with a border of the given type and the given margins.
     * @param border The border type, NONE or ETCHED.
     * @param insets The margins.
     */
    public BorderedPanel(int border, Insets insets) {
        this.border = border;
        // The Insets object is stored as given, not copied, so later changes to it change the
        // margins.
        borderInsets = insets;
    }

    /**
     * Creates a panel without border or margins, with the given layout.
     * @param layout The layout to use in the panel.
     */
    public BorderedPanel(LayoutManager layout) {
        super(layout);
    }

    /**
     * Creates a panel with the given layout, border type and margins.
     * @param layout The layout to use in the panel.
     * @param border The border type, NONE or ETCHED.
     * @param insets The margins.
     */
    public BorderedPanel(LayoutManager layout, int border, Insets insets) {
        super(layout);
        this.border = border;
        borderInsets = insets;
    }

    public Insets getInsets() {
        // Returns the stored object itself, so a caller that changes it changes the panel's
        // margins.
        return borderInsets;
    }

    /**
     * Draws the border along the edge of the panel. Subclasses draw more here.
     */
    public void paintBorder(Graphics g) {
        if (border == ETCHED) {
            g.setColor(getBackground());
            // Drawn in the background colour with raised set to false, so draw3DRect shades it to
            // look sunken; width and height minus one keep the rectangle inside the panel.
            g.draw3DRect(0, 0, getSize().width - 1, getSize().height - 1, false);
        }
    }

    public void paint(Graphics g) {
        // The border is painted first, so whatever super.paint draws lies on top of it.
        paintBorder(g);
        super.paint(g);
    }
}
