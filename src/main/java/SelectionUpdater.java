/*
 * Merges a new list selection into the panel's selection map and, when the focused symbol changes,
 * starts a background load of it. All of this runs on its own thread while holding the panel's
 * monitor, the same lock ViewChangeHandler takes. The busy flag is set back to true here unless a
 * load was started, in which case the loader is left to restore it.
 */
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Takes a change of the symbol list's selection under the panel's lock: the other selected symbols
 * join the selection, and a new focus is loaded.
 */
class SelectionUpdater extends Thread {
    private final ListSelectionHandler handler;
    private final Hashtable newSelection;
    private final String oldFocus;
    private final String newFocus;

    SelectionUpdater(ListSelectionHandler handler, Hashtable newSelection, String oldFocus, String newFocus) {
        this.handler = handler;
        this.newSelection = newSelection;
        this.oldFocus = oldFocus;
        this.newFocus = newFocus;
    }

    public void run() {
        ChartPanel panel = ListSelectionHandler.getOwner(handler);
        synchronized(panel) {
            boolean loading = false;
            try {
                // "" marks a symbol that is only selected, not added.
                for(Enumeration e = newSelection.keys(); e.hasMoreElements(); ) {
                    Object key = e.nextElement();
                    // Only absent keys are added, so symbols already in the map keep their stored
                    // values.
                    if(ChartPanel.getSelectionMap(panel).get(key) == null) {
                        ChartPanel.getSelectionMap(panel).put(key, "");
                    }
                }
                ChartPanel.setSelection(panel, newFocus);
                // A new focus is loaded; the loader restores the busy flag when it is done.
                if(newFocus != null && !newFocus.equals(oldFocus)) {
                    ChartPanel.setPendingSymbol(panel, newFocus);
                    new DataLoaderThread(new DataLoadHandler(panel)).start();
                    loading = true;
                }
            }
            finally {
                // Because this runs in finally, the flag is reset even if the merge throws.
                if(!loading) {
                    panel.setBusy(true);
                }
            }
        }
    }
}
