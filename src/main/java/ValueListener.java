/**
 * Callback that receives a single int value.
 */
public
interface ValueListener {

    /**
     * onValue - receives a value
     *
     *
     * @param	value - the value
     *
     */
    public void onValue(final int value);
}
