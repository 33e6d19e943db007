/*
 * Static string helpers for form-style URL encoding, literal substring replacement, an in-place
 * heap sort of string arrays, MD5 hashing, conversion between bytes and hex text, and character
 * reversal. No method keeps state or depends on another being called first.
 */
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class StringCodec {
  private static final char[] HEX_DIGITS = {
    '0', '1', '2', '3', '4', '5', '6', '7',
    '8', '9', 'A', 'B', 'C', 'D', 'E', 'F' };
    
  /**
   * Only ASCII letters, digits and the marks - _ . * pass through urlEncode unchanged.
   */
  private static final boolean isUnreserved(char ch) {
    if ((ch >= 'a') && (ch <= 'z')) return true;
    if ((ch >= 'A') && (ch <= 'Z')) return true;
    if ((ch >= '0') && (ch <= '9')) return true;
    if (ch == '-')                  return true;
    if (ch == '_')                  return true;
    if (ch == '.')                  return true;
    if (ch == '*')                  return true;
    return false;
  }

  public static String urlEncode(String source) throws UnsupportedEncodingException {
    int i;
    int ci;
    int len;
    int startIndex;
    int runStart;
    char ch;
    StringBuffer target;
    String str;
    byte[] bytes;

    len = source.length();
    i = 0;
    startIndex = 0;
    target = new StringBuffer(len);

    // Copies runs of unreserved characters verbatim and turns each space into '+'. It
    // percent-encodes each maximal run of other characters from its UTF-8 bytes in uppercase hex,
    // so "a b/c" becomes "a+b%2Fc". Encoding a whole run keeps a surrogate pair together as one
    // four-byte sequence.
    while (true) {
      if ((i < len) && isUnreserved(source.charAt(i))) {
        i++;
        continue;
      }

      target.append(source.substring(startIndex, i));
      if (i >= len) break;

      ch = source.charAt(i);
      if (ch == ' ') {
        target.append('+');
        i++;
      } else {
        // encode the whole run of reserved characters at once
        runStart = i;
        while ((i < len) && ((ch = source.charAt(i)) != ' ') && !isUnreserved(ch)) i++;
        str = source.substring(runStart, i);
        bytes = str.getBytes("UTF8");
        for (ci = 0; ci < bytes.length; ci++) {
           target.append('%');
           target.append(HEX_DIGITS[(bytes[ci] & 0xF0) >> 4]);
           target.append(HEX_DIGITS[bytes[ci] & 0xF]);
        }
      }
      startIndex = i;
    }
    return target.toString();    
  }

  public static String replace(String source, String find, String replace) {
    if ((source == null) || (find == null)) return source;
    if (replace == null) replace = "";
    // An empty search string would match everywhere, so the source is returned as is, just as when
    // find equals replace.
    if ((find.length() == 0) || find.equals(replace)) return source;

    int ndx;
    int seekNdx = 0;
    StringBuffer strb;

    if ((ndx = source.indexOf(find)) == -1) return source;

    strb = new StringBuffer(source.length()*2 + replace.length());
    do {
       strb.append(source.substring(seekNdx,ndx));
       strb.append(replace);

       // Searching resumes after each match, so matches never overlap: replacing "aa" with "b" in
       // "aaa" gives "ba".
       seekNdx = ndx + find.length();
       ndx = source.indexOf(find, seekNdx);
    } while (ndx != -1);
    strb.append(source.substring(seekNdx));
    return strb.toString();
  }

  public static void sortStrings(String[] list) {
    int n;
    int i;
    String tmp;

    if ((list != null) && (list.length > 1)) {
      n = list.length;
      // A single linear pass returns early when the array is already in ascending order, leaving
      // it untouched.
      for (i = 1; i < n; i++) if (list[i - 1].compareTo(list[i]) > 0) break;
      if (i == n) return;

      // Index 0 is skipped here because the first pass of the next loop sifts it down over the
      // full range, which completes the heap.
      for (i=n/2-1;i>0;i--) siftDown(i,n-1,list);

      // Each pass makes position 0 the largest value of indices 0..i and swaps it to i, growing
      // the sorted tail.
      for (i=n-1;i>0;i--) {
         siftDown(0,i,list);
         tmp = list[0];
         list[0] = list[i];
         list[i] = tmp;
      }
    }
  }

  /**
   * Here bottom is the last index inside the heap, inclusive, and both subtrees under root must
   * already be max-heaps.
   */
  private static void siftDown(int root, int bottom, String[] list) {
    int l, r, top;
    String tmp;

    tmp = list[root];
    top = root;

    // walk down along the larger child, then move the saved value back up
    for (l = root + root + 1; l < bottom; l = l + l + 1) {
       if (list[l].compareTo(list[l + 1]) < 0) l++;
       list[root] = list[l];
       root = l;
    }
    // A left child exactly at bottom has no right sibling inside the heap, so it moves up alone.
    if (l == bottom) {
      list[root] = list[l];
      root = l;
    }
    // Climbs through parents at (r - 1) >> 1, never above the starting root, and shifts down each
    // parent not greater than the saved value.
    for (r = (root - 1) >> 1; (r >= top) && (list[r].compareTo(tmp) <= 0); r = (r - 1) >> 1) {
       list[root] = list[r];
       root = r;
    }
    list[root] = tmp;
  }

  /**
   * Returns the 16-byte MD5 digest of the UTF-8 bytes, or an empty array if the algorithm or
   * encoding is unavailable.
   */
  public static byte[] md5(String value) {
	  MessageDigest md;
	  
	  try {
		  md = MessageDigest.getInstance("MD5");
		  return md.digest(value.getBytes("UTF8"));
	  } catch (NoSuchAlgorithmException e) {
		  return new byte[0];
	  } catch (UnsupportedEncodingException e) {
		  return new byte[0];		  
	  }
  }

  /**
   * Parses at most 16 bytes from pairs of hex digits. Input beyond that is ignored, and shorter
   * input leaves zero bytes at the end. A null or any invalid pair gives an empty array.
   */
  public static byte[] hexToBytes(String value) {
	  int i, k, n;
      byte[] result;
	  
	  i = 0;
	  k = 0;
	  if (value == null) return new byte[0];
	  result = new byte[16];
	  try {
		 while ((k < value.length()) && (i <= result.length - 1)) {
			 // An odd final digit is parsed alone, so "ABC" yields 0xAB then 0x0C.
			 if (k + 2 > value.length()) {
                 n = Integer.parseInt(value.substring(k), 16);
			 } else {
				 n = Integer.parseInt(value.substring(k,k + 2), 16);				 
			 }
			 // Values above 127 are moved into the signed byte range, so "FF" gives 255 - 256 =
			 // -1.
			 if (n <= 127) result[i++] = (byte) n;
			 else          result[i++] = (byte) (n - 256);
			 k += 2;
		 }
		 return result;
	  } catch (NumberFormatException e) {
		  return new byte[0];
	  }
  }

  public static String bytesToHex(byte[] value) {
      StringBuffer strb;
      int i;
      String s;

      strb = new StringBuffer(64);
      for (i = 0; i < value.length; i++) {
           // Negative bytes are lifted by 256 and single digits are padded, so -1 gives "ff" and
           // 10 gives "0a", always in lowercase.
           s = Integer.toHexString((value[i] >= 0)?value[i]:(256 + value[i]));
           while (s.length() < 2) s = "0"+s;
           strb.append(s);
      }
      return strb.toString();
  }

  public static String reverse(String value) {
    int i;
    StringBuffer strb; 
	  
	if (value == null) return null;
    strb = new StringBuffer(value.length());
    for (i = value.length() - 1; i >= 0; i--) strb.append(value.charAt(i));
    return strb.toString();
  }

}
