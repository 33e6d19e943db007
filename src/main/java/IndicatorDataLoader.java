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
                boolean oldModified = ChartPanel.getContext(CheckboxMenuListener.getOwner(owner)).getData().isModified();

                // format indicator name for presentation
                ChartPanel.getContext(CheckboxMenuListener.getOwner(owner)).getData().setMessage(MessageFormatter.format(ChartPanel.getContext(CheckboxMenuListener.getOwner(owner)).getApp(), ChartPanel.getToggleButton(CheckboxMenuListener.getOwner(owner)).getLabel()));

                // determine if this request should be reported to the user
                if(oldModified != ChartPanel.getContext(CheckboxMenuListener.getOwner(owner)).getData().isModified()) {
                    ChartPanel.getPanel(CheckboxMenuListener.getOwner(owner)).refresh();
                    needsReport = true;
                }

                // update the screen if data load has failed
                if(ChartPanel.getContext(CheckboxMenuListener.getOwner(owner)).getData().isFailed()) {
                    // On failure the panel is refreshed only if no data had been loaded yet.
                    // Failure always sets needsReport.
                    if(!ChartPanel.isDataLoaded(CheckboxMenuListener.getOwner(owner))) {
                        ChartPanel.getPanel(CheckboxMenuListener.getOwner(owner)).refresh();
                    }

                    // determine if this request should be reported to the user
                    needsReport = true;
                }

                // refresh a live chart unless its state is 5
                if(CheckboxMenuListener.getOwner(owner).isLive() && ChartPanel.getState(CheckboxMenuListener.getOwner(owner)) != 5) {
                ChartPanel.getPanel(CheckboxMenuListener.getOwner(owner)).refresh();
                }



            }

            finally {
                // report to user if necessary
                if(needsReport) {
                    // The title is read here, before clear() runs on the next lines.
                    CheckboxMenuListener.getOwner(owner).setStatus(ChartPanel.getContext(CheckboxMenuListener.getOwner(owner)).getData().getTitle() + ": " + ChartPanel.getContext(CheckboxMenuListener.getOwner(owner)).getApp().getString("msgLoadingData"));
                    ChartPanel.stopLoading(CheckboxMenuListener.getOwner(owner));
                    ChartPanel.getContext(CheckboxMenuListener.getOwner(owner)).getData().clear();
                }

                // reset the panel unless a live chart already has data
                boolean hasData = false;
                // A chart that is not live is always reset.
                if(CheckboxMenuListener.getOwner(owner).isLive()) {
                hasData = ChartPanel.hasData(CheckboxMenuListener.getOwner(owner));
                }
                if(!hasData) {
                ChartPanel.getPanel(CheckboxMenuListener.getOwner(owner)).reset();
                }
                CheckboxMenuListener.getOwner(owner).setStatus(ChartPanel.getContext(CheckboxMenuListener.getOwner(owner)).getData().getMessage());
                ChartPanel.getPanel(CheckboxMenuListener.getOwner(owner)).repaint();
                if(needsReport) {
                ChartPanel.getRenderer(CheckboxMenuListener.getOwner(owner)).render();
                }
                // Kept as the last step of finally so the busy flag set to false by the listener
                // is restored even when the load throws.
                CheckboxMenuListener.getOwner(owner).setBusy(true);
            }

        }

    }

}
