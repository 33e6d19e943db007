import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Observable;
import java.util.Observer;

/**
 * Runs one DownloadThread per source and passes their progress on to its own observers as an
 * average percentage.
 */
public class DataCache extends Observable implements Observer {
  private Hashtable progressByLoader;
  private Hashtable loaders;
  private Hashtable sources;
  private boolean useCache = false;
  
  { progressByLoader = new Hashtable();  }
  { loaders = new Hashtable();  }
  { sources = new Hashtable();  }
  { useCache = false;  }
  
  public void addSource(String key, String source) {
    if (key == null || key.length() == 0 || source == null
        || source.length() == 0) return;
    // A repeated key replaces the earlier source.
    sources.put(key, source);
  }

  /**
   Sets whether the loaders are allowed to use cached data
   */
  public void setUseCache(boolean useCache) {
    this.useCache = useCache;
  }
  /**
   Fetches all of the data from the sources provided in the
   {@see addSource( key, source )} calls.
   */
  public void fetch(final String sUser, final String sPassword) {
    Enumeration enumSources = sources.keys();

    while (enumSources.hasMoreElements()) {
      String key = (String) enumSources.nextElement();
      DownloadThread downloader = new DownloadThread(this,
              (String) sources.get(key), useCache, sUser, sPassword);
      loaders.put(key, downloader);
      // Every loader is entered at 0 before any starts, so the average counts all of them from the
      // first update.
      progressByLoader.put(downloader.getDownloader(), new Integer(0));
    }

    Enumeration enumSourceLoader = loaders.keys();

    // All loaders start before any join, so downloads run in parallel.
    while (enumSourceLoader.hasMoreElements()) {
      String key = (String) enumSourceLoader.nextElement();
      Thread thread = (DownloadThread) loaders.get(key);
      thread.start();
    }

    //
    // Wait for threads to finish
    //
    Enumeration enumLoaders = loaders.keys();

    while (enumLoaders.hasMoreElements()) {
      String key = (String) enumLoaders.nextElement();
      Thread thread = (DownloadThread) loaders.get(key);

      try {
        // An interrupt stops the wait for this thread only; fetch may return while it still runs.
        thread.join(); // Wait for it to finish
      } catch (InterruptedException ie) {}
    }
  }

  /**
   Returns true if the retrieval of the named
   data object was successful */
  public boolean wasSuccessful(String key) {

    if (key == null || key.length() == 0) return false;

    DownloadThread loader = (DownloadThread) loaders.get(key);

    if (loader != null) return loader.isSuccess();
    else
      return false;
  }

  /**
   Returns the CacheCriteria object that was used
   to load the data with the provided key name */
  public CacheCriteria getCriteria(String key) {

    if (key == null || key.length() == 0) return null;

    DownloadThread loader = (DownloadThread) loaders.get(key);

    if (loader != null) return loader.getDownloader();
    else
      return null;
  }

  /**
   Empties out all the stores and releases memory
   */
  public void reset() {
    sources.clear();
    progressByLoader.clear();

    Enumeration enumLoaders = loaders.keys();

    while (enumLoaders.hasMoreElements()) {
      String key = (String) enumLoaders.nextElement();
      CacheCriteria downloader = ((DownloadThread) loaders.get(key))
              .getDownloader();
      // Each downloader is cleared before the loader table is emptied.
      downloader.clear();
    }

    loaders.clear();
  }

  /**
   * Observable interface
   */
  public void notifyObservers(Object arg) {
    // Observable notifies only after setChanged(), and this override always sets it.
    setChanged();
    super.notifyObservers(arg);
  }

  /**
   Observable interface
   */
  public void notifyObservers() {
    Enumeration values = progressByLoader.elements();
    int total = 0;
    int count = 0;

    while (values.hasMoreElements()) {
      int elem = ((Integer) values.nextElement()).intValue();
      total += elem;
      ++count;
    }

    int average = 0;

    // Truncated average; for example, loaders at 40 and 45 give 42. With no loaders it stays 0.
    if (count > 0) average = (int) ((float) total / (float) count);
    setChanged();
    super.notifyObservers(new Integer(average));
  }

  /**
   Observable interface
   */
  public void update(Observable o, Object arg) {
    if (o instanceof CacheCriteria) {
      // The key is the reporting CacheCriteria, so this replaces the 0 entered in fetch().
      progressByLoader.put(o, arg);
      notifyObservers();
    }
  }

}
