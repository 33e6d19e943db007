/*
 * Draws a stock chart from the model's data context and lets the user place drawing tools on it.
 * refresh() rebuilds the panels and their series from the data, then paint() lays them out for the
 * canvas size and draws them through an off-screen image. Drawing the first time sets the time
 * scale to the bars shown; until then the mouse handlers do nothing. Mouse state (the tracked bar,
 * the hovered bar, the tip) is set by the static helpers and by the press and release handlers,
 * and draw() reads it. The tools list and toolPanes list are kept in step, entry by entry.
 */
import java.awt.BasicStroke;
import java.awt.Canvas;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.Stroke;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.print.Printable;
import java.text.DecimalFormat;
import java.util.Vector;

/**
 * The chart canvas. From the model it draws a price panel (candles, OHLC bars or a line, with the
 * shown overlays and the indicators' signals as markers), a volume panel and one panel for each
 * indicator of the data context, over one time axis, for the last getCurrentLength() bars. It
 * tracks the mouse with a crosshair and a readout of the bar's values, and places and drags the
 * drawing tools.
 */
public class Chart extends Canvas implements ChartContext, MouseListener {

  /** The price styles. */
  public static final int CANDLES = 0, BARS = 1, LINE = 2;
  /**
   * Pixel sizes: the value axis on the right, the time axis under the panels, and the readout
   * strip above the first panel.
   */
  private static final int AXIS_WIDTH = 60, AXIS_HEIGHT = 30, READOUT_HEIGHT = 14;
  /**
   * Fallback colours for indicator outputs that have none of their own, picked by output index
   * modulo 3.
   */
  private static final Color[] COLORS = { Color.blue, Color.red, Color.magenta };
  /** How the indicators' buy and sell signals are marked on the prices. */
  private static final MarkerSpec BUY = new MarkerSpec("ArrowUp:#008000"),
                                  SELL = new MarkerSpec("ArrowDown:#FF0000");

  /** The time axis under the panels. */
  TickAxisRenderer xAxis = new TickAxisRenderer();
  /** The mouse position, and where the last drag went. */
  int mouseX = -1, mouseY = -1, dragX, dragY;
  /** Whether the crosshair and the readout of the bar under the mouse are shown. */
  boolean crosshair = true, tooltip = true;
  /**
   * One of CANDLES, BARS or LINE, read only when refresh() builds the price series.
   */
  int style = CANDLES;
  /** The readout's prices as the data holds them, whatever the price axis's label step. */
  private final DecimalFormat price = new DecimalFormat("#,##0.00##");
  /** An overview shows only the prices, as a line, over all bars. */
  boolean overview = false;

  /**
   * Read by refresh() for the data and overlays, and by the readout for the hovered bar's prices.
   */
  private final AppModel model;
  /** The panels, top down: prices, volume, then one an indicator. */
  private final Vector panes = new Vector();
  /**
   * All bar times of the data context, not only the shown ones; indices into it run from first to
   * first + count - 1.
   */
  private double[] times;
  /** The first bar shown and the number of bars shown. */
  private int first, count;
  /** The size the panels are laid out for; drawn is false until the scales hold the bars shown. */
  private int layoutWidth = -1, layoutHeight = -1;
  /**
   * Set by draw() and cleared by refresh(); isBlocked() reports its negation to the mouse code.
   */
  private boolean drawn;
  /**
   * Placed tools, and at the same index the panel each belongs to as an Integer.
   */
  private final Vector tools = new Vector(), toolPanes = new Vector();
  /**
   * nextTool waits for the next press; dragHandler is the tool being dragged, null when none.
   */
  private UserDrawTool nextTool, dragHandler;
  /**
   * The panel whose scale the dragged tool uses, kept so release() converts with the same axis as
   * press().
   */
  private int dragIndex = -1;
  /** Bars counted from the first shown: the crosshair's and the readout's, -1 for none. */
  private int trackIndex = -1, trackY, hoverIndex = -1;
  /**
   * The value label drawn beside the mouse, or null for none.
   */
  private String tip;
  /**
   * Off-screen image, recreated whenever the canvas size changes.
   */
  private Image buffer;

  /**
   * One panel: its bounds, its value axis, the series drawn in it, its level lines and the range
   * of its values.
   */
  private static class Pane {
    /**
     * Drawn at the panel's top left; the volume panel's is empty.
     */
    final String title;
    /**
     * Share of the plot height: prices 4, volume 1, each indicator 2.
     */
    final int weight;
    final VerticalAxis axis = new VerticalAxis(VerticalAxis.RIGHT);
    final Vector series = new Vector();
    Rectangle bounds = new Rectangle();
    double[] levels;
    /**
     * Start inverted so the first add() sets both; a panel with no series keeps min > max, which
     * draw() turns into the range 0 to 1.
     */
    double min = Double.POSITIVE_INFINITY, max = Double.NEGATIVE_INFINITY;

    Pane(String title, int weight) {
      this.title = title;
      this.weight = weight;
    }

    void add(DataSeries s, boolean fromZero) {
      series.addElement(s);
      // With fromZero the range always includes 0; a volume series from 1200 to 5000 widens the
      // panel to 0 to 5000, so histogram bars grow from a zero baseline.
      min = Math.min(min, fromZero ? Math.min(0, s.getMinValue()) : s.getMinValue());
      max = Math.max(max, fromZero ? Math.max(0, s.getMaxValue()) : s.getMaxValue());
    }
  }

  /**
   * A line through the values as they are, negative ones below zero, the given pixels wide.
   */
  private static class SignedLine extends DataSeries {
    /**
     * Stroke width in pixels.
     */
    private final int width;

    SignedLine(int n, int width) {
      super(n, 1);
      this.width = width;
    }

    public void drawSeries(Graphics g, Axis xAxis, Axis yAxis) {
      Graphics2D g2 = (Graphics2D)g;
      Stroke oldStroke = g2.getStroke();
      g2.setStroke(new BasicStroke(width));
      g.setColor(color);
      // A lone point is drawn as a line of its own.
      for (int i = 0; i <= lastIndex(); i++) {
        // Each step joins the previous point to this one, so bar 3 draws the segment 2 to 3; for
        // bar 0 both ends are point 0.
        int from = Math.max(0, i - 1);
        g.drawLine((int)xAxis.toPixel(xValues[from]), (int)yAxis.toPixel(values.get(from, 0)),
          (int)xAxis.toPixel(xValues[i]), (int)yAxis.toPixel(values.get(i, 0)));
      }
      // Restores the stroke so later series draw with the default width.
      g2.setStroke(oldStroke);
    }
  }

  public Chart(AppModel model) {
    this.model = model;
    // The time axis is given a reversed scale type; draw() later casts its scale to BarScale.
    xAxis.setScaleType(AxisRenderer.SCALE_REVERSE);
    addMouseListener(this);
    // Presses and releases are handled here; moves go to a separate listener that uses the static
    // helpers below.
    addMouseMotionListener(new ChartMouseMotionListener(this));
  }

  public Dimension getPreferredSize() {
    // An overview is a thin strip of the same width.
    return new Dimension(640, overview ? 90 : 420);
  }

  /**
   * Builds the panels anew from the model: the indicators are recalculated on the loaded prices.
   */
  public synchronized void refresh() {
    // Runs under the chart's lock, so paint() never sees panels half rebuilt.
    DataContext data = model.getDataContext();
    panes.removeAllElements();
    times = data.getTimes();
    int n = times != null ? times.length : 0;
    // Example: 250 bars with a current length of 100 give count 100 and first 150; an overview
    // takes all 250.
    count = overview ? n : Math.min(n, data.getCurrentLength());
    first = n - count;
    // Old mouse indices could point past the new count, so both are dropped.
    trackIndex = hoverIndex = -1;
    // Forces the next refreshLayout() to lay the new panels out even if the size did not change.
    layoutWidth = -1;
    drawn = false;
    if (count == 0)
      return;
    // Bars less than half a day apart are labelled with times of day.
    xAxis.setFormatType((times[n-1] - times[0]) / n < 0.5 ? AxisRenderer.FORMAT_SCALED : AxisRenderer.FORMAT_PATTERN);
    // The price panel is always panel 0 and has the largest weight.
    Pane prices = new Pane(data.getTitle(), 4);
    prices.axis.setScaleType(AxisRenderer.SCALE_LINEAR);
    panes.addElement(prices);
    if (overview) {
      prices.add(priceSeries(data), false);
      return;
    }
    Pane volume = new Pane("", 1);
    // Volume is a histogram, grey and started from zero.
    HistogramPlot volumes = new HistogramPlot(count, 1, 6, false);
    volumes.color = Color.gray;
    addPoints(volumes, data.getVolume(), first);
    volume.add(volumes, true);
    panes.addElement(volume);
    // The model's indicators are overlays drawn in the price panel, not in panels of their own.
    Vector overlays = model.getIndicators();
    for (int k = 0; k < overlays.size(); k++)
      addOutputs(prices, (Indicator)overlays.elementAt(k));
    // One slot per shown bar; an indicator later in the list overwrites an earlier one's signal on
    // the same bar.
    byte[] signals = new byte[count];
    Vector indicators = data.getIndicators();
    for (int k = 0; k < indicators.size(); k++) {
      Indicator indicator = (Indicator)indicators.elementAt(k);
      Pane pane = new Pane(indicator.toString(), 2);
      addOutputs(pane, indicator);
      if (indicator.outputs != null && indicator.signals != null) {
        ArrowMarkerPlot arrows = new ArrowMarkerPlot(count, null, null);
        for (int i = first; i < first + count; i++) {
          if (indicator.signals[i] != 0) {
            // The arrow sits at the indicator's first output on that bar, in the indicator's own
            // panel.
            arrows.setValues(times[i], indicator.outputs[0][i], indicator.signals[i]);
            signals[i - first] = indicator.signals[i];
          }
        }
        pane.add(arrows, false);
      }
      panes.addElement(pane);
    }
    EdgeArrowMarkerPlot markers = new EdgeArrowMarkerPlot(count);
    for (int i = 0; i < count; i++) {
      // A positive signal is a buy, a negative one a sell; zero bars are skipped. The marker's
      // colour is passed as RGB with the alpha byte masked off.
      MarkerSpec spec = signals[i] > 0 ? BUY : SELL;
      if (signals[i] != 0)
        markers.setBands(times[first + i], spec.code, data.getClose()[first + i], spec.color.getRGB() & 0xFFFFFF);
    }
    prices.add(markers, false);
    // The price series comes last: the mouse finds the bar under it in the last series of panel 0.
    prices.add(priceSeries(data), false);
  }

  /**
   * Only the chosen style is filled; the unchosen renderer stays empty and is dropped.
   */
  private DataSeries priceSeries(DataContext data) {
    if (style == LINE || overview) {
      LinePlot line = new LinePlot(count);
      addPoints(line, data.getClose(), first);
      return line;
    }
    CandleRenderer candles = new CandleRenderer(count, 1, 9, false, false);
    OhlcBarRenderer bars = new OhlcBarRenderer(count, 1, 9, false);
    for (int i = first; i < first + count; i++) {
      if (style == BARS)
        bars.update(times[i], data.getOpen()[i], data.getHigh()[i], data.getLow()[i], data.getClose()[i]);
      else
        candles.update(times[i], data.getOpen()[i], data.getHigh()[i], data.getLow()[i], data.getClose()[i]);
    }
    return style == BARS ? (DataSeries)bars : candles;
  }

  /**
   * Adds the indicator's outputs to the panel, each from its first valid bar: plot type 1 as bars,
   * type 2 as magnitudes broken where the sign changes (the parabolic SAR), others as a line with
   * its sign, each line at its chosen width.
   */
  private void addOutputs(Pane pane, Indicator indicator) {
    // Recalculated on every refresh, so outputs match the currently loaded prices.
    indicator.recalculate();
    pane.levels = indicator.levels;
    for (int j = 0; indicator.outputs != null && j < indicator.outputs.length; j++) {
      // Missing plot types and widths default to 0, so an output with neither becomes a SignedLine
      // 1 pixel wide.
      int type = indicator.plotTypes != null && j < indicator.plotTypes.length ? indicator.plotTypes[j] : 0;
      int width = indicator.widths != null && j < indicator.widths.length ? indicator.widths[j] : 0;
      boolean bars = type == 1;
      DataSeries s = bars ? (DataSeries)new ColoredHistogramPlot(count, 1, 6, false)
        : type == 2 ? new LinePlot(count, width) : new SignedLine(count, width + 1);
      s.color = indicator.colors != null && j < indicator.colors.length && indicator.colors[j] != null
        ? indicator.colors[j] : COLORS[j % COLORS.length];
      // Starts at the later of the first shown bar and the output's first valid bar: with first
      // 150, firstValid 20 starts at 150; with firstValid 170 starts at 170.
      addPoints(s, indicator.outputs[j], Math.max(first, indicator.firstValid[j]));
      // Only histogram outputs have their range widened to include zero.
      pane.add(s, bars);
    }
  }

  /**
   * values must hold at least first + count entries, since it is indexed by absolute bar.
   */
  private void addPoints(DataSeries s, double[] values, int from) {
    double[] point = new double[1];
    for (int i = from; i < first + count; i++) {
      point[0] = values[i];
      s.checkPoint(times[i], point);
    }
  }

  /**
   * Lays the panels out again when the canvas changed its size.
   */
  public synchronized void refreshLayout() {
    // layoutWidth of -1 (after refresh or printing) never matches, so that case always lays out
    // again.
    if (getWidth() != layoutWidth || getHeight() != layoutHeight)
      layout(getWidth(), getHeight());
  }

  private void layout(int width, int height) {
    layoutWidth = width;
    layoutHeight = height;
    // Example: a 640 by 420 canvas gives plotWidth 580 and plotHeight 420 - 14 - 30 = 376.
    int plotWidth = width - AXIS_WIDTH, plotHeight = height - READOUT_HEIGHT - AXIS_HEIGHT;
    int weights = 0, y = READOUT_HEIGHT;
    for (int k = 0; k < panes.size(); k++)
      weights += ((Pane)panes.elementAt(k)).weight;
    for (int k = 0; k < panes.size(); k++) {
      Pane pane = (Pane)panes.elementAt(k);
      // With prices, volume and one indicator the weights total 7, so heights are 214, 53 and 107;
      // integer division leaves 2 pixels unused above the time axis.
      int h = plotHeight * pane.weight / weights;
      pane.bounds = new Rectangle(0, y, plotWidth, h);
      // Each value axis sits to the right of its panel, at the same height; its grid spans the
      // whole panel width.
      pane.axis.setBounds(new Rectangle(plotWidth, y, AXIS_WIDTH, h));
      pane.axis.gridStartX = 0;
      pane.axis.gridEndX = plotWidth;
      y += h;
    }
    xAxis.setBounds(new Rectangle(0, y, plotWidth, AXIS_HEIGHT));
    // For the time axis these fields hold the vertical span from under the readout to the bottom
    // of the last panel; the crosshair uses gridEndX as its lower end.
    xAxis.gridStartX = READOUT_HEIGHT;
    xAxis.gridEndX = y;
  }

  public void update(Graphics g) {
    // Skips the default clearing of the canvas; paint() fills the whole image itself.
    paint(g);
  }

  /**
   * Paints through an image of the canvas's size, so the chart does not flicker.
   */
  public void paint(Graphics g) {
    // Before the canvas has a size there is nothing to draw into.
    if (getWidth() <= 0 || getHeight() <= 0)
      return;
    if (buffer == null || buffer.getWidth(null) != getWidth() || buffer.getHeight(null) != getHeight())
      buffer = createImage(getWidth(), getHeight());
    Graphics bg = buffer.getGraphics();
    // Layout and drawing share the lock with refresh() and the mouse handlers, so the panels,
    // scales and tools stay consistent while drawn.
    synchronized (this) {
      refreshLayout();
      draw(bg, true);
    }
    bg.dispose();
    g.drawImage(buffer, 0, 0, null);
  }

  /**
   * Draws the chart at the given place and size, with the crosshair and the readout only when
   * tracking is set.
   */
  public synchronized void printChart(Graphics g, int x, int y, int width, int height, boolean tracking) {
    // Lays out at the print size, which overwrites the canvas layout until the next paint.
    layout(width, height);
    // The created graphics has its origin at x, y and is clipped to width by height.
    Graphics pg = g.create(x, y, width, height);
    draw(pg, tracking);
    pg.dispose();
    // The next paint lays the panels out for the canvas again.
    layoutWidth = -1;
  }

  public Printable getPrintable(boolean shrinkTall) {
    return new ChartPrinter(this, shrinkTall);
  }

  private void draw(Graphics g, boolean tracking) {
    g.setColor(Color.white);
    g.fillRect(0, 0, layoutWidth, layoutHeight);
    if (count == 0)
      return;
    // Times of the shown bars only, oldest first.
    double[] shown = new double[count];
    System.arraycopy(times, first, shown, 0, count);
    ((BarScale)xAxis.getAxisScale()).setValues(shown);
    xAxis.setRange(shown[0], shown[count-1]);
    xAxis.draw(g);
    Axis x = xAxis.getAxisScale();
    for (int k = 0; k < panes.size(); k++) {
      Pane pane = (Pane)panes.elementAt(k);
      // Level lines are kept in view by widening the range to include them.
      double min = pane.min, max = pane.max;
      for (int i = 0; pane.levels != null && i < pane.levels.length; i++) {
        min = Math.min(min, pane.levels[i]);
        max = Math.max(max, pane.levels[i]);
      }
      if (min > max) {
        min = 0;
        max = 1;
      }
      pane.axis.setRange(min, max);
      pane.axis.draw(g);
      Axis y = pane.axis.getAxisScale();
      // Series and tools are clipped to their panel so they cannot spill into a neighbour.
      g.setClip(pane.bounds);
      g.setColor(Color.gray);
      for (int i = 0; pane.levels != null && i < pane.levels.length; i++)
        g.drawLine(0, (int)y.toPixel(pane.levels[i]), pane.bounds.width, (int)y.toPixel(pane.levels[i]));
      for (int j = 0; j < pane.series.size(); j++)
        ((DataSeries)pane.series.elementAt(j)).drawSeries(g, x, y);
      // Tools are painted only in the panel they were placed in, after the series so they stay on
      // top.
      for (int t = 0; t < tools.size(); t++) {
        UserDrawTool tool = (UserDrawTool)tools.elementAt(t);
        // A support or resistance line runs across its panel.
        if (tool instanceof SupportResistance)
          ((SupportResistance)tool).setRange(0, pane.bounds.width);
        if (((Integer)toolPanes.elementAt(t)).intValue() == k)
          tool.paint(g, pane.bounds, x, y);
      }
      // Clip cleared so the border and title are drawn in full.
      g.setClip(null);
      g.setColor(Color.black);
      g.drawRect(pane.bounds.x, pane.bounds.y, pane.bounds.width - 1, pane.bounds.height - 1);
      g.drawString(pane.title, pane.bounds.x + 4, pane.bounds.y + 12);
    }
    // From now on the time scale holds the shown bars, so the mouse handlers may convert
    // positions.
    drawn = true;
    if (!tracking)
      return;
    g.setColor(Color.darkGray);
    // Indices are checked against count because a refresh may have shrunk it after the mouse set
    // them.
    if (crosshair && trackIndex >= 0 && trackIndex < count) {
      // The vertical line of the crosshair goes through the tracked bar's time, not the raw mouse
      // x.
      int tx = (int)x.toPixel(shown[trackIndex]);
      g.drawLine(tx, READOUT_HEIGHT, tx, xAxis.gridEndX);
      g.drawLine(0, trackY, layoutWidth - AXIS_WIDTH, trackY);
    }
    if (tooltip && hoverIndex >= 0 && hoverIndex < count) {
      DataContext data = model.getDataContext();
      // hoverIndex counts from the first shown bar; adding first gives the index into the full
      // data arrays.
      int i = first + hoverIndex;
      g.drawString(xAxis.formatValue(times[i]) + "  O " + price.format(data.getOpen()[i])
        + "  H " + price.format(data.getHigh()[i]) + "  L " + price.format(data.getLow()[i])
        + "  C " + price.format(data.getClose()[i]) + "  V " + (long)data.getVolume()[i], 2, READOUT_HEIGHT - 3);
    }
    // The value label follows the mouse, slightly right and above it.
    if (tip != null)
      g.drawString(tip, mouseX + 8, mouseY - 4);
  }

  /**
   * The next press on a panel places this tool there.
   */
  public synchronized void setNextTool(UserDrawTool tool) {
    // Only the next press uses it; mousePressed clears it once the tool is placed.
    nextTool = tool;
  }

  /**
   * Forgets the drawing tools and what the mouse tracked, as for another symbol.
   */
  public synchronized void reset() {
    tools.removeAllElements();
    toolPanes.removeAllElements();
    nextTool = dragHandler = null;
    trackIndex = hoverIndex = -1;
    tip = null;
  }

  /**
   * Shows the next shorter of the data context's lengths.
   */
  public void zoomIn(int levelIndex) {
    // lengths are indexed by level: with lengths 50, 100, 200 and level 1 this shows 50; level 0
    // does nothing.
    if (levelIndex > 0)
      zoomTo(model.getDataContext().getLengths()[levelIndex - 1]);
  }

  /**
   * Shows the next longer of the data context's lengths.
   */
  public void zoomOut(int levelIndex) {
    // With lengths 50, 100, 200, level 1 shows 200; the last level does nothing.
    int[] lengths = model.getDataContext().getLengths();
    if (levelIndex >= 0 && levelIndex < lengths.length - 1)
      zoomTo(lengths[levelIndex + 1]);
  }

  private void zoomTo(int length) {
    // The data context holds the length, so refresh() reads the new count from it.
    model.getDataContext().setCurrentLength(length);
    refresh();
    repaint();
  }

  /** The value scale of panel i. */
  public Axis getSeries(int i) {
    // Throws for an index past the panels, as Vector.elementAt does.
    return ((Pane)panes.elementAt(i)).axis.getAxisScale();
  }

  public int getSeriesSize(int i) {
    // Unlike getSeries, an out-of-range panel gives 0 instead of throwing.
    return i < panes.size() ? ((Pane)panes.elementAt(i)).series.size() : 0;
  }

  public DataSeries getDataSeries(int i, int j) {
    return (DataSeries)((Pane)panes.elementAt(i)).series.elementAt(j);
  }

  public Axis getXAxis() {
    return xAxis.getAxisScale();
  }

  public boolean hasCrosshair() {
    return crosshair;
  }

  public boolean hasTooltip() {
    return tooltip;
  }

  static void clearHover(Chart c) {
    c.hoverIndex = -1;
    c.tip = null;
  }

  static void updateCursor(Chart c) {
    // A hand while a tool is pending or being dragged, else a crosshair or the default arrow.
    c.setCursor(Cursor.getPredefinedCursor(c.dragHandler != null || c.nextTool != null ? Cursor.HAND_CURSOR
      : c.crosshair ? Cursor.CROSSHAIR_CURSOR : Cursor.DEFAULT_CURSOR));
  }

  /** Nothing is shown, so the mouse has nothing to track. */
  static boolean isLocked(Chart c) {
    return c.count == 0;
  }

  /** The bars were changed since the chart was last drawn, so the time scale does not hold them yet. */
  static boolean isBlocked(Chart c) {
    return !c.drawn;
  }

  /** The panel under the point, or -1. */
  static int findSeriesIndex(Chart c, int x, int y) {
    for (int k = 0; k < c.panes.size(); k++) {
      if (((Pane)c.panes.elementAt(k)).bounds.contains(x, y))
        return k;
    }
    return -1;
  }

  /** The value under the mouse follows it unless a tool is being dragged. */
  static boolean isDraggable(Chart c) {
    return c.dragHandler == null;
  }

  static void showTooltip(Chart c, int dataIndex, double value, int pane) {
    // The value is formatted as the panel's axis formats its labels; a pane of -1 clears the tip.
    c.tip = pane >= 0 ? ((Pane)c.panes.elementAt(pane)).axis.formatLabel(value) : null;
  }

  static void updateTrack(Chart c, int dataIndex, int y) {
    c.trackIndex = dataIndex;
    c.trackY = y;
  }

  static void applyDataHover(Chart c, int dataIndex, double value, int pane) {
    // Only the bar index is kept; the readout reads the prices from the data context.
    c.hoverIndex = dataIndex;
  }

  static UserDrawTool getDragHandler(Chart c) {
    return c.dragHandler;
  }

  static int getDragIndex(Chart c) {
    return c.dragIndex;
  }

  /**
   * Places the chosen tool where the panel is pressed, or takes the tool hit there, and starts
   * dragging it.
   */
  public void mousePressed(MouseEvent e) {
    synchronized (this) {
      int pane = findSeriesIndex(this, e.getX(), e.getY());
      // Before the first draw the scales do not hold the shown bars, so positions cannot be
      // converted to values.
      if (pane < 0 || isBlocked(this))
        return;
      // A pending tool takes priority over hitting an existing one.
      UserDrawTool tool = nextTool;
      if (tool != null) {
        nextTool = null;
        // The tool is anchored at the time and value under the press, on the pressed panel's
        // scale.
        tool.setAll(getXAxis().toValue(e.getX()), getSeries(pane).toValue(e.getY()));
        // Both lists grow together, so index t in one matches index t in the other.
        tools.addElement(tool);
        toolPanes.addElement(new Integer(pane));
      }
      // Searched newest first, so the tool drawn on top wins an overlapping hit; only tools of the
      // pressed panel count.
      for (int t = tools.size() - 1; tool == null && t >= 0; t--) {
        UserDrawTool hit = (UserDrawTool)tools.elementAt(t);
        if (((Integer)toolPanes.elementAt(t)).intValue() == pane && hit.hitTest(e.getX(), e.getY(), getXAxis(), getSeries(pane)))
          tool = hit;
      }
      if (tool == null)
        return;
      // A newly placed tool is also pressed at once, so the same drag sizes it.
      tool.press(e.getX(), e.getY(), getXAxis(), getSeries(pane));
      dragHandler = tool;
      dragIndex = pane;
    }
    // Outside the lock; paint() takes the lock itself when it draws.
    repaint();
  }

  public void mouseReleased(MouseEvent e) {
    synchronized (this) {
      if (dragHandler == null)
        return;
      // Uses the panel where the drag began, even if the mouse is released over another.
      dragHandler.release(getXAxis(), getSeries(dragIndex));
      dragHandler = null;
    }
    repaint();
  }

  public void mouseClicked(MouseEvent e) {
  }

  public void mouseEntered(MouseEvent e) {
  }

  public void mouseExited(MouseEvent e) {
  }
}
