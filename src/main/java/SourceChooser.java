/*
 * A Choice whose items are labels, each mapped to a URL; getSelectedSource() looks up the selected
 * label's URL.
 */
import java.awt.Choice;
import java.util.Hashtable;

/**
 * The choice of the data source: each item names a quote server's URL.
 */
public class SourceChooser extends Choice {

  private final Hashtable urls = new Hashtable();

  public void add(String label, String url) {
    // A repeated label keeps only its latest URL.
    urls.put(label, url);
    add(label);
  }

  /**
   * The URL of the chosen source, or null when there is none.
   */
  public String getSelectedSource() {
    return getSelectedItem() != null ? (String)urls.get(getSelectedItem()) : null;
  }
}
