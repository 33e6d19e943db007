/*
 * Lays out a SettingsController's controls in a four-by-two grid above OK and Cancel buttons,
 * centres itself on the screen, and records which button closed it. Because the dialog is modal,
 * showing it blocks the caller until a button or the window's close box hides it. The caller then
 * reads isAccepted() to learn the outcome.
 */
import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ResourceBundle;

//------------------------------------------------------------------------------
//! A modal dialog showing the controls of a SettingsController with OK and Cancel
//------------------------------------------------------------------------------
class SettingsDialog extends Dialog implements ActionListener
{
  private Button okButton;               //!< Accepts the settings
  private boolean accepted=false;        //!< Set when OK closed the dialog

  //! Constructs the dialog
  /**
   *  @param parent The frame of the dialog (may be null)
   *  @param title The title, the name of the indicator
   *  @param context The state of the chart the indicator belongs to
   *  @param controller The controls to show
   */
  SettingsDialog(Frame parent, String title, ChartContext context, SettingsController controller)
  {
    super(parent, title, true);
    addWindowListener(new WindowAdapter() {
      // Closing the window only hides it and leaves accepted as it was, so a dialog that was never
      // accepted reads as cancelled.
      public void windowClosing(WindowEvent e) { setVisible(false); }
    });

    ResourceBundle strings=ResourceBundle.getBundle("ChartStrings");
    setLayout(new BorderLayout());
    Panel fields=new BorderedPanel(new GridLayout(4, 2, 3, 2), 1, new Insets(8, 8, 8, 8));
    fields.add(controller.smoothingBox);
    // Blank labels fill the second column of the checkbox rows, keeping the grid at two cells per
    // row.
    fields.add(new Label(""));
    fields.add(new Label(strings.getString("strPeriod")));
    fields.add(controller.periodField);
    fields.add(new Label(strings.getString("strShiftBars")));
    fields.add(controller.shiftField);
    fields.add(controller.negateBox);
    fields.add(new Label(""));
    add(fields, BorderLayout.CENTER);

    Panel buttons=new BorderedPanel(new FlowLayout(FlowLayout.CENTER), 1, new Insets(0, 0, 0, 0));
    okButton=new Button(strings.getString("btnOK"));
    okButton.addActionListener(this);
    buttons.add(okButton);
    Button cancelButton=new Button(strings.getString("btnCancel"));
    cancelButton.addActionListener(this);
    buttons.add(cancelButton);
    add(buttons, BorderLayout.SOUTH);

    // pack() must run first so that getSize() reports the laid-out size used for centring.
    pack();
    Dimension d=getSize();
    Dimension screen=Toolkit.getDefaultToolkit().getScreenSize();
    // A 300 by 200 dialog on a 1024 by 768 screen gets its top left corner at 362, 284.
    setBounds(screen.width/2-d.width/2, screen.height/2-d.height/2, d.width, d.height);
  }

  //! OK accepts, any other button cancels; both close the dialog
  public void actionPerformed(ActionEvent event)
  {
    // Comparing the source to okButton is what sets the result, so the Cancel button needs no
    // field of its own.
    accepted=(event.getSource()==okButton);
    setVisible(false);
  }

  //! Indicates if the dialog was closed with OK
  public boolean isAccepted()
  {
    return accepted;
  }
}
