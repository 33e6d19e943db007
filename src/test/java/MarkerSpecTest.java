/*
 * Parses colon-separated marker specs: the name picks the code, a hex colour is read, an
 * unreadable colour becomes blue, and the third part is kept.
 */
import static org.junit.Assert.*;

import java.awt.Color;

import org.junit.Test;

public class MarkerSpecTest {

	@Test
	public void badColourFallsBackToBlue() {
		MarkerSpec spec = new MarkerSpec("ArrowDown:notacolour:note");
		assertEquals(2, spec.code);
		assertEquals(Color.blue, spec.color);
		assertEquals("note", spec.extra);
		spec = new MarkerSpec("Star:#FF0000");
		assertEquals(0, spec.code);
		assertEquals(Color.red, spec.color);
	}
}
