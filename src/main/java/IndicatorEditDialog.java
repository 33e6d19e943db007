/*
 * When given a spec, the constructor fills the fields from it, joining the parameters with commas.
 * It then lays out the fields, the source area, the status label and OK and Cancel, packs the
 * dialog and centres it on the screen. OK builds a new IndicatorSpec from the fields and checks
 * its name and parameters; a failure shows a message in the status label, focuses the field and
 * keeps the dialog open. The dialog is modal, so callers read isConfirmed and getSpec after
 * setVisible(true) returns.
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
import java.awt.TextArea;
import java.awt.TextField;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Modal dialog for defining or editing a script indicator: its name, description, parameters
 * and JavaScript source. OK is refused with a message while the name is empty or that of a
 * built-in indicator, or a parameter is not a number in 2..999. After it is hidden, isConfirmed
 * tells whether OK was accepted and getSpec returns the edited spec.
 */
class IndicatorEditDialog extends Dialog implements ActionListener {

    TextField nameField = new TextField(6);
    TextField descriptionField = new TextField(40);
    TextField paramsField = new TextField(12);
    TextArea sourceArea = new TextArea(16, 60);
    private Label statusLabel = new Label();
    private Button okButton;
    private String[] indicatorNames;
    private Localizer strings;
    private IndicatorSpec spec;
    private boolean confirmed = false;

    /**
     * @param spec the indicator to edit, or null for a new one.
     * @param indicatorNames the names of the built-in indicators, which the name may not take.
     */
    public IndicatorEditDialog(Frame owner, String title, IndicatorSpec spec,
                               String[] indicatorNames, Localizer strings) {
        // Modal, so setVisible(true) blocks the caller until one of the close paths hides the
        // dialog.
        super(owner, title, true);
        this.spec = spec;
        this.indicatorNames = indicatorNames;
        this.strings = strings;
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                // Closing the window hides the dialog without touching confirmed.
                setVisible(false);
            }
        });
        if (spec != null) {
            nameField.setText(spec.getName());
            descriptionField.setText(spec.getDescription());
            StringBuffer paramList = new StringBuffer();
            int[] params = spec.getParams();
            for (int i = 0; params != null && i < params.length; i++) {
                // For example, parameters {14, 3} are shown as 14,3.
                paramList.append(i > 0 ? "," : "").append(params[i]);
            }
            paramsField.setText(paramList.toString());
            sourceArea.setText(spec.getSource());
        }

        setLayout(new BorderLayout());
        Panel outerPanel = new BorderedPanel(new BorderLayout(0, 4), 1, new Insets(8, 8, 8, 8));
        // Four rows of two cells; the fourth row holds only the source label, and the source area
        // goes in the outer panel's centre.
        Panel fieldPanel = new Panel(new GridLayout(4, 2, 3, 2));
        fieldPanel.add(new Label(strings.getString("strIndicatorName")));
        fieldPanel.add(nameField);
        fieldPanel.add(new Label(strings.getString("strIndicatorDescription")));
        fieldPanel.add(descriptionField);
        fieldPanel.add(new Label(strings.getString("strParameters")));
        fieldPanel.add(paramsField);
        fieldPanel.add(new Label(strings.getString("strIndicatorSource")));
        outerPanel.add(fieldPanel, BorderLayout.NORTH);
        outerPanel.add(sourceArea, BorderLayout.CENTER);
        outerPanel.add(statusLabel, BorderLayout.SOUTH);

        Panel buttonPanel = new BorderedPanel(new FlowLayout(FlowLayout.CENTER),
                1, new Insets(0, 0, 0, 0));
        okButton = new Button(strings.getString("btnOK"));
        Button cancelButton = new Button(strings.getString("btnCancel"));
        okButton.addActionListener(this);
        cancelButton.addActionListener(this);
        buttonPanel.add(okButton);
        buttonPanel.add(cancelButton);
        add(outerPanel, BorderLayout.CENTER);
        add(buttonPanel, BorderLayout.SOUTH);

        pack();
        Dimension d = getSize();
        Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
        // For example, a 1280x1024 screen and a 400x300 dialog place it at x 440, y 362.
        setBounds(screen.width / 2 - d.width / 2, screen.height / 2 - d.height / 2, d.width, d.height);
    }

    /**
     * OK builds the spec from the fields (the setters drop what a name, description or parameter
     * list may not hold) and closes only when it is valid. Cancel closes unconfirmed.
     */
    public void actionPerformed(ActionEvent e) {
        if (e.getSource() == okButton) {
            IndicatorSpec edited = new IndicatorSpec();
            edited.setName(nameField.getText());
            edited.setDescription(descriptionField.getText());
            edited.setParams(paramsField.getText());
            edited.setSource(sourceArea.getText());
            // The name is checked after setName has processed it, and it is compared with the
            // built-in names ignoring case.
            if (edited.getName().length() == 0 || isBuiltIn(edited.getName())) {
                statusLabel.setText(strings.getString("msgInvalidIndicatorName"));
                nameField.requestFocus();
            } else if (edited.getParams() == null && paramsField.getText().trim().length() > 0) {
                statusLabel.setText(strings.getString("msgInvalidParameter"));
                paramsField.requestFocus();
            } else {
                // The spec is replaced only on an accepted OK, so Cancel keeps the original spec.
                spec = edited;
                confirmed = true;
                setVisible(false);
            }
        } else {
            // Cancel clears confirmed, even if an earlier OK had set it.
            confirmed = false;
            setVisible(false);
        }
    }

    private boolean isBuiltIn(String name) {
        for (int i = 0; i < indicatorNames.length; i++) {
            if (name.equalsIgnoreCase(indicatorNames[i])) {
                return true;
            }
        }
        return false;
    }

    public boolean isConfirmed() {
        return confirmed;
    }

    /**
     * The edited spec once confirmed; before that the spec the dialog was opened with.
     */
    public IndicatorSpec getSpec() {
        return spec;
    }
}
