/*
 * Builds the checkbox and field controls for a MovingAverageShift's settings and fills them from
 * the indicator's current values; the fields are package-visible so a SettingsDialog can lay them
 * out directly.
 */
import java.awt.Checkbox;
import java.awt.Frame;
import java.util.ResourceBundle;

//------------------------------------------------------------------------------
//! The controls for the settings of a MovingAverageShift, filled from its values
//------------------------------------------------------------------------------
class SettingsController
{
  Checkbox smoothingBox;        //!< Checked: simple moving average, otherwise exponential
  IntegerField periodField;     //!< The moving average period
  IntegerField shiftField;      //!< The size of the shift, in bars
  Checkbox negateBox;           //!< Checked: the shift is to the left (a negative shift)

  //! Constructs the controls
  /**
   *  @param indicator The indicator whose settings are shown
   *  @param parent The frame of the settings dialog
   *  @param context The state of the chart the indicator belongs to
   */
  SettingsController(MovingAverageShift indicator, Frame parent, ChartContext context)
  {
    // Labels come from the ChartStrings bundle under fixed keys.
    ResourceBundle strings=ResourceBundle.getBundle("ChartStrings");
    // Any smoothing type other than 0 checks the box.
    smoothingBox=new Checkbox(strings.getString("cbSimpleMovingAverage"), 
      MovingAverageShift.getSmoothingType(indicator)!=0);
    periodField=new IntegerField(3, true);
    periodField.setText(Integer.toString(MovingAverageShift.getPeriod(indicator)));
    // The field holds the size of the shift, the box its sign.
    int shift=MovingAverageShift.getShift(indicator);
    shiftField=new IntegerField(3, true);
    // A shift of -3 shows as 3 with the shift-left box checked, and 5 shows as 5 with it clear.
    shiftField.setText(Integer.toString(Math.abs(shift)));
    negateBox=new Checkbox(strings.getString("cbShiftLeft"), shift<0);
  }
}
