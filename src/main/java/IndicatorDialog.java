/*
 * Modal dialog for choosing a chart indicator, either from the built-in list passed in or from the
 * user-defined ones held by the application model, and for setting its parameters, plot colors and
 * line widths. Two radio checkboxes switch a card layout between the two lists, and each change
 * feeds the matching properties to the settings panel through applyDescriptorTo. A popup menu on
 * the defined list offers define, edit and delete, which go through the model and then rebuild the
 * list. The caller shows the dialog and, once it hides, reads getResult, which is non-null only
 * after Add was pressed with a selection and valid parameters.
 */
import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.CardLayout;
import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.List;
import java.awt.MenuItem;
import java.awt.Panel;
import java.awt.PopupMenu;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

class IndicatorDialog extends Dialog implements WindowListener, ActionListener, ItemListener, KeyListener {

    private IndicatorSettingsPanel parametersPanel = null;
    private List builtInList;
    private List definedList;
    private Label statusLabel = new Label();
    private Button addButton;
    private Panel buttonPanel;
    /**
     * Set true only by a successful Add; Cancel, closing the window and Escape clear it, and
     * getResult returns null while it is false.
     */
    private boolean confirmed = false;
    private AppModel manager;
    private Frame ownerFrame;
    private IndicatorProperties[] builtInIndicators;
    private Checkbox builtInCheckbox;
    private Checkbox definedCheckbox;
    private CardLayout cardLayout;
    private Panel cardPanel;
    private PopupMenu popupMenu;
    private MenuItem defineItem;
    private MenuItem editItem;
    private MenuItem deleteItem;
    private boolean modified = false;

    public IndicatorDialog(Frame owner, String title, IndicatorProperties[] builtin,
                           AppModel mgr) {
        super(owner, title, true);
        builtInIndicators = builtin;
        manager = mgr;
        ownerFrame = owner;
        addWindowListener(this);
        Panel outerPanel = new BorderedPanel(new BorderLayout(), 1, new Insets(8, 8, 8, 8));
        setLayout(new BorderLayout());

        // Rows follow the array order, which getResult relies on when it indexes builtInIndicators
        // by the selected row.
        builtInList = new List(17);
        for (int i = 0; i < builtin.length; i++) {
            builtInList.add(builtin[i].getName());
        }

        definedList = new List(17);
        refreshDefinedList();

        popupMenu = new PopupMenu();
        PopupMenuHandler handler = new PopupMenuHandler(this);
        defineItem = new MenuItem(mgr.getStrings().getString("menuDefineIndicator"));
        defineItem.addActionListener(handler);
        popupMenu.add(defineItem);
        editItem = new MenuItem(mgr.getStrings().getString("menuEditIndicator"));
        editItem.addActionListener(handler);
        popupMenu.add(editItem);
        deleteItem = new MenuItem(mgr.getStrings().getString("menuDeleteIndicator"));
        deleteItem.addActionListener(handler);
        popupMenu.add(deleteItem);
        // The same handler receives the three menu actions and the mouse events of the defined
        // list.
        definedList.add(popupMenu);
        definedList.addMouseListener(handler);

        Panel listSelectorPanel = new Panel(new BorderLayout());
        Panel radioGroupPanel = new Panel(new GridLayout(2, 1));
        CheckboxGroup selectorGroup = new CheckboxGroup();
        // Both checkboxes share one group, so exactly one list is active; the built-in list starts
        // selected.
        builtInCheckbox = new Checkbox(mgr.getStrings().getString("cbBuiltInIndicators"), true, selectorGroup);
        builtInCheckbox.addItemListener(this);
        radioGroupPanel.add(builtInCheckbox);
        definedCheckbox = new Checkbox(mgr.getStrings().getString("cbDefinedIndicators"), false, selectorGroup);
        definedCheckbox.addItemListener(this);
        radioGroupPanel.add(definedCheckbox);

        listSelectorPanel.add(radioGroupPanel, BorderLayout.NORTH);
        cardLayout = new CardLayout(2, 1);
        cardPanel = new Panel(cardLayout);
        cardPanel.add(builtInList, "builtin");
        cardPanel.add(definedList, "defined");
        listSelectorPanel.add(cardPanel, BorderLayout.WEST);
        listSelectorPanel.add(statusLabel, BorderLayout.SOUTH);
        outerPanel.add(listSelectorPanel, BorderLayout.WEST);
        builtInList.addItemListener(new BuiltInListListener(this));
        definedList.addItemListener(new DefinedListListener(this));

        parametersPanel = new IndicatorSettingsPanel(this);
        outerPanel.add(parametersPanel, BorderLayout.CENTER);
        buttonPanel = new BorderedPanel(new FlowLayout(FlowLayout.CENTER),
                1, new Insets(0, 0, 0, 0));
        addButton = new Button(mgr.getStrings().getString("btnAddIndicator"));
        Button cancelButton = new Button(mgr.getStrings().getString("btnCancel"));
        addButton.addActionListener(this);
        cancelButton.addActionListener(this);
        buttonPanel.add(addButton);
        buttonPanel.add(cancelButton);
        add(outerPanel, BorderLayout.CENTER);
        add(buttonPanel, BorderLayout.SOUTH);

        // The settings panel starts from the built-in list's selection, and Add is enabled only if
        // a row is already selected.
        IndicatorSettingsPanel.applyDescriptorTo(parametersPanel, findBuiltIn(builtInList.getSelectedItem()));
        addButton.setEnabled(builtInList.getSelectedIndex() >= 0);
        pack();
        Dimension d = getSize();
        Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
        // Centers the packed dialog on the screen.
        setBounds(screen.width / 2 - d.width / 2, screen.height / 2 - d.height / 2, d.width, d.height);
        builtInList.requestFocus();
        builtInList.addKeyListener(this);
    }

    public void refreshDefinedList() {
        // Emptying the list also drops its selection, so callers reapply the settings panel
        // afterwards.
        definedList.removeAll();
        String[] names = manager.getDefinedNames();
        for (int i = 0; i < names.length; i++) {
            definedList.add(names[i]);
        }
    }

    void removeSelected() {
        String name = definedList.getSelectedItem();
        if (name != null) {
            // Asks before deleting; after removal the rebuilt list has no selection, so
            // findDefined gets null and the settings panel receives null.
            MessageDialog dlg = new MessageDialog(this,
                    manager.getStrings().getString("strConfirmIndicatorRemovalTitle"),
                    manager.getStrings().getString("strConfirmIndicatorRemovalMessage") + ": "
                            + name + " ?",
                    manager.getStrings().getString("btnYes"),
                    manager.getStrings().getString("btnNo"));
            dlg.setVisible(true);
            if (dlg.isConfirmed()) {
                manager.removeDefined(name);
                refreshDefinedList();
                IndicatorSettingsPanel.applyDescriptorTo(parametersPanel, findDefined(definedList.getSelectedItem()));
            }
        }
    }

    /**
     * With fromMenu false, or with no row selected, the editor opens with a null spec instead of
     * the selected definition.
     */
    void editFromMenu(boolean fromMenu) {
        IndicatorSpec selectedSpec = null;
        if (fromMenu) {
            int idx = definedList.getSelectedIndex();
            if (idx >= 0) {
                selectedSpec = manager.getSpec(definedList.getSelectedItem());
            }
        }
        IndicatorEditDialog editDlg = new IndicatorEditDialog(ownerFrame,
                manager.getStrings().getString("strJSIndicatorDefinition"),
                selectedSpec,
                manager.getIndicatorNames(),
                manager.getStrings());
        editDlg.setVisible(true);
        if (editDlg.isConfirmed()) {
            manager.saveSpec(editDlg.getSpec());
            refreshDefinedList();
            // The saved name is selected again in the rebuilt list, so the settings panel and the
            // Add button follow the edited definition.
            for (int i = 0; i < definedList.getItemCount(); i++) {
                if (editDlg.getSpec().getName().equals(definedList.getItem(i))) {
                    definedList.select(i);
                }
            }
            IndicatorSettingsPanel.applyDescriptorTo(parametersPanel, findDefined(definedList.getSelectedItem()));
            addButton.setEnabled(definedList.getSelectedIndex() >= 0);
        }
    }

    /**
     * Linear search by display name; returns null when no entry matches, including for a null
     * name.
     */
    IndicatorProperties findBuiltIn(String name) {
        for (int i = 0; i < builtInIndicators.length; i++) {
            if (builtInIndicators[i].getName().equals(name)) {
                return builtInIndicators[i];
            }
        }
        return null;
    }

    IndicatorProperties findDefined(String name) {
        if (name == null) {
            return null;
        }
        // A null name or an unknown spec gives null; otherwise the stored spec is turned into
        // properties by toStudyProperties.
        IndicatorSpec spec = manager.getSpec(name);
        if (spec == null) {
            return null;
        }
        return spec.toStudyProperties();
    }

    public void actionPerformed(ActionEvent e) {
        if (e.getSource() == addButton) {
            // validateParams returns null when the fields are acceptable, or else an error message
            // shown in a one-button dialog that leaves this dialog open.
            String error = parametersPanel.validateParams();
            if (error == null) {
                confirmed = true;
                setVisible(false);
            } else {
                MessageDialog dlg = new MessageDialog(this,
                        manager.getStrings().getString("strIndicatorSettingsError"),
                        error,
                        manager.getStrings().getString("btnYes"),
                        null);
                dlg.setVisible(true);
            }
        } else {
            confirmed = false;
            setVisible(false);
        }
    }

    public void windowOpened(WindowEvent e) {
    }

    public void windowClosing(WindowEvent e) {
        confirmed = false;
        setVisible(false);
    }

    public void windowClosed(WindowEvent e) {
    }

    public void windowIconified(WindowEvent e) {
    }

    public void windowDeiconified(WindowEvent e) {
    }

    public void windowActivated(WindowEvent e) {
    }

    public void windowDeactivated(WindowEvent e) {
    }

    public IndicatorProperties getResult() {
        if (!confirmed) {
            return null;
        }
        // The active list must have a selection, or nothing is returned.
        if (builtInCheckbox.getState() && builtInList.getSelectedIndex() < 0) {
            return null;
        }
        if (definedCheckbox.getState() && definedList.getSelectedIndex() < 0) {
            return null;
        }
        // Parameters and colors take the first N fields, N being how many are visible, so the
        // visible ones must come first; with three fields of which the first two are visible,
        // userParams holds fields 0 and 1.
        int visibleCount = 0;
        for (int i = 0; i < parametersPanel.paramFields.length; i++) {
            if (parametersPanel.paramFields[i].isVisible()) {
                ++visibleCount;
            }
        }
        int[] userParams = new int[visibleCount];
        for (int i = 0; i < userParams.length; i++) {
            // The text is parsed as an int; on Add this follows a validateParams call that
            // returned null.
            userParams[i] = Integer.parseInt(parametersPanel.paramFields[i].getText());
        }
        visibleCount = 0;
        for (int i = 0; i < parametersPanel.colorButtons.length; i++) {
            if (parametersPanel.colorButtons[i].isVisible()) {
                ++visibleCount;
            }
        }
        Color[] plotColors = new Color[visibleCount];
        for (int i = 0; i < plotColors.length; i++) {
            plotColors[i] = parametersPanel.colorButtons[i].getColor();
        }
        // the count runs up to the last visible choice; hidden ones in between get 0
        visibleCount = 0;
        // With choices 0 and 2 visible and 1 hidden, the array has length 3 and holds the index of
        // choice 0, then 0, then the index of choice 2.
        for (int i = 0; i < parametersPanel.widthChoices.length; i++) {
            if (parametersPanel.widthChoices[i].isVisible()) {
                visibleCount = i + 1;
            }
        }
        int[] widthChoices = new int[visibleCount];
        for (int i = 0; i < widthChoices.length; i++) {
            if (parametersPanel.widthChoices[i].isVisible()) {
                widthChoices[i] = parametersPanel.widthChoices[i].getSelectedIndex();
            } else {
                widthChoices[i] = 0;
            }
        }

        if (builtInCheckbox.getState()) {
            // Name, class, plot count, levels, plot types and plot names come from the chosen
            // entry, while parameters, colors and widths come from the settings panel.
            IndicatorProperties builtIn = builtInIndicators[builtInList.getSelectedIndex()];
            if (builtIn == null) {
                return null;
            }
            return new IndicatorProperties(builtIn.getName(),
                    builtIn.getIndicatorClass(),
                    builtIn.getPlotCount(),
                    userParams,
                    builtIn.getLevels(),
                    builtIn.getPlotTypes(),
                    builtIn.getPlotNames(),
                    plotColors,
                    widthChoices);
        } else if (definedCheckbox.getState()) {
            // Defined indicators are looked up in the model again by name, so a definition deleted
            // in the meantime gives null.
            IndicatorProperties fromDefined = findDefined(definedList.getSelectedItem());
            if (fromDefined == null) {
                return null;
            }
            return new IndicatorProperties(fromDefined.getName(),
                    fromDefined.getIndicatorClass(),
                    fromDefined.getPlotCount(),
                    userParams,
                    fromDefined.getLevels(),
                    fromDefined.getPlotTypes(),
                    fromDefined.getPlotNames(),
                    plotColors,
                    widthChoices);
        }
        return null;
    }

    public void itemStateChanged(ItemEvent e) {
        // Only the newly selected checkbox acts: it shows its list's card and loads that list's
        // current selection into the settings panel.
        if (e.getStateChange() == ItemEvent.SELECTED) {
            if (e.getSource() == builtInCheckbox) {
                cardLayout.show(cardPanel, "builtin");
                IndicatorSettingsPanel.applyDescriptorTo(parametersPanel, findBuiltIn(builtInList.getSelectedItem()));
            } else if (e.getSource() == definedCheckbox) {
                cardLayout.show(cardPanel, "defined");
                IndicatorSettingsPanel.applyDescriptorTo(parametersPanel, findDefined(definedList.getSelectedItem()));
            }
        }
    }

    public void keyPressed(KeyEvent e) {
        // Escape closes the dialog the same way Cancel does; this key listener is attached only to
        // the built-in list.
        if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
            confirmed = false;
            setVisible(false);
        }
    }

    public void keyReleased(KeyEvent e) {

    }

    public void keyTyped(KeyEvent e) {

    }

    public boolean isModified() {
        return modified;
    }

    public void setModified(boolean modified) {
        this.modified = modified;
    }

    public AppModel getManager() {
        return manager;
    }

    public Button getAddButton() {
        return addButton;
    }

    public List getBuiltInList() {
        return builtInList;
    }

    public List getDefinedList() {
        return definedList;
    }

    public IndicatorSettingsPanel getParametersPanel() {
        return parametersPanel;
    }

    public Label getStatusLabel() {
        return statusLabel;
    }

    public PopupMenu getPopupMenu() {
        return popupMenu;
    }

    public MenuItem getDefineItem() {
        return defineItem;
    }

    public MenuItem getEditItem() {
        return editItem;
    }

    public MenuItem getDeleteItem() {
        return deleteItem;
    }
}
