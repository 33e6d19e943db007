/**
 * Retracement tool with seven levels, from 100% of the swing down to 0%.
 */
public class RegularRetracements extends Retracements {

    public RegularRetracements() {
        levels = (new double[]{
                1.0D, 0.75D, 0.66699999999999998D, 0.5D, 0.33300000000000002D, 0.25D, 0.0D
        });
    }
}
