/*
 * Checks ArrayOps averages on small arrays, and that a crossing counts only a move from at or
 * below the level to above it, unlike findAbove.
 */
import static org.junit.Assert.*;

import org.junit.Test;

public class ArrayOpsTest {

	@Test
	public void windowStartsAtStartAndWorksInPlace() {
		double[] a = { 9, 9, 1, 2, 3, 4 };
		// Source and destination are the same array, and the window starts at index 2. Entries
		// before the start end as 0, and index 2 holds just its own value.
		ArrayOps.movingAverage(a, a, 2, 2);
		assertArrayEquals(new double[] { 0, 0, 1, 1.5, 2.5, 3.5 }, a, 1e-9);
		double[] dst = { 7, 7, 7, 7 };
		ArrayOps.ema(new double[] { 1, 2, 3, 4 }, dst, 0, 3);
		assertArrayEquals(new double[] { 1, 1.5, 2, 3 }, dst, 1e-9);
	}

	@Test
	public void crossingIsNotBeingAbove() {
		double[] a = { -1, 1, 2, -1, 3 };
		// With level 0, index 1 (−1 → 1) and index 4 (−1 → 3) cross, while index 2 only stays
		// above. Starting at 1 leaves out the crossing at index 1.
		assertEquals("[1, 4]", ArrayOps.crossesAboveLevel(a, 0, 0).toString());
		assertEquals("[4]", ArrayOps.crossesAboveLevel(a, 0, 1).toString());
		assertEquals("[1, 2, 4]", ArrayOps.findAbove(a, 0, 0).toString());
		assertEquals("[3]", ArrayOps.crossesBelow(a, new double[5], 0).toString());
	}
}
