/*
 * Fetches a text body over a URLConnection and reports progress to Observers as Integer
 * percentages while reading. It then splits the body into lines and parses each line with
 * DataStore.parseCacheEntry into QuoteRows. The rows of the last successful download are kept for
 * size and elementAt; download replaces them and clear empties them. Observers are notified on the
 * thread that calls download, while it runs.
 */
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Observable;
import java.util.Vector;

/**
 * Downloads the quote rows of one source URL, one DataStore row a line, and tells its observers
 * how far it has got as an Integer percentage.
 */
public class CacheCriteria extends Observable {
  private Vector rows = new Vector();
  private boolean useCache = false;

  /**
   Sets whether the connection may answer from a cache instead of the server
   */
  public void setUseCache(boolean useCache) {
    this.useCache = useCache;
  }

  /**
   Downloads the rows at url, sending HTTP Basic credentials when a user name is given.
   Returns true when the rows were received; on failure (an HTTP error, no server, a bad
   row) it holds no rows.
   */
  public boolean download(String url, String user, String password) {
    Vector received = new Vector();
    // The rows are emptied first, so a download that fails keeps no rows from an earlier one.
    rows = new Vector();
    try {
      URLConnection connection = new URL(url).openConnection();
      connection.setUseCaches(useCache);
      if (user != null && user.length() > 0) {
        // The user name and password are joined and encoded as UTF-8 bytes; a null password
        // becomes the text "null" in the joined string.
        String credentials = Base64Encoder.encode((user + ":" + password).getBytes("UTF-8"));
        // The encoder breaks its lines at 76 characters, but a header value must be one line.
        connection.setRequestProperty("Authorization",
                "Basic " + StringCodec.replace(credentials, "\n", ""));
      }
      // Unknown (-1) when the server sends no length; the percentage then jumps to 100 at the end.
      int length = connection.getContentLength();
      InputStream in = connection.getInputStream();
      ByteArrayOutputStream body = new ByteArrayOutputStream();
      byte[] buffer = new byte[1024];
      int percent = 0;
      try {
        int count;
        while ((count = in.read(buffer)) != -1) {
          body.write(buffer, 0, count);
          // A report is sent only when the whole percentage rises. Long arithmetic keeps size
          // times 100 from overflowing an int. Example: 5120 of 10240 bytes gives 50.
          if (length > 0 && body.size() * 100L / length > percent) {
            percent = (int) (body.size() * 100L / length);
            report(percent);
          }
        }
      } finally {
        // The stream is closed in finally, so a read error does not leave it open.
        in.close();
      }
      Tokenizer lines = new Tokenizer("\n");
      lines.tokenize(new String(body.toByteArray(), "UTF-8"));
      for (int i = 0; i < lines.countTokens(); i++) {
        QuoteRow row = DataStore.parseCacheEntry(lines.getToken(i));
        // Lines for which parseCacheEntry returns null are left out; they do not fail the
        // download.
        if (row != null) received.addElement(row);
      }
      // Observers always see 100 once all lines are parsed, even when no length was known.
      if (percent < 100) report(100);
    } catch (IOException e) {
      return false;
    }
    // The rows are set only after the whole body is parsed, so an IOException leaves the list
    // empty.
    rows = received;
    return true;
  }

  private void report(int percent) {
    setChanged();
    notifyObservers(new Integer(percent));
  }

  /**
   The number of rows of the last download
   */
  public int size() {
    return rows.size();
  }

  public QuoteRow elementAt(int index) {
    return (QuoteRow) rows.elementAt(index);
  }

  /**
   Drops the rows of the last download
   */
  public void clear() {
    rows = new Vector();
  }
}
