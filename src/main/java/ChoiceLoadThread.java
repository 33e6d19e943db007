/**
 * A thread that loads data from the data source to the cached chart
 * data model
 */
class ChoiceLoadThread extends Thread {

    /**
     * This is the control whose event started the load, compared by identity with the panel's
     * symbol field and period chooser.
     */
    private final Object target;
    /**
     * This is the symbol from before the load; when it matches the current symbol, the chart is
     * not reset.
     */
    private final String loadKey;
    private final ChartPanel panel;

    /**
     * Nothing runs until start() is called, and run() then works only through the panel's state.
     */
    ChoiceLoadThread(ChartPanel panel, Object target, String loadKey) {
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
                    // The selected source is set before the symbol, and selecting the field's text
                    // afterwards lets the next typed symbol replace it.
                    ChartPanel.getModel(panel).getDataContext().setDataSource(ChartPanel.getSourceChooser(panel).getSelectedSource());
                    ChartPanel.getModel(panel).getDataContext().setSymbol(ChartPanel.getSymbol(panel));
                    ChartPanel.getSymbolField(panel).selectAll();
                } else if (target == ChartPanel.getPeriodChooser(panel)) {
                    ChartPanel.getModel(panel).getDataContext().setPeriod(ChartPanel.getPeriod(panel));
                }

                // initialize the info text
                if (ChartPanel.getSymbol(panel)==null || ChartPanel.getSymbol(panel).length()==0)
                    panel.setStatus(ChartPanel.getModel(panel).getStrings().getString("msgLoadingData"));
                else
                    panel.setStatus(ChartPanel.getSymbol(panel)+": " + ChartPanel.getModel(panel).getStrings().getString("msgLoadingData"));

                // The chart is reset only when the symbol differs from loadKey, or when loadKey is
                // null.
                if (target == ChartPanel.getSymbolField(panel) && (loadKey == null || !loadKey.equals(ChartPanel.getSymbol(panel)))) {
                    ChartPanel.getChart(panel).reset();
                }

                // Studies are cleared on every load, whichever control started it.
                ChartPanel.clearStudies(panel);

                // timeframe data may be available in a local data cache
                boolean loadedFromCache = false;
                // An intraday period always loads from the source, even with the cache enabled.
                if (panel.isCacheEnabled() && ChartPanel.getPeriodType(panel)!=ChartPanel.INTRADAY)
                    loadedFromCache = ChartPanel.loadFromCache(panel);

                // The data comes from the source when the cache is off, when the period is
                // intraday, or when loadFromCache() returns false.
                if (!loadedFromCache)
                    ChartPanel.getChart(panel).loadData();

                // display any info or error message returned by the model
                panel.setStatus(ChartPanel.getModel(panel).getDataContext().getMessage());
            } finally {
                // These run even if loading throws, so refreshing resumes and the panel becomes
                // ready again.
                ChartPanel.getChart(panel).repaint();

                // notify rest of the app
                // that refreshing of UI components can continue
                panel.loadingFinished();
                panel.setBusy(true);
            }
        }
    }
}
