/*
 * Dispatches the chart panel's button and checkbox events by comparing the event source with the
 * panel's controls, all while holding the panel's lock. Refresh, rebuild, clear and load each
 * start their own thread. The two cache buttons clear the cache manager and reload the data
 * context with caching off, then start a chart refresh or reload thread. The toggle box hides or
 * shows the side and lower panels, and the up and down buttons zoom the chart context. Those
 * threads reach the panel through the static getOwner accessor.
 */
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ButtonListener implements ActionListener {

    private final ChartPanel owner;

    ButtonListener(ChartPanel owner) {
        this.owner = owner;
    }

    /**
     * Lets the task threads, which are handed this listener, reach the panel it serves.
     */
    static ChartPanel getOwner(ButtonListener listener) {
        return listener.owner;
    }

    public void actionPerformed(ActionEvent event) {
        // Holding the panel's monitor keeps each dispatch from overlapping other code synchronized
        // on the same panel; the started threads run after this block and are not covered by it.
        synchronized (owner) {
            if (event.getSource() == owner.refreshButton) {
                new RefreshTask(this).start();
                return;
            }
            if (event.getSource() == owner.rebuildButton) {
                new RebuildTask(this).start();
                return;
            }
            if (event.getSource() == owner.clearButton) {
                new ClearTask(this).start();
                return;
            }
            if (event.getSource() == owner.loadButton) {
                new DataLoadThread(this).start();
                return;
            }
            if (event.getSource() == owner.clearMemoryButton) {
                // setBusy(false) is called before the modal confirmation and undone with
                // setBusy(true) only if the user declines; on confirmation it is not called again
                // here.
                owner.setBusy(false);
                String message = owner.appModel.getStrings().getString("strConfirmClearMemoryCacheMessage");
                MessageDialog confirmDlg = new MessageDialog(owner.getOwnerFrame(),
                        owner.appModel.getStrings().getString("strConfirmClearCacheTitle"), message,
                        owner.appModel.getStrings().getString("btnYes"), owner.appModel.getStrings().getString("btnNo"));
                confirmDlg.show();
                if (confirmDlg.isConfirmed()) {
                    try {
                        owner.appModel.getDataContext().setUseCache(false);
                        owner.cacheManager.clear();
                        owner.setStatus(owner.appModel.getStrings().getString("msgClearingCache"));
                        owner.appModel.getDataContext().reload();
                        owner.setStatus(owner.appModel.getStrings().getString("msgRefreshingData"));
                    } finally {
                        new ChartRefreshThread(this).start();
                    }
                } else {
                    owner.setBusy(true);
                }
                return;
            }
            if (event.getSource() == owner.clearCacheButton) {
                // With no chart data loaded, the click only beeps and leaves the cache and busy
                // state alone.
                if (owner.chartData == null) {
                    Toolkit.getDefaultToolkit().beep();
                    return;
                }
                owner.setBusy(false);
                owner.appModel.getDataContext().setUseCache(false);
                try {
                    owner.cacheManager.clear();
                    owner.setStatus(owner.appModel.getStrings().getString("msgClearingCache"));
                    // Unlike the memory button, this path asks for no confirmation and calls
                    // reloadAll rather than reload.
                    owner.appModel.getDataContext().reloadAll();
                    owner.setStatus(owner.appModel.getStrings().getString("msgRefreshingData"));
                } finally {
                    new ChartReloadThread(this).start();
                }
                return;
            }
            // This branch has no return, so control goes on to the up and down checks, which
            // cannot match the same source.
            if (event.getSource() == owner.toggleBox) {
                if (owner.toggleBox.getState()) {
                    owner.sidePanel.setVisible(false);
                    owner.lowerPanel.setVisible(false);
                    owner.invalidate();
                    owner.validate();
                } else {
                    owner.sidePanel.setVisible(true);
                    // When shown again, the lower panel appears only if shouldShowSecondary allows
                    // it; invalidate followed by validate lays the panel out again.
                    owner.lowerPanel.setVisible(owner.shouldShowSecondary());
                    owner.invalidate();
                    owner.validate();
                }
            }
            if (event.getSource() == owner.upButton) {
                if (owner.chartContext != null) {
                    // Both zoom buttons pass the index that the data context gives for its current
                    // length; nothing happens while there is no chart context.
                    owner.chartContext.zoomIn(owner.appModel.getDataContext()
                            .indexOf(owner.appModel.getDataContext().getCurrentLength()));
                }
                return;
            }
            if (event.getSource() == owner.downButton) {
                if (owner.chartContext != null) {
                    owner.chartContext.zoomOut(owner.appModel.getDataContext()
                            .indexOf(owner.appModel.getDataContext().getCurrentLength()));
                }
                return;
            }
            // Events from any other source are ignored.
            return;
        }
    }

}
