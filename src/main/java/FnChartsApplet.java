/*
 * init lays out a ChartPanel and starts a ChartUpdateThread; stop interrupts that thread and asks
 * the panel's refresher to stop, and destroy does the same. The page's initialize and load run
 * inside doPrivileged actions. refresh only stores a count, which the update thread reads and
 * resets through the static accessors.
 */
import java.applet.Applet;
import java.awt.BorderLayout;
import java.security.AccessController;

/**
 * The charting applet: builds the chart panel (the chart manager) from its parameters, keeps the
 * refresh request of the page and hands it to the panel's refresher on its own thread.
 */
public class FnChartsApplet extends Applet {

  private ChartPanel chartManager;
  /** The number of refreshes the page asked for, -1 when nothing is pending. */
  private volatile int refreshRequest = -1;
  private ChartUpdateThread updateThread;

  public void init() {
    setLayout(new BorderLayout());
    chartManager = new ChartPanel(this);
    add(chartManager, BorderLayout.CENTER);
    updateThread = new ChartUpdateThread(this);
    updateThread.start();
  }

  public void stop() {
    if (updateThread != null)
      updateThread.interrupt();
    if (chartManager != null)
      chartManager.getRefresher().requestStop();
  }

  public void destroy() {
    stop();
  }

  /**
   * For the page: starts the chart over with the named symbol.
   */
  public void initialize(String name) {
    // doPrivileged runs the action with the applet's own permissions instead of those of the
    // calling page script.
    AccessController.doPrivileged(new PrivilegedInitAction(this, name));
  }

  /**
   * For the page: loads the named symbol.
   */
  public void load(String name) {
    AccessController.doPrivileged(new PrivilegedLoadAction(this, name));
  }

  /**
   * For the page: asks for count refreshes, one second apart; the update thread passes the request
   * on, so the page's thread does not wait for the chart.
   */
  public void refresh(int count) {
    refreshRequest = count;
  }

  static ChartPanel getChartManager(FnChartsApplet applet) {
    return applet.chartManager;
  }

  static int getRefreshRequest(FnChartsApplet applet) {
    return applet.refreshRequest;
  }

  static void setRefreshRequest(FnChartsApplet applet, int request) {
    applet.refreshRequest = request;
  }
}
