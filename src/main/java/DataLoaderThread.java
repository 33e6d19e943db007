/**
 * Loads chart data for the handler's panel on its own thread, holding the panel's monitor
 * throughout so other code synchronized on that panel cannot interleave. Control runs from the
 * symbol and indicator reset through loading and refresh. The finally block repaints, stops
 * loading and signals completion even when loading throws.
 */
class DataLoaderThread extends Thread{
  private final DataLoadHandler handler;
  DataLoaderThread(DataLoadHandler handler){
    this.handler = handler;
  }
  public void run(){
    synchronized(DataLoadHandler.getPanel(handler)){
      try{
        // Captured before updateSymbol so the later comparison can tell whether the symbol changed
        // and the chart must be reset.
        String lastSymbol = ChartPanel.getSymbol(DataLoadHandler.getPanel(handler));
        ChartPanel.updateSymbol(DataLoadHandler.getPanel(handler));
        ChartPanel.setPendingSymbol(DataLoadHandler.getPanel(handler),null);
        ChartPanel.getSymbolField(DataLoadHandler.getPanel(handler)).setText("");
        ChartPanel.getIndicatorPanel(DataLoadHandler.getPanel(handler)).removeAll();
        // Called after removeAll, so the context gets the indicator panel's list as it stands once
        // the panel is cleared.
        ChartPanel.getModel(DataLoadHandler.getPanel(handler)).getDataContext().setIndicators(ChartPanel.getIndicatorPanel(DataLoadHandler.getPanel(handler)).getIndicators());
        ChartPanel.getModel(DataLoadHandler.getPanel(handler)).getDataContext().setSymbol(ChartPanel.getSymbol(DataLoadHandler.getPanel(handler)));
        if (ChartPanel.getSymbol(DataLoadHandler.getPanel(handler)) != null)
          DataLoadHandler.getPanel(handler).setStatus(ChartPanel.getSymbol(DataLoadHandler.getPanel(handler)) + ": " + ChartPanel.getModel(DataLoadHandler.getPanel(handler)).getStrings().getString("msgLoadingData"));

        // A changed symbol resets the chart canvas
        if (lastSymbol == null || !lastSymbol.equals(ChartPanel.getSymbol(DataLoadHandler.getPanel(handler))))
          ChartPanel.getChart(DataLoadHandler.getPanel(handler)).reset();

        ChartPanel.loadData(DataLoadHandler.getPanel(handler));
        ChartPanel.getChart(DataLoadHandler.getPanel(handler)).refresh();

        // The status after loading comes from the data context's message; with a null symbol no
        // status is set here, so the earlier status stays.
        if (ChartPanel.getSymbol(DataLoadHandler.getPanel(handler)) != null)
          DataLoadHandler.getPanel(handler).setStatus(ChartPanel.getModel(DataLoadHandler.getPanel(handler)).getDataContext().getMessage());
      } finally{
        ChartPanel.getChart(DataLoadHandler.getPanel(handler)).repaint();
        ChartPanel.stopLoading(DataLoadHandler.getPanel(handler));
        DataLoadHandler.getPanel(handler).setBusy(true);
        DataLoadHandler.getPanel(handler).loadingFinished();
      }
    }
  }
}
