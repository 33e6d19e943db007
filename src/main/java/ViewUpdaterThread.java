/**
 * Rebuilds the options for the selected period while holding the panel's monitor.
 */
class ViewUpdaterThread extends Thread{
  private final ViewChangeHandler self;
  ViewUpdaterThread(ViewChangeHandler aRef){
    self = aRef;
  }
  public void run(){
    synchronized(ViewChangeHandler.getPanel(self)){
      try{
        // The options panel stays hidden while it is rebuilt; it is shown again in the finally
        // block.
        ChartPanel.getOptionsPanel(ViewChangeHandler.getPanel(self)).setVisible(false);
        ChartPanel.getIndicatorPanel(ViewChangeHandler.getPanel(self)).removeAll();
        ChartPanel.getModel(ViewChangeHandler.getPanel(self)).getDataContext().setIndicators(ChartPanel.getIndicatorPanel(ViewChangeHandler.getPanel(self)).getIndicators());
        String currElem = ChartPanel.getSelectedPeriod(ViewChangeHandler.getPanel(self)).getLabel();
        String currElemDesc = "";
        // A null label leaves the period code as the empty string.
        if (currElem != null)
          currElemDesc = (String)ChartPanel.getPeriodCodes(ViewChangeHandler.getPanel(self)).get(currElem);
        ChartPanel.getModel(ViewChangeHandler.getPanel(self)).getDataContext().setPeriod(currElemDesc);
        ChartPanel.getOptionsPanel(ViewChangeHandler.getPanel(self)).removeAll();
        // An empty period code picks the default options, and any other code picks the period
        // options. The code is passed on either way.
        if ("".equals(ChartPanel.getPeriodCodes(ViewChangeHandler.getPanel(self)).get(ChartPanel.getSelectedPeriod(ViewChangeHandler.getPanel(self)).getLabel())))
          ChartPanel.fillOptions(ViewChangeHandler.getPanel(self),ChartPanel.getDefaultOptions(ViewChangeHandler.getPanel(self)),(String)ChartPanel.getPeriodCodes(ViewChangeHandler.getPanel(self)).get(ChartPanel.getSelectedPeriod(ViewChangeHandler.getPanel(self)).getLabel()));
        else
          ChartPanel.fillOptions(ViewChangeHandler.getPanel(self),ChartPanel.getPeriodOptions(ViewChangeHandler.getPanel(self)),(String)ChartPanel.getPeriodCodes(ViewChangeHandler.getPanel(self)).get(ChartPanel.getSelectedPeriod(ViewChangeHandler.getPanel(self)).getLabel()));
      } finally{
        // Runs even when the rebuild throws. The symbol is reloaded only when one is set and
        // non-empty.
        if (ChartPanel.getSymbol(ViewChangeHandler.getPanel(self)) != null && ChartPanel.getSymbol(ViewChangeHandler.getPanel(self)).length() > 0)
          ChartPanel.reloadSymbol(ViewChangeHandler.getPanel(self),ChartPanel.getSymbol(ViewChangeHandler.getPanel(self)));
        ChartPanel.getChart(ViewChangeHandler.getPanel(self)).refresh();
        ChartPanel.getOptionsPanel(ViewChangeHandler.getPanel(self)).setVisible(true);
        // Layout is invalidated, then validated, so the removed and re-added components are laid
        // out again.
        ViewChangeHandler.getPanel(self).invalidate();
        ViewChangeHandler.getPanel(self).validate();
        ChartPanel.getChart(ViewChangeHandler.getPanel(self)).repaint();
        ViewChangeHandler.getPanel(self).setBusy(true);
      }
    }
  }
}
