import java.util.Vector;

/**
 * <p>
 * The portable representation of an indicator specification.
 * </p>
 * 
 * <p>
 * The specification can be converted to and from an XML-like text form that
 * holds the name, description, parameters and script source of the indicator.
 * </p>
 * 
 */
public class IndicatorSpec {
    // Tags used to convert input 'description' into XML representation
    private static final String NAME_TAG = "name";

    private static final String DESCRIPTION_TAG = "description";

    /**
     * Parameters are written and read as numbered tags: param1, param2 and param3.
     */
    private static final String PARAM_TAG = "param";

    // Indicator 'name' - a short string containing allowed ascii chars.
    private String name = "";

    // Indicator 'description' - a human readable long name containing
    // letters, digits and _%-.:()& chars
    private String description = "";

    // Indicator period 'parameters' - comma-delimited string of numbers
    private String params = "";

    // The charting library code (script) used for this indicator.
    private String source = "";

    /**
     * Creates an empty indicator specification.
     */
    public IndicatorSpec() {
    }

    /**
     * Returns the text between the first opening tag and the first closing tag. It returns "" when
     * either tag is missing, when they are out of order, or when an argument is null. Example:
     * "<name>RSI</name>" gives "RSI".
     */
    private static String extractTag(String xml, String tagName) {
	if (xml == null || tagName == null)
	    return "";

	String openTag = "<" + tagName + ">";
	String closeTag = "</" + tagName + ">";
	int openTagIdx = xml.indexOf(openTag);
	int closeTagIdx = xml.indexOf(closeTag);

	if (openTagIdx == -1 || closeTagIdx == -1 || openTagIdx >= closeTagIdx)
	    return "";

	return xml.substring(openTagIdx + openTag.length(), closeTagIdx);
    }

    /**
     * Creates an indicator specification from a string representation in XML
     * 
     * @param source
     *                string containing the XML representation.
     */
    public IndicatorSpec(String source) {
	// A null or empty string leaves every field empty.
	if (source == null || source.length() == 0)
	    return;

	String cd_open = "<![CDATA[";
	String cd_close = "]]>";

	// The script runs from the first CDATA opener to the last closer, so it may itself contain
	// "]]>". Without a CDATA section the constructor returns before reading any tag, so name and
	// description stay empty too.
	int code_start = source.indexOf(cd_open);
	int code_end = source.lastIndexOf(cd_close);

	if (code_start == -1 || code_end == -1 || code_start >= code_end)
	    return;

	this.source = source
		.substring(code_start + cd_open.length(), code_end);
	// a source containing "//" is discarded
	if (this.source.indexOf("//") >= 0) {
	    this.source = "";
	}
	// The script is cut out before the tags are read, so tag-like text inside it is never taken as
	// name, description or parameters.
	source = source.substring(0, code_start)
		+ source.substring(code_end + cd_close.length());

	name = extractTag(source, NAME_TAG);
	truncateName();
	description = extractTag(source, DESCRIPTION_TAG);
	truncateDescription();
	params = "";
	// Only param1 to param3 are read, and empty ones are skipped.
	for (int i = 0; i < 3; i++) {
	    String param = extractTag(source, PARAM_TAG + String.valueOf(i + 1));
	    if (param.length() > 0)
		params += param + ",";
	}
	normalizeParams();
    }

    /**
     * Keeps ASCII letters, digits, '%' and '&', up to 6 characters; other characters are dropped,
     * not replaced. Example: "RSI-14x" becomes "RSI14x". name must not be null.
     */
    private void truncateName() {
	StringBuffer validName = new StringBuffer();
	for (int i = 0; i < name.length(); i++) {
	    char c = name.charAt(i);
	    if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z')
		    || (c >= '0' && c <= '9') || c == '%' || c == '&')

		validName.append(c);
	    if (validName.length() >= 6)
		break;
	}
	name = validName.toString();
    }

    /**
     * Keeps up to 40 characters. isLetterOrDigit also accepts non-ASCII letters, which
     * truncateName rejects. description must not be null.
     */
    private void truncateDescription() {
	StringBuffer validDesc = new StringBuffer();
	for (int i = 0; i < description.length(); i++) {
	    char c = description.charAt(i);
	    if (c == ' ' || c == '_' || c == '%' || c == '-' || c == '.'
		    || c == ':' || c == '(' || c == ')' || c == '&'
		    || Character.isLetterOrDigit(c))
		validDesc.append(description.charAt(i));
	    if (validDesc.length() >= 40)
		break;
	}
	description = validDesc.toString();
    }

    /**
     * Drops everything except digits and commas, so "14, x3" is cleaned to "14,3" before
     * tokenizing. Each token is then written back followed by a comma.
     */
    private void normalizeParams() {
	StringBuffer cleanBuf = new StringBuffer("");
	for (int i = 0; i < params.length(); i++) {
	    char c = params.charAt(i);
	    if (c == ',' || Character.isDigit(c))
		cleanBuf.append(params.charAt(i));
	}
	Tokenizer tokenizer = new Tokenizer(",");
	tokenizer.tokenize(cleanBuf.toString());

	StringBuffer validParams = new StringBuffer("");
	for (int i = 0; i < tokenizer.countTokens(); i++) {
	    String s = tokenizer.getToken(i);
	    if (s != null && s.length() > 0)
		validParams.append(s);
	    validParams.append(",");
	}
	params = validParams.toString();
    }

    /**
     * Creates an indicator specification from the arguments supplied.
     * 
     * @param name
     *                the indicator name.
     * @param description
     *                the indicator description.
     * @param params
     *                the indicator parameter values.
     * @param source
     *                the indicator technical analysis source.
     */
    public IndicatorSpec(String name, String description, String params,
	    String source) {
	// Stores the arguments as given, without the filtering the setters apply.
	this.name = name;
	this.description = description;
	this.params = params;
	this.source = source;
    }

    /**
     * Gets the source of this study.
     * 
     * @return the source of this study.
     */
    public String getSource() {
	return source;
    }

    /**
     * Gets description for this indicator.
     * 
     * @return description for this indicator.
     */
    public String getDescription() {
	return description;
    }

    /**
     * Get period parameters.
     * 
     * @return period parameters.
     */
    public int[] getParams() {
	return parseParams(params);
    }

    /**
     * Gets name of this indicator.
     * 
     * @return name of this indicator.
     */
    public String getName() {
	return name;
    }

    /**
     * Sets the source of this study.
     * 
     * @param source
     *                the source of this study.
     */
    public void setSource(String source) {
	this.source = source;
    }

    /**
     * Sets description for this indicator.
     * 
     * @param description
     *                description for this indicator.
     */
    public void setDescription(String description) {
	this.description = description;
	truncateDescription();
    }

    /**
     * Set period parameters.
     * 
     * @param params
     *                period parameters.
     */
    public void setParams(String params) {
	this.params = params;
	normalizeParams();
    }

    /**
     * Sets name of this indicator.
     * 
     * @param name
     *                name of this indicator.
     */
    public void setName(String name) {
	this.name = name;
	truncateName();
    }

    /**
     * Returns null for null or empty input, for a token that is not an integer, or for any value
     * outside 2 to 999. One bad value rejects the whole list.
     */
    private static int[] parseParams(String sparams) {
	if (sparams == null || sparams.length() == 0)
	    return null;

	Tokenizer tokenizer = new Tokenizer(",");
	tokenizer.tokenize(sparams);
	if (tokenizer.countTokens() == 0)
	    return null;

	// Tokens beyond the third are ignored.
	int[] intParams = new int[Math.min(tokenizer.countTokens(), 3)];
	boolean error = false;

	try {
	    for (int i = 0; i < intParams.length; i++) {
		intParams[i] = Integer.parseInt(tokenizer.getToken(i));

		// Must be between 2 and 999
		if (intParams[i] < 2 || intParams[i] > 999) {
		    error = true;
		    break;
		}
	    }
	} catch (Exception ex) {
	    // This also catches an empty token, which Integer.parseInt rejects.
	    error = true;
	}

	if (error) {
	    return null;
	}

	return intParams;
    }

    /**
     * Gets UI title of this indicator.
     * 
     * @return UI title of this indicator.
     */
    public String getTitle() {
	// An empty or null description repeats the name, as in "RSI - RSI".
	return name
		+ " - "
		+ (description != null && description.length() > 0 ? description
			: name);
    }

    /**
     * Returns the study properties defining this class.
     * 
     * @return the study properties defining this class.
     */
    public IndicatorProperties toStudyProperties() {
	// The output count and the plot types come from the same AddGraph scan, so they describe the
	// same calls.
	return new IndicatorProperties(getTitle(), ScriptStudy.class,
		countAddGraph(source), getParams(), null,
		parsePlotTypes(source), null, null, null);
    }

    /**
     * Counts "AddGraph" occurrences followed by optional whitespace and a parenthesised argument
     * list; nested parentheses are balanced by counting.
     */
    private static int countAddGraph(String s) {
	if (s == null || s.length() == 0)
	    return 0;

	int count = 0;

	final String GRAPH_STR = "AddGraph";
	int openParen = 0;
	int closeParen = 0;
	int pos = 0;
	int foundPos = -1;

	while ((foundPos = s.indexOf(GRAPH_STR, pos)) != -1) {

	    pos = foundPos + GRAPH_STR.length();
	    // first skip whitespace
	    for (int i = pos; i < s.length(); i++) {
		pos = i;
		if (!Character.isWhitespace(s.charAt(i)))
		    break;
	    }

	    openParen = 0;
	    closeParen = 0;

	    // ensure the next non-whitespace char is open parens, ...
	    if (pos >= s.length() || '(' != s.charAt(pos)) {
		// The search resumes past the skipped name, so "AddGraph" without a following '(' is not
		// counted.
		continue;
	    }

	    // ... followed by our matching close parens
	    for (int i = pos; i < s.length(); i++) {
		// closeParen rises only on ')'. In "AddGraph(f(x), BAR_PLOT)" the first ')' leaves 1
		// against 2 open, and the second one closes the call.
		pos = i;
		// count the open parens we hit prior to close parens
		if ('(' == s.charAt(pos)) {
		    openParen++;
		}
		// when we hit the "right" closing parens, break
		if (')' == s.charAt(i) && openParen == ++closeParen) {
		    break;
		}
	    }

	    if (')' == s.charAt(pos)) {
		count++;
		++pos;
	    }
	}

	return count;
    }

    /**
     * Must stay in step with countAddGraph, giving one entry for each call that method counts.
     */
    private static int[] parsePlotTypes(String s) {
	if (s == null || s.length() == 0)
	    return null;

	final String GRAPH_STR = "AddGraph";

	int openParen = 0;
	int closeParen = 0;
	int pos = 0;
	int foundPos = -1;
	Vector te = new Vector();

	while ((foundPos = s.indexOf(GRAPH_STR, pos)) != -1) {
	    pos = foundPos + GRAPH_STR.length();
	    // first skip whitespace
	    for (int i = pos; i < s.length(); i++) {
		pos = i;
		if (!Character.isWhitespace(s.charAt(i)))
		    break;
	    }

	    openParen = 0;
	    closeParen = 0;

	    // ensure the next non-whitespace char is open parens, ...
	    if (pos >= s.length() || '(' != s.charAt(pos)) {
		continue;
	    }

	    int startPos = pos;

	    // ... followed by our matching close parens
	    for (int i = pos; i < s.length(); i++) {
		pos = i;
		// count the open parens we hit prior to close parens
		if ('(' == s.charAt(pos)) {
		    openParen++;
		}
		// when we hit the "right" closing parens, break
		if (')' == s.charAt(i) && openParen == ++closeParen) {
		    break;
		}
	    }

	    if (')' == s.charAt(pos)) {
		String type = plotType(s, startPos, pos + 1);
		int plot = ScriptStudy.toPlotType(type);
		te.addElement(new Integer(plot));
		++pos;
	    }
	}

	if (te.size() == 0)
	    return null;

	int[] types = new int[te.size()];
	for (int i = 0; i < types.length; i++)
	    types[i] = ((Integer) te.elementAt(i)).intValue();

	return types;
    }

    /**
     * Only a match after start and before end counts, so plot names outside this call are ignored;
     * anything else is a line plot.
     */
    private static String plotType(String s, int start, int end) {
	int pos = s.indexOf("AUTOBAR_PLOT", start);
	if (pos > start && pos < end)
	    return "BAR_PLOT";

	pos = s.indexOf("BAR_PLOT", start);
	if (pos > start && pos < end)
	    return "BAR_PLOT";

	return "LINE_PLOT";
    }

    /**
     * Converts indicator to XML form.
     * 
     * @return String XML form of specification
     */
    public String toString() {
	StringBuffer sb = new StringBuffer(512);

	sb.append("<");
	sb.append(NAME_TAG);
	sb.append(">");
	sb.append(name);
	sb.append("</");
	sb.append(NAME_TAG);
	sb.append(">\n");

	sb.append("<");
	sb.append(DESCRIPTION_TAG);
	sb.append(">");
	sb.append(description);
	sb.append("</");
	sb.append(DESCRIPTION_TAG);
	sb.append(">\n");

	// Parameters are written only if the whole list parses; otherwise no param tags are emitted.
	int[] iparams = parseParams(params);
	if (iparams != null) {
	    for (int i = 0; i < iparams.length; i++) {
		sb.append("<");
		sb.append(PARAM_TAG);
		sb.append(i + 1);
		sb.append(">");
		sb.append(iparams[i]);
		sb.append("</");
		sb.append(PARAM_TAG);
		sb.append(i + 1);
		sb.append(">");
	    }
	}
	sb.append("\n");

	// The script goes between the CDATA markers unchanged, matching what the string constructor
	// reads back.
	sb.append("<![CDATA[");
	sb.append(source);
	sb.append("]]>\n");

	return sb.toString();
    }
}
