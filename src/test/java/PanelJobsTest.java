/*
 * Opens the program in an AppletFixture over a fresh temporary folder for each test and drives its
 * ChartPanel by calling the listeners the panel registered, directly on the test thread rather
 * than through the AWT event queue. Each test starts only after the fixture reports the first
 * series loaded, and idle waits for background work that disables the panel to end. Modal dialogs
 * block the listener that opens them, so clickWithDialog and toggleWithDialog pair the call with
 * an AwtDriver that answers the dialog. Chart state is read after chart() renders it, and prices
 * are read through the model's data context.
 */
import static org.junit.Assert.*;

import java.awt.Button;
import java.awt.CheckboxMenuItem;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.List;
import java.awt.MenuItem;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The panel's buttons, menus, toggles, fields, symbol list, hints and tools in the running program,
 * each driven through the listener the panel gave it.
 */
public class PanelJobsTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	private AppletFixture app;
	private ChartPanel panel;
	private DataContext data;

	@Before
	public void open() throws Exception {
		// No arguments are passed; await blocks until the fixture reports the first symbol loaded
		// with 348 bars, so bar 347 is the last.
		app = new AppletFixture(folder.newFolder(), new String[0]);
		app.await("ACME:348");
		panel = app.panel;
		data = ChartPanel.getModel(panel).getDataContext();
	}

	@After
	public void close() {
		app.close();
	}

	/**
	 * Only a Button's first action listener is called, directly on the current thread; any other
	 * component fails the cast.
	 */
	private void click(Component button) {
		((Button) button).getActionListeners()[0].actionPerformed(new ActionEvent(button, ActionEvent.ACTION_PERFORMED, ""));
	}

	private void click(MenuItem item) {
		item.getActionListeners()[0].actionPerformed(new ActionEvent(item, ActionEvent.ACTION_PERFORMED, ""));
	}

	/** Runs the click on its own thread while the driver answers the modal dialog it opens. */
	private void clickWithDialog(final Component button, AwtDriver driver) throws Throwable {
		Thread clicker = new Thread() {
			public void run() {
				click(button);
			}
		};
		// The driver is told which thread shows the dialog. It starts before the click, and finish
		// runs only after the click thread has returned, that is, once the dialog has closed and
		// the listener has ended.
		driver.shower = clicker;
		driver.start();
		clicker.start();
		clicker.join();
		driver.finish();
	}

	/** Waits until work started under the panel's lock is done. */
	private void idle() throws InterruptedException {
		// Polls for up to 400 × 50 ms = 20 s until the panel is enabled again, then lets another
		// 100 ms pass.
		for (int tries = 0; tries < 400 && !panel.isEnabled(); tries++)
			Thread.sleep(50);
		Thread.sleep(100);
		// Taking the panel's monitor waits for whoever still holds it, so the check sees the state
		// after that work.
		synchronized (panel) {
			assertTrue(panel.isEnabled());
		}
	}

	private Chart chart() {
		// Rendering first brings the chart up to date with the data before it is read.
		ChartPanel.getChart(panel).render();
		return ChartPanel.getChart(panel).getChart();
	}

	/** Places a trend line with the tool button and drags it on the price panel; returns it. */
	private TrendLine drawTrendLine() {
		click(AwtDriver.find(panel, "Trend line"));
		Chart chart = chart();
		// These are the pixel positions of bar 340's time and of price 50 on the first series.
		int x = (int) chart.getXAxis().toPixel(data.getTimes()[340]), y = (int) chart.getSeries(0).toPixel(50);
		chart.mousePressed(new MouseEvent(chart, MouseEvent.MOUSE_PRESSED, 0, 0, x, y, 1, false));
		// The handler the chart holds right after the press is the newly placed line.
		TrendLine line = (TrendLine) Chart.getDragHandler(chart);
		chart.getMouseMotionListeners()[0].mouseDragged(new MouseEvent(chart, MouseEvent.MOUSE_DRAGGED, 0, 0, x + 30, y - 30, 1, false));
		chart.mouseReleased(new MouseEvent(chart, MouseEvent.MOUSE_RELEASED, 0, 0, x + 30, y - 30, 1, false));
		return line;
	}

	@Test
	public void refreshRebuildAndClear() throws Exception {
		// A new day is added, and the close text of the former last bar is replaced in the served
		// data.
		app.addDay("ACME");
		app.edit("ACME", ",52.63,", ",55.55,");
		click(panel.refreshButton);
		app.await("ACME:349");
		// the last bar comes again with its current values
		assertEquals(55.55, data.getClose()[347], 1E-4);
		ChartPanel.getModel(panel).addIndicator("BB");
		click(panel.rebuildButton);
		idle();
		// BB takes the first panel from 2 series to 4.
		assertEquals(4, chart().getSeriesSize(0));
		ChartPanel.loadIndicator(panel, "RSI");
		click(panel.clearButton);
		idle();
		// Clear removes the RSI and the BB alike, leaving the 2 base series.
		assertEquals(0, data.getIndicators().size());
		assertEquals(2, chart().getSeriesSize(0));
	}

	@Test
	public void drawingToolButtonChoosesTheToolThatTheChartPlaces() throws Exception {
		TrendLine line = drawTrendLine();
		// The pressed point is held as point 1 and the dragged end as point 0, later than bar 342
		// and above price 50.
		assertEquals(data.getTimes()[340], line.getXValues()[1], 0.5);
		assertTrue(line.getXValues()[0] > data.getTimes()[342]);
		assertTrue(line.getYValues()[0] > 50);
	}

	private double lastClose() {
		return data.getClose()[data.getClose().length - 1];
	}

	@Test
	public void clearMemoryDownloadsTheSeriesAnewAfterConfirmingOnly() throws Throwable {
		app.edit("ACME", ",52.63,", ",55.55,");
		// Answering No leaves the stored prices as they were, so the old close 52.63 stays;
		// answering Yes downloads again and brings the edited 55.55.
		clickWithDialog(panel.clearMemoryButton, new AwtDriver() {
			void steps() throws Exception {
				press(find(await(MessageDialog.class), "No"));
			}
		});
		idle();
		assertEquals(52.63, lastClose(), 1E-4);
		clickWithDialog(panel.clearMemoryButton, new AwtDriver() {
			void steps() throws Exception {
				press(find(await(MessageDialog.class), "Yes"));
			}
		});
		idle();
		assertEquals(55.55, lastClose(), 1E-4);
		// The series still has 348 bars, since no day was added in this test.
		assertEquals("ACME:348", app.state());
	}

	@Test
	public void clearCacheDownloadsTheSeriesAnewOnlyWithData() throws Exception {
		TrendLine line = drawTrendLine();
		app.edit("ACME", ",52.63,", ",55.55,");
		click(panel.clearCacheButton);
		idle();
		assertEquals(55.55, lastClose(), 1E-4);
		// After the reload the chart holds no drag handler, so the trend line no longer receives
		// the mouse.
		assertNull(Chart.getDragHandler(chart()));
		// With no pending symbol, the typed unknown symbol is loaded; the fixture reports 0 bars
		// and the panel keeps no data.
		ChartPanel.setPendingSymbol(panel, null);
		TextField field = ChartPanel.getSymbolField(panel);
		field.setText("FOO");
		field.getActionListeners()[0].actionPerformed(new ActionEvent(field, ActionEvent.ACTION_PERFORMED, ""));
		app.await(":0");
		assertNull(ChartPanel.getData(panel));
		// With no data the panel is still enabled right after the click, with no idle needed.
		click(panel.clearCacheButton);
		assertTrue(panel.isEnabled());
	}

	@Test
	public void toggleHidesTheSideAndLowerPanelsAndZoomSteps() throws Exception {
		ChartPanel.loadIndicator(panel, "RSI");
		// The listener reads the box state, so the state is set before the call.
		panel.toggleBox.setState(true);
		panel.toggleBox.actionListener.actionPerformed(new ActionEvent(panel.toggleBox, ActionEvent.ACTION_PERFORMED, ""));
		assertFalse(panel.sidePanel.isVisible() || panel.lowerPanel.isVisible());
		panel.toggleBox.setState(false);
		panel.toggleBox.actionListener.actionPerformed(new ActionEvent(panel.toggleBox, ActionEvent.ACTION_PERFORMED, ""));
		assertTrue(panel.sidePanel.isVisible() && panel.lowerPanel.isVisible());
		click(panel.upButton);
		// One step up shows 50 bars, the last at index 49 of series 1 on the first panel; two
		// steps down from there show 200.
		assertEquals(50, data.getCurrentLength());
		assertEquals(49, chart().getDataSeries(0, 1).lastIndex());
		click(panel.downButton);
		click(panel.downButton);
		assertEquals(200, data.getCurrentLength());
	}

	private void pick(CheckboxMenuItem item) throws InterruptedException {
		item.getItemListeners()[0].itemStateChanged(new ItemEvent(item, ItemEvent.ITEM_STATE_CHANGED, item.getLabel(), ItemEvent.SELECTED));
		idle();
	}

	@Test
	public void dropDownChoiceShowsTheIndicatorInItsPanel() throws Exception {
		click(ChartPanel.getToggleButton(panel));
		// Menu positions 20 and 19 hold RSI and ROC, and the label check guards that order.
		CheckboxMenuItem rsi = (CheckboxMenuItem) ChartPanel.getMenu(panel).getItem(20);
		CheckboxMenuItem roc = (CheckboxMenuItem) ChartPanel.getMenu(panel).getItem(19);
		assertEquals("RSI", rsi.getLabel());
		pick(rsi);
		assertEquals("RSI", ChartPanel.getToggleButton(panel).getLabel());
		assertTrue(rsi.getState());
		assertEquals("RSI", ChartPanel.getStatusLabel(panel).getText());
		assertEquals(1, data.getIndicators().size());
		// The RSI lands in panel 2 with two series.
		assertEquals(2, chart().getSeriesSize(2));
		// a second pick replaces the first, and picking it again adds nothing
		pick(roc);
		pick(roc);
		assertFalse(rsi.getState());
		// One indicator panel and one indicator remain: the ROC replaced the RSI, and the repeated
		// pick added nothing.
		assertEquals(1, ChartPanel.getIndicatorPanel(panel).getComponentCount());
		assertEquals(1, data.getIndicators().size());
		assertTrue(data.getIndicators().elementAt(0) instanceof RateOfChangeIndicator);
	}

	@Test
	public void overlayTogglesAddAndRemoveAndMasAsksForItsSettings() throws Throwable {
		Component[] toggles = ChartPanel.getOptionsPanel(panel).getComponents();
		// Toggle 0 is BB and toggle 2 is MAS in the options panel; their listeners read the state
		// set just before each call.
		ImageToggleButton bb = (ImageToggleButton) toggles[0], mas = (ImageToggleButton) toggles[2];
		bb.setState(true);
		bb.actionListener.actionPerformed(new ActionEvent(bb, ActionEvent.ACTION_PERFORMED, ""));
		assertEquals(4, chart().getSeriesSize(0));
		bb.setState(false);
		bb.actionListener.actionPerformed(new ActionEvent(bb, ActionEvent.ACTION_PERFORMED, ""));
		assertEquals(2, chart().getSeriesSize(0));
		String[] answers = { "Cancel", "OK" };
		for (int i = 0; i < answers.length; i++) {
			final String answer = answers[i];
			mas.setState(true);
			toggleWithDialog(mas, new AwtDriver() {
				void steps() throws Exception {
					// Field 3 of the dialog's first container takes the period 30 before the
					// answer is pressed.
					Dialog dlg = (Dialog) await(SettingsDialog.class);
					((TextField) ((Container) dlg.getComponent(0)).getComponent(3)).setText("30");
					press(find(dlg, answer));
				}
			});
			// Cancel leaves the toggle off and no overlay; OK keeps it on with exactly one.
			assertEquals(i == 1, mas.getState());
			assertEquals(i == 1, ChartPanel.getModel(panel).getIndicators().size() == 1);
		}
		// the period entered is the one the overlay takes
		assertEquals("1,30,-5", ((MovingAverageShift) ChartPanel.getModel(panel).findIndicator("MAS")).getSettingsString());
	}

	private void toggleWithDialog(final ImageToggleButton button, AwtDriver driver) throws Throwable {
		// Unlike clickWithDialog, the listener runs on the test thread itself, so this thread is
		// named as the one showing the dialog, and finish follows once the listener returns.
		driver.shower = Thread.currentThread();
		driver.start();
		button.actionListener.actionPerformed(new ActionEvent(button, ActionEvent.ACTION_PERFORMED, ""));
		driver.finish();
	}

	@Test
	public void indicatorDialogPutsBuiltInAndScriptIndicatorsOnTheChart() throws Throwable {
		ChartPanel.getModel(panel).saveSpec(new IndicatorSpec("DBL", "Double close", "2",
				"var o = []; for (var i = 0; i < close.length; i++) o[i] = close[i] * params[0];\nAddGraph(o, LINE_PLOT);"));
		// Each pass ticks the checkbox whose label is the localized name of a list, picks one item
		// from that list and presses Add.
		final String[] lists = { "cbBuiltInIndicators", "cbDefinedIndicators" };
		final String[] items = { "TRIX - TRIX Index", "DBL" };
		for (int i = 0; i < lists.length; i++) {
			final int k = i;
			clickWithDialog(AwtDriver.find(panel, "Indicator..."), new AwtDriver() {
				void steps() throws Exception {
					IndicatorDialog dlg = (IndicatorDialog) await(IndicatorDialog.class);
					check((java.awt.Checkbox) find(dlg, ChartPanel.getModel(panel).getStrings().getString(lists[k])));
					select(k == 0 ? dlg.getBuiltInList() : dlg.getDefinedList(), items[k]);
					press(dlg.getAddButton());
				}
			});
		}
		assertEquals(2, data.getIndicators().size());
		assertTrue(data.getIndicators().elementAt(0) instanceof TrixIndex);
		Indicator script = (Indicator) data.getIndicators().elementAt(1);
		// The script's params[0] is 2, so its value at the last bar is twice the close.
		assertEquals(2 * data.getClose()[347], script.outputs[0][347], 1e-9);
	}

	@Test
	public void editedParameterRecalculatesOnEnter() throws Exception {
		ChartPanel.loadIndicator(panel, "RSI");
		TextField period = (TextField) ((java.awt.Container) ChartPanel.getIndicatorPanel(panel).getComponent(0)).getComponent(1);
		period.setText("10");
		// Enter goes to the field's last key listener, which applies the period and recalculates.
		period.getKeyListeners()[period.getKeyListeners().length - 1].keyPressed(new KeyEvent(period, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_ENTER, '\n'));
		Indicator rsi = (Indicator) data.getIndicators().elementAt(0);
		assertEquals(10, rsi.params[0]);
		// With period 10 the RSI's first valid bar is 20, and the status shows the localized
		// end-of-calculation message.
		assertEquals(20, rsi.firstValid[0]);
		assertEquals(ChartPanel.getModel(panel).getStrings().getString("msgIndicatorCalculationEnd"), ChartPanel.getStatusLabel(panel).getText());
	}

	@Test
	public void symbolListLoadsItsChoiceAndItsMenuKeepsASelection() throws Exception {
		List list = ChartPanel.getStockSelector(panel);
		list.select(1);
		// select alone fires nothing, so the listener is called with index 1; the second symbol
		// then loads with 348 bars and its name goes on the selection button.
		list.getItemListeners()[0].itemStateChanged(new ItemEvent(list, ItemEvent.ITEM_STATE_CHANGED, Integer.valueOf(1), ItemEvent.SELECTED));
		app.await("GLOBEX:348");
		assertEquals("GLOBEX", ChartPanel.getSelectionButton(panel).getLabel());
		click(ChartPanel.getEditItem(panel));
		// The edit item switches the list to multiple selection; add maps the symbol to itself,
		// remove drops it, and clear empties the map.
		assertTrue(list.isMultipleMode());
		click(ChartPanel.getAddItem(panel));
		assertEquals("GLOBEX", ChartPanel.getSelectionMap(panel).get("GLOBEX"));
		click(ChartPanel.getRemoveItem(panel));
		assertNull(ChartPanel.getSelectionMap(panel).get("GLOBEX"));
		click(ChartPanel.getAddItem(panel));
		click(ChartPanel.getClearItem(panel));
		assertTrue(ChartPanel.getSelectionMap(panel).isEmpty());
	}

	@Test
	public void hintsFollowTheMouseAndActivityHoldsTheRefresherBack() throws Exception {
		// The refresh button's hover listener is also used for the symbol list, which shows the
		// multi-select hint while in multiple mode.
		HoverListener hover = (HoverListener) panel.refreshButton.getMouseListeners()[0];
		hover.mouseEntered(new MouseEvent(panel.refreshButton, MouseEvent.MOUSE_ENTERED, 0, 0, 1, 1, 0, false));
		assertEquals("Refresh", ChartPanel.getStatusLabel(panel).getText());
		hover.mouseExited(new MouseEvent(panel.refreshButton, MouseEvent.MOUSE_EXITED, 0, 0, 1, 1, 0, false));
		assertEquals("", ChartPanel.getStatusLabel(panel).getText());
		List list = ChartPanel.getStockSelector(panel);
		list.setMultipleMode(true);
		hover.mouseEntered(new MouseEvent(list, MouseEvent.MOUSE_ENTERED, 0, 0, 1, 1, 0, false));
		assertEquals(ChartPanel.getModel(panel).getStrings().getString("selectStockMulti_Info"), ChartPanel.getStatusLabel(panel).getText());
		hover.mouseExited(new MouseEvent(list, MouseEvent.MOUSE_EXITED, 0, 0, 1, 1, 0, false));
		assertEquals("", ChartPanel.getStatusLabel(panel).getText());
		// A key press in the symbol field goes through the ActivityMonitor and marks the panel
		// busy, which holds the refresher back.
		TextField field = ChartPanel.getSymbolField(panel);
		((ActivityMonitor) field.getKeyListeners()[0]).keyPressed(new KeyEvent(field, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_A, 'a'));
		assertTrue(panel.isBusy());
	}

	@Test
	public void printingCancelledInTheDialogClearsTheStatus() throws Throwable {
		clickWithDialog(AwtDriver.find(panel, "Print"), new AwtDriver() {
			void steps() throws Exception {
				Dialog dlg = (Dialog) await(Dialog.class);
				// Closing the print dialog by a window event cancels printing; the status is
				// cleared and the panel is enabled again.
				dlg.dispatchEvent(new WindowEvent(dlg, WindowEvent.WINDOW_CLOSING));
			}
		});
		assertEquals("", ChartPanel.getStatusLabel(panel).getText());
		assertTrue(panel.isEnabled());
	}
}
