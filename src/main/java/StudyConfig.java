/**
 * Configuration of a single study
 */
public class StudyConfig {

	private int minPeriod;
	private int maxPeriod;
	private int smoothing;
	private int lineStyle;
	private String paramString;
	private String label;
	private String sourceName;
	private String outputName;
	/**
	 * One entry per tool token after the eight fixed fields; an entry is null when its token
	 * failed to parse.
	 */
	private DrawToolSpec[] tools;

	/**
	 * Separates the study fields and the tool specs; tool specs use "~" internally.
	 */
	private static final String SEPARATOR = "|";

	public StudyConfig(int _minPeriod, int _maxPeriod, int _smoothing,
			int _lineStyle, String _paramString,
			String _label,
			String _sourceName, String _outputName,
			DrawToolSpec[] _tools) {
		minPeriod = _minPeriod;
		maxPeriod = _maxPeriod;
		smoothing = _smoothing;
		lineStyle = _lineStyle;
		paramString = _paramString;
		label = _label;
		sourceName = _sourceName;
		outputName = _outputName;
		tools = _tools;
	}


	/**
	 * Parses the form written by toString: tokens 0 to 7 are the fixed fields in constructor
	 * order, and each further token is one DrawToolSpec, so a string with 10 tokens yields 2
	 * tools. Fewer than 8 tokens throws IllegalArgumentException; non-numeric period, smoothing or
	 * style tokens throw NumberFormatException.
	 */
	public StudyConfig(String studiesString) {
		// separate properties
		Tokenizer tok = new Tokenizer(SEPARATOR);
		tok.tokenize(studiesString);
		if(tok.countTokens() >= 8) {
			minPeriod = Integer.parseInt(tok.getToken(0));
			maxPeriod = Integer.parseInt(tok.getToken(1));
			smoothing = Integer.parseInt(tok.getToken(2));
			lineStyle = Integer.parseInt(tok.getToken(3));
			paramString = tok.getToken(4);
			label = tok.getToken(5);
			sourceName = tok.getToken(6);
			outputName = tok.getToken(7);
		} else
		   throw new IllegalArgumentException("studiesString: "+studiesString);


		// load the tool specs from the studies string
		tools = new DrawToolSpec[Math.max(0, tok.countTokens()-8)];
		for(int j = 0 ; j < tools.length; j++) {
			// A bad tool token is reported and stored as null rather than aborting the whole
			// study, so callers of getTools must expect null entries.
			try {
				tools[j] = new DrawToolSpec(tok.getToken(8+j));
			} catch (Exception e) {
				e.printStackTrace();
				tools[j] = null;
			}
		}
	}

    /**
     * Writes the fields in the order the string constructor reads them, ending each with the
     * separator, so a parsed config round-trips except for tools that failed to parse.
     */
    public String toString() {
    	StringBuffer toolBuffer = new StringBuffer(1024);
    	toolBuffer.append(minPeriod); toolBuffer.append(SEPARATOR);
    	toolBuffer.append(maxPeriod); toolBuffer.append(SEPARATOR);
    	toolBuffer.append(smoothing); toolBuffer.append(SEPARATOR);
    	toolBuffer.append(lineStyle); toolBuffer.append(SEPARATOR);
    	toolBuffer.append(paramString); toolBuffer.append(SEPARATOR);
    	toolBuffer.append(label); toolBuffer.append(SEPARATOR);
    	toolBuffer.append(sourceName); toolBuffer.append(SEPARATOR);
    	toolBuffer.append(outputName); toolBuffer.append(SEPARATOR);
    	for(int i = 0; i < tools.length; i++) {
    		// A tool that failed to parse (a null entry) is left out.
    		if(tools[i] == null)
    			continue;
    		toolBuffer.append(tools[i].toString());
    		toolBuffer.append(SEPARATOR);
    	}
    	return toolBuffer.toString();
    }

	public int getLineStyle() {
		return lineStyle;
	}

	public String getLabel() {
		return label;
	}

   public String getSourceName() {
		return sourceName;
	}


	public String getOutputName() {
		return outputName;
	}


	public String getParamString() {
		return paramString;
	}


	public int getMinPeriod() {
		return minPeriod;
	}


	public int getMaxPeriod() {
		return maxPeriod;
	}


	public int getSmoothing() {
		return smoothing;
	}


	/**
	 * Returns the internal array itself, so changes made through it alter this config.
	 */
	public DrawToolSpec[] getTools() {
		return tools;
	}


}
