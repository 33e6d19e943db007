/*
 * On Enter, under the panel's lock, clears the busy flag, stores the field's text as the pending
 * symbol and starts a DataLoaderThread, which reaches the panel again through getPanel.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The symbol field's Enter: loads the typed symbol on a DataLoaderThread.
 */
class DataLoadHandler implements ActionListener {
  private final ChartPanel panel;

  DataLoadHandler(ChartPanel panel) {
    this.panel = panel;
  }

  public void actionPerformed(ActionEvent e) {
    // The thread takes the same lock, so it runs once this handler is done.
    synchronized (panel) {
      panel.setBusy(false);
      ChartPanel.setPendingSymbol(panel, ChartPanel.getSymbolField(panel).getText());
      new DataLoaderThread(this).start();
    }
  }

  static ChartPanel getPanel(DataLoadHandler handler) {
    return handler.panel;
  }
}
