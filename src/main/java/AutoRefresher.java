/*
 * Runs as a daemon thread that periodically reloads the current data context in the background.
 * The run loop waits until the refresh interval has passed since lastActivityTime, or one second
 * while burst refreshes remain. It then reads the keys and sources from the model under the frame
 * lock and downloads them all through a DataCache outside the lock. Finally it locks the frame
 * again to store the results, and applies them only if the primary key is unchanged and no
 * activity happened during the fetch. Each applied refresh spends a burst refresh first, then the
 * regular budget, and the loop ends once requestStop is called.
 */
import java.awt.Cursor;
import java.awt.Toolkit;

public class AutoRefresher extends Thread 
{
  ChartPanel frame = null;
  AppModel model = null;
  ContentPanel view = null;
  /**
   * Zero means timed refreshes are off, and run only polls every 200 ms until the interval or
   * burst count changes.
   */
  private volatile int refreshIntervalMs = 60000;
  
  /**
   * Copied into remainingAutoRefreshes by resetAutoRefreshes; Integer.MAX_VALUE stands for no
   * limit.
   */
  private int maxAutoRefreshes;
  
  { maxAutoRefreshes = Integer.MAX_VALUE;  }

  volatile boolean stopRequested = false;
  
  volatile boolean enabled = true;

  boolean beepOnChange = false;
  // Time from which the wait for the next refresh is counted
  private volatile long lastActivityTime = System.currentTimeMillis();

  /**
   * Starts at 0, so no refresh happens until resetAutoRefreshes or setBurstRefreshes gives the
   * loop a budget.
   */
  private volatile int remainingAutoRefreshes = 0;

  private volatile int burstRefreshes = 0;

  private DataCache cache = new DataCache();

  
  public static synchronized AutoRefresher create(ChartPanel frame, ContentPanel view, AppModel model) 
  {
    return new AutoRefresher(frame, view, model);
  }

  private AutoRefresher(ChartPanel frame, ContentPanel view, AppModel model) 
  {
    this.frame = frame;
    this.model = model;
    this.view = view;
    // Cached data is turned off so each cycle loads from the sources, and the frame's observer
    // receives the cache's progress notifications.
    cache.setUseCache(false);
    if (frame.observer != null) 
     cache.addObserver(frame.observer);

    // As a daemon thread it does not keep the JVM running after the application's other threads
    // end.
    setDaemon(true);
  }

  public void start() 
  {
    super.start();
  }

  public void setRefreshIntervalSeconds(int seconds) 
  {
    if (seconds > 0) 
    {
      refreshIntervalMs = seconds * 1000;
    } 
    else 
    {
      // Zero or a negative value switches timed refreshes off.
      refreshIntervalMs = 0;
    }
  }

  public void setBurstRefreshes(int no) 
  {
    burstRefreshes = no >= 0 ? no : 0;
  }

  public void setMaxAutoRefreshes(int maxRefreshes) 
  {
    if (maxRefreshes >= 0) {
      maxAutoRefreshes = maxRefreshes;
    } else {
      // A negative maximum means unlimited refreshes.
      maxAutoRefreshes = Integer.MAX_VALUE;
    }
  }

  public void setBeepOnChange(boolean beepOnChange) 
  {
    this.beepOnChange = beepOnChange;
  }

  public void requestStop() 
  {
   stopRequested = true;
  }

  public void setEnabled(boolean enabled) 
  {
    this.enabled = enabled;
  }

  public void resetAutoRefreshes() 
  {
    remainingAutoRefreshes = maxAutoRefreshes;
    burstRefreshes = 0;
    lastActivityTime = System.currentTimeMillis();
  }
  
  public void consumeRefresh() 
  {
    // Bursts are spent first: with burst 2 and remaining 5, two calls bring burst to 0 and the
    // third brings remaining to 4.
    if (burstRefreshes > 0) 
    {
      burstRefreshes--;
    } 
    else {
      remainingAutoRefreshes--;
    }
    lastActivityTime = System.currentTimeMillis();
  }

  /**
   * Postpones the next refresh by a full interval counted from now.
   */
  public void touch() {
    lastActivityTime = System.currentTimeMillis();
  }

  public void run() 
  {
    while (!stopRequested) 
    {
      int interval;
      if (burstRefreshes > 0) 
     {
        interval = 1000;
      } 
      else
      {
        interval = refreshIntervalMs;
      }
      if (interval <= 0)
      {
        try 
        {
          if (!stopRequested)
          {
            Thread.sleep(200);
          }
          continue;
        } 
        catch (InterruptedException e) { continue; }
      }
      try 
      {
        // The interval is re-read every 200 ms, so new settings take effect mid-wait, and any
        // touch() call pushes the exit time further out.
        while (!stopRequested && 
               Math.abs(System.currentTimeMillis() - lastActivityTime) < interval) 
        {
          Thread.sleep(200);
          if (burstRefreshes > 0)
          {
            interval = 1000;
          } 
          else
          {
            interval = refreshIntervalMs;
          }
        }
      }
      catch (InterruptedException e) { continue; }
      if (enabled && !frame.isBusy() && interval > 0 && 
          (remainingAutoRefreshes > 0 || burstRefreshes > 0)) 
     { 
        long nMillis = 0;
        long nStoreBeg = 0;
        long nStorePnt = 0;
        long nStoreEnd = 0;
        String[] sParamItems = { };
        String[] sParamValues = { };
        String sPrimaryKey;
        String sSecondaryKey;
        String sPrimaryInfo;
        String sSecondaryInfo;
        String[] sParamItemsLoc;
        String[] sParamValuesLoc;

        // Reading every value under the frame lock keeps the keys and source pairs consistent with
        // each other.
        synchronized (frame) {
          // With no primary key there is nothing to refresh, so the wait restarts; leaving through
          // continue also releases the lock.
          if (model.getDataContext().getPrimaryKey() == null) {
            touch();
           continue;
          }
          try 
         {
            frame.setBusy(false);
            frame.setCursor(Cursor.getPredefinedCursor(
                Cursor.WAIT_CURSOR));
            frame.setStatus(model.getStrings().getString("msgRefreshingData"));
            sPrimaryKey = model.getDataContext().getPrimaryKey();
            sSecondaryKey = model.getDataContext().getSecondaryKey();
            sPrimaryInfo = model.getDataContext().getPrimaryValue();
            sSecondaryInfo = model.getDataContext().getSecondaryValue();
            String[][] sSourcePairs = model.getDataContext().getSourcePairs();
            // Row 0 holds source names and row 1 their values, matched by index.
            sParamItemsLoc = sSourcePairs[0];
            sParamValuesLoc = sSourcePairs[1];
          } 
          finally 
          {
            frame.setCursor(Cursor.getPredefinedCursor(
                Cursor.DEFAULT_CURSOR));
            frame.setBusy(true);
          }
        }
        cache.addSource(sPrimaryKey, sPrimaryInfo);
        cache.addSource(sSecondaryKey, sSecondaryInfo);

        for (int i = 0; i < sParamItemsLoc.length; i++) 
         cache.addSource(sParamItemsLoc[i], sParamValuesLoc[i]);

        // Runs without the frame lock and blocks until every download thread has been joined.
        cache.fetch(model.userName, model.password);

        boolean bPrimarySucc = false;
        boolean bSecondarySucc = false;
        CacheCriteria nCacheCriteriaPrimary = null;
        CacheCriteria nCacheCriteriaSecondary = null;

        // Taken after the fetch, so a touch() during the download makes the later check fail and
        // the result is discarded.
        nMillis = System.currentTimeMillis();
        nCacheCriteriaPrimary = cache.getCriteria(sPrimaryKey);
        bPrimarySucc = cache.wasSuccessful(sPrimaryKey);
        nCacheCriteriaSecondary = cache.getCriteria(sSecondaryKey);
        bSecondarySucc = cache.wasSuccessful(sSecondaryKey);
        // Sends 0 to observers so a progress display drops back to empty.
        cache.notifyObservers(new Integer(0));

        synchronized (frame)
        {
          // Stopping here leaves the loop, skipping cache.reset, while observers are still removed
          // below.
          if (stopRequested) break;
          CacheCriteria[] criteria = new CacheCriteria[sParamItemsLoc.length];

          for (int i = 0; i < sParamItemsLoc.length; i++) 
          {
            criteria[i] = cache.getCriteria(sParamItemsLoc[i]);
          }
          model.getDataContext().updateSources(sParamItemsLoc, 
                                               sParamValuesLoc, criteria);

          // Results are applied only if the primary load succeeded, the primary key still matches
          // the one fetched, and there has been no activity since the fetch.
          if (model.getDataContext().getPrimaryKey() != null 
              && sPrimaryInfo != null && bPrimarySucc 
              && (sPrimaryKey != null) && (model.getDataContext().getPrimaryKey() != null) 
              && sPrimaryKey.equals(model.getDataContext().getPrimaryKey()) 
              && nMillis > lastActivityTime) 
          {
            try 
            {
              frame.setBusy(false);
              frame.setCursor(Cursor.getPredefinedCursor(
                  Cursor.WAIT_CURSOR));
              frame.setStatus(model.getStrings().getString("msgRefreshingData"));
              model.getDataContext().applyCache(sPrimaryInfo, 
                                                nCacheCriteriaPrimary, 
                                                sSecondaryInfo, 
                                                nCacheCriteriaSecondary);
            } 
            finally {
              view.refresh();
              frame.setStatus(model.getDataContext().getMessage());
              frame.setCursor(Cursor.getPredefinedCursor(
                  Cursor.DEFAULT_CURSOR));
              view.repaint();
              // Only applied refreshes use up budget, and this also restarts the wait.
              consumeRefresh();
              // A beep marks a successful load whose criteria object has a size above zero.
              if (beepOnChange
                  && (((bPrimarySucc && nCacheCriteriaPrimary != null) 
                       && nCacheCriteriaPrimary.size() > 0) 
                      || ((bSecondarySucc && nCacheCriteriaSecondary != null) 
                          && (nCacheCriteriaSecondary.size() > 0)))) 
              {
                Toolkit.getDefaultToolkit().beep();
              }
             frame.setBusy(true);
            }
          } 
          else
          {
            frame.setStatus(" ");
          }
          // The next wait is counted from the end of this cycle, not from its start.
          touch();
        }
       // Clears sources and loaders so the next cycle starts with an empty cache.
       cache.reset();
      } 
      else 
      {
       // lastActivityTime is not reset here, so on later passes the wait loop ends at once and the
       // refresh conditions are checked every 200 ms.
       try 
       {
         if (!stopRequested) 
         {
           Thread.sleep(200);
         }
        } 
       catch (InterruptedException e) { }
      } /* End else */
    } 
    if (frame.observer!=null) 
     cache.deleteObservers();
  }
  
} // end class
