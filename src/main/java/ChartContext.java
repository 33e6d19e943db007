/**
 * The state of a shown chart, as the controls and the indicator settings see it. The chart
 * implements it.
 */
public interface ChartContext {

    /**
     * Shows fewer bars: the visible length after the one at levelIndex.
     */
    public void zoomIn(int levelIndex);

    /**
     * Shows more bars: the visible length before the one at levelIndex.
     */
    public void zoomOut(int levelIndex);
}
