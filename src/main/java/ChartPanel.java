/*
 * Builds the applet's whole user interface from its parameters and wires each control to a handler
 * object. Loading is driven by a symbol name: load() stores it as the pending symbol and starts a
 * loader thread with a DataLoadHandler; updateSymbol() and loadData() then resolve the name and
 * push source, symbol, period and cache choice into the data context. The many static accessors
 * and operations give the handler and thread classes access to the panel's private state.
 * Indicator rows in the lower panel, overlay buttons in the side panel and the model's indicator
 * lists are kept in step by clearStudies, fillOptions, loadIndicator and showIndicator. An
 * auto-refresher and a repaint thread are started by the constructor and consult isBusy() and
 * isLive().
 */
import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.CheckboxMenuItem;
import java.awt.Component;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.List;
import java.awt.MenuItem;
import java.awt.Panel;
import java.awt.PopupMenu;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Observer;

/**
 * The main panel of the applet (its chart manager): the controls, the chart view, the side panel
 * with the symbol list and the overlay buttons, the lower panel with the indicators' parameters and
 * the status line. Every handler and loading thread works under this panel's lock; setBusy(false)
 * marks the start of such work and setBusy(true) its end.
 */
public class ChartPanel extends Panel implements ItemListener, ActionListener {

  /** The period type whose data always comes from the source: intraday. */
  static final int INTRADAY = 5;

  /**
   * Created by the constructor; all but the toggle are listened to by one ButtonListener.
   */
  Button refreshButton, rebuildButton, clearButton, loadButton, clearMemoryButton, clearCacheButton,
    upButton, downButton;
  /** Hides the side and lower panels while it is down. */
  ImageToggleButton toggleBox;
  Panel sidePanel, lowerPanel;
  AppModel appModel;
  /**
   * Created with 10 as its constructor argument; not otherwise used in this class.
   */
  IndicatorCache cacheManager = new IndicatorCache(10);
  /** The data context once data was loaded, null before. */
  DataContext chartData;
  /**
   * The chart view, seen only through zooming.
   */
  ChartContext chartContext;
  /** Told the download progress: the progress bar. */
  Observer observer;

  private final SymbolField symbolField = new SymbolField();
  private final SourceChooser sourceChooser = new SourceChooser();
  private final CheckboxGroup periodChooser = new CheckboxGroup();
  /**
   * Maps each period checkbox label to its period code.
   */
  private final NonNullHashtable periodCodes = new NonNullHashtable();
  /**
   * Starts checked; loadData copies its state into the data context.
   */
  private final Checkbox cacheToggle;
  /**
   * The list of symbols from the applet's parameters, 8 rows visible.
   */
  private final List stockSelector = new List(8);
  /**
   * Four columns of overlay toggle buttons, rebuilt by fillOptions.
   */
  private final Panel optionsPanel = new Panel(new GridLayout(0, 4, 2, 2));
  private final IndicatorPanel indicatorPanel = new IndicatorPanel();
  /** The row of the drop-down's pick, and its name. */
  private Component pickedRow;
  private String pickedName;
  private final ContentPanel view;
  private final Label statusLabel = new Label();
  /**
   * Maps each described control to the text it shows in the status line; its keys are also watched
   * for activity.
   */
  private final Hashtable descriptions = new Hashtable();
  private final ActivityMonitor activityMonitor = new ActivityMonitor(this);
  private final HoverListener hover = new HoverListener(this);
  /** The indicator drop-down: its button, showing the chosen one, and its menu. */
  private final ArrowButton menuButton;
  private final PopupMenu menu = new PopupMenu();
  /** The symbol list's menu and the symbols kept in its selection ("" for only selected). */
  private final PopupMenu listMenu = new PopupMenu();
  private final MenuItem addItem, removeItem, clearItem, editItem;
  private final NonNullHashtable selectionMap = new NonNullHashtable();
  private final Button selectionButton = new Button(" ");
  /** The focus of the symbol list. */
  private String selection;
  private final Button indicatorButton;
  /** The drawing-tool buttons and the class of the tool each places. */
  private final Hashtable toolButtons = new Hashtable();
  /**
   * Seconds between refreshes; 0 means the chart is not live.
   */
  private final int refreshInterval;
  /** Cleared by the hover listener when the chart takes the focus. */
  private boolean focusRequested;
  private final AutoRefresher refresher;
  /**
   * defaultOptions are the overlay names offered in the options panel.
   */
  private final String[] defaultOptions, periodOptions;
  /**
   * True unless the applet parameter is exactly "false".
   */
  private final boolean upperCaseSymbols;
  /** The symbol shown, and the one asked for that the next load takes. */
  private String symbol, pendingSymbol;
  /**
   * Volatile because isBusy() may be read by the refresher's thread while the event thread changes
   * it.
   */
  private volatile boolean busy;

  /**
   * Builds the panel from the applet's parameters and starts its refresher and the first load.
   */
  public ChartPanel(Applet applet) {
    appModel = new AppModel();
    appModel.userName = applet.getParameter("user");
    appModel.password = applet.getParameter("password");
    upperCaseSymbols = !"false".equals(applet.getParameter("upperCaseSymbols"));
    defaultOptions = split(applet.getParameter("options"), ",");
    periodOptions = split(applet.getParameter("periodOptions"), ",");
    ProgressBar progress = new ProgressBar();
    observer = progress;
    view = new ContentPanel(appModel, observer);
    chartContext = view.getChart();
    String style = applet.getParameter("chartStyle");
    // Any other or missing style gives candles.
    view.getChart().style = "bars".equals(style) ? Chart.BARS : "line".equals(style) ? Chart.LINE : Chart.CANDLES;

    String[] sources = split(applet.getParameter("sources"), ",");
    for (int i = 0; i < sources.length; i++)
      sourceChooser.add(split(sources[i], "=")[0], split(sources[i], "=")[1]);
    String[] symbols = split(applet.getParameter("symbols"), ",");
    for (int i = 0; i < symbols.length; i++) {
      // Each symbol entry is parsed into a code and a name; the field learns both, the list shows
      // the code.
      ParsedCodeName known = new ParsedCodeName(this, symbols[i]);
      symbolField.addKnown(known.code, known.name);
      stockSelector.add(known.code);
    }
    // Two rows of controls: the data, then the chart's tools.
    Panel controls = new Panel(new FlowLayout(FlowLayout.LEFT, 3, 2));
    Panel tools = new Panel(new FlowLayout(FlowLayout.LEFT, 3, 2));
    controls.add(sourceChooser);
    controls.add(symbolField);
    loadButton = button(controls, "btnLoad");
    String[] periods = split(applet.getParameter("periods"), ",");
    for (int i = 0; i < periods.length; i++) {
      // The appended "= " gives a label without its own code a second part too, which is trimmed
      // before it is stored.
      String[] period = split(periods[i] + "= ", "=");
      // The first period starts selected, so getSelectedPeriod never returns null once periods
      // were given.
      Checkbox choice = new Checkbox(period[0], periodChooser, i == 0);
      periodCodes.put(period[0], period[1].trim());
      choice.addItemListener(new ViewChangeHandler(this));
      controls.add(choice);
    }
    cacheToggle = new Checkbox(getString("cbUseCache"), true);
    controls.add(cacheToggle);
    refreshButton = button(controls, "btnRefresh");
    rebuildButton = button(controls, "btnRebuild");
    clearButton = button(controls, "btnClear");
    clearMemoryButton = button(controls, "btnClearMemory");
    clearCacheButton = button(controls, "btnClearCache");
    upButton = button(tools, "btnZoomIn");
    downButton = button(tools, "btnZoomOut");
    toggleBox = new ImageToggleButton("/toggle.gif", "toggle", false);
    tools.add(toggleBox);
    descriptions.put(toggleBox, getString("strHidePanels"));
    button(tools, "btnPrint").addActionListener(new PrintAction(this));
    menuButton = new ArrowButton(getString("btnIndicators"));
    tools.add(menuButton);
    menuButton.add(menu);
    // One checkbox item per indicator of the registry, named by its short name.
    String[] names = appModel.getRegistry().getShortNames();
    for (int i = 0; i < names.length; i++) {
      CheckboxMenuItem item = new CheckboxMenuItem(names[i]);
      item.addItemListener(new CheckboxMenuListener(this));
      menu.add(item);
    }
    menuButton.addActionListener(new PopupMenuOpener(this));
    indicatorButton = button(tools, "btnIndicatorDialog");
    indicatorButton.addActionListener(this);
    // Each name serves twice: "btn" plus the name is the label's resource key, and the name itself
    // is loaded as a class when the button is pressed.
    String[] toolNames = { "TrendLine", "SupportResistance", "FibonacciRetracements", "RegularRetracements", "TextTool",
      "ArrowUp", "ArrowDown" };
    for (int i = 0; i < toolNames.length; i++) {
      Button tool = button(tools, "btn" + toolNames[i]);
      tool.addActionListener(this);
      toolButtons.put(tool, toolNames[i]);
    }

    addItem = listItem("menuAdd");
    removeItem = listItem("menuRemove");
    clearItem = listItem("menuClear");
    editItem = listItem("menuEdit");
    // The list's popup menu holds the add, remove, clear and edit items created above.
    stockSelector.add(listMenu);
    ListSelectionHandler selector = new ListSelectionHandler(this);
    stockSelector.addItemListener(selector);
    stockSelector.addMouseListener(selector);
    descriptions.put(stockSelector, getString("selectStock_Info"));
    selectionButton.addActionListener(this);
    sidePanel = new Panel(new BorderLayout());
    sidePanel.add(selectionButton, BorderLayout.NORTH);
    sidePanel.add(stockSelector, BorderLayout.CENTER);
    sidePanel.add(optionsPanel, BorderLayout.SOUTH);
    lowerPanel = new Panel(new BorderLayout());
    lowerPanel.add(indicatorPanel, BorderLayout.CENTER);
    // Hidden until an indicator's parameters are shown in it.
    lowerPanel.setVisible(false);
    Panel status = new Panel(new BorderLayout());
    status.add(statusLabel, BorderLayout.CENTER);
    status.add(progress, BorderLayout.EAST);
    Panel south = new Panel(new BorderLayout());
    south.add(lowerPanel, BorderLayout.CENTER);
    south.add(status, BorderLayout.SOUTH);
    setLayout(new BorderLayout());
    Panel north = new Panel(new GridLayout(2, 1));
    north.add(controls);
    north.add(tools);
    add(north, BorderLayout.NORTH);
    add(view, BorderLayout.CENTER);
    add(sidePanel, BorderLayout.EAST);
    add(south, BorderLayout.SOUTH);

    ButtonListener buttons = new ButtonListener(this);
    // Their labels double as their status-line descriptions.
    Button[] listened = { refreshButton, rebuildButton, clearButton, loadButton, clearMemoryButton, clearCacheButton,
      upButton, downButton };
    for (int i = 0; i < listened.length; i++) {
      listened[i].addActionListener(buttons);
      descriptions.put(listened[i], listened[i].getLabel());
    }
    toggleBox.addActionListener(buttons);
    // Each described control shows its description in the status line; these and the symbol field
    // and chart are watched for the user's activity.
    for (Enumeration e = descriptions.keys(); e.hasMoreElements(); ) {
      Component c = (Component)e.nextElement();
      c.addMouseListener(hover);
      activityMonitor.watch(c);
    }
    activityMonitor.watch(symbolField);
    activityMonitor.watch(view.getChart());
    symbolField.addActionListener(new DataLoadHandler(this));
    sourceChooser.addItemListener(this);
    // Shows the default overlays, each button down only if that overlay is already in the model.
    fillOptions(this, defaultOptions, "");

    refresher = AutoRefresher.create(this, view, appModel);
    String interval = applet.getParameter("refreshInterval");
    // A value that is not a whole number makes parseInt throw, so the constructor fails.
    refreshInterval = interval != null ? Integer.parseInt(interval.trim()) : 0;
    refresher.setRefreshIntervalSeconds(refreshInterval);
    // Configured fully before it is started.
    refresher.resetAutoRefreshes();
    refresher.start();
    new RepaintThread(this).start();
    String first = applet.getParameter("symbol");
    // The symbol parameter wins, then the first listed symbol; with neither the load runs with
    // null and the chart stays empty.
    load(first != null ? first : symbols.length > 0 ? symbols[0] : null);
  }

  private static String[] split(String text, String delimiter) {
    Tokenizer tokenizer = new Tokenizer(delimiter);
    // A missing parameter is split as an empty string.
    tokenizer.tokenize(text != null ? text : "");
    return tokenizer.getTokens();
  }

  private String getString(String key) {
    return appModel.getStrings().getString(key);
  }

  private MenuItem listItem(String key) {
    MenuItem item = new MenuItem(getString(key));
    item.addActionListener(this);
    listMenu.add(item);
    return item;
  }

  private Button button(Container container, String key) {
    Button button = new Button(getString(key));
    container.add(button);
    return button;
  }

  // Page-script operations

  /**
   * Starts over with the named symbol: no indicators, overlays or drawing tools, the default zoom.
   */
  public void initialize(String name) {
    synchronized (this) {
      clearChart(this);
      // 100 bars is the zoom a fresh start shows.
      appModel.getDataContext().setCurrentLength(100);
    }
    // Called outside the block; load takes the lock itself.
    load(name);
  }

  /**
   * Loads the named symbol, as if typed into the symbol field.
   */
  public void load(String name) {
    synchronized (this) {
      setBusy(false);
      // Set before the thread starts, so the load it runs finds this name.
      pendingSymbol = name;
      new DataLoaderThread(new DataLoadHandler(this)).start();
    }
  }

  // State

  public void setStatus(String text) {
    statusLabel.setText(text);
  }

  /**
   * false when work starts, true when it ends; the controls are disabled in between.
   */
  public void setBusy(boolean idle) {
    busy = !idle;
    // The idle flag enables the panel; busy is its opposite, so setBusy(false) disables and marks
    // work running.
    setEnabled(idle);
  }

  /**
   * True while work runs, or while the user was just active: the refresher waits for both.
   */
  public boolean isBusy() {
    // Recent user activity counts as busy too, so a refresh never interrupts the user.
    return busy || activityMonitor.isRecentlyActive();
  }

  public boolean isCacheEnabled() {
    return cacheToggle.getState();
  }

  /**
   * After a load the user's last activity holds the refresher back only a little longer.
   */
  public void loadingFinished() {
    // Clears the monitor's record of recent activity.
    activityMonitor.reset();
  }

  /**
   * After a recalculation the refresher waits a full interval again.
   */
  public void refreshData() {
    refresher.touch();
  }

  /** A chart that refreshes itself on an interval. */
  boolean isLive() {
    return refreshInterval > 0;
  }

  /** Focus stays where it is while a symbol is typed. */
  boolean isFocusLocked() {
    return symbolField.hasFocus();
  }

  public AutoRefresher getRefresher() {
    return refresher;
  }

  Frame getOwnerFrame() {
    Component c = this;
    // Walks up the parents to the enclosing frame; without one this returns null.
    while (c != null && !(c instanceof Frame))
      c = c.getParent();
    return (Frame)c;
  }

  /** The lower panel is shown when it holds the parameters of an indicator. */
  boolean shouldShowSecondary() {
    return indicatorPanel.getComponentCount() > 0;
  }

  // Accessors of the handlers and threads

  static ContentPanel getChart(ChartPanel p) {
    return p.view;
  }

  static Chart getOverviewChart(ChartPanel p) {
    return p.view.getOverview();
  }

  static AppModel getModel(ChartPanel p) {
    return p.appModel;
  }

  static DataContext getData(ChartPanel p) {
    return p.chartData;
  }

  static boolean hasData(ChartPanel p) {
    return p.chartData != null;
  }

  static Checkbox getCacheToggle(ChartPanel p) {
    return p.cacheToggle;
  }

  static SymbolField getSymbolField(ChartPanel p) {
    return p.symbolField;
  }

  static SourceChooser getSourceChooser(ChartPanel p) {
    return p.sourceChooser;
  }

  static String getSymbol(ChartPanel p) {
    return p.symbol;
  }

  static void setPendingSymbol(ChartPanel p, String name) {
    p.pendingSymbol = name;
  }

  static boolean isUpperCaseSymbols(ChartPanel p) {
    return p.upperCaseSymbols;
  }

  static Label getStatusLabel(ChartPanel p) {
    return p.statusLabel;
  }

  static CheckboxGroup getPeriodChooser(ChartPanel p) {
    return p.periodChooser;
  }

  static Checkbox getSelectedPeriod(ChartPanel p) {
    return p.periodChooser.getSelectedCheckbox();
  }

  static NonNullHashtable getPeriodCodes(ChartPanel p) {
    return p.periodCodes;
  }

  /** The code of the chosen period. */
  static String getPeriod(ChartPanel p) {
    // Looks up the code stored for the selected checkbox's label.
    return (String)p.periodCodes.get(getSelectedPeriod(p).getLabel());
  }

  static int getPeriodType(ChartPanel p) {
    // Only the code "i" is intraday; every other code gives type 0.
    return "i".equals(getPeriod(p)) ? INTRADAY : 0;
  }

  static String[] getDefaultOptions(ChartPanel p) {
    return p.defaultOptions;
  }

  static String[] getPeriodOptions(ChartPanel p) {
    return p.periodOptions;
  }

  static Panel getOptionsPanel(ChartPanel p) {
    return p.optionsPanel;
  }

  static IndicatorPanel getIndicatorPanel(ChartPanel p) {
    return p.indicatorPanel;
  }

  static List getStockSelector(ChartPanel p) {
    return p.stockSelector;
  }

  /** While the list selects several symbols, it keeps the focus. */
  static boolean keepsSelectorFocus(ChartPanel p) {
    return p.stockSelector.isMultipleMode();
  }

  static void setFocusRequested(ChartPanel p, boolean requested) {
    p.focusRequested = requested;
  }

  static Hashtable getDescriptions(ChartPanel p) {
    return p.descriptions;
  }

  static PopupMenu getMenu(ChartPanel p) {
    return p.menu;
  }

  static ArrowButton getToggleButton(ChartPanel p) {
    return p.menuButton;
  }

  static PopupMenu getPopupMenu(ChartPanel p) {
    return p.listMenu;
  }

  static MenuItem getAddItem(ChartPanel p) {
    return p.addItem;
  }

  static MenuItem getRemoveItem(ChartPanel p) {
    return p.removeItem;
  }

  static MenuItem getClearItem(ChartPanel p) {
    return p.clearItem;
  }

  static MenuItem getEditItem(ChartPanel p) {
    return p.editItem;
  }

  static String getSelection(ChartPanel p) {
    return p.selection;
  }

  /** The focus of the symbol list, shown on the selection button. */
  static void setSelection(ChartPanel p, String focus) {
    p.selection = focus;
    // A blank label stands in for no focus, so the button never shows text that is gone.
    p.selectionButton.setLabel(focus != null ? focus : " ");
  }

  static NonNullHashtable getSelectionMap(ChartPanel p) {
    return p.selectionMap;
  }

  static Button getSelectionButton(ChartPanel p) {
    return p.selectionButton;
  }

  static boolean isSelectionEnabled(ChartPanel p) {
    return p.stockSelector.getItemCount() > 0;
  }

  /** Printing shrinks a tall page's chart to half its height. */
  static boolean getPrintOptions(ChartPanel p) {
    // Always true here.
    return true;
  }

  // Operations of the handlers and threads

  /**
   * Takes the symbol asked for (or typed): a known one becomes the shown symbol, an unknown one
   * leaves none and says so in the status line.
   */
  static void updateSymbol(ChartPanel p) {
    // A pending symbol wins over the field's text.
    String text = p.pendingSymbol != null ? p.pendingSymbol : p.symbolField.getText();
    ParsedCodeName parsed = new ParsedCodeName(p, text);
    // An invalid name leaves no symbol, which loadData turns into an empty chart.
    p.symbol = parsed.valid ? parsed.code : null;
    if (!parsed.valid)
      p.setStatus(text + ": " + p.getString("msgUnknownSymbol"));
  }

  /**
   * Loads the shown symbol from the chosen source and period; without a symbol the chart is empty.
   */
  static void loadData(ChartPanel p) {
    DataContext data = p.appModel.getDataContext();
    // All the load's settings go into the data context before the view loads, since the view reads
    // them from there.
    data.setDataSource(p.sourceChooser.getSelectedSource());
    data.setSymbol(p.symbol);
    data.setPeriod(getPeriod(p));
    data.setUseCache(p.cacheToggle.getState());
    if (p.symbol == null)
      data.setPrices(null, null, null, null, null, null);
    p.view.loadData();
    // An empty load leaves chartData null, so hasData() is false afterwards.
    p.chartData = data.getTimes() != null && data.getTimes().length > 0 ? data : null;
  }

  /**
   * The local data cache (DataStore) is disabled and holds no series, so the data always comes
   * from the source.
   */
  static boolean loadFromCache(ChartPanel p) {
    // Always false here.
    return false;
  }

  /**
   * Loads the symbol again for the chosen period, on a thread that runs once the caller's work
   * under the panel's lock is done.
   */
  static void reloadSymbol(ChartPanel p, String name) {
    new ChoiceLoadThread(p, p.periodChooser, name).start();
  }

  /** Removes the indicators shown in their own panels. */
  static void clearStudies(ChartPanel p) {
    p.indicatorPanel.removeAll();
    // The data context receives the now empty list, so the chart drops those panels on its next
    // refresh.
    p.appModel.getDataContext().setIndicators(p.indicatorPanel.getIndicators());
    p.lowerPanel.setVisible(false);
  }

  /**
   * Fills the options panel with a button for each overlay offered, down when it is shown.
   */
  static void fillOptions(ChartPanel p, String[] options, String code) {
    p.optionsPanel.removeAll();
    for (int i = 0; i < options.length; i++) {
      Indicator overlay = p.appModel.findIndicator(options[i]);
      // A button is down only when its overlay exists and is already in the model's list; an
      // unknown name leaves it up.
      ImageToggleButton button = new ImageToggleButton("/" + options[i] + ".gif", options[i],
        overlay != null && p.appModel.getIndicators().contains(overlay));
      button.addActionListener(new IndicatorToggleListener(p));
      p.descriptions.put(button, options[i]);
      button.addMouseListener(p.hover);
      p.activityMonitor.watch(button);
      p.optionsPanel.add(button);
    }
  }

  /**
   * Takes the indicators, the overlays and the drawing tools off the chart.
   */
  static void clearChart(ChartPanel p) {
    clearStudies(p);
    p.appModel.getIndicators().removeAllElements();
    Component[] overlays = p.optionsPanel.getComponents();
    // Puts each overlay button up to match the emptied overlay list.
    for (int i = 0; i < overlays.length; i++)
      ((ImageToggleButton)overlays[i]).setStateSilently(false);
    // Also clears the chart view's own state.
    p.view.reset();
  }

  /**
   * Builds the indicators again with the parameters in their fields.
   */
  static void prepareRecalc(ChartPanel p) {
    // Builds the indicators from the registry with the values in their fields; the data context
    // then takes the rebuilt list.
    p.indicatorPanel.recalculate(p.appModel.getRegistry(), p.appModel);
    p.appModel.getDataContext().setIndicators(p.indicatorPanel.getIndicators());
  }

  /**
   * Shows the built-in indicator of that short name in its own panel, with its parameters' fields,
   * and puts its name in the data context's message. The drop-down is a single choice: its pick
   * replaces the row of the one before, and the pick already shown adds nothing.
   */
  static void loadIndicator(ChartPanel p, String name) {
    IndicatorProperties[] all = p.appModel.getRegistry().getIndicators();
    // A row that clearStudies removed is no longer in the panel, so it counts as not shown.
    boolean shown = p.pickedRow != null && p.pickedRow.getParent() == p.indicatorPanel;
    // Picking A twice leaves the loop at once, adding nothing; picking B after A removes A's row
    // and adds B's.
    for (int i = 0; i < all.length && !(shown && name.equals(p.pickedName)); i++) {
      if (all[i].getShortName().equals(name)) {
        if (shown)
          p.indicatorPanel.remove(p.pickedRow);
        p.pickedRow = showIndicator(p, p.appModel.getRegistry().instantiate(all[i], p.appModel), all[i]);
        p.pickedName = name;
      }
    }
    // Runs whether or not a row was added, so the message always names the last pick.
    p.appModel.getDataContext().setMessage(MessageFormatter.format(p.appModel.getStrings(), name));
  }

  private static Component showIndicator(ChartPanel p, Indicator indicator, IndicatorProperties properties) {
    // Each row gets a listener that can trigger a recalculation.
    Component row = p.indicatorPanel.add(indicator, properties, new RecalcTriggerListener(p));
    p.appModel.getDataContext().setIndicators(p.indicatorPanel.getIndicators());
    // The lower panel is shown before validate(), so the new layout gives it room.
    p.lowerPanel.setVisible(true);
    // The chart is refreshed so the new indicator gets its own panel.
    p.view.refresh();
    p.validate();
    return row;
  }

  static void stopLoading(ChartPanel p) {
    // Tells the progress observer the progress is 0.
    p.observer.update(null, new Integer(0));
  }

  /**
   * The source chooser: loads the shown symbol from the newly chosen source.
   */
  public void itemStateChanged(ItemEvent e) {
    synchronized (this) {
      setBusy(false);
      // Reloads the current symbol, with the symbol field as the thread's source.
      new ChoiceLoadThread(this, symbolField, symbol).start();
    }
  }

  /**
   * The drawing-tool buttons, the indicator dialog's button, the selection button and the symbol
   * list's menu.
   */
  public void actionPerformed(ActionEvent e) {
    synchronized (this) {
      Object source = e.getSource();
      if (toolButtons.get(source) != null) {
        try {
          // The button's value names the tool class, which is created with its no-argument
          // constructor; any failure is printed and no tool is chosen.
          UserDrawTool tool = (UserDrawTool)Class.forName((String)toolButtons.get(source)).newInstance();
          // A text tool writes what the symbol field holds.
          if (tool instanceof TextTool)
            ((TextTool)tool).setText(symbolField.getText());
          // The chart places it at the next press on a panel.
          view.getChart().setNextTool(tool);
        } catch (Exception x) {
          x.printStackTrace();
        }
      } else if (source == indicatorButton) {
        IndicatorDialog dialog = new IndicatorDialog(getOwnerFrame(), getString("btnIndicatorDialog"), appModel.getRegistry().getIndicators(), appModel);
        dialog.setVisible(true);
        IndicatorProperties properties = dialog.getResult();
        // The registry builds the indicator from the dialog's result; only a non-null one is
        // shown.
        Indicator indicator = appModel.getRegistry().instantiate(properties, appModel);
        if (indicator != null)
          showIndicator(this, indicator, properties);
      } else if (source == selectionButton && selection != null) {
        load(selection);
      } else if (source == addItem) {
        // Stores the focused symbol as both key and value.
        selectionMap.put(selection, selection);
      } else if (source == removeItem) {
        // The button's label holds the focused symbol, or a blank when there is none.
        selectionMap.remove(selectionButton.getLabel());
      } else if (source == clearItem) {
        selectionMap.clear();
        // Clears the list's visible selection together with the kept symbols.
        for (int i = 0; i < stockSelector.getItemCount(); i++)
          stockSelector.deselect(i);
      } else if (source == editItem) {
        // Switches between selecting one symbol and selecting several.
        stockSelector.setMultipleMode(!stockSelector.isMultipleMode());
      }
    }
  }
}
