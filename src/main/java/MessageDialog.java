import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

/**
 * A Dialog that displays a message, along with an "okay" button and an
 * optional second button.
 */
public class MessageDialog extends Dialog implements WindowListener,
                                                     ActionListener {

    /**
     * The "OK" button on the dialog.
     */
    private Button okButton;

    /**
     * Indicates whether the dialog's "OK" button was pressed.
     */
    private boolean confirmed = false;

    /**
     * Constructs a MessageDialog with the given message.
     * @param parent the parent window for the Dialog.
     * @param title the title of the Dialog.
     * @param message the message to display to the user.
     * @param button1Label the label on the first button.
     * @param button2Label the label on the second button (if any).  Can
     *                     be <code>null</code>.
     */
    public MessageDialog(Frame parent, String title, String message,
                         String button1Label, String button2Label) {

        // Modal: showing the dialog blocks until it is disposed, after which isConfirmed can be
        // read.
        super(parent, title, true);

        // The dialog listens to itself so the close box disposes it.
        addWindowListener(this);

        setLayout(new BorderLayout());

        // Put the message in a BorderedPanel.
        Tokenizer tok = new Tokenizer("\n");
        // Split on newlines because a Label shows a single line. The token count sets the grid
        // rows.
        tok.tokenize(message);

        BorderedPanel messagePanel =
                new BorderedPanel(new GridLayout(tok.countTokens(), 1, 0, 0),
                1, new Insets(5, 5, 5, 5));
        for (int i = 0; i < tok.countTokens(); i++)
            messagePanel.add(new Label(tok.getToken(i)));

        add(messagePanel, BorderLayout.CENTER);

        // Add buttons to the dialog.
        BorderedPanel buttonPanel =
                new BorderedPanel(new FlowLayout(FlowLayout.CENTER),
                1, new Insets(0, 0, 0, 0));

        // A null or empty first label falls back to "OK".
        if (button1Label == null || button1Label.length() == 0)
            button1Label = "OK";

        okButton = new Button(button1Label);

        Button extraButton = null;
        // The second button exists only for a non-empty label.
        if (button2Label != null && button2Label.length() > 0)
            extraButton = new Button(button2Label);

        // Both buttons share actionPerformed, and only okButton sets confirmed.
        okButton.addActionListener(this);
        buttonPanel.add(okButton);
        if (extraButton != null) {
            extraButton.addActionListener(this);
            buttonPanel.add(extraButton);
        }

        add(buttonPanel, BorderLayout.SOUTH);

        // Pack and center the dialog.
        pack();
        // Read the size after pack, when it reflects the laid-out contents.
        Dimension d = getSize();
        Dimension screensize = Toolkit.getDefaultToolkit().getScreenSize();

        // Centred on the screen, not on the parent. Example: a 1280x1024 screen and a 300x100
        // dialog give (490, 462).
        setBounds(screensize.width/2 - d.width/2,
              screensize.height/2 - d.height/2,
              d.width, d.height);

    }

    /**
     * Constructs a MessageDialog to display the given message.
     * @param parent the parent window for the Dialog.
     * @param title the title of the Dialog.
     * @param message the message to display to the user.
     * @param button1Label the label on the first button.
     * @param button2Label the label on the second button (if any).  Can
     *                     be <code>null</code>.
     */
    public MessageDialog(Dialog parent, String title, String message,
                         String button1Label, String button2Label) {

        // Same construction as the Frame-owned form, so a change to one must be made in both.
        super(parent, title, true);

        addWindowListener(this);

        setLayout(new BorderLayout());

        // Put the message in a BorderedPanel.
        Tokenizer tok = new Tokenizer("\n");
        // Split on newlines, one Label per line.
        tok.tokenize(message);

        BorderedPanel messagePanel =
                new BorderedPanel(new GridLayout(tok.countTokens(), 1, 0, 0),
                1, new Insets(5, 5, 5, 5));
        for (int i = 0; i < tok.countTokens(); i++)
            messagePanel.add(new Label(tok.getToken(i)));

        add(messagePanel, BorderLayout.CENTER);

        // Add buttons to the dialog.
        BorderedPanel buttonPanel =
                new BorderedPanel(new FlowLayout(FlowLayout.CENTER),
                1, new Insets(0, 0, 0, 0));

        if (button1Label == null || button1Label.length() == 0)
            button1Label = "OK";

        okButton = new Button(button1Label);

        Button extraButton = null;
        if (button2Label != null && button2Label.length() > 0)
            extraButton = new Button(button2Label);

        okButton.addActionListener(this);
        buttonPanel.add(okButton);
        if (extraButton != null) {
            extraButton.addActionListener(this);
            buttonPanel.add(extraButton);
        }

        add(buttonPanel, BorderLayout.SOUTH);

        // Pack and center the dialog.
        pack();
        // Read the size after pack, when it reflects the laid-out contents.
        Dimension d = getSize();
        Dimension screensize = Toolkit.getDefaultToolkit().getScreenSize();

        setBounds(screensize.width/2 - d.width/2,
              screensize.height/2 - d.height/2,
              d.width, d.height);

    }

    /**
     * When a component on this dialog is selected, disposes this
     * dialog.
     * @param e The ActionEvent performed by a component on this dialog.
     */
    public void actionPerformed(ActionEvent e) {
        // Any other source leaves confirmed false. Every button closes the dialog.
        if (e.getSource() == okButton)
            confirmed = true;
        dispose();
    }

    /**
     * Called when this Dialog is opened.
     * @param e The WindowEvent describing the action.
     */
    public void windowOpened(WindowEvent e) { }

    /**
     * Called when this Dialog is closing to make sure
     * it is hidden.
     * @param e The WindowEvent describing the action.
     */
    public void windowClosing(WindowEvent e) {
        // Closing from the window frame never sets confirmed.
        dispose();
    }

    /**
     * Called when this Dialog is closed.
     * @param e The WindowEvent describing the action.
     */
    public void windowClosed(WindowEvent e) { }

    /**
     * Called when this Dialog is iconified.
     * @param e The WindowEvent describing the action.
     */
    public void windowIconified(WindowEvent e) { }

    /**
     * Called when this Dialog is deiconified.
     * @param e The WindowEvent describing the action.
     */
    public void windowDeiconified(WindowEvent e) { }

    /**
     * Called when this Dialog is activated.
     * @param e The WindowEvent describing the action.
     */
    public void windowActivated(WindowEvent e) { }

    /**
     * Called when this Dialog is deactivated.
     * @param e The WindowEvent describing the action.
     */
    public void windowDeactivated(WindowEvent e) { }

    /**
     * Did the user select OK or Cancel in this dialog?
     * @return <code>true</code> if OK was selected,
     *         <code>false</code> otherwise.
     */
    public boolean isConfirmed() {
        // False unless OK was pressed. Meant to be read after the modal dialog returns.
        return confirmed;
    }

}
