/**
 * Computes the tick values of an axis for a value range.
 *
 * @see LinearTicks
 */
public interface TickGenerator {

    /**
     * Sets the value range the ticks must lie in.
     */
    public void setRange(double min, double max);

    /**
     * Sets the largest number of ticks wanted.
     */
    public void setMaxCount(int count);

    /**
     * Returns the number of ticks.
     */
    public int getCount();

    /**
     * Returns the value of a tick, in ascending order.
     */
    public double getValue(int index);
}
