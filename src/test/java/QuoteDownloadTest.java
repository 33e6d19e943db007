/*
 * Runs a local HTTP quote server over CSV files in a class-wide temporary folder, and fetches from
 * it through DataCache, CacheCriteria and DataContext. fetch registers the context's primary key
 * and URL, fetches with a password, hands the rows to the context whether the fetch succeeded or
 * not, and resets the cache for the next call. The tests check the parsed prices and progress
 * reports, refreshes that append only newer rows, failures for an unknown symbol, a wrong password
 * and no server, and the expiry and pinning of IndicatorCache entries.
 */
import static org.junit.Assert.*;

import com.sun.net.httpserver.HttpServer;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.Observable;
import java.util.Observer;
import java.util.Vector;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Quotes fetched from the quote-server stand-in as AutoRefresher fetches them: the data context's
 * key and URL into a DataCache, DownloadThreads running CacheCriteria, the rows into the context.
 */
public class QuoteDownloadTest {

	/**
	 * Milliseconds per day; the context keeps times in days, so a row at BASE + i * DAY comes back
	 * as 19723 + i.
	 */
	private static final long DAY = 86400000L;
	private static final long BASE = 19723 * DAY; // 2024-01-01

	@ClassRule
	public static TemporaryFolder data = new TemporaryFolder();
	private static HttpServer server;
	private static String source;

	@BeforeClass
	public static void startServer() throws IOException {
		write("AAA", 0, 200, false);
		write("BBB", 0, 3, false);
		// Port 0 lets the system pick a free port; the user name and password are the ones the
		// fetches send.
		server = QuoteServer.start(0, "demo", "secret", data.getRoot());
		source = "http://127.0.0.1:" + server.getAddress().getPort() + "/quotes";
	}

	@AfterClass
	public static void stopServer() {
		server.stop(0);
	}

	/** Daily rows first..first+count-1: bar i opens at 10+i and closes at 10.5+i. */
	private static void write(String symbol, int first, int count, boolean append) throws IOException {
		FileWriter out = new FileWriter(new File(data.getRoot(), symbol + ".csv"), append);
		for (int i = first; i < first + count; i++)
			out.write((BASE + i * DAY) + "," + (10 + i) + "," + (11 + i) + "," + (9 + i) + "," + (10.5 + i) + "," + (1000 + i) + ",0\n");
		out.close();
	}

	private static DataContext context(String symbol) {
		DataContext context = new DataContext();
		context.setDataSource(source);
		context.setSymbol(symbol);
		context.setPeriod("d");
		return context;
	}

	/** One fetch of the context's primary source; the rows go to the context, received or not. */
	private static boolean fetch(DataCache cache, DataContext context, String password) {
		String key = context.getPrimaryKey();
		String value = context.getPrimaryValue();
		cache.addSource(key, value);
		cache.fetch("demo", password);
		boolean success = cache.wasSuccessful(key);
		// A failed fetch must leave no rows for the key; the rows are applied anyway, so the
		// context records the failure.
		if (!success) assertEquals(0, cache.getCriteria(key).size());
		context.applyCache(value, cache.getCriteria(key), null, null);
		// The cache is reset so each call starts over and registers its source again.
		cache.reset();
		return success;
	}

	@Test
	public void fetchFillsTheContextAndReportsProgress() {
		DataContext context = context("AAA");
		DataCache cache = new DataCache();
		final Vector progress = new Vector();
		cache.addObserver(new Observer() {
			public void update(Observable o, Object arg) {
				progress.addElement(arg);
			}
		});
		assertTrue(fetch(cache, context, "secret"));
		assertEquals(200, context.getTimes().length);
		assertEquals(19723 + 199, context.getTimes()[199], 0);
		assertEquals(209, context.getOpen()[199], 0);
		assertEquals(210, context.getHigh()[199], 0);
		assertEquals(208, context.getLow()[199], 0);
		assertEquals(209.5, context.getClose()[199], 0);
		assertEquals(1199, context.getVolume()[199], 0);
		// A first fetch marks the context modified.
		assertTrue(context.isModified());
		assertFalse(context.isFailed());
		// a 7 kB body read 1 kB at a time: rising percentages up to 100
		assertTrue(progress.size() > 2);
		for (int i = 1; i < progress.size(); i++)
			assertTrue(((Integer) progress.elementAt(i)).intValue() >= ((Integer) progress.elementAt(i - 1)).intValue());
		assertEquals(new Integer(100), progress.lastElement());
	}

	@Test
	public void refreshAppendsNewerRowsAndANewSymbolReplaces() throws IOException {
		DataContext context = context("BBB");
		DataCache cache = new DataCache();
		assertTrue(fetch(cache, context, "secret"));
		// After the first fetch, the request asks only for rows from the time of the last stored
		// bar, BASE + 2 DAY.
		assertTrue(context.getPrimaryValue().endsWith("&from=" + (BASE + 2 * DAY)));
		// One more row, bar 3, is appended to the file.
		write("BBB", 3, 1, true);
		context.clear();
		assertTrue(fetch(cache, context, "secret"));
		assertArrayEquals(new double[] { 10.5, 11.5, 12.5, 13.5 }, context.getClose(), 0);
		assertEquals(19723 + 3, context.getTimes()[3], 0);
		assertTrue(context.isModified());
		// nothing newer: the prices stay as they are
		context.clear();
		assertTrue(fetch(cache, context, "secret"));
		assertEquals(4, context.getClose().length);
		assertFalse(context.isModified());
		// without the cache the whole series comes again and replaces the prices
		write("BBB", 1, 4, false);
		context.setUseCache(false);
		assertTrue(fetch(cache, context, "secret"));
		// Bars 1 to 4 replace bars 0 to 2, giving closes 11.5 to 14.5.
		assertArrayEquals(new double[] { 11.5, 12.5, 13.5, 14.5 }, context.getClose(), 0);
		context.setSymbol("AAA");
		context.setUseCache(true);
		// A new symbol brings its whole series: 200 rows, starting at close 10.5.
		assertTrue(fetch(cache, context, "secret"));
		assertEquals(200, context.getClose().length);
		assertEquals(10.5, context.getClose()[0], 0);
	}

	@Test
	public void failedDownloadsHoldNoRowsAndFailTheContext() {
		DataContext context = context("AAA");
		DataCache cache = new DataCache();
		assertTrue(fetch(cache, context, "secret"));
		// unknown symbol: 404
		context.setSymbol("ZZZ");
		assertFalse(fetch(cache, context, "secret"));
		assertTrue(context.isFailed());
		// The failure message begins with the symbol, and the prices end up empty.
		assertTrue(context.getMessage().startsWith("ZZZ"));
		assertEquals(0, context.getClose().length);
		// wrong password: 401
		context.clear();
		context.setSymbol("AAA");
		assertFalse(fetch(cache, context, "wrong"));
		assertTrue(context.isFailed());
		// no server
		context.setDataSource("http://127.0.0.1:1/quotes");
		assertFalse(fetch(cache, context, "secret"));
	}

	@Test
	public void quoteCacheKeepsTheLatestRowsUntilTheyExpireUnlessPinned() throws Exception {
		CacheCriteria criteria = new CacheCriteria();
		assertTrue(criteria.download(source + "?symbol=AAA&period=d", "demo", "secret"));
		IndicatorCache cache = new IndicatorCache(1);
		// maxAgeMillis is cut to 500 ms by reflection, so entries expire within the 600 ms wait.
		Field maxAge = IndicatorCache.class.getDeclaredField("maxAgeMillis");
		maxAge.setAccessible(true);
		maxAge.setLong(cache, 500);
		cache.compute("OLD", criteria, false, "close", 0, false, null);
		cache.compute("PIN", criteria, false, "close", 0, false, null);
		Vector pinned = new Vector();
		pinned.addElement("PIN");
		// Only PIN is pinned, and after the wait both entries are older than the limit.
		cache.setPinnedKeys(pinned);
		Thread.sleep(600);
		// The secondary OLD entry (true) is written after the wait, so it is still young.
		cache.compute("OLD", criteria, true, "close", 0, false, null);
		cache.getResult("ANY", false, null); // purges
		// The expired primary OLD entry is gone and reads as empty, while the pinned entry keeps
		// its two values.
		assertEquals(0, cache.getResult("OLD", false, null).close.length);
		assertArrayEquals(new double[] { 208.5, 209.5 }, cache.getResult("PIN", false, null).close, 0);
		// the secondary entry of the same key was updated after the wait and stays
		assertEquals(10, cache.getResult("OLD", true, null).close.length);
	}
}
