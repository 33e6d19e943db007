/**
 * A daemon thread that polls the applet for a pending refresh request and
 * passes it to the refresher of the chart manager.
 * 
 */
class ChartUpdateThread extends Thread {
    private final FnChartsApplet applet;

    ChartUpdateThread(FnChartsApplet applet) {
	this.applet = applet;
	// Daemon, so this thread does not keep the JVM alive.
	setDaemon(true);
    }

    public void run() {
	while (!isInterrupted()) {
	    // A negative request means nothing is pending.
	    if (FnChartsApplet.getRefreshRequest(applet) >= 0 && FnChartsApplet.getChartManager(applet) != null) {
		synchronized (FnChartsApplet.getChartManager(applet)) {
		    AutoRefresher lite = FnChartsApplet.getChartManager(applet).getRefresher();
		    if (lite != null)
			lite.setBurstRefreshes(FnChartsApplet.getRefreshRequest(applet));
		    // Marks the request handled while still holding the chart manager's lock.
		    FnChartsApplet.setRefreshRequest(applet, -1);
		}
	    }

	    try {
		Thread.sleep(100);
	    } catch (InterruptedException e) {
		// Restores the interrupt flag that sleep cleared, so the loop ends.
		interrupt();
	    }
	}
    }
}
