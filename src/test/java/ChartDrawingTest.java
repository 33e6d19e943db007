/*
 * Each test draws with one Graphics onto a white 200×120 RGB image, using the shared y axis and
 * the three-bar axis from barAxis(). It then samples single pixels with rgb() or looks for any
 * non-white pixel in a box with inked(). JUnit makes a new instance per test, so every test starts
 * from white. candlesAndBarsSitSideBySide repaints white itself before its second drawing.
 */
import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;

import org.junit.Test;

/**
 * Axes, plots and drawing tools drawn into an image, checked at the pixels where their marks must be.
 */
public class ChartDrawingTest {

	private final BufferedImage image = new BufferedImage(200, 120, BufferedImage.TYPE_INT_RGB);
	private final Graphics g = image.getGraphics();
	/** Values -10..100 on pixels 110..0: a value v is on row 100 - v. */
	private final Axis yAxis = new LinearScale(-10, 100, 110, 0);

	public ChartDrawingTest() {
		g.setColor(Color.white);
		// Starts white so that inked() sees only what the test draws.
		g.fillRect(0, 0, 200, 120);
	}

	/** Bars on three days, the last after a weekend; side by side they sit on pixels 10, 50 and 90. */
	private static Axis barAxis() {
		BarScale xAxis = new BarScale();
		xAxis.setValues(new double[] { 19000, 19001, 19004 });
		// The value range ends on the first and last bars, so they land on the ends of the pixel
		// range.
		xAxis.setValueRange(19000, 19004);
		xAxis.setPixelRange(10, 90);
		return xAxis;
	}

	private int rgb(int x, int y) {
		// getRGB returns an opaque alpha byte, which the mask drops so that colours compare with
		// 0xRRGGBB constants.
		return image.getRGB(x, y) & 0xFFFFFF;
	}

	/**
	 * Both corners are inclusive.
	 */
	private boolean inked(int x0, int y0, int x1, int y1) {
		for (int x = x0; x <= x1; x++)
			for (int y = y0; y <= y1; y++)
				if (rgb(x, y) != 0xFFFFFF)
					return true;
		return false;
	}

	@Test
	public void verticalAxesTickTheirValuesLinearlyOrByLogarithm() {
		VerticalAxis linear = new VerticalAxis(VerticalAxis.LEFT);
		linear.setBounds(new Rectangle(0, 0, 60, 82));
		linear.setRange(0, 100);
		assertTrue(linear.draw(g));
		// the padded range -2..102 lies on rows 79..0
		int x = linear.getX(), y = (int) linear.getAxisScale().toPixel(40);
		assertEquals(47, y);
		assertTrue(inked(x, 0, x, 0) && inked(x, 79, x, 79));
		// On the left axis the tick mark is 3 pixels left of the line, with its label further
		// left.
		assertTrue(inked(x - 3, y, x - 3, y) && inked(x - 15, y - 4, x - 5, y + 4));
		VerticalAxis log = new VerticalAxis(VerticalAxis.RIGHT);
		log.setScaleType(AxisRenderer.SCALE_LOG);
		log.setBounds(new Rectangle(100, 0, 60, 82));
		log.setRange(1, 100);
		assertTrue(log.draw(g));
		x = log.getX();
		y = (int) log.getAxisScale().toPixel(40);
		// padded alike at both ends in log space: 10^-0.04..10^2.04 on rows 79..0
		assertEquals(16, y);
		// On the right axis the tick and its label lie to the right of the line.
		assertTrue(inked(x + 3, y, x + 3, y) && inked(x + 5, y - 4, x + 15, y + 4));
	}

	@Test
	public void horizontalAxesLabelTimesOfDayAndDates() {
		TickAxisRenderer times = new TickAxisRenderer();
		times.setFormatType(AxisRenderer.FORMAT_SCALED);
		times.setBounds(new Rectangle(0, 0, 200, 32));
		// Times are fractions of a day, so this spans 10:00 to 16:00 of day 19000.
		times.setRange(19000 + 10 / 24.0, 19000 + 16 / 24.0);
		assertTrue(times.draw(g));
		assertEquals("12:00:00", times.formatValue(times.ticks.getValue(1)));
		int x = (int) times.getAxisScale().toPixel(19000.5), y = times.getBaseY();
		// The baseline spans the width, the noon tick is 3 pixels below it, and its label is 5–11
		// pixels below.
		assertTrue(inked(1, y, 199, y) && inked(x, y + 3, x, y + 3) && inked(x - 15, y + 5, x + 15, y + 11));

		TickAxisRenderer dates = new TickAxisRenderer();
		dates.setFormatType(AxisRenderer.FORMAT_PATTERN);
		dates.setScaleType(AxisRenderer.SCALE_REVERSE);
		dates.setPattern("dd.MM.");
		double[] days = new double[40];
		for (int day = 19780, n = 0; n < days.length; day++)
			if ((day + 3) % 7 < 5) // weekdays; day 0, 1970-01-01, was a Thursday
				days[n++] = day;
		((BarScale) dates.getAxisScale()).setValues(days);
		dates.setBounds(new Rectangle(0, 40, 200, 32));
		dates.setRange(days[0], days[39]);
		assertTrue(dates.draw(g));
		// the month starts on a Friday, 2024-03-01, three bars after the first
		assertEquals("01.03.", dates.formatValue(dates.ticks.getValue(0)));
		// 19780–19783 are all weekdays, so 19783 is the fourth value in days.
		x = (int) dates.getAxisScale().toPixel(19783);
		y = dates.getBaseY();
		// The month's tick is 3 pixels below the baseline, with its label centred under it.
		assertTrue(inked(x, y + 3, x, y + 3) && inked(x - 12, y + 5, x + 12, y + 11));
	}

	@Test
	public void candlesAndBarsSitSideBySide() {
		Axis xAxis = barAxis();
		CandleRenderer candles = new CandleRenderer(3, 1, 6, false, false);
		// The pixels checked below read these as open 20, high 80, low 10, close 60. A value v
		// sits on row 100 − v, so the body covers rows 40..80 and the wick reaches row 20.
		candles.update(19000, 20, 80, 10, 60);
		candles.update(19004, 60, 70, 30, 40);
		candles.drawSeries(g, xAxis, yAxis);
		int up = Color.green.darker().getRGB() & 0xFFFFFF;
		// a body 6 pixels either side of the bar, the wick up to the high
		assertEquals(up, rgb(4, 60));
		assertEquals(up, rgb(16, 60));
		assertEquals(up, rgb(10, 25));
		assertEquals(0xFFFFFF, rgb(10, 15));
		// The second candle, at x 90, falls from 60 to 40, and its body at row 50 is red.
		assertEquals(0xFF0000, rgb(90, 50));
		OhlcBarRenderer bars = new OhlcBarRenderer(3, 0, 6, false);
		bars.update(19001, 30, 90, 20, 70);
		bars.drawSeries(g, xAxis, yAxis);
		// Bar 19001 sits at x 50: the open tick (30, row 70) is left of it, the close tick (70,
		// row 30) is right of it, and its high 90 reaches row 10.
		assertEquals(up, rgb(45, 70));
		assertEquals(up, rgb(55, 30));
		assertEquals(up, rgb(50, 15));
		assertEquals(0xFFFFFF, rgb(45, 30));
		// with hollow down candles a falling body is an outline, a rising one stays filled
		g.setColor(Color.white);
		g.fillRect(0, 0, 200, 120);
		CandleRenderer hollow = new CandleRenderer(3, 1, 6, false, true);
		hollow.update(19000, 20, 80, 10, 60);
		hollow.update(19004, 60, 70, 30, 40);
		hollow.drawSeries(g, xAxis, yAxis);
		assertEquals(up, rgb(6, 60));
		// The falling candle's outline edge is at x 84, six pixels left of its centre, which stays
		// white.
		assertEquals(0xFF0000, rgb(84, 50));
		assertEquals(0xFFFFFF, rgb(90, 50));
	}

	@Test
	public void linesHistogramsAndArrowsDrawTheirPoints() {
		Axis xAxis = barAxis();
		LinePlot line = new LinePlot(3);
		line.checkPoint(19000, 50);
		line.checkPoint(19001, 50);
		line.checkPoint(19004, 80);
		line.drawSeries(g, xAxis, yAxis);
		// The line runs from row 50 at x 10 through row 50 at x 50 to row 20 at x 90. Halfway to
		// the last point, x 70 is at value 65, row 35.
		assertTrue(inked(30, 50, 30, 50) && inked(70, 35, 70, 35));
		HistogramPlot volume = new HistogramPlot(3, 0, 5, false);
		volume.color = Color.blue;
		volume.checkPoint(19000, 30);
		volume.drawSeries(g, xAxis, yAxis);
		// Bar value 30 runs from the zero row 100 up to row 70. Row 90 is inside it and row 65
		// above it.
		assertEquals(0x0000FF, rgb(8, 90));
		assertEquals(0xFFFFFF, rgb(8, 65));
		ColoredHistogramPlot histogram = new ColoredHistogramPlot(3, 0, 5, false);
		histogram.checkPoint(19001, -8);
		histogram.drawSeries(g, xAxis, yAxis);
		// The −8 bar runs from row 100 down to row 108, so row 104 is inside it.
		assertEquals(Color.darkGray.getRGB() & 0xFFFFFF, rgb(50, 104));
		ArrowMarkerPlot signals = new ArrowMarkerPlot(3, null, null);
		signals.setValues(19004, 60, 1);
		signals.drawSeries(g, xAxis, yAxis);
		// an up arrow on the bottom edge, with a line up to the value
		assertEquals(0x00FF00, rgb(90, 105));
		// Row 45 is value 55, on the line that runs up from the bottom arrow to the value 60 at
		// row 40.
		assertEquals(0x00FF00, rgb(90, 45));
		EdgeArrowMarkerPlot markers = new EdgeArrowMarkerPlot(3);
		markers.setBands(19001, 1, 50, 0xFF0000);
		markers.drawSeries(g, xAxis, yAxis);
		// an up arrow with its tip 3 pixels below the top edge
		assertEquals(0xFF0000, rgb(50, 3));
		assertEquals(0xFFFFFF, rgb(50, 2));
	}

	@Test
	public void toolsAreHitAndDrawn() {
		Axis xAxis = barAxis();
		TrendLine line = new TrendLine();
		line.setValues(new double[] { 19000, 19004 }, new double[] { 10, 90 });
		// The line runs from (10, 90) to (90, 10), so at x 52 it is at row 48, 2 pixels from the
		// point. At x 30 it is at row 70, far from row 30.
		assertTrue(line.hitTest(52, 50, xAxis, yAxis));
		assertFalse(line.hitTest(30, 30, xAxis, yAxis));
		line.paint(g, new Rectangle(0, 0, 200, 120), xAxis, yAxis);
		// At x 40 the line passes row 60.
		assertTrue(inked(39, 59, 41, 61));
		TextTool text = new TextTool();
		text.setText("Top");
		text.setValues(new double[] { 19004 }, new double[] { 80 });
		text.paint(g, new Rectangle(0, 0, 200, 120), xAxis, yAxis);
		// The text is anchored at x 90 and row 20, and it is drawn just right of that point.
		assertTrue(inked(92, 14, 120, 26));
		assertTrue(text.hitTest(100, 20, xAxis, yAxis));
		assertFalse(text.hitTest(100, 40, xAxis, yAxis));
	}
}
