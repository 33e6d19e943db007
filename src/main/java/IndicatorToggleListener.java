/*
 * Keeps a chart's indicators in step with an image toggle button whose label is the indicator's
 * short name: switching it on adds that indicator to the panel's model, and switching it off
 * removes it, before the chart refreshes. All work holds the panel's lock and is bracketed by
 * setBusy(false) and a setBusy(true) that the finally block runs even when a lookup or refresh
 * throws.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class IndicatorToggleListener implements ActionListener {
  private final ChartPanel panel;

  IndicatorToggleListener(ChartPanel p) {
    panel = p;
  }

  public void actionPerformed(ActionEvent e) {
    synchronized(panel) {
      try {
        panel.setBusy(false);
        String indicatorShortName = ((ImageToggleButton)e.getSource()).getLabel();
        Indicator indicator = ChartPanel.getModel(panel).findIndicator(indicatorShortName);
        // When switched on, an indicator with parameters is added only if it reports being
        // applicable to the model's data context; otherwise the button is turned back off.
        if (((ImageToggleButton)e.getSource()).getState()) {
          if (indicator.hasParameters()) {
            if (indicator.isApplicable(ChartPanel.getModel(panel).getDataContext(),ChartPanel.getModel(panel).getStrings())) {
              ChartPanel.getModel(panel).addIndicator(indicatorShortName);
              ChartPanel.getChart(panel).refresh();      
            } else ((ImageToggleButton)e.getSource()).setState(false);
          } else {
            ChartPanel.getModel(panel).addIndicator(indicatorShortName);
            ChartPanel.getChart(panel).refresh();
          }
        } else {
          // When switched off, a parameterized indicator that is still applicable is kept: the
          // button is set back on and only the chart refreshes.
          if (indicator.hasParameters()) {
            if (indicator.isApplicable(ChartPanel.getModel(panel).getDataContext(),ChartPanel.getModel(panel).getStrings())) {
              ((ImageToggleButton)e.getSource()).setState(true);
              ChartPanel.getChart(panel).refresh();              
            } else {
              ChartPanel.getModel(panel).removeIndicator(indicatorShortName);
              ChartPanel.getChart(panel).refresh();              
            }
          } else {
	        ChartPanel.getModel(panel).removeIndicator(indicatorShortName);
    	    ChartPanel.getChart(panel).refresh();
          }
        }
      }
      finally {
        ChartPanel.getChart(panel).repaint();
        panel.setBusy(true);
      }
   }
  }
}
