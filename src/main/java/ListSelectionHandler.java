import java.awt.List;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Hashtable;

/**
 * Handles list selection changes and opens the selection popup menu.
 */
class ListSelectionHandler implements ItemListener, MouseListener {

    private final ChartPanel chart;

    ListSelectionHandler(ChartPanel chart) {
        this.chart = chart;
    }

    /**
     * Spawn a thread to update the selection and return.
     */
    public void itemStateChanged(ItemEvent e) {
        // Same chart lock as the other chart handlers. The panel is marked busy (setBusy(false))
        // before the updater thread starts; the updater or its loader marks it idle again.
        synchronized(chart) {
            // update chart state
            chart.setBusy(false);

            // retrieve most recent selection
            List list = (List)e.getItemSelectable();
            String selection = null;
            // In single mode the focus is the list's selected item. In multiple mode it comes from
            // the event, and only for a selection, so a deselection leaves it null.
            if(!list.isMultipleMode()) {
                selection = list.getSelectedItem();
            }
            else if(e.getStateChange() == ItemEvent.SELECTED) {
                if(e.getItem() instanceof String) {
                    selection = (String)e.getItem();
                }
                else if(e.getItem() instanceof Integer) {
                    // The event item may be an index rather than the text.
                    selection = list.getItem((Integer)e.getItem());
                }
            }

            // retrieve global selection
            String oldFocus = ChartPanel.getSelection(chart);
            String newFocus = selection;
            String[] arr = list.getSelectedItems();
            Hashtable newSel = new Hashtable(arr.length);
            for(int i = 0; i < arr.length; i++) {
                // Hashtable rejects null keys. The focused item is left out, so newSel holds only
                // the other selected entries, and only its keys carry meaning.
                if(arr[i] != null && !arr[i].equals(selection)) {
                    newSel.put(arr[i], "");
                }
            }

            // start a thread to update selections for this indicator
            new SelectionUpdater(this, newSel, oldFocus, newFocus).start();
        }
    }

    @Override
    public void mouseClicked(MouseEvent e) { }

    @Override
    public void mousePressed(MouseEvent e) {
        // Some platforms report the popup trigger on press and others on release, so mouseReleased
        // repeats this block and the two must stay in step.
        if(e.isPopupTrigger()) {
            // update status of popup menu options
            ChartPanel.getAddItem(chart).setEnabled(ChartPanel.getStockSelector(chart).isMultipleMode() && ChartPanel.getSelection(chart) != null);
            // Remove is disabled only when the mapped value is exactly "". A label missing from
            // the map still enables it.
            ChartPanel.getRemoveItem(chart).setEnabled(ChartPanel.isSelectionEnabled(chart) && ChartPanel.getSelection(chart) != null && !"".equals(ChartPanel.getSelectionMap(chart).get(ChartPanel.getSelectionButton(chart).getLabel())));
            ChartPanel.getClearItem(chart).setEnabled(ChartPanel.isSelectionEnabled(chart) && ChartPanel.getSelection(chart) != null);
            ChartPanel.getEditItem(chart).setEnabled(ChartPanel.isSelectionEnabled(chart));

            // show the menu
            ChartPanel.getPopupMenu(chart).show(e.getComponent(), e.getX(), e.getY());
        }
    }

    @Override
    public void mouseReleased(MouseEvent e) {
        if(e.isPopupTrigger()) {
            // update status of popup menu options
            ChartPanel.getAddItem(chart).setEnabled(ChartPanel.getStockSelector(chart).isMultipleMode() && ChartPanel.getSelection(chart) != null);
            ChartPanel.getRemoveItem(chart).setEnabled(ChartPanel.isSelectionEnabled(chart) && ChartPanel.getSelection(chart) != null && !"".equals(ChartPanel.getSelectionMap(chart).get(ChartPanel.getSelectionButton(chart).getLabel())));
            ChartPanel.getClearItem(chart).setEnabled(ChartPanel.isSelectionEnabled(chart) && ChartPanel.getSelection(chart) != null);
            ChartPanel.getEditItem(chart).setEnabled(ChartPanel.isSelectionEnabled(chart));

            // show the menu
            ChartPanel.getPopupMenu(chart).show(e.getComponent(), e.getX(), e.getY());
        }
    }

    @Override
    public void mouseEntered(MouseEvent e) { }

    @Override
    public void mouseExited(MouseEvent e) { }

    static ChartPanel getOwner(ListSelectionHandler handler) {
        return handler.chart;
    }

}
