/*
 * Holds a colour and an int in final fields set by the constructor.
 */
import java.awt.Color;

/**
 * A colour kept in a ColorRegistry, with the int given along with it.
 */
public class ColorEntry {

    final Color color;
    final int gc;

    public ColorEntry(final Color color, final int gc) {
	this.color = color;
	this.gc = gc;
    }
}
