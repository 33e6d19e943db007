import java.util.Hashtable;

/**
 * This implementation is a <code>Hashtable</code> which does not permit
 * <code>null</code> as a key or value.  Attempts to add either a key or
 * value which is <code>null</code> will result in that item not being
 * added to the <code>Hashtable</code>.
 */
class NonNullHashtable extends Hashtable {

    /**
     * A null key or value is dropped and returns null, the same result as inserting a new key, so
     * callers cannot tell the two apart. Plain Hashtable would throw instead.
     */
    public Object put(Object key, Object value) {
        if(key != null && value != null) {
            return super.put(key, value);
        }

        return null;
    }

    public Object get(Object key) {
        // A null lookup, removal or test returns null or false instead of throwing.
        if(key == null) {
            return null;
        }

        return super.get(key);
    }

    public Object remove(Object key) {
        if(key == null) {
            return null;
        }

        return super.remove(key);
    }

    public boolean containsKey(Object key) {
        if(key == null) {
            return false;
        }

        return super.containsKey(key);
    }

    public boolean containsValue(Object value) {
        if(value == null) {
            return false;
        }

        return super.containsValue(value);
    }

    public boolean contains(Object value) {
        // Routed through containsValue so the null rule covers both methods.
        return containsValue(value);
    }

}
