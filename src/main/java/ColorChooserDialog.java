/*
 * Builds a modal colour picker: a 4 by 4 grid of sixteen fixed colour buttons, a preview button
 * beneath it, and OK and Cancel buttons. Every click goes to actionPerformed(). A swatch click
 * records that colour as the pending choice and shows it in the preview. OK copies the pending
 * choice into the result and closes, and anything else just closes. Because the dialog is modal,
 * setVisible(true) blocks until it is disposed, after which getColor() returns the confirmed
 * colour or null.
 */
import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Panel;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * A modal Dialog showing a palette of colours. A click on one shows it below the palette; OK
 * closes the dialog with that colour, Cancel or the close box with none.
 */
public class ColorChooserDialog extends Dialog implements ActionListener {

    /**
     * The sixteen entries fill the 4 by 4 grid that the constructor builds.
     */
    private static final Color[] PALETTE = {
        Color.black, Color.darkGray, Color.gray, Color.lightGray,
        Color.red, new Color(128, 0, 0), Color.orange, Color.yellow,
        Color.green, new Color(0, 128, 0), Color.cyan, new Color(0, 128, 128),
        Color.blue, new Color(0, 0, 128), Color.magenta, new Color(128, 0, 128)
    };

    /**
     * One button for each colour of the palette.
     */
    ColorButton[] swatches = new ColorButton[PALETTE.length];

    private ColorButton preview = new ColorButton();
    private Button okButton;
    /**
     * selected follows the last swatch clicked, and only OK copies it into color, so Cancel or the
     * close box discards it.
     */
    private Color selected = null;
    private Color color = null;

    /**
     * Constructs the dialog; setVisible(true) shows it and returns when it closes.
     * @param owner the dialog this one belongs to.
     * @param title the title of the dialog.
     * @param strings the program's strings, for the button labels.
     */
    public ColorChooserDialog(Dialog owner, String title, Localizer strings) {
        super(owner, title, true);
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                dispose();
            }
        });
        setLayout(new BorderLayout());

        BorderedPanel palettePanel = new BorderedPanel(new GridLayout(4, 4, 2, 2),
                1, new Insets(8, 8, 8, 8));
        for (int i = 0; i < PALETTE.length; i++) {
            swatches[i] = new ColorButton();
            swatches[i].setColor(PALETTE[i]);
            swatches[i].addActionListener(this);
            palettePanel.add(swatches[i]);
        }
        add(palettePanel, BorderLayout.CENTER);

        Panel southPanel = new Panel(new BorderLayout());
        // The preview has no listener and is disabled, so it only shows the choice.
        preview.setEnabled(false);
        southPanel.add(preview, BorderLayout.NORTH);
        BorderedPanel buttonPanel = new BorderedPanel(new FlowLayout(FlowLayout.CENTER),
                1, new Insets(0, 0, 0, 0));
        okButton = new Button(strings.getString("btnOK"));
        okButton.addActionListener(this);
        buttonPanel.add(okButton);
        Button cancelButton = new Button(strings.getString("btnCancel"));
        cancelButton.addActionListener(this);
        buttonPanel.add(cancelButton);
        southPanel.add(buttonPanel, BorderLayout.SOUTH);
        add(southPanel, BorderLayout.SOUTH);

        // pack() sizes the dialog to its contents, and the dialog is then centred on the screen.
        // Example: a 200x180 dialog on a 1280x1024 screen is placed at 540,422.
        pack();
        Dimension d = getSize();
        Dimension screensize = Toolkit.getDefaultToolkit().getScreenSize();
        setBounds(screensize.width/2 - d.width/2, screensize.height/2 - d.height/2,
                d.width, d.height);
    }

    /**
     * A swatch selects its colour; OK keeps the selected colour and closes, Cancel just closes.
     */
    public void actionPerformed(ActionEvent e) {
        if (e.getSource() instanceof ColorButton) {
            selected = ((ColorButton) e.getSource()).getColor();
            preview.setColor(selected);
            return;
        }
        // Pressing OK before any swatch is clicked leaves color null.
        if (e.getSource() == okButton)
            color = selected;
        dispose();
    }

    /**
     * The colour chosen with OK, or null.
     */
    public Color getColor() {
        return color;
    }
}
