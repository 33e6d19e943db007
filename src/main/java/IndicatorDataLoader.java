/**
 * Background thread started once per indicator selection by CheckboxMenuListener. All of its work
 * runs under the same chart lock the listener holds.
 */
class IndicatorDataLoader extends Thread {

    private final CheckboxMenuListener owner;

    IndicatorDataLoader(CheckboxMenuListener owner) {
        this.owner = owner;
    }

    /**
     * Retrieve the data in a background thread and repaint the chart.
     */
    public void run() {

        // This is the lock itemStateChanged holds while starting this thread, so the load waits
        // until the menu update has finished.
        synchronized(CheckboxMenuListener.getOwner(owner)) {

            // Declared outside the try so the finally block can still read it if an exception
            // escapes the load.
            boolean needsReport = false;
            try {
                // remember the modified flag so changes can be detected
                boolean oldModified = ChartPanel.getModel(CheckboxMenuListener.getOwner(owner)).getDataContext().isModified();

                // show the chosen indicator; its name, formatted for presentation, becomes the message
                ChartPanel.loadIndicator(CheckboxMenuListener.getOwner(owner), ChartPanel.getToggleButton(CheckboxMenuListener.getOwner(owner)).getLabel());

                // determine if this request should be reported to the user
                if(oldModified != ChartPanel.getModel(CheckboxMenuListener.getOwner(owner)).getDataContext().isModified()) {
                    ChartPanel.getChart(CheckboxMenuListener.getOwner(owner)).refresh();
                    needsReport = true;
                }

                // update the screen if data load has failed
                if(ChartPanel.getModel(CheckboxMenuListener.getOwner(owner)).getDataContext().isFailed()) {
                    // On failure the panel is refreshed only if no data had been loaded yet.
                    // Failure always sets needsReport.
                    if(!ChartPanel.hasData(CheckboxMenuListener.getOwner(owner))) {
                        ChartPanel.getChart(CheckboxMenuListener.getOwner(owner)).refresh();
                    }

                    // determine if this request should be reported to the user
                    needsReport = true;
                }

                // refresh a live chart unless its period is intraday
                if(CheckboxMenuListener.getOwner(owner).isLive() && ChartPanel.getPeriodType(CheckboxMenuListener.getOwner(owner)) != ChartPanel.INTRADAY) {
                ChartPanel.getChart(CheckboxMenuListener.getOwner(owner)).refresh();
                }



            }

            finally {
                // report to user if necessary
                if(needsReport) {
                    // The title is read here, before clear() runs on the next lines.
                    CheckboxMenuListener.getOwner(owner).setStatus(ChartPanel.getModel(CheckboxMenuListener.getOwner(owner)).getDataContext().getTitle() + ": " + ChartPanel.getModel(CheckboxMenuListener.getOwner(owner)).getStrings().getString("msgLoadingData"));
                    ChartPanel.stopLoading(CheckboxMenuListener.getOwner(owner));
                    ChartPanel.getModel(CheckboxMenuListener.getOwner(owner)).getDataContext().clear();
                }

                // reset the panel unless a live chart already has data
                boolean hasData = false;
                // A chart that is not live is always reset.
                if(CheckboxMenuListener.getOwner(owner).isLive()) {
                hasData = ChartPanel.hasData(CheckboxMenuListener.getOwner(owner));
                }
                if(!hasData) {
                ChartPanel.getChart(CheckboxMenuListener.getOwner(owner)).reset();
                }
                CheckboxMenuListener.getOwner(owner).setStatus(ChartPanel.getModel(CheckboxMenuListener.getOwner(owner)).getDataContext().getMessage());
                ChartPanel.getChart(CheckboxMenuListener.getOwner(owner)).repaint();
                if(needsReport) {
                ChartPanel.getChart(CheckboxMenuListener.getOwner(owner)).render();
                }
                // Kept as the last step of finally so the busy flag set to false by the listener
                // is restored even when the load throws.
                CheckboxMenuListener.getOwner(owner).setBusy(true);
            }

        }

    }

}
