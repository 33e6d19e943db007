/*
 * Keeps named colours, each stored with an int as a ColorEntry, and remembers the names in
 * first-insertion order.
 */
import java.awt.Color;
import java.util.Hashtable;
import java.util.Vector;

public class ColorRegistry {

    private Vector names = new Vector();
    private Hashtable colors = new Hashtable();

    public ColorRegistry() {;}

    public synchronized void
	putColor(final String name, final Color color, final int gc) {
	if(name == null || color == null)
	    throw new IllegalArgumentException("invalid argument(s) passed");
	// Putting a name again replaces its entry but keeps its first position in the name list.
	if(!colors.containsKey(name))
	    names.addElement(name);
	colors.put(name, new ColorEntry(color, gc));
    }

    public ColorEntry getColor(final String name) {
	return (ColorEntry) colors.get(name);
    }

    public synchronized String[] getNames() {
	// Returns a new array, so callers cannot reorder the registry.
	final String[] putnames = new String[names.size()];
	for(int i = 0; i < putnames.length; i++)
	    putnames[i] = (String) names.elementAt(i);
	return putnames;
    }
}
