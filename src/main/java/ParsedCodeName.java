// Parses a "code/name/suffix" symbol string
final class ParsedCodeName {
  public final String code;
  public final String name;
  public final String suffix;
  public final boolean valid;
  private final ChartPanel owner;
  ParsedCodeName(ChartPanel panel, String str){
    owner = panel;
    // A null string yields empty parts and valid false.
    if (str == null) {
      suffix = "";
      name = "";
      code = "";
      valid = false;
    } else {
      Tokenizer tokenizer = new Tokenizer("/");
      tokenizer.tokenize(str);
      int tokenCount = tokenizer.countTokens();
      // At most one slash-separated part means the whole string serves as both code and name,
      // upper-cased when the panel asks for upper-case symbols; for example "ibm" gives code and
      // name "IBM" and an empty suffix.
      if (tokenCount <= 1) {
        if (ChartPanel.isUpperCaseSymbols(owner))
          code = name = str.toUpperCase();
        else
          code = name = str;
        suffix = "";
        valid = code != null && name != null && code.length() > 0 && name.length() > 0 && ChartPanel.getSymbolField(owner).isKnownSymbol(name);
      } else {
        if (ChartPanel.isUpperCaseSymbols(owner)) {
          code = tokenizer.getToken(0).toUpperCase();
          String name2 = tokenizer.getToken(1).toUpperCase();
          // An empty second part makes the name default to the code.
          if ("".equals(name2))
            name = code;
          else
            name = name2;
        } else {
          code = tokenizer.getToken(0);
          String name2 = tokenizer.getToken(1);
          if ("".equals(name2))
            name = code;
          else
            name = name2;
        }
        if (tokenizer.countTokens() > 2)
          suffix = tokenizer.getToken(2);
        else
          suffix = "";
        // Validity needs a non-empty code and name and a name the symbol field recognises; the
        // suffix plays no part.
        valid = code != null && name != null && code.length() > 0 && name.length() > 0 && ChartPanel.getSymbolField(owner).isKnownSymbol(name);
      }
    }
  }
}
