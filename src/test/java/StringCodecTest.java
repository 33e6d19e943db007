/*
 * Checks that replace works left to right without reusing matched text, drops matches for a null
 * replacement, ignores an empty target, and that urlEncode writes UTF-8 bytes.
 */
import static org.junit.Assert.*;

import org.junit.Test;

public class StringCodecTest {

	@Test
	public void replacesLeftToRightWithoutOverlap() {
		assertEquals("ba", StringCodec.replace("aaa", "aa", "b"));
		assertEquals("xy", StringCodec.replace("x--y", "-", null));
		assertEquals("abc", StringCodec.replace("abc", "", "z"));
	}

	@Test
	public void urlEncodesSpacesAndUtf8Bytes() throws Exception {
		assertEquals("a+b%2F%3D-_.*%C3%A9", StringCodec.urlEncode("a b/=-_.*\u00e9"));
		assertEquals("%F0%9F%98%80", StringCodec.urlEncode("\ud83d\ude00"));
	}
}
