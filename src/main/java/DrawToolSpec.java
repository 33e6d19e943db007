/*
 * Holds one drawing tool with an integer type and converts it to and from a single string of
 * fields joined by "~". The fields are: type, tool class name, comma-separated x values,
 * comma-separated y values, line width, text (only for a TextTool), and color as 0x-prefixed hex.
 * The string constructor rebuilds the tool by reflection and fills it from those fields, and
 * toString writes them back in the same order. A static default color, shared by all instances, is
 * used when the parsed string has no color field.
 */
import java.awt.Color;

public class DrawToolSpec {

	private static final String TOKEN_SEPARATOR = "~";

	private static Color defaultColor = Color.red;

	public final int type;
	public final UserDrawTool tool;

	public DrawToolSpec(int type, UserDrawTool tool) {
		this.type = type;
		this.tool = tool;
	}

	public DrawToolSpec(String toolString)
   	    throws ClassNotFoundException, IllegalAccessException, InstantiationException {
   	   Tokenizer tok = new Tokenizer(TOKEN_SEPARATOR);
   	   tok.tokenize(toolString);
   	   if(tok.countTokens() >= 5) {
   	      type = Integer.parseInt(tok.getToken(0));
   	      String className = tok.getToken(1);
   	      // The named class needs an accessible no-argument constructor; failures surface as the
   	      // declared checked exceptions, and a class that is not a UserDrawTool raises
   	      // ClassCastException.
   	      tool = (UserDrawTool)Class.forName(className).newInstance();
   	      tool.setValues(parseDoubles(tok.getToken(2)),
   	                           parseDoubles(tok.getToken(3)));
   	      tool.setLineWidth(Integer.parseInt(tok.getToken(4)));
   	      // A TextTool has its text at index 5, which pushes the color to index 6; for other tools
   	      // the color is at index 5.
   	      if(tool instanceof TextTool) {
   	         if(tok.countTokens() > 5)
   	            ((TextTool)tool).setText(tok.getToken(5));
   	         if(tok.countTokens() > 6)
   	            tool.setColor(Color.decode(tok.getToken(6)));
	       else
   	            tool.setColor(defaultColor);
   	      }
   	      else {
   	         if(tok.countTokens() > 5)
   	            tool.setColor(Color.decode(tok.getToken(5)));
	       else
   	            tool.setColor(defaultColor);
   	      }
   	   } else
   	      throw new IllegalArgumentException("toolString: "+toolString);
   	}

	private double[] parseDoubles(String s) {
		if(s == null || s.length() == 0)
			return new double[0];
		Tokenizer tok = new Tokenizer(",");
		tok.tokenize(s);
		double[] d = new double[tok.countTokens()];
		for(int i = 0; i < d.length; i++) {
			d[i] = Double.valueOf(tok.getToken(i)).doubleValue();
		}
		return d;
	}

	private String formatDoubles(double[] x) {
		if(x == null || x.length == 0)
			return "";
		StringBuffer sb = new StringBuffer(32);
		for(int i = 0; i < x.length; i++) {
			sb.append(x[i]);
			sb.append(',');			
		}
		return sb.toString();
	}

	public String toString() {
		StringBuffer sb = new StringBuffer(128);
		sb.append(type);				sb.append(TOKEN_SEPARATOR);
		sb.append(tool.getClass().getName()); sb.append(TOKEN_SEPARATOR);
		sb.append(formatDoubles(tool.getXValues())); sb.append(TOKEN_SEPARATOR);
		sb.append(formatDoubles(tool.getYValues())); sb.append(TOKEN_SEPARATOR);
		sb.append(tool.lineWidth);   sb.append(TOKEN_SEPARATOR);
		if(tool instanceof TextTool)
			{sb.append(((TextTool)tool).getText());  sb.append(TOKEN_SEPARATOR); }
		// Only the low 24 bits are kept, so alpha is dropped, and no zero padding is added: pure
		// blue writes 0xFF, which Color.decode reads back as the same color.
		sb.append("0x"+Integer.toHexString(tool.getColor().getRGB()&0xFFFFFF).toUpperCase());
		return sb.toString();
	}


	public static void setDefaultColor(Color defaultColor) {
		DrawToolSpec.defaultColor = defaultColor;
	}


}
