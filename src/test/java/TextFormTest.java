/*
 * Round-trips a text tool and a study holding two tools through their parsers and toString, so a
 * change to either text form must keep both directions in step.
 */
import static org.junit.Assert.*;

import java.awt.Color;

import org.junit.Test;

/**
 * The text forms of drawing tools and studies read back what they write.
 */
public class TextFormTest {

	@Test
	public void toolsAndStudiesReadBackWhatTheyWrite() throws Exception {
		// Fields are joined by tildes and each point list ends with a comma, exactly as toString
		// writes them, or the equality fails.
		String text = "2~TextTool~19001.5,~42.0,~0~Top_here~0xFF";
		assertEquals(text, new DrawToolSpec(text).toString());
		String study = "1|50|3|0|14,3|RSI|close|rsi|" + text + "|1~TrendLine~19000.0,19004.0,~10.0,90.5,~2~0x123456|";
		assertEquals(study, new StudyConfig(study).toString());
		// a tool that fails to parse is left out
		assertEquals(study, new StudyConfig(study + "1~NoSuchTool~1.0,~2.0,~0|").toString());
		// a tool without a colour gets the default one
		assertEquals(Color.red, new DrawToolSpec("1~TrendLine~1.0,~2.0,~0").tool.getColor());
	}
}
