/*
 * Checks that Tokenizer trims fields, keeps empty ones between delimiters, adds none for a
 * trailing delimiter or empty text, and splits only on the whole delimiter.
 */
import static org.junit.Assert.*;

import org.junit.Test;

public class TokenizerTest {

	private static String[] split(String delimiter, String text) {
		Tokenizer tokenizer = new Tokenizer(delimiter);
		tokenizer.tokenize(text);
		return tokenizer.getTokens();
	}

	@Test
	public void keepsEmptyFieldsAndTrims() {
		assertArrayEquals(new String[] { "a", "", "b" }, split(",", "a, ,b "));
	}

	@Test
	public void trailingDelimiterAddsNoToken() {
		assertArrayEquals(new String[] { "a", "b" }, split(",", "a,b,"));
		assertEquals(0, split(",", "").length);
	}

	@Test
	public void splitsOnTheWholeDelimiter() {
		assertArrayEquals(new String[] { "a:b", "c" }, split("::", "a:b::c"));
	}
}
