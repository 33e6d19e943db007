/*
 * Flags the owning settings dialog as modified whenever one of the panel's line-width choices
 * changes. It reaches the dialog through the panel given at construction and ignores the event's
 * contents.
 */
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

//------------------------------------------------------------------------------
//! A class that listens to the line width choices of an IndicatorSettingsPanel
//------------------------------------------------------------------------------
class WidthChoiceListener implements ItemListener
{
  private final IndicatorSettingsPanel panel;   //!< The panel the choices belong to

  //! Constructs the listener
  WidthChoiceListener(IndicatorSettingsPanel panel)
  {
    this.panel=panel;
  }

  //! A changed width marks the dialog's settings modified
  public void itemStateChanged(ItemEvent event)
  {
    // The event is not inspected, so any state change of any width choice sets the flag. A
    // Choice.select() call from code fires no ItemEvent and so does not reach here.
    IndicatorSettingsPanel.getOwner(panel).setModified(true);
  }
}
