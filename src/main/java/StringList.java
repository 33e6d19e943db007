import java.util.Hashtable;
import java.util.Vector;

/**
 * Implements a list (without repeats) of Strings.
 */
public class StringList {

    /**
     * Holds no two equal strings and is never null. Order is the order of each string's latest
     * add.
     */
    private Vector items = new Vector();

    /**
     * Creates a new <code>StringList</code> object.
     */
    public StringList() { }

    /**
     * Add a string to the list.  The object will always become the last in
     * the list.
     *
     * @throws IllegalArgumentException if the object is <code>null</code>
     */
    public void add(String value) throws IllegalArgumentException {
        if (value == null) {
            throw new IllegalArgumentException("String parameter cannot be null.");
        }

        // Adding a string again moves it to the end instead of duplicating it, e.g. [a, b, c] plus
        // a gives [b, c, a].
        if (contains(value)) {
            remove(value);
        }

        items.addElement(value);
    }

    /**
     * Removes from this list every string that is not a key of the hashtable.
     */
    public void retainKeys(Hashtable hashtable) {
        int index = 0;
        // The index advances only past kept entries, because a removal shifts the next entry into
        // the current slot.
        while (index < items.size()) {
            if (hashtable.containsKey(items.elementAt(index))) {
                index++;
            } else {
                items.removeElementAt(index);
            }
        }
    }

    /**
     * Remove the first instance of the string from the list.
     */
    public void remove(String value) {
        if (value == null) {
            return;
        }

        for (int i = 0; i < items.size(); i++) {
            // Adds keep entries unique, so the first match is the only one.
            if (items.elementAt(i).equals(value)) {
                items.removeElementAt(i);
                break;
            }
        }
    }

    /**
     * Remove all elements from the list.
     */
    public void removeAll() {
        items.removeAllElements();
    }

    /**
     * Return the list of strings contained in this object.
     */
    public String[] toArray() {
        // A fresh array on each call, so writing to it leaves the list unchanged.
        String[] arr = new String[items.size()];
        for (int i = 0; i < items.size(); i++) {
            arr[i] = (String)items.elementAt(i);
        }
        return arr;
    }

    /**
     * Return true if an instance of the specified object is contained within
     * this list.
     */
    public boolean contains(String value) {
        if (value == null) {
            return false;
        }

        for (int i = 0; i < items.size(); i++) {
            if (items.elementAt(i).equals(value)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Pop an element from the back of the list.
     */
    public String pop() {
        // Null stands for an empty list. That reading is unambiguous because add never stores
        // null.
        if (items.size() == 0) {
            return null;
        }

        // retrieve the back element
        String value = (String)items.elementAt(items.size() - 1);
        items.removeElementAt(items.size() - 1);
        return value;
    }

    /**
     * Get an element on the back of the list.
     */
    public String peek() {
        if (items.size() == 0) {
            return null;
        }

        // retrieve the back element
        return (String)items.elementAt(items.size() - 1);
    }

    /**
     * Remove the first element from the list.
     */
    public String removeFirst() {
       // As in pop, null means the list was empty.
       if (items.size() == 0) {
           return null;
       }

       // retrieve the front element
       String value = (String)items.elementAt(0);
       items.removeElementAt(0);
       return value;
    }

}
