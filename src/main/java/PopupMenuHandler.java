/*
 * Handles mouse and pop-up menu events for the indicator dialog's list of defined indicators.
 * Hovering shows a right-click hint in the status label, but only when the manager is editable. A
 * pop-up trigger enables and relabels the edit and delete items from the current list selection,
 * then shows the menu. Menu choices are passed back to the dialog's remove and edit methods.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

//------------------------------------------------------------------------------
//! A class that listens to IndicatorDialog component events
//------------------------------------------------------------------------------
class PopupMenuHandler implements MouseListener, ActionListener
{
  /**
   * Every action reads or changes state only through this dialog; the handler keeps no state of
   * its own.
   */
  private final IndicatorDialog owner;     //!< The dialog this component belongs to

  //! Constructs the component
  PopupMenuHandler(IndicatorDialog owner) 
  {
    this.owner=owner; 
  }
  
  //! Listens to mouse clicks on components
  public void mouseClicked(MouseEvent event) {}

  //! Listens to mouse enters
  public void mouseEntered(MouseEvent event) 
  { 
    if(owner.getManager().isEditable())
    {
      owner.getStatusLabel().setText(owner.getManager().getStrings().getString(
        "strRightClickForMoreOptions"));
    } else {
      // When editing is off no menu will appear, so no hint is shown.
      owner.getStatusLabel().setText("");
    }
  }

  //! Listens to mouse exits
  public void mouseExited(MouseEvent event) 
  { 
    owner.getStatusLabel().setText("");
  }

  //! Listens to mouse press events
  public void mousePressed(MouseEvent event)
  {
    // This block also runs in mouseReleased because AWT reports the pop-up trigger on press on
    // some platforms and on release on others.
    if(owner.getManager().isEditable() && event.isPopupTrigger()) {
      // getSelectedIndex returns -1 with no selection, which disables the item.
      owner.getEditItem().setEnabled(owner.getDefinedList().getSelectedIndex()>=0);
      if(owner.getEditItem().isEnabled()) {
        // With a selection, the label becomes the localized text, then ": ", then the selected
        // item's text.
        owner.getEditItem().setLabel(owner.getManager().getStrings().getString(
          "menuEditIndicator")+": "+owner.getDefinedList().getSelectedItem());
      } else {
        // Resetting the plain label keeps an item name from an earlier pop-up from lingering.
        owner.getEditItem().setLabel(owner.getManager().getStrings().getString(
          "menuEditIndicator"));
      }
      owner.getDeleteItem().setEnabled(owner.getDefinedList().getSelectedIndex()>=0);
      if(owner.getDeleteItem().isEnabled()) {
        owner.getDeleteItem().setLabel(owner.getManager().getStrings().getString(
          "menuDeleteIndicator")+": "+owner.getDefinedList().getSelectedItem());
      } else {
        owner.getDeleteItem().setLabel(owner.getManager().getStrings().getString(
        "menuDeleteIndicator"));
      }
      // The menu is placed at the pointer, in coordinates of the component that fired the event.
      owner.getPopupMenu().show(event.getComponent(), event.getX(), event.getY());
    }
  }

  //! Listens to mouse release events
  public void mouseReleased(MouseEvent event)
  {
    // Same logic as mousePressed, for platforms that trigger on release.
    if(owner.getManager().isEditable() && event.isPopupTrigger()) {
      owner.getEditItem().setEnabled(owner.getDefinedList().getSelectedIndex()>=0);
      if(owner.getEditItem().isEnabled()) {
        owner.getEditItem().setLabel(owner.getManager().getStrings().getString(
          "menuEditIndicator")+": "+owner.getDefinedList().getSelectedItem());
      } else {
        owner.getEditItem().setLabel(owner.getManager().getStrings().getString(
          "menuEditIndicator"));
      }
      owner.getDeleteItem().setEnabled(owner.getDefinedList().getSelectedIndex()>=0);
      if(owner.getDeleteItem().isEnabled()) {
        owner.getDeleteItem().setLabel(owner.getManager().getStrings().getString(
          "menuDeleteIndicator")+": "+owner.getDefinedList().getSelectedItem());
      } else {
        owner.getDeleteItem().setLabel(owner.getManager().getStrings().getString(
          "menuDeleteIndicator"));
      }
      owner.getPopupMenu().show(event.getComponent(), event.getX(), event.getY());
    }
  }

  //! Listens to pop-up menu selections
  public void actionPerformed(ActionEvent event) 
  {
    // Sources are matched by identity; the define item needs no selection, so it calls
    // editFromMenu(false), while the edit item passes true.
    if(event.getSource()==owner.getDeleteItem()) {
      // Delete selected option
      owner.removeSelected();
    } else if(event.getSource()==owner.getDefineItem()) {
      // Define a new indicator
      owner.editFromMenu(false);
    } else if(event.getSource()==owner.getEditItem()) {
      // Edit a selected indicator
      owner.editFromMenu(true);
    }
  }
}
