/*
 * Reacts to selections in the IndicatorDialog's built-in indicator list. On each selection it
 * enables the dialog's add button, or disables it when the list reports no selected index. It then
 * fills the parameters panel from the descriptor that owner.findBuiltIn returns for the chosen
 * item's text.
 */
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

//------------------------------------------------------------------------------
//! A class that listens to IndicatorDialog component events
//------------------------------------------------------------------------------
class BuiltInListListener implements ItemListener
{
  private final IndicatorDialog owner;   //!< The dialog this component belongs to

  //! Constructs the component
  BuiltInListListener(IndicatorDialog owner) 
  { 
    // The widgets are read through the owner each time an event arrives; the listener keeps no
    // reference to them.
    this.owner=owner; 
  }

  //! Listens to indicator selection events on the first indicator list
  public void itemStateChanged(ItemEvent event) 
  { 
    // Only SELECTED events act; deselections are ignored. The parameter panel is refreshed from
    // the built-in descriptor matching the chosen item.
    if(event.getStateChange()==ItemEvent.SELECTED) {
      // For a selected item, enable the add button
      owner.getAddButton().setEnabled(owner.getBuiltInList().getSelectedIndex()>=0);

      // Update the parameters for the selected indicator
      IndicatorSettingsPanel.applyDescriptorTo(owner.getParametersPanel(), 
        owner.findBuiltIn(owner.getBuiltInList().getSelectedItem()));
    }
  }

}
