/**
 * A thread that loads data from the data source to the cached chart
 * data model
 */
class DataLoadThread2 extends Thread {

    private final Object target;
    private final String loadKey;
    private final ChartPanel panel;

    DataLoadThread2(ChartPanel panel, Object target, String loadKey) {
        super();
        this.panel = panel;
        this.target = target;
        this.loadKey = loadKey;
    }

    public void run() {
        // The whole load holds the panel's lock, so it runs one at a time with other code
        // synchronized on the panel.
        synchronized (panel) {
            try {
                // target says which control started the load: the symbol field applies the source
                // and symbol, and the period chooser applies the period.
                if (target == ChartPanel.getSymbolField(panel)) {
                    ChartPanel.getContext(panel).getDataModel().setDataSource(ChartPanel.getSourceChooser(panel).getSelectedSource());
                    ChartPanel.getContext(panel).getDataModel().setSymbol(ChartPanel.getSymbol(panel));
                    ChartPanel.getSymbolField(panel).selectAll();
                } else if (target == ChartPanel.getPeriodChooser(panel)) {
                    ChartPanel.getContext(panel).getDataModel().setPeriod(ChartPanel.getPeriod(panel));
                }

                // initialize the info text
                if (ChartPanel.getSymbol(panel)==null || ChartPanel.getSymbol(panel).length()==0)
                    panel.setInfoText(ChartPanel.getContext(panel).getMessages().getString("msgLoadingData"));
                else
                    panel.setInfoText(ChartPanel.getSymbol(panel)+": " + ChartPanel.getContext(panel).getMessages().getString("msgLoadingData"));

                // The chart is reset only when the symbol differs from loadKey, or when loadKey is
                // null.
                if (target == ChartPanel.getSymbolField(panel) && (loadKey == null || !loadKey.equals(ChartPanel.getSymbol(panel)))) {
                    ChartPanel.getChart(panel).reset();
                }

                ChartPanel.clearStudies(panel);

                // timeframe data may be available in a local data cache
                boolean loadedFromCache = false;
                // Period type 5 always loads from the source, even with the cache enabled.
                if (panel.isCacheEnabled() && ChartPanel.getPeriodType(panel)!=5)
                    loadedFromCache = ChartPanel.loadFromCache(panel);

                if (!loadedFromCache)
                    ChartPanel.getChart(panel).loadData();

                // display any info or error message returned by the model
                panel.setInfoText(ChartPanel.getContext(panel).getDataModel().getMessage());
            } finally {
                // These run even if loading throws, so refreshing resumes and the panel becomes
                // ready again.
                ChartPanel.getChart(panel).repaint();

                // notify rest of the app
                // that refreshing of UI components can continue
                ChartPanel.getRefreshMonitor(panel).resume();
                panel.setReady(true);
            }
        }
    }
}
