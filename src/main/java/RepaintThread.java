/**
 * A thread that waits until the panel is showing and then repaints its
 * charts.
 * 
 */
class RepaintThread extends Thread {

    private final ChartPanel owner;

    /**
     * Creates a repaint thread to repaint the specified chart panel.
     * 
     * @param owner
     *                the chart panel to repaint.
     */
    RepaintThread(ChartPanel owner) {
	this.owner = owner;
    }

    /**
     * Runs the thread. This method should not be called directly. Invoke the
     * <code>start</code> method instead.
     */
    public void run() {
	// we wait until the window shows,
	while (!owner.isShowing()) {
	    try {
		// Polls every 50 ms. An interrupt is ignored, so the thread keeps waiting until the panel
		// shows.
		Thread.sleep(50);
	    } catch (Exception e) {
	    }
	}

	// and then we repaint the charts once
	ChartPanel.getOverviewChart(owner).repaint();
	// Each chart is repainted once, the overview first.
	ChartPanel.getChart(owner).repaint();
    }
}
