/*
 * Splits a string on a literal delimiter, a comma by default, into trimmed tokens that are kept
 * until the next tokenize call.
 */
import java.util.Vector;

public class Tokenizer {

	String text;
	String delimiter;
	Vector tokens = new Vector();

	public Tokenizer(final String delimiter) {
		this.delimiter = delimiter;
	}


	public Tokenizer() {

		this.delimiter = ",";
	}


	public void setDelimiter(final String delimiter) {

		this.delimiter = delimiter;
	}


	public void tokenize(final String text) {

		this.text = text;
		tokens.removeAllElements();
		int textLength = text.length();
		int len = delimiter.length();
		// Adjacent delimiters give an empty token, but a trailing one adds none: "a,,b," gives a,
		// an empty token and b. Empty text gives no tokens.
		for(int tok = 0; tok < textLength;) {
			final int t = text.indexOf(delimiter, tok);
			if(t == -1) {
				tokens.addElement(text.substring(tok).trim());
				break;
			}
			tokens.addElement(text.substring(tok, t).trim());
			tok = t + len;
		}
		return;
	}


	public String getText() {

		return text;
	}


	public String getToken(final int i) {

		// An index out of range returns null instead of throwing.
		if(i < 0 || i >= tokens.size()) return null;
		return (String) tokens.elementAt(i);
	}


	public String[] getTokens() {

		final String[] passedTokens = new String[tokens.size()];
		for(int i = 0; i < tokens.size(); i++) {
			passedTokens[i] = (String) tokens.elementAt(i);
		}
		return passedTokens;
	}


	public int countTokens() {

		return tokens.size();
	}
}
