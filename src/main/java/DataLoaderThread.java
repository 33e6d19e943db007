/**
 * Reloads the panel's symbol while holding the panel's monitor for the whole load.
 */
class DataLoaderThread extends Thread{
  private final DataLoadHandler self;
  DataLoaderThread(DataLoadHandler aRef){
    self = aRef;
  }
  public void run(){
    synchronized(DataLoadHandler.getPanel(self)){
      try{
        // The old symbol is read before updateSymbol so the reset test further down can compare
        // old with new.
        String lastSymbol = ChartPanel.getSymbol(DataLoadHandler.getPanel(self));
        ChartPanel.updateSymbol(DataLoadHandler.getPanel(self));
        ChartPanel.setPendingSymbol(DataLoadHandler.getPanel(self),null);
        ChartPanel.getSymbolField(DataLoadHandler.getPanel(self)).setText("");
        ChartPanel.getIndicatorPanel(DataLoadHandler.getPanel(self)).removeAll();
        // The indicator list is handed to the chart data only after the indicator panel has been
        // cleared.
        ChartPanel.getModel(DataLoadHandler.getPanel(self)).getDataContext().setIndicators(ChartPanel.getIndicatorPanel(DataLoadHandler.getPanel(self)).getIndicators());
        ChartPanel.getModel(DataLoadHandler.getPanel(self)).getDataContext().setSymbol(ChartPanel.getSymbol(DataLoadHandler.getPanel(self)));
        if (ChartPanel.getSymbol(DataLoadHandler.getPanel(self)) != null)
          DataLoadHandler.getPanel(self).setStatus(ChartPanel.getSymbol(DataLoadHandler.getPanel(self)) + ": " + ChartPanel.getModel(DataLoadHandler.getPanel(self)).getStrings().getString("msgLoadingData"));

        // A changed symbol resets the chart canvas
        if (lastSymbol == null || !lastSymbol.equals(ChartPanel.getSymbol(DataLoadHandler.getPanel(self))))
          ChartPanel.getChart(DataLoadHandler.getPanel(self)).reset();

        ChartPanel.loadData(DataLoadHandler.getPanel(self));
        ChartPanel.getChart(DataLoadHandler.getPanel(self)).refresh();

        if (ChartPanel.getSymbol(DataLoadHandler.getPanel(self)) != null)
          DataLoadHandler.getPanel(self).setStatus(ChartPanel.getModel(DataLoadHandler.getPanel(self)).getDataContext().getMessage());
      } finally{
        // Runs even when loading throws, so the progress indicator always stops and the controls
        // come back on.
        ChartPanel.getChart(DataLoadHandler.getPanel(self)).repaint();
        ChartPanel.stopLoading(DataLoadHandler.getPanel(self));
        DataLoadHandler.getPanel(self).setBusy(true);
        DataLoadHandler.getPanel(self).loadingFinished();
      }
    }
  }
}
