import java.awt.CheckboxMenuItem;
import java.awt.MenuItem;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Keeps exactly one indicator checkbox checked and starts a loader for the chosen one.
 */
class CheckboxMenuListener implements ItemListener {

    private final ChartPanel chart;

    CheckboxMenuListener(ChartPanel chart) {
        this.chart = chart;
    }

    /**
     * Spawn the data loading thread to handle this event and return.
     */
    public void itemStateChanged(ItemEvent e) {

        // IndicatorDataLoader.run locks the same chart, so the loader started below blocks until
        // this block exits. It also sets busy back to true.
        synchronized(chart) {

            // update chart state
            chart.setBusy(false);

            // determine the new indicator selected
            for(int i = 0; i < ChartPanel.getMenu(chart).getItemCount(); i++) {
                // retrieve the new elements
                MenuItem item = ChartPanel.getMenu(chart).getItem(i);

                // ignore elements that don't belong in indicator selection
                if(!(item instanceof CheckboxMenuItem)) {
                    // Items that are not checkboxes keep their state.
                    continue;
                }

                // turn off the old selection and turn on the new one
                if(e.getSource() == item) {
                    ((CheckboxMenuItem)item).setState(true);
                    ChartPanel.getToggleButton(chart).setLabel(item.getLabel());
                    // The new label can change the button's preferred size. This is done only once
                    // the button sits in a container.
                    if(ChartPanel.getToggleButton(chart).getParent() != null) {
                        ChartPanel.getToggleButton(chart).getParent().validate();
                    }
                }
                else {
                    ((CheckboxMenuItem)item).setState(false);
                }
            }

            // start a thread to load the data for this indicator
            new IndicatorDataLoader(this).start();

        }

    }

    /**
     * Lets IndicatorDataLoader reach the chart.
     */
    static ChartPanel getOwner(CheckboxMenuListener listener) {
        return listener.chart;
    }

}
