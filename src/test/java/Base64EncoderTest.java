/*
 * Compares Base64Encoder with fixed encodings covering one and two leftover bytes and a byte above
 * 127, and with java.util.Base64 for the line break.
 */
import static org.junit.Assert.*;

import org.junit.Test;

public class Base64EncoderTest {

	@Test
	public void padsLeftoverBytes() {
		assertEquals("YQ==", Base64Encoder.encode("a".getBytes()));
		assertEquals("YWI=", Base64Encoder.encode("ab".getBytes()));
		assertEquals("dXNlcjpwYXNz", Base64Encoder.encode("user:pass".getBytes()));
		assertEquals("/w==", Base64Encoder.encode(new byte[] { (byte) 0xFF }));
	}

	@Test
	public void breaksTheLineAfter76Characters() {
		// 58 bytes make 20 groups of 4 characters, 80 in all, so exactly one break falls after the
		// 76th.
		byte[] bytes = new byte[58];
		for (int i = 0; i < bytes.length; i++) bytes[i] = (byte) (i * 7);
		String expected = java.util.Base64.getEncoder().encodeToString(bytes);
		String encoded = Base64Encoder.encode(bytes);
		assertEquals(expected.substring(0, 76) + "\n" + expected.substring(76), encoded);
	}
}
