/*
 * Menu item that acts as a check box: each click flips its state, rewrites the shown label with a
 * checked or unchecked prefix and sends an ItemEvent to item listeners. The item registers itself
 * as its own action listener, and outside action listeners are refused with an exception, so
 * clicks reach callers only as item events.
 */
import java.awt.ItemSelectable;
import java.awt.MenuItem;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Vector;

public class ToggleMenuItem extends MenuItem
                            implements ItemSelectable, ActionListener {

  private boolean state = false;
  /**
   * The label without prefix; getSelectedObjects returns it, while getLabel returns the prefixed
   * text.
   */
  private String label;

  Vector itemListeners = new Vector(1);

  private static final String CHECKED_PREFIX = "# ";
  private static final String UNCHECKED_PREFIX = "   ";

  public ToggleMenuItem(String label, boolean initialState) {
    super((initialState ? CHECKED_PREFIX : UNCHECKED_PREFIX) + label);
    this.label = label;
    state = initialState;
    // Calls the superclass method directly, since this class's addActionListener throws.
    super.addActionListener(this);
  }

  public ToggleMenuItem(String label) {
    this(label, false);
  }

  public synchronized void addItemListener(ItemListener l) {
    // Null and duplicates are ignored, so each listener is notified once per click.
    if (l != null && !itemListeners.contains(l))
      itemListeners.addElement(l);
  }

  public synchronized void removeItemListener(ItemListener l) {
    if (l != null)
      itemListeners.removeElement(l);
  }

  /**
   * Returns null when unchecked, else a one-element array with the plain label.
   */
  public synchronized Object[] getSelectedObjects() {
    Object[] result = null;
    if (state) {
      result = new Object[1];
      result[0] = label;
    }
    return result;
  }

  public synchronized boolean getState() {
    return state;
  }

  public synchronized void setState(boolean b) {
    state = b;
    super.setLabel((state ? CHECKED_PREFIX : UNCHECKED_PREFIX) + label);
  }

  public synchronized void addActionListener(ActionListener l) {
    throw new UnsupportedOperationException();
  }

  public synchronized void removeActionListener(ActionListener l) {
    throw new UnsupportedOperationException();
  }

  public void actionPerformed(ActionEvent e) {
    // The state flips before listeners run, so they see the new state. Listeners are copied under
    // the lock and called outside it, so changes to the list during a callback do not affect this
    // round.
    setState(!state);

    ItemListener[] listeners = null;
    synchronized (this) {
      if (itemListeners.size() > 0) {
        listeners = new ItemListener[itemListeners.size()];
        for (int i = 0; i < itemListeners.size(); i++)
          listeners[i] = (ItemListener)itemListeners.elementAt(i);
      }
    }

    if (listeners != null) {
      // The event's item is the prefixed label from getLabel, not the plain label.
      ItemEvent event = new ItemEvent(this,
                                      ItemEvent.ITEM_STATE_CHANGED,
                                      getLabel(),
                                      state ? ItemEvent.SELECTED :
                                              ItemEvent.DESELECTED);
      for (int i = 0; i < listeners.length; i++)
        listeners[i].itemStateChanged(event);
    }
  }

}
