/*
 * Builds indicators the way the program does, through an IndicatorRegistry over a shared AppModel,
 * loads a few hand-made bars into the model's data context, and compares outputs and signals with
 * values worked out by hand. Each test sets prices with prices or closes first, then builds and
 * recalculates, because an indicator reads the context only when recalculate runs. The last tests
 * cover every registered short name, the model's own overlays, an empty series and a script
 * indicator saved as a spec.
 */
import static org.junit.Assert.*;

import java.util.Hashtable;

import org.junit.Test;

/**
 * Indicators built as the program builds them (the registry, the model's overlays), on a few bars
 * whose results are worked out by hand.
 */
public class IndicatorTest {

	/**
	 * JUnit makes a new instance for each test, so the model, its prices and its saved specs never
	 * carry over from one test to another.
	 */
	private final AppModel model = new AppModel();
	private final IndicatorRegistry registry = new IndicatorRegistry(new Hashtable());

	private void prices(double[] high, double[] low, double[] close, double[] volume) {
		// The first array is zero-filled and close fills both the second and the fifth place, so
		// only high, low, close and volume differ between tests.
		model.getDataContext().setPrices(new double[close.length], close, high, low, close, volume);
	}

	private void closes(double[] close) {
		// High, low and close are the same array, so the typical price equals the close, and the
		// volume is all zeros.
		prices(close, close, close, new double[close.length]);
	}

	/** Built from the registry's properties with other parameters, as the indicator dialog does. */
	private Indicator build(String shortName, int[] params) {
		// Copies the registered properties but swaps in params, keeping name, class, plot count
		// and levels; a short name that is not registered fails the test with that name as the
		// message.
		IndicatorProperties[] all = registry.getIndicators();
		for (int i = 0; i < all.length; i++) {
			if (all[i].getShortName().equals(shortName)) {
				Indicator indicator = registry.instantiate(new IndicatorProperties(all[i].getName(), all[i].getIndicatorClass(),
						all[i].getPlotCount(), params, all[i].getLevels()), model);
				// Recalculated here so callers can read outputs and signals at once.
				indicator.recalculate();
				return indicator;
			}
		}
		throw new AssertionError(shortName);
	}

	@Test
	public void smaFamilyRatioToTheAverage() {
		closes(new double[] { 1, 2, 3, 4, 5, 6 });
		// Bar 2: close 3 over the 3-bar mean 2 gives 1.5; bar 5: close 6 over the mean 5 gives
		// 1.2.
		Indicator trd = build("TRD", new int[] { 3 });
		// the bars before the first full window hold the neutral ratio 1
		assertArrayEquals(new double[] { 1, 1, 1.5, 4 / 3.0, 1.25, 1.2 }, trd.outputs[0], 1e-9);
	}

	@Test
	public void thresholdSignalsSellAboveTheUpperAndBuyBelowTheLower() {
		double[] typical = { 10, 11, 12, 11, 10 };
		prices(typical, typical, typical, new double[] { 1, 1, 1, 1, 1 });
		Indicator mfi = build("MFI", new int[] { 2, 20, 80 });
		// only up-flow gives 100, up 12 against down 11 gives 100 - 100 / (1 + 12/11), only down-flow 0
		assertArrayEquals(new double[] { 0, 0, 100, 1200 / 23.0, 0 }, mfi.outputs[0], 1e-9);
		// Bars 0 and 1 hold 0 yet give no buy signal, so signals start only where the output is
		// valid; 100 at bar 2 is above 80 (sell, -1), 52.2 at bar 3 is between the levels (0), and
		// 0 at bar 4 is below 20 (buy, 1).
		assertArrayEquals(new byte[] { 0, 0, -1, 0, 1 }, mfi.signals);
		double[] close = new double[80];
		// A sine wave swings the RSI across both levels, so each rule is checked on every bar from
		// firstValid on.
		for (int i = 0; i < close.length; i++) close[i] = 50 + 10 * Math.sin(i / 5.0);
		closes(close);
		Indicator rsi = build("RSI", new int[] { 14, 30, 70 });
		for (int i = rsi.firstValid[0]; i < close.length; i++) {
			double value = rsi.outputs[0][i];
			assertEquals("bar " + i, value > 70 ? -1 : value < 30 ? 1 : 0, rsi.signals[i]);
		}
	}

	@Test
	public void volatilityIndexFromTheDeviationOfTheClose() {
		// the high rises at bar 2, the low falls at bar 6; the 2-bar deviations there are 1 and 2
		prices(new double[] { 11, 11, 13, 13, 13, 13, 13, 13 }, new double[] { 9, 9, 9, 9, 9, 9, 8, 8 },
				new double[] { 10, 10, 12, 12, 12, 12, 16, 16 }, new double[8]);
		Indicator rvi = build("RVI", new int[] { 2, 2 });
		// smoothed over 3 bars: up 1/24 and 1/48 against down 1 and 1/2
		assertEquals(4, rvi.outputs[0][6], 1e-9);
		assertEquals(4, rvi.outputs[0][7], 1e-9);
	}

	@Test
	public void emaFamilyWithZeroCrossings() {
		closes(new double[] { 10, 10, 10, 13, 13, 7 });
		// The first output rises from 0 to 0.5 at bar 3 with no signal, then falls from 5/12 to
		// -53/72 at bar 5; that drop below zero gives the sell signal -1 there.
		Indicator pos = build("POS", new int[] { 2, 3, 2 });
		assertArrayEquals(new double[] { 0, 0, 0, 0.5, 5 / 12.0, -53 / 72.0 }, pos.outputs[0], 1e-9);
		assertArrayEquals(new double[] { 0, 0, 0, 0.25, 11 / 24.0, -23 / 144.0 }, pos.outputs[1], 1e-9);
		assertArrayEquals(new byte[] { 0, 0, 0, 0, 0, -1 }, pos.signals);
	}

	@Test
	public void highLowWindowAveragedFromWhereKIsValid() {
		prices(new double[] { 10, 11, 12, 12, 13 }, new double[] { 8, 9, 10, 9, 10 }, new double[] { 9, 10, 11, 10, 13 }, new double[5]);
		Indicator fastD = build("FastD", new int[] { 3, 2 });
		// K over 3 bars: bar 2 is (11-8)/(12-8) = 75, bar 3 (10-9)/(12-9) = 33.3, bar 4
		// (13-9)/(13-9) = 100. D averages two K values and starts at bar 3, the first bar with two
		// valid K values, so bar 2 stays 0.
		assertArrayEquals(new double[] { 0, 0, 0, (75 + 100 / 3.0) / 2, (100 / 3.0 + 100) / 2 }, fastD.outputs[0], 1e-9);
	}

	@Test
	public void volumeFamilyForceIndex() {
		prices(new double[4], new double[4], new double[] { 10, 11, 10, 12 }, new double[] { 100, 100, 200, 100 });
		Indicator fi = build("FI", new int[] { 2 });
		// Force is change times volume: 100 at bar 1, -200 at bar 2, 200 at bar 3. The 2-bar
		// average is seeded with their mean, -50, at bar 2, and bar 3 moves by 2/3 of (200 -
		// (-50)).
		assertArrayEquals(new double[] { 0, 0, -50, -50 + 2 / 3.0 * 250 }, fi.outputs[0], 1e-9);
	}

	@Test
	public void cciMeanDeviationAndSignal() {
		closes(new double[] { 1, 1, 1, 1, 1, 1, 1, 9 });
		Indicator cci = build("CCI", new int[] { 8 });
		// The mean of the 8 closes is 2 and the mean deviation is (7*1 + 7)/8 = 1.75, so (9 - 2) /
		// (0.015 * 1.75) = 800/3; bar 6 has no full window and gives no signal.
		assertEquals(800 / 3.0, cci.outputs[0][7], 1e-9);
		assertEquals(-1, cci.signals[7]);
		assertEquals(0, cci.signals[6]);
	}

	@Test
	public void everyIndicatorComputesOnLoadedPrices() {
		int n = 120;
		double[] high = new double[n], low = new double[n], close = new double[n], volume = new double[n];
		for (int i = 0; i < n; i++) {
			close[i] = 50 + 10 * Math.sin(i / 7.0) + i * 0.1;
			high[i] = close[i] + 1 + i % 3;
			low[i] = close[i] - 1 - i % 2;
			volume[i] = 1000 + 100 * (i % 5);
		}
		prices(high, low, close, volume);
		String[] names = registry.getShortNames();
		// Each of the thirty short names is created with null for its three middle arguments, and
		// every output must span all 120 bars.
		assertEquals(30, names.length);
		for (int i = 0; i < names.length; i++) {
			Indicator indicator = registry.create(names[i], null, null, null, model);
			indicator.recalculate();
			assertEquals(names[i], indicator.outputCount, indicator.outputs.length);
			assertEquals(names[i], n, indicator.outputs[0].length);
		}
		// BB and WMA come from the model's own overlays, not from the registry.
		Indicator bands = model.findIndicator("BB");
		bands.recalculate();
		// the 20-bar average, two population standard deviations down and up
		double mean = 0, variance = 0;
		// Bars 41 to 60 are the 20 bars ending at bar 60; the lower band is output 0 and the upper
		// band output 1.
		for (int j = 41; j <= 60; j++) mean += close[j] / 20;
		for (int j = 41; j <= 60; j++) variance += (close[j] - mean) * (close[j] - mean) / 20;
		assertEquals(mean - 2 * Math.sqrt(variance), bands.outputs[0][60], 1e-9);
		assertEquals(mean + 2 * Math.sqrt(variance), bands.outputs[1][60], 1e-9);
		Indicator wma = model.findIndicator("WMA");
		wma.recalculate();
		double expected = 0;
		// Weights run from 1 to 15, with the newest bar, 60, weighted 15; they sum to 15*16/2 =
		// 120.
		for (int j = 1; j <= 15; j++) expected += close[60 - 15 + j] * j;
		assertEquals(expected / 120, wma.outputs[0][60], 1e-9);
		// no bars loaded: nothing to compute, and no indicator fails
		closes(new double[0]);
		// Every registered indicator and the existing overlay must recalculate on zero bars
		// without throwing.
		for (int i = 0; i < names.length; i++)
			registry.create(names[i], null, null, null, model).recalculate();
		bands.recalculate();
	}

	@Test
	public void scriptIndicatorThroughTheRegistry() {
		closes(new double[] { 1, 2, 3 });
		model.saveSpec(new IndicatorSpec("DBL", "Scaled close", "2",
				"var o = []; for (var i = 0; i < close.length; i++) o[i] = close[i] * params[0];\nAddGraph(o, BAR_PLOT);"));
		// The underscore prefix looks up a saved spec by its short name; the script scales each
		// close by params[0] = 2.
		Indicator script = registry.create("_DBL", null, null, null, model);
		script.recalculate();
		assertArrayEquals(new double[] { 2, 4, 6 }, script.outputs[0], 1e-9);
		// BAR_PLOT comes out as plot type 1.
		assertEquals(1, script.plotTypes[0]);
		// An unknown saved name gives null, not an indicator.
		assertNull(registry.create("_NONE", null, null, null, model));
		// a source that ends with the keyword adds no plot
		assertEquals(0, new IndicatorSpec("END", "", "", "var o = close; AddGraph").toStudyProperties().getPlotCount());
	}
}
