/*
 * The constructor builds 60 known bars and sizes the chart to 400×300. refresh() then lays it out,
 * and printChart() renders into an RGB image that rgb() samples at pixels taken from the chart's
 * own axes, so the checks follow the layout. The tests use series 0 as prices, 1 as volume and 2
 * as the first indicator. Mouse input goes straight to the chart's listeners as synthetic
 * MouseEvents, without any window shown.
 */
import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.util.Hashtable;
import java.util.Vector;

import org.junit.Test;

/**
 * The chart of a few known bars, drawn into an image and driven through its own mouse listeners.
 */
public class ChartTest {

	private static final int W = 400, H = 300;
	private final AppModel model = new AppModel();
	private final Chart chart = new Chart(model);
	private final BufferedImage image = new BufferedImage(W, H, BufferedImage.TYPE_INT_RGB);

	/** Bars a day apart rising by one: bar i opens at 10+i and closes at 10.5+i. */
	public ChartTest() {
		int n = 60;
		double[] t = new double[n], o = new double[n], h = new double[n], l = new double[n], c = new double[n], v = new double[n];
		for (int i = 0; i < n; i++) {
			t[i] = 19000 + i;
			o[i] = 10 + i;
			c[i] = 10.5 + i;
			h[i] = 11 + i;
			l[i] = 9.5 + i;
			v[i] = 1000;
		}
		// Arguments go in the order times, open, high, low, close, volume.
		model.getDataContext().setPrices(t, o, h, l, c, v);
		chart.setSize(W, H);
	}

	private void draw() {
		chart.refresh();
		chart.printChart(image.getGraphics(), 0, 0, W, H, true);
	}

	private int rgb(double x, double y) {
		// The casts truncate fractional pixels toward zero.
		return image.getRGB((int) x, (int) y) & 0xFFFFFF;
	}

	private MouseEvent mouse(int id, double x, double y) {
		return new MouseEvent(chart, id, 0, 0, (int) x, (int) y, 1, false);
	}

	@Test
	public void drawsCandlesVolumeAndIndicatorPanels() {
		Vector indicators = new Vector();
		indicators.addElement(new IndicatorRegistry(new Hashtable()).create("ROC", null, null, null, model));
		model.getDataContext().setIndicators(indicators);
		draw();
		Axis x = chart.getXAxis(), prices = chart.getSeries(0), roc = chart.getSeries(2);
		// the last bar's body, from 69 to 69.5, in the up colour
		assertEquals(Color.green.darker().getRGB() & 0xFFFFFF, rgb(x.toPixel(19059), prices.toPixel(69.25)));
		// 68 is below the last bar's low of 68.5, so that pixel stays white.
		assertEquals(0xFFFFFF, rgb(x.toPixel(19059), prices.toPixel(68)));
		// the rate of change over 5 bars, 5 / 64.5 of the close 5 bars back, drawn in blue
		assertEquals(0x0000FF, rgb(x.toPixel(19059), roc.toPixel(100 * 5 / 64.5)));
	}

	@Test
	public void mouseMoveTracksTheBarUnderIt() {
		draw();
		// Before any mouse movement, the readout band is blank.
		assertTrue(readoutReads(""));
		double x = chart.getXAxis().toPixel(19050);
		chart.getMouseMotionListeners()[0].mouseMoved(mouse(MouseEvent.MOUSE_MOVED, x, chart.getSeries(0).toPixel(60)));
		// Prints again without refresh(), so that what the mouse move set shows in the image.
		chart.printChart(image.getGraphics(), 0, 0, W, H, true);
		// the bar's prices as the data holds them, whatever the price axis's label step
		assertTrue(readoutReads("27.02.22  O 60.00  H 61.00  L 59.50  C 60.50  V 1000"));
		// the crosshair runs down through the volume panel over the bar
		assertEquals(Color.darkGray.getRGB() & 0xFFFFFF, rgb(x, chart.getSeries(1).toPixel(1100)));
	}

	/** Whether the readout band above the chart shows this text, and nothing else. */
	private boolean readoutReads(String text) {
		BufferedImage expected = new BufferedImage(W, 12, BufferedImage.TYPE_INT_RGB);
		Graphics g = expected.getGraphics();
		g.setColor(Color.white);
		g.fillRect(0, 0, W, 12);
		g.setColor(Color.darkGray);
		g.drawString(text, 2, 11);
		// Only pixels left of W − 60 are compared, and the band's rightmost 60 pixels are not
		// checked.
		for (int x = 0; x < W - 60; x++)
			for (int y = 0; y < 12; y++)
				if (rgb(x, y) != (expected.getRGB(x, y) & 0xFFFFFF))
					return false;
		return true;
	}

	/** Drags one pixel at a time, as a hand does, and draws the chart after each step. */
	private void dragSlowly(int fromX, int fromY, int dx, int dy) {
		chart.mousePressed(mouse(MouseEvent.MOUSE_PRESSED, fromX, fromY));
		int steps = Math.max(Math.abs(dx), Math.abs(dy));
		for (int i = 1; i <= steps; i++) {
			// Integer division sets each intermediate position, so every step moves at most one
			// pixel along the longer axis.
			chart.getMouseMotionListeners()[0].mouseDragged(mouse(MouseEvent.MOUSE_DRAGGED, fromX + dx * i / steps, fromY + dy * i / steps));
			chart.printChart(image.getGraphics(), 0, 0, W, H, true);
		}
		chart.mouseReleased(mouse(MouseEvent.MOUSE_RELEASED, fromX + dx, fromY + dy));
	}

	@Test
	public void toolFollowsASlowDragOnBothAxes() {
		draw();
		Axis x = chart.getXAxis(), y = chart.getSeries(0);
		TrendLine line = new TrendLine();
		chart.setNextTool(line);
		int x0 = (int) x.toPixel(19030), y0 = (int) y.toPixel(40);
		// placed: the first end follows the mouse 80 px right and 40 px up
		dragSlowly(x0, y0, 80, -40);
		// The 1-pixel tolerance absorbs the rounding between pixels and values.
		assertEquals(x0 + 80, x.toPixel(line.getXValues()[0]), 1);
		assertEquals(y0 - 40, y.toPixel(line.getYValues()[0]), 1);
		// dragged whole, from the middle of the line, 40 px right and 20 px down
		dragSlowly(x0 + 40, y0 - 20, 40, 20);
		assertEquals(x0 + 40, x.toPixel(line.getXValues()[1]), 1);
		assertEquals(y0 + 20, y.toPixel(line.getYValues()[1]), 1);
	}

	@Test
	public void printsOntoHalfAPortraitPage() throws Exception {
		chart.refresh();
		Graphics g = image.getGraphics();
		g.setColor(Color.black);
		// Black underneath makes the white chart background show where printing reached.
		g.fillRect(0, 0, W, H);
		Printable printable = chart.getPrintable(true);
		PageFormat page = new PageFormat();
		java.awt.print.Paper paper = new java.awt.print.Paper();
		paper.setSize(W, H);
		// The imageable area spans x 10..210 and y 20..280. Half of its 260-pixel height ends near
		// row 150.
		paper.setImageableArea(10, 20, 200, 260);
		page.setPaper(paper);
		assertEquals(Printable.PAGE_EXISTS, printable.print(g, page, 0));
		assertEquals(Printable.NO_SUCH_PAGE, printable.print(g, page, 1));
		assertEquals(0xFFFFFF, rgb(12, 22));
		// (208, 148) is still inside the printed half, and (208, 152) is just below it, so it
		// stays black.
		assertEquals(0xFFFFFF, rgb(208, 148));
		assertEquals(0, rgb(208, 152));
		// Left of the imageable area, nothing is printed.
		assertEquals(0, rgb(5, 22));
	}
}
