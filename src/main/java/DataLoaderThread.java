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
        ChartPanel.getContext(DataLoadHandler.getPanel(self)).getChartData().setIndicators(ChartPanel.getIndicatorPanel(DataLoadHandler.getPanel(self)).getIndicators());
        ChartPanel.getContext(DataLoadHandler.getPanel(self)).getChartData().setSymbol(ChartPanel.getSymbol(DataLoadHandler.getPanel(self)));
        if (ChartPanel.getSymbol(DataLoadHandler.getPanel(self)) != null)
          DataLoadHandler.getPanel(self).showStatus(ChartPanel.getSymbol(DataLoadHandler.getPanel(self)) + ": " + ChartPanel.getContext(DataLoadHandler.getPanel(self)).getResources().getString("msgLoadingData"));

        // A changed symbol resets the chart canvas
        if (lastSymbol == null || !lastSymbol.equals(ChartPanel.getSymbol(DataLoadHandler.getPanel(self))))
          ChartPanel.getChartCanvas(DataLoadHandler.getPanel(self)).reset();

        ChartPanel.loadData(DataLoadHandler.getPanel(self));
        ChartPanel.getChartCanvas(DataLoadHandler.getPanel(self)).refresh();

        if (ChartPanel.getSymbol(DataLoadHandler.getPanel(self)) != null)
          DataLoadHandler.getPanel(self).showStatus(ChartPanel.getContext(DataLoadHandler.getPanel(self)).getChartData().getMessage());
      } finally{
        // Runs even when loading throws, so the progress indicator always stops and the controls
        // come back on.
        ChartPanel.getChartCanvas(DataLoadHandler.getPanel(self)).repaint();
        ChartPanel.getProgressIndicator(DataLoadHandler.getPanel(self)).stop();
        DataLoadHandler.getPanel(self).setControlsEnabled(true);
        DataLoadHandler.getPanel(self).loadingFinished();
      }
    }
  }
}
