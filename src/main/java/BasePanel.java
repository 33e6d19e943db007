import java.awt.Insets;
import java.awt.LayoutManager;

/**
 * Adds only a required description to BorderedPanel. Every constructor passes its arguments
 * straight through.
 */
public abstract class BasePanel extends BorderedPanel {

    /**
     * Creates a new BasePanel object.
     */
    public BasePanel() {
        // Subclasses must supply getDescription.
        super();
    }

    /**
     * Creates a new BasePanel object with a border of the given type and
     * given insets.
     * @param border The border type.  See <code>BorderedPanel</code>.
     * @param insets The border insets.
     */
    public BasePanel(int border, Insets insets) {
        super(border, insets);
    }

    /**
     * Creates a new BasePanel object with the given border layout.
     * @param layout The layout to use in the panel.
     */
    public BasePanel(LayoutManager layout) {
        super(layout);
    }

    /**
     * Creates a new BasePanel object with a border of the given type,
     * given insets, and with the given border layout.
     * @param layout The layout to use in the panel.
     * @param border The border type.  See <code>BorderedPanel</code>.
     * @param insets The border insets.
     */
    public BasePanel(LayoutManager layout, int border, Insets insets) {
        super(layout, border, insets);
    }

    /**
     * Gets a description of this Panel object.
     * @return A description of this Panel object.
     */
    public abstract String getDescription();

}
