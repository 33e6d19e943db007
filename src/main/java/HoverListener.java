/*
 * Shows a status text while the mouse is over a component and clears it on exit. The text comes
 * from the owner's descriptions map keyed by the event source, but the stock selector in multiple
 * mode uses a fixed string. On entry, unless focus is locked, keyboard focus also moves to the
 * chart or the stock selector.
 */
import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * The mouse-over listener object used to display the description of the
 * component currently underneath the mouse pointer.
 * 
 */
class HoverListener extends MouseAdapter {

    private final ChartPanel owner;

    HoverListener(ChartPanel owner) {
	this.owner = owner;
    }

    public void mouseEntered(MouseEvent e) {
	// Entry is ignored when the source or the owning panel is disabled; exit checks only the
	// source.
	if (e.getSource() instanceof Component
		&& (!((Component) e.getSource()).isEnabled() || !owner
			.isEnabled()))
	    return;
	String text = (String) ChartPanel.getDescriptions(owner).get(e.getSource());
	if (e.getSource() == ChartPanel.getStockSelector(owner) && ChartPanel.getStockSelector(owner).isMultipleMode())
	    text = ChartPanel.getModel(owner).getStrings().getString(
		    "selectStockMulti_Info");
	if (text != null)
	    owner.setStatus(text);
	if (!owner.isFocusLocked()) {
	    // move the focus to the chart unless the stock selector should keep it
	    if (!ChartPanel.getStockSelector(owner).hasFocus() && !ChartPanel.keepsSelectorFocus(owner)) {
		ChartPanel.getChart(owner).getChart().requestFocusInWindow();
		ChartPanel.setFocusRequested(owner, false);
	    } else {
		ChartPanel.getStockSelector(owner).requestFocusInWindow();
	    }
	}
    }

    public void mouseExited(MouseEvent e) {
	if (e.getSource() instanceof Component
		&& !((Component) e.getSource()).isEnabled())
	    return;
	String text = (String) ChartPanel.getDescriptions(owner).get(e.getSource());
	if (e.getSource() == ChartPanel.getStockSelector(owner) && ChartPanel.getStockSelector(owner).isMultipleMode())
	    text = ChartPanel.getModel(owner).getStrings().getString("selectStockMulti_Info");
	// Clearing only on matching text keeps a status set elsewhere since entry from being erased.
	if (text != null && text.equals(ChartPanel.getStatusLabel(owner).getText()))
	    owner.setStatus("");
    }

}
