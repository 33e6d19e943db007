/*
 * Holds a marker specification parsed from a colon-separated string into a name, a color, extra
 * text and a numeric code looked up from the name in a static table.
 */
import java.awt.Color;
import java.util.Hashtable;

public class MarkerSpec {

   public final int code;
   public final String name;
   public final Color color;
   public final String extra;

   private static final Hashtable codeTable = new Hashtable();

   static {
      codeTable.put("ArrowUp", new Integer(1));
      codeTable.put("ArrowDown", new Integer(2));
   }

   /**
    * A null name or one missing from the table gives code 0; for example "ArrowUp" gives 1 and
    * "Circle" gives 0.
    */
   private static int lookupCode(String name) {

      if (name == null)
         return 0;

      Integer integerCode = (Integer)codeTable.get(name);

      if (integerCode == null) return 0;

      return integerCode.intValue();
   }



   // Parses "name:color:extra"
   public MarkerSpec(String parsedString) {
      Color myColor;

      Tokenizer tokenizer = new Tokenizer(":");

      if (parsedString != null) {
         tokenizer.tokenize(parsedString);
         if (tokenizer.countTokens() > 0)
            name = tokenizer.getToken(0);
         else
            name = null;

         // An unparsable color token falls back to blue. Without a color token, blue is used only
         // when a name exists, so a name-only spec such as "ArrowUp" is blue.
         if (tokenizer.countTokens() > 1) {
            try {
               myColor = Color.decode(tokenizer.getToken(1));
            } catch (NumberFormatException e) {
               myColor = null;
            }

            color = myColor == null ? Color.blue : myColor;

         } else
            color = name != null ? Color.blue : null;

         if (tokenizer.countTokens() > 2)
            extra = tokenizer.getToken(2);
         else
            extra = null;

         code = lookupCode(name);
      } else {
         code = 0;
         name = null;
         color = null;
         extra = null;
      }
   }
}
