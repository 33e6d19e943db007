/*
 * Responds to a period choice by calling setBusy(false) on the panel under its lock, then starting
 * a ViewUpdaterThread that is handed this handler.
 */
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * The period choices: rebuilds the options for the chosen period and reloads the symbol, on a
 * ViewUpdaterThread.
 */
class ViewChangeHandler implements ItemListener {
  private final ChartPanel panel;

  ViewChangeHandler(ChartPanel panel) {
    this.panel = panel;
  }

  public void itemStateChanged(ItemEvent e) {
    synchronized (panel) {
      panel.setBusy(false);
      new ViewUpdaterThread(this).start();
    }
  }

  static ChartPanel getPanel(ViewChangeHandler handler) {
    return handler.panel;
  }
}
