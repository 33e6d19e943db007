/**
 * Rebuilds the period options of the handler's chart panel on its own thread while holding the
 * panel's monitor. It hides and clears the options and indicator panels, sets the data context's
 * period from the selected period's code, and refills the options from the default or
 * period-specific set. The finally block reloads a non-empty current symbol, refreshes the chart,
 * shows the options again and revalidates and repaints the panel, so the view is restored even if
 * building the options throws.
 */
class ViewUpdaterThread extends Thread{
  private final ViewChangeHandler handler;
  ViewUpdaterThread(ViewChangeHandler handler){
    this.handler = handler;
  }
  public void run(){
    synchronized(ViewChangeHandler.getPanel(handler)){
      try{
        ChartPanel.getOptionsPanel(ViewChangeHandler.getPanel(handler)).setVisible(false);
        ChartPanel.getIndicatorPanel(ViewChangeHandler.getPanel(handler)).removeAll();
        ChartPanel.getModel(ViewChangeHandler.getPanel(handler)).getDataContext().setIndicators(ChartPanel.getIndicatorPanel(ViewChangeHandler.getPanel(handler)).getIndicators());
        // The selected period's label keys the period code table; a null label leaves the period
        // as an empty string.
        String currElem = ChartPanel.getSelectedPeriod(ViewChangeHandler.getPanel(handler)).getLabel();
        String currElemDesc = "";
        if (currElem != null)
          currElemDesc = (String)ChartPanel.getPeriodCodes(ViewChangeHandler.getPanel(handler)).get(currElem);
        ChartPanel.getModel(ViewChangeHandler.getPanel(handler)).getDataContext().setPeriod(currElemDesc);
        ChartPanel.getOptionsPanel(ViewChangeHandler.getPanel(handler)).removeAll();
        // An empty code for the selected period picks the default options, and any other code
        // picks the period options; the code itself is passed either way.
        if ("".equals(ChartPanel.getPeriodCodes(ViewChangeHandler.getPanel(handler)).get(ChartPanel.getSelectedPeriod(ViewChangeHandler.getPanel(handler)).getLabel())))
          ChartPanel.fillOptions(ViewChangeHandler.getPanel(handler),ChartPanel.getDefaultOptions(ViewChangeHandler.getPanel(handler)),(String)ChartPanel.getPeriodCodes(ViewChangeHandler.getPanel(handler)).get(ChartPanel.getSelectedPeriod(ViewChangeHandler.getPanel(handler)).getLabel()));
        else
          ChartPanel.fillOptions(ViewChangeHandler.getPanel(handler),ChartPanel.getPeriodOptions(ViewChangeHandler.getPanel(handler)),(String)ChartPanel.getPeriodCodes(ViewChangeHandler.getPanel(handler)).get(ChartPanel.getSelectedPeriod(ViewChangeHandler.getPanel(handler)).getLabel()));
      } finally{
        if (ChartPanel.getSymbol(ViewChangeHandler.getPanel(handler)) != null && ChartPanel.getSymbol(ViewChangeHandler.getPanel(handler)).length() > 0)
          ChartPanel.reloadSymbol(ViewChangeHandler.getPanel(handler),ChartPanel.getSymbol(ViewChangeHandler.getPanel(handler)));
        ChartPanel.getChart(ViewChangeHandler.getPanel(handler)).refresh();
        ChartPanel.getOptionsPanel(ViewChangeHandler.getPanel(handler)).setVisible(true);
        ViewChangeHandler.getPanel(handler).invalidate();
        ViewChangeHandler.getPanel(handler).validate();
        ChartPanel.getChart(ViewChangeHandler.getPanel(handler)).repaint();
        ViewChangeHandler.getPanel(handler).setBusy(true);
      }
    }
  }
}
