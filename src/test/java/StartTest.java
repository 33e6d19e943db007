/*
 * Each test opens the applet in a window on a fresh temporary folder through AppletFixture and
 * blocks until it reports ACME:348. It then drives the chart panel by calling its listeners
 * directly with hand-made events, instead of going through the AWT event queue. Results are read
 * back mainly through await. Its text pairs a symbol with a count that the tests expect to rise by
 * one after addDay (348 to 349) and to be 2 for a two-row file. close stops the fixture and any
 * second server after every test, whether it passed or not.
 */
import static org.junit.Assert.*;

import com.sun.net.httpserver.HttpServer;
import java.awt.Checkbox;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.io.File;
import java.io.FileWriter;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The program started through the applet host, loading from the quote-server stand-in: its first
 * symbol, a typed symbol, another period or source, the Load button, the page's calls and the
 * timed refresh, each through the panel's own listeners.
 */
public class StartTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	private AppletFixture app;
	/**
	 * Set only by anotherSourceReloads; stop(0) in close shuts it down without waiting for open
	 * exchanges.
	 */
	private HttpServer second;

	private void open(String[] parameters) throws Exception {
		app = new AppletFixture(folder.newFolder(), parameters);
		app.await("ACME:348");
	}

	@After
	public void close() {
		if (app != null)
			app.close();
		if (second != null)
			second.stop(0);
	}

	private void type(String symbol) {
		SymbolField field = ChartPanel.getSymbolField(app.panel);
		field.setText(symbol);
		// Calls the field's first action listener directly, as pressing Enter would, so the field
		// must have at least one.
		field.getActionListeners()[0].actionPerformed(new ActionEvent(field, ActionEvent.ACTION_PERFORMED, ""));
	}

	@Test
	public void startsWithTheFirstSymbolInAWindow() throws Exception {
		open(new String[] { "options=BB,WMA,MAS,NONE" });
		assertTrue(app.applet.isShowing());
		assertEquals(2, ChartPanel.getChart(app.panel).getChart().getSeriesSize(0));
		// an overlay without an image gets a button of the empty size
		assertEquals(new Dimension(22, 22), ChartPanel.getOptionsPanel(app.panel).getComponent(3).getPreferredSize());
	}

	@Test
	public void typedSymbolLoadsAndAnUnknownOneIsReported() throws Exception {
		open(new String[0]);
		type("globex/Globex Inc");
		app.await("GLOBEX:348");
		type("FOO");
		// An unknown symbol ends with a count of zero, and the status label then holds the symbol
		// followed by the msgUnknownSymbol text.
		app.await(":0");
		assertEquals("FOO: " + ChartPanel.getModel(app.panel).getStrings().getString("msgUnknownSymbol"),
				ChartPanel.getStatusLabel(app.panel).getText());
	}

	@Test
	public void anotherPeriodReloads() throws Exception {
		open(new String[0]);
		Checkbox intraday = (Checkbox) AwtDriver.find(app.panel, "Intraday");
		ChartPanel.getPeriodChooser(app.panel).setSelectedCheckbox(intraday);
		// setSelectedCheckbox alone fires no item event in AWT, so the listener is invoked by hand
		// to trigger the reload.
		intraday.getItemListeners()[0].itemStateChanged(new ItemEvent(intraday, ItemEvent.ITEM_STATE_CHANGED, "Intraday", ItemEvent.SELECTED));
		app.await("ACME:390");
	}

	@Test
	public void anotherSourceReloads() throws Exception {
		File other = folder.newFolder();
		FileWriter out = new FileWriter(new File(other, "ACME.csv"));
		out.write("1704153600000,10,11,9,10.5,100,0\n1704240000000,11,12,10,11.5,100,0\n");
		out.close();
		second = QuoteServer.start(0, "demo", "secret", other);
		// Other points at the second server, whose folder holds only ACME with two rows, so ACME:2
		// shows that the switch took effect.
		open(new String[] { "sources=Quotes={url},Other=" + AppletFixture.url(second) });
		SourceChooser sources = ChartPanel.getSourceChooser(app.panel);
		sources.select("Other");
		app.panel.itemStateChanged(new ItemEvent(sources, ItemEvent.ITEM_STATE_CHANGED, "Other", ItemEvent.SELECTED));
		app.await("ACME:2");
	}

	@Test
	public void loadButtonPicksUpNewRows() throws Exception {
		open(new String[0]);
		app.addDay("ACME");
		// The added row shows only after the Load button's listener runs, moving the count from
		// 348 to 349.
		app.panel.loadButton.getActionListeners()[0].actionPerformed(new ActionEvent(app.panel.loadButton, ActionEvent.ACTION_PERFORMED, ""));
		app.await("ACME:349");
	}

	@Test
	public void pageLoadsInitializesAndRefreshes() throws Exception {
		open(new String[0]);
		app.applet.load("GLOBEX");
		app.await("GLOBEX:348");
		ChartPanel.loadIndicator(app.panel, "RSI");
		app.applet.initialize("ACME");
		app.await("ACME:348");
		// The RSI indicator loaded earlier must be gone after initialize, so the indicator list is
		// expected to be empty.
		assertEquals(0, ChartPanel.getIndicatorPanel(app.panel).getIndicators().size());
		app.addDay("ACME");
		app.applet.refresh(1);
		app.await("ACME:349");
	}

	@Test
	public void refreshesByItselfOnTheInterval() throws Exception {
		open(new String[] { "refreshInterval=1" });
		app.addDay("ACME");
		// Nothing is triggered by hand here, so the wait passes only once the timed refresh has
		// loaded the added row.
		app.await("ACME:349");
	}
}
