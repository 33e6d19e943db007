/*
 * Reacts to a selection in the dialog's defined-indicator list: it enables the add button while an
 * item is selected and loads that indicator's descriptor into the parameters panel.
 */
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

//------------------------------------------------------------------------------
//! A class that listens to IndicatorDialog component events
//------------------------------------------------------------------------------
class DefinedListListener implements ItemListener
{
  private final IndicatorDialog owner;    //!< The dialog this component belongs to

  //! Constructs the component
  DefinedListListener(IndicatorDialog owner) 
  { 
    this.owner=owner; 
  }

  
  //! Listens to indicator selection events on the second indicator list
  public void itemStateChanged(ItemEvent event) 
  { 
    // Same as the first combo listener, but enabling is driven by the defined list and the
    // descriptor comes from findDefined.
    if(event.getStateChange()==ItemEvent.SELECTED) {
      // For a selected item, enable the add button
      owner.getAddButton().setEnabled(owner.getDefinedList().getSelectedIndex()>=0);

      // Update the parameters for the selected indicator
      IndicatorSettingsPanel.applyDescriptorTo(owner.getParametersPanel(), 
        owner.findDefined(owner.getDefinedList().getSelectedItem()));
    }
  }
}
