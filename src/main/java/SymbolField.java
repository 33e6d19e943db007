/*
 * A 12-column text field that checks typed symbols against a table of known codes and names,
 * compared in upper case.
 */
import java.awt.TextField;
import java.util.Hashtable;

/**
 * The field a symbol is typed into; it knows the symbols the chart offers, by code and by name.
 */
public class SymbolField extends TextField {

  /** Upper-case codes and names of the known symbols. */
  private final Hashtable known = new Hashtable();

  public SymbolField() {
    super(12);
  }

  void addKnown(String code, String name) {
    // Both keys map to the code, so a name equal to another symbol's code replaces that entry.
    known.put(code.toUpperCase(), code);
    known.put(name.toUpperCase(), code);
  }

  /**
   * True for the code or the name of a known symbol, in any case.
   */
  public boolean isKnownSymbol(String symbol) {
    return known.containsKey(symbol.toUpperCase());
  }
}
