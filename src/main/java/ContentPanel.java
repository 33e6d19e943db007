/*
 * Lays out a main Chart in the centre and a second Chart in overview mode below it, both built on
 * the same model. loadData reads the data context's primary key and URL and fetches them through a
 * fresh DataCache, which reports to the optional progress observer. It then hands the received
 * rows to DataContext.applyCache and refreshes both charts. reset clears the chart's tools and
 * downloads again only when the context reports it is reloading. render paints both charts at once
 * through their own Graphics.
 */
import java.awt.BorderLayout;
import java.awt.Graphics;
import java.awt.Panel;
import java.util.Observer;

/**
 * The view of the chart panel: holds the Chart and an overview of the whole series, loads the
 * data context's series from its source and brings both up to date with the model.
 */
public class ContentPanel extends Panel {

  private final AppModel model;
  private final Chart chart;
  /** The whole series, under the chart. */
  private final Chart overview;
  /** Told the download's progress in percent, or null. */
  private final Observer progress;

  public ContentPanel(AppModel model, Observer progress) {
    this.model = model;
    this.progress = progress;
    chart = new Chart(model);
    overview = new Chart(model);
    // The overview flag is the only thing that sets the second Chart apart; both charts read the
    // same model.
    overview.overview = true;
    setLayout(new BorderLayout());
    add(chart, BorderLayout.CENTER);
    add(overview, BorderLayout.SOUTH);
  }

  public Chart getChart() {
    return chart;
  }

  public Chart getOverview() {
    return overview;
  }

  /**
   * Builds the chart for what is loaded, before any data came.
   */
  public void initialize() {
    refresh();
  }

  /**
   * Drops what belonged to the shown symbol: the drawing tools and the tracked bar. After the data
   * context's reload, the series is downloaded anew, whole.
   */
  public void reset() {
    chart.reset();
    if (model.getDataContext().isReloading())
      loadData();
  }

  /**
   * Builds the chart anew from the model: prices, overlays and indicators.
   */
  public void refresh() {
    chart.refresh();
    overview.refresh();
  }

  /**
   * Downloads the data context's series from its source and shows it; a failed download leaves
   * the context failed with its message.
   */
  public void loadData() {
    DataContext data = model.getDataContext();
    // The URL may end in &from=<last time> when rows are already loaded; applyCache reads that
    // suffix to decide whether to append or replace.
    String key = data.getPrimaryKey(), source = data.getPrimaryValue();
    // Without a symbol or data source both values are null, so nothing is fetched, but both charts
    // are still refreshed.
    if (key != null && source != null) {
      DataCache cache = new DataCache();
      if (progress != null)
        cache.addObserver(progress);
      cache.addSource(key, source);
      cache.fetch(model.userName, model.password);
      // The URL is passed back so applyCache can tell an incremental request from a whole one;
      // null criteria leave a new series empty and failed.
      data.applyCache(source, cache.getCriteria(key), null, null);
      // Observers receive 0 only after the rows have been applied to the context.
      cache.notifyObservers(new Integer(0));
      cache.reset();
    }
    refresh();
  }

  /**
   * Draws the chart on the screen now, rather than when the window system asks for it.
   */
  public void render() {
    Chart[] charts = { chart, overview };
    for (int i = 0; i < charts.length; i++) {
      Graphics g = charts[i].getGraphics();
      // getGraphics returns null for a component that is not displayable, so a chart not yet on
      // screen is skipped.
      if (g != null) {
        charts[i].paint(g);
        // The Graphics came from getGraphics in this method, so it is released here.
        g.dispose();
      }
    }
  }

  public void repaint() {
    chart.repaint();
    overview.repaint();
  }
}
