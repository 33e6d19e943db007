import java.io.IOException;
import java.util.Vector;

/**
 * Store for locally cached historical data and study settings. Caching is
 * disabled in this class; its storage methods do nothing.
 */
public class DataStore {
  /** The configuration file name, which should be used within a cache dir. */
  private final String CONFIG_FILE = ".ispagpro.config";
  /** The file name for the file in which dynamic indicator settings are stored. */
  private final String INDICATORS_FILE = ".ispagpro.indicators.xml";
  /** Path separator character. */
  private String pathSeparator = "/";
  /** Line separator for this OS. */
  private String lineSeparator = "\n";
  /** String that preceeds the directory name. */
  private String currentDirPrefix = "./";
  /** Name of the directory in which the cache files are placed. */
  private String baseDirectory = ".ispagpro";
  /** Flag for debug diagnostics of the disk cache actions. */
  public static final boolean DEBUG = false;

  /**
   * Protected no-argument constructor for subclasses.
   */
  protected DataStore() {
  }

  /**
   * Constructor builds a simple store for a symbol and a date range.
   */
  public DataStore(String symbol, String sDate, String eDate) {
    // The arguments are ignored; the store keeps no per-symbol state.
    super();
  }

  /**
   * Method performs a simple token replace operation on a String.
   *
   * @param raw String to replace tokens in.
   * @param oldChars String to replace.
   * @param newChars The new characters to insert into the string.
   */
  public static String replaceAll(String raw, String oldChars, String newChars) {
    // Null raw or oldChars returns raw unchanged. A null newChars deletes each match.
    if ((raw == null)||(oldChars == null)) {
      //Nothing to do
      return raw;
    }
    if (newChars == null) {
      //Assume tokens should be removed
      newChars = "";
    }
    // An empty oldChars would match at the same index forever, since i1 would never advance.
    if ((oldChars.length() == 0)||(oldChars.equals(newChars))) {
      //No where to move
      return raw;
    }
    int i2, i1 = 0;
    i2 = raw.indexOf(oldChars);
    if (i2 == -1) {
      //No replacement necessary
      return raw;
    }
    else {
      // This is only an initial capacity; StringBuffer grows as needed.
      StringBuffer sb = new StringBuffer((raw.length() * 2) + newChars.length());
      do {
        sb.append(raw.substring(i1, i2));
        sb.append(newChars);
        // Searching resumes after the match, so replacements do not overlap and inserted text is
        // not rescanned. replaceAll("aaa", "aa", "b") gives "ba".
        i1 = i2 + oldChars.length();
        i2 = raw.indexOf(oldChars, i1);
      } while (i2 != -1);
      sb.append(raw.substring(i1));
      //Return the result
      return sb.toString();
    }
  }


  /**
   * Resets static cache state. Does nothing.
   */
  public static void reset() {
  }

  /**
   * Retrieves a Vector containing the cached data for a resource. Caching is
   * not available, so this always returns null.
   *
   * @param resource Resource (trading symbol) that we have been asked to retrieve
   * cache data on.
   * @param intraday Whether intraday data is requested.
   * @return Always null.
   */
  public synchronized Vector getDataCache(String resource, boolean intraday) {
    return null;
  }

  /**
   * Utility method parses the string containing
   * a cached data value, and attempts to return a QuoteRow containing the
   * historical values associated with that data.
   * @param cacheRow The String containing the row of data values.
   * @return QuoteRow A data structure containing information from the
   * cache row string.
   */
  static QuoteRow parseCacheEntry(String cacheRow) throws IOException {
    // An empty row yields null. A null row throws NullPointerException here.
    if (cacheRow.length() == 0) {
      //Ignore blank strings
      return null;
    }
    Tokenizer comma = new Tokenizer(",");
    //Count number of tokens; this will define how this row is interpreted
    comma.tokenize(cacheRow);
    // A row that does not have exactly 7 fields is skipped as null, not reported as an error.
    if (comma.countTokens() != 7) {
      //No data in this row
      return null;
    }
    //Since we are not blank, parse this data string as if it were real data
    QuoteRow data = new QuoteRow();
    try {
      // The field order must match formatCacheEntry(). volume is the only double; the prices and
      // openInterest are floats.
      data.time = Long.parseLong(comma.getToken(0));
      data.open = Float.parseFloat(comma.getToken(1));
      data.high = Float.parseFloat(comma.getToken(2));
      data.low = Float.parseFloat(comma.getToken(3));
      data.close = Float.parseFloat(comma.getToken(4));
      data.volume = Double.parseDouble(comma.getToken(5));
      data.openInterest = Float.parseFloat(comma.getToken(6));
    }
    catch (NumberFormatException ex) {
      ex.printStackTrace();
      // Number errors are printed and rethrown as IOException, so callers handle one exception
      // type.
      throw(new IOException("Invalid cache data."));
    }
    return data;
  }

  /**
   * Stores data for a resource in the cache. Does nothing.
   *
   * @param resource A String containing the trading symbol.
   * @param isIntraday Whether the data is intraday data.
   * @param count The number of data points.
   * @param data The data to store.
   */
  public synchronized void storeDataCache(String resource, boolean isIntraday,
                                          int count, Vector data) {
  }

  /**
   * Utility method takes a QuoteRow object containing data for a row,
   * and creates a String containing a formatted representation of the data in
   * that row.
   * @param entry The QuoteRow to parse into a String.
   * @return String containing the comma separated values of the entry.
   */
  private static String formatCacheEntry(QuoteRow entry) {
    // The field order and comma separators must stay in step with parseCacheEntry()'s token
    // indices 0 to 6.
    StringBuffer encoded = new StringBuffer(128);
    //Add all the items to it
    encoded.append(entry.time);
    encoded.append(",");
    encoded.append(Float.toString(entry.open));
    encoded.append(",");
    encoded.append(Float.toString(entry.high));
    encoded.append(",");
    encoded.append(Float.toString(entry.low));
    encoded.append(",");
    encoded.append(Float.toString(entry.close));
    encoded.append(",");
    encoded.append(Double.toString(entry.volume));
    encoded.append(",");
    encoded.append(Float.toString(entry.openInterest));
    //Return encoded string
    return encoded.toString();
  }

  /**
   * Method returns a boolean value telling if the cache is enabled or not.
   * By default, caching in this system is disabled.
   */
  private boolean isEnabled() {
    return false;
  }

  private String buildFilePath(String resource, boolean intraday) {
    if (resource == null) {
      //Nothing to do with it
      resource = "";
    }
    //Define a name for the file
    resource = StringCodec.replace(resource, "{P:", "{P_");
    // The intraday flag selects the file suffix, e.g. resource "ABC" gives ABC.intraday.txt or
    // ABC.txt inside baseDirectory.
    return baseDirectory + pathSeparator + resource +
        (intraday ? ".intraday.txt" : ".txt");
  }

  protected String buildStudiesPath(String resource, boolean intraday, String studyName) {
    if (resource == null) {
      //Nothing to do with it
      resource = "";
    }
    //Define a name for the file
    resource = StringCodec.replace(resource, "{P:", "{P_");
    String path = baseDirectory + pathSeparator + resource +
        (intraday ? ".intra.studies" : ".eod.studies");
    // A null studyName gives the per-symbol path. Otherwise the name is appended, e.g.
    // ABC.eod.studies.rsi.
    if (studyName != null) {
      path += "." + studyName;
    }
    return path;
  }

  /**
   * Deletes all studies for a resource. Does nothing.
   */
  public synchronized void deleteStudies(String resource) {
  }

  /**
   * Returns the current cache directory name. Always returns null.
   */
  public synchronized String getDirectoryName() {
    return null;
  }

  /**
   * Writes cached data to disk. Does nothing.
   */
  public synchronized void flush() {
  }

  /**
   * Returns whether data is cached for a resource. Always returns false.
   */
  public synchronized boolean isCached(String resource) {
    return false;
  }

  /**
   * Returns a document containing all the studies for a given symbol. Always
   * returns null.
   */
  public synchronized String getStudies(String resource, boolean isEOD, String serverID) {
    return null;
  }

  /**
   * Saves a document containing all the studies for a given symbol. Always
   * returns false.
   */
  public synchronized boolean saveStudies(String resource, String xmlData, boolean isEOD, String serverID) {
    return false;
  }

  /**
   * Returns the path of the indicator settings. Always returns null.
   */
  public synchronized String getStudiesPath() {
    return null;
  }

  /**
   * Lets the calling application determine if study settings exist for an
   * exchange. Always returns false.
   */
  public synchronized boolean isStudiesStored(String resource) {
    return false;
  }
}
