import java.io.UnsupportedEncodingException;

/**
 * Encodes a byte array into Base64 format. A line break is inserted after
 * every 76 output characters.
 * 
 */
public class Base64Encoder {

    /**
     * Maximum line length. Longer lines are broken.
     */
    private static final int LINE_LENGTH = 76;

    /**
     * Padding char '=' used to pad byte quad output group to 4 chars.
     */
    private static final byte PAD = (byte) '=';

    /**
     * The newline char.
     */
    private static final byte NEWLINE = (byte) '\n';

    /**
     * Global encoding scheme is UTF-8.
     */
    private static final String ENCODING = "UTF-8";

    /**
     * The Base64 ASCII value for each 6 bit value. Each three bytes of data
     * are read as four 6 bit groups, and the matching byte of this table is
     * written out for each group.
     */
    private static final byte[] ALPHABET = { (byte) 'A', (byte) 'B',
	    (byte) 'C', (byte) 'D', (byte) 'E', (byte) 'F', (byte) 'G',
	    (byte) 'H', (byte) 'I', (byte) 'J', (byte) 'K', (byte) 'L',
	    (byte) 'M', (byte) 'N', (byte) 'O', (byte) 'P', (byte) 'Q',
	    (byte) 'R', (byte) 'S', (byte) 'T', (byte) 'U', (byte) 'V',
	    (byte) 'W', (byte) 'X', (byte) 'Y', (byte) 'Z', (byte) 'a',
	    (byte) 'b', (byte) 'c', (byte) 'd', (byte) 'e', (byte) 'f',
	    (byte) 'g', (byte) 'h', (byte) 'i', (byte) 'j', (byte) 'k',
	    (byte) 'l', (byte) 'm', (byte) 'n', (byte) 'o', (byte) 'p',
	    (byte) 'q', (byte) 'r', (byte) 's', (byte) 't', (byte) 'u',
	    (byte) 'v', (byte) 'w', (byte) 'x', (byte) 'y', (byte) 'z',
	    (byte) '0', (byte) '1', (byte) '2', (byte) '3', (byte) '4',
	    (byte) '5', (byte) '6', (byte) '7', (byte) '8', (byte) '9',
	    (byte) '+', (byte) '/' };

    /**
     * Blank constructor.
     */
    private Base64Encoder() {
    }

    /**
     * Encode the numBytes bytes starting at the index inOff in the array in
     * into four bytes of output in out starting at the index outOff.
     * 
     * @param in
     *                byte array to encode from.
     * @param inOff
     *                starting position to read from input byte array.
     * @param numBytes
     *                the number of bytes remaining in input byte array to
     *                encode.
     * @param out
     *                byte array to encode to.
     * @param outOff
     *                starting position to write to output byte array.
     * @return output byte array.
     */
    private static byte[] encodeBlock(byte[] in, int inOff, int numBytes,
	    byte[] out, int outOff) {
	// pack up to three input bytes into the low 24 bits
	int n = (numBytes > 0 ? (((int) in[inOff]) << 24) >>> 8 : 0)
		| (numBytes > 1 ? (((int) in[inOff + 1]) << 24) >>> 16 : 0)
		| (numBytes > 2 ? (((int) in[inOff + 2]) << 24) >>> 24 : 0);

	// n holds up to 24 bits. The shift pairs above clear sign extension, so byte 0xFF packs as
	// 0xFF0000 rather than a negative value.
	switch (numBytes) {
	case 1:
	    // n >>> 18 is at most 63, so this index needs no mask.
	    out[outOff] = ALPHABET[n >>> 18];
	    out[outOff + 1] = ALPHABET[(n >>> 12) & 0x3F];
	    // One input byte yields two characters and two pads.
	    out[outOff + 2] = PAD;
	    out[outOff + 3] = PAD;
	    return out;
	case 2:
	    out[outOff] = ALPHABET[n >>> 18];
	    out[outOff + 1] = ALPHABET[(n >>> 12) & 0x3F];
	    out[outOff + 2] = ALPHABET[(n >>> 6) & 0x3F];
	    out[outOff + 3] = PAD;
	    return out;
	case 3:
	    out[outOff] = ALPHABET[n >>> 18];
	    out[outOff + 1] = ALPHABET[(n >>> 12) & 0x3F];
	    out[outOff + 2] = ALPHABET[(n >>> 6) & 0x3F];
	    out[outOff + 3] = ALPHABET[n & 0x3F];
	    return out;
	// A count outside 1 to 3 writes nothing.
	default:
	    return out;
	}
    }

    /**
     * Returns a String containing the Base-64 encoded data of the specified
     * bytes.
     * 
     * @param bytes
     *                byte array to encode.
     * @return String of encoded bytes.
     */
    public static String encode(byte[] bytes) {
	// bytes must not be null.
	return encodeBytes(bytes, 0, bytes.length);
    }

    /**
     * Returns a String containing the Base-64 encoded data of the specified
     * bytes between offset and length
     * 
     * @param bytes
     *                byte array to encode.
     * @param offset
     *                starting offset of byte array.
     * @param length
     *                length of values to encode.
     * @return String of encoded bytes.
     */
    public static String encodeBytes(byte[] bytes, int offset, int length) {
	// Sized for full groups, one padded group and one newline per 76 characters. Example: 57 bytes
	// give 76 characters plus one newline, 77 bytes in all.
	int evenlen = length * 4 / 3;
	// room for padding and newlines
	byte[] out = new byte[evenlen + ((length % 3 > 0) ? 4 : 0) + evenlen
		/ LINE_LENGTH];

	int i;
	int j = 0;
	int p = 0;
	int nextLine = LINE_LENGTH;
	// Handles full 3-byte groups only; one or two leftover bytes are padded below.
	for (i = 0; i < length - 2; i += 3) {
	    encodeBlock(bytes, i + offset, 3, out, j);
	    p += 4;

	    // see if we need to break the line
	    if (p == nextLine) {
		// A newline follows every 19th group, so when the input is a multiple of 57 bytes the
		// result ends with one.
		out[j + 4] = NEWLINE;
		j++;
		p = 0;
	    }
	    j += 4;
	}

	// if dangling bytes, frame them appropriately
	if (i < length) {
	    encodeBlock(bytes, i + offset, length - i, out, j);
	    j += 4;
	}

	try {
	    // The output is pure ASCII, so the charset choice does not change the text.
	    return new String(out, 0, j, ENCODING);
	} catch (UnsupportedEncodingException e) {
	    return new String(out, 0, j);
	}
    }
}
