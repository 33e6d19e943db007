/*
 * add ignores a button that is already present, so no button appears twice. itemChanged does
 * nothing when the button it is given is off, so turning one button off never turns another on.
 */
import java.util.Vector;

/**
 * ImageToggleButtons of which at most one is on: when one reports that it is on, the others
 * are turned off without notice.
 */
public class ButtonGroup {

    private final Vector buttons = new Vector();

    public void add(final ImageToggleButton button) {
	if(!buttons.contains(button))
	    buttons.addElement(button);
    }

    public void itemChanged(final ImageToggleButton button) {
	if(!button.getState())
	    return;
	for(int i = 0; i < buttons.size(); i++) {
	    final ImageToggleButton other = (ImageToggleButton) buttons.elementAt(i);
	    if(other != button && other.getState())
		other.setStateSilently(false);
	}
    }
}
