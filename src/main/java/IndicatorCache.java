/*
 * Keeps indicator entries in two string-keyed tables, one for primary and one for secondary
 * requests. Each public getter picks a table by its secondary flag, creates an entry for the
 * DataStore on a miss and delegates to it, all while synchronized on the cache. When a max age is
 * set, getResult runs a purge at most once per quarter of that age. The purge drops unpinned
 * entries where now minus the max age exceeds getAgeMillis(), then requests garbage collection.
 */
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class IndicatorCache {

  /**
   * Separate tables let one key hold different entries for primary and secondary requests; remove
   * and clear act on both.
   */
  private Hashtable         primaryCache = new Hashtable(),
                            secondaryCache = new Hashtable();
  /**
   * Zero means no expiry: getResult then never calls purgeExpired.
   */
  private long              maxAgeMillis = 0;
  private long            lastPurgeTime = System.currentTimeMillis();
  private int             defaultCount = 2;
  private int                   capacity = 10;
  private Hashtable           pinnedKeys = new Hashtable();

  /**
   * The long literal keeps the product from overflowing int; 30 minutes gives 1,800,000 ms, and
   * non-positive input leaves expiry off.
   */
  IndicatorCache(int maxAgeMinutes) {
    if (maxAgeMinutes > 0)
      maxAgeMillis = maxAgeMinutes * 60000l;
  }

  /**
   * Runs only from getResult while the cache lock is held. Keys are gathered first and removed
   * afterward rather than during enumeration.
   */
  private void purgeExpired() {
    Vector purgeList = new Vector();
    boolean purged = false;

    // Run through the primary cache and purge expired entries.
    for (Enumeration e = primaryCache.keys(); e.hasMoreElements(); ) {
      String key = (String)e.nextElement();
      // If an entry is pinned, ignore it.
      if (!pinnedKeys.containsKey(key)) {
        CacheEntry entry = (CacheEntry)primaryCache.get(key);
        if (System.currentTimeMillis() - maxAgeMillis > entry.getAgeMillis()) {
          // Each expiring entry is marked with the table it leaves, false for primary and true for
          // secondary, before it is removed.
          entry.setSecondary(false);
          // Generate a list of entries to purge.
          purgeList.addElement(key);
        }
      }
    }
    // Purge the generated list.
    for (int i = 0; i < purgeList.size(); i++) {
      primaryCache.remove(purgeList.elementAt(i));
      purged = true;
    }
    purgeList.removeAllElements();

    // Run through the secondary cache and purge expired entries.
    for (Enumeration e = secondaryCache.keys(); e.hasMoreElements(); ) {
      String key = (String)e.nextElement();
      if (!pinnedKeys.containsKey(key)) {
        CacheEntry entry = (CacheEntry)secondaryCache.get(key);
        if (System.currentTimeMillis() - maxAgeMillis > entry.getAgeMillis()) {
          entry.setSecondary(true);
          purgeList.addElement(key);
        }
      }
    }
    // Purge the generated list.
    for (int i = 0; i < purgeList.size(); i++) {
      secondaryCache.remove(purgeList.elementAt(i));
      purged = true;
    }

    // If data was purged, then attempt to free up memory.
    if (purged) System.gc();
    // The time is recorded even when nothing was removed, so the next purge waits another quarter
    // of the max age.
    lastPurgeTime = System.currentTimeMillis();
  }

  synchronized void setDefaultCount(int value) {
    // Negative values are clamped to 0; setCapacity does the same.
    defaultCount = Math.max(value, 0);
  }

  synchronized void setCapacity(int value) {
    capacity = Math.max(value, 0);
  }

  synchronized int getDefaultCount() { return defaultCount; }

  synchronized int getCapacity() { return capacity; }

  public synchronized boolean compute(
                                String           key,
                                CacheCriteria    criteria,
                                boolean          secondary,
                                String           plotKey,
                                int              depth,
                                boolean          forceLegacy,
                                DataStore        dataStore
                              ) {
    // Creates the entry if absent and returns whatever its computeValue reports.
    return getEntry(key, secondary, dataStore)
           .computeValue(
             criteria, secondary, plotKey, depth, forceLegacy
           );
  }

  public synchronized int getIntValue(
                            String key,
                            boolean secondary,
                            DataStore dataStore
                          ) {
    return getEntry(key, secondary, dataStore).getIntValue(secondary);
  }

  public synchronized String getStringValue(
                               String key,
                               boolean secondary,
                               DataStore dataStore
                             ) {
    return getEntry(key, secondary, dataStore).getStringValue(secondary);
  }

  public synchronized String getTextValue(
                               String key,
                               boolean secondary,
                               DataStore dataStore
                             ) {
    return getEntry(key, secondary, dataStore).getTextValue(secondary);
  }

  public synchronized IndicatorResult getResult(
                                        String key,
                                        boolean secondary,
                                        DataStore dataStore
                                      ) {
    // Secondary requests pass capacity and primary ones defaultCount as the entry's count.
    IndicatorResult result = getEntry(key, secondary, dataStore)
                             .getResult(
                               secondary,
                               (secondary ? capacity : defaultCount)
                             );
    // With a 20-minute age (1,200,000 ms), a purge runs once over 300,000 ms have passed since the
    // last one; the result is fetched first, so it is returned even if its entry is purged.
    if (maxAgeMillis > 0 &&
        System.currentTimeMillis() - (maxAgeMillis/4) > lastPurgeTime)
      purgeExpired();
    return result;
  }

  /**
   * Stores a new CacheEntry on a miss, so every getter gets a non-null entry; callers hold the
   * lock.
   */
  private CacheEntry getEntry(
                       String key,
                       boolean secondary,
                       DataStore dataStore
                     ) {
    CacheEntry entry;
    if (secondary) {
      entry = (CacheEntry)secondaryCache.get(key);
      if (entry == null) {
        entry = new CacheEntry(key, dataStore);
        secondaryCache.put(key, entry);
      }
    }
    else {
      entry = (CacheEntry)primaryCache.get(key);
      if (entry == null) {
        entry = new CacheEntry(key, dataStore);
        primaryCache.put(key, entry);
      }
    }

    return entry;
  }

  public synchronized void setPinnedKeys(Vector keys) {
    // Replaces the whole pinned set rather than adding to it.
    pinnedKeys.clear();
    for (int i = 0; i < keys.size(); i++)
      pinnedKeys.put((String)keys.elementAt(i), Boolean.TRUE);
  }

  public synchronized void clear() {
    primaryCache.clear();
    secondaryCache.clear();
    System.gc();
  }

  public synchronized void remove(String key) {
    // Hashtable.remove throws on a null key, so null is ignored.
    if (key != null) {
      primaryCache.remove(key);
      secondaryCache.remove(key);
    }
  }

}
