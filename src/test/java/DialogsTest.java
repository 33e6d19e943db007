/*
 * Each test builds an IndicatorDialog on a hidden Frame from the registry's built-in indicators
 * and passes it to AwtDriver.show. steps() runs on the driver thread while the test thread waits
 * in the modal loop. Once the dialog closes, the test checks getResult() or the model. Expected
 * texts come from the model's Localizer, so the checks follow its strings. The frame is disposed
 * after each test.
 */
import static org.junit.Assert.*;

import java.awt.Checkbox;
import java.awt.Color;
import java.awt.Frame;
import java.awt.image.BufferedImage;
import java.util.Hashtable;
import java.util.Vector;

import org.junit.After;
import org.junit.Test;

/**
 * The dialogs shown modally as the program shows them, while a second thread fills their fields
 * and fires their buttons' and lists' events on the event thread, as a user's clicks would.
 */
public class DialogsTest {

	private final AppModel model = new AppModel();
	private final Localizer strings = model.getStrings();
	private final Frame frame = new Frame();
	private final IndicatorProperties[] builtIns = new IndicatorRegistry(new Hashtable()).getIndicators();

	@After
	public void closeWindows() {
		frame.dispose();
	}

	@Test
	public void builtInIndicatorWithParametersColoursAndWidths() throws Throwable {
		final IndicatorDialog dlg = new IndicatorDialog(frame, "Indicators", builtIns, model);
		AwtDriver.show(dlg, new AwtDriver() {
			void steps() throws Exception {
				select(dlg.getBuiltInList(), "TRIX - TRIX Index");
				IndicatorSettingsPanel panel = dlg.getParametersPanel();
				// The first field shows the default period, 15.
				assertEquals("15", panel.paramFields[0].getText());
				panel.paramFields[1].setText("7");
				// Index 3 becomes width 3, as checked below. A Choice.select() call from code
				// fires no ItemEvent.
				panel.widthChoices[0].select(3);
				press(panel.colorButtons[1]);
				ColorChooserDialog chooser = (ColorChooserDialog) await(ColorChooserDialog.class);
				// Swatch 5 is checked below as Color(128, 0, 0).
				press(chooser.swatches[5]);
				press(find(chooser, strings.getString("btnOK")));
				// Add has to close the dialog, or the driver reports it as left open.
				press(dlg.getAddButton());
			}
		});
		IndicatorProperties p = dlg.getResult();
		assertEquals("TRIX - TRIX Index", p.getName());
		assertEquals(TrixIndex.class, p.getIndicatorClass());
		assertArrayEquals(new int[] { 15, 7 }, p.getParameters());
		// Only the second colour was changed, so the first stays the model's default for
		// "Indicator".
		assertArrayEquals(new Color[] { model.getColorsFor("Indicator")[0], new Color(128, 0, 0) }, p.getColors());
		assertArrayEquals(new int[] { 3, 0 }, p.getWidths());
	}

	@Test
	public void chosenIndicatorDrawnWithItsSignAndWidth() throws Throwable {
		final IndicatorDialog dlg = new IndicatorDialog(frame, "Indicators", builtIns, model);
		AwtDriver.show(dlg, new AwtDriver() {
			void steps() throws Exception {
				select(dlg.getBuiltInList(), "ROC - Rate of Change");
				dlg.getParametersPanel().paramFields[0].setText("7");
				dlg.getParametersPanel().paramFields[1].setText("4");
				dlg.getParametersPanel().widthChoices[0].select("3 pixels");
				press(dlg.getAddButton());
			}
		});
		// prices falling 1% a bar: ROC(7) and its average stay at (0.99^7 - 1) * 100, about -6.79
		double[] t = new double[60], c = new double[60];
		for (int i = 0; i < 60; i++) {
			t[i] = 19000 + i;
			c[i] = 100 * Math.pow(0.99, i);
		}
		// One array serves as open, high, low, close and volume, so every price is the close.
		model.getDataContext().setPrices(t, c, c, c, c, c);
		Indicator roc = model.getRegistry().instantiate(dlg.getResult(), model);
		Vector indicators = new Vector();
		indicators.addElement(roc);
		model.getDataContext().setIndicators(indicators);
		Chart chart = new Chart(model);
		chart.refresh();
		BufferedImage image = new BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB);
		chart.printChart(image.getGraphics(), 0, 0, 400, 300, false);
		Axis y = chart.getSeries(2);
		int x = (int) chart.getXAxis().toPixel(19050), v = (int) y.toPixel((Math.pow(0.99, 7) - 1) * 100);
		// Rows grow downward, so a pixel below the zero line means the value is negative.
		assertTrue(v > y.toPixel(0));
		// three pixels wide: the average's one-pixel line lies on its middle
		assertEquals(roc.colors[0].getRGB(), image.getRGB(x, v - 1));
		assertEquals(roc.colors[0].getRGB(), image.getRGB(x, v + 1));
	}

	@Test
	public void parameterOutsideTwoTo999IsRefusedWithTheMessage() throws Throwable {
		final IndicatorDialog dlg = new IndicatorDialog(frame, "Indicators", builtIns, model);
		AwtDriver.show(dlg, new AwtDriver() {
			void steps() throws Exception {
				select(dlg.getBuiltInList(), "TRIX - TRIX Index");
				// "1" is below 2, "1000" is above 999, and "" is not a number.
				String[] refused = { "1", "1000", "" };
				for (int i = 0; i < refused.length; i++) {
					dlg.getParametersPanel().paramFields[1].setText(refused[i]);
					press(dlg.getAddButton());
					MessageDialog error = (MessageDialog) await(MessageDialog.class);
					assertEquals(strings.getString("strIndicatorSettingsError"), error.getTitle());
					assertNotNull(find(error, strings.getString("msgInvalidParameter")));
					// Answering Yes dismisses the error and leaves the indicator dialog open.
					press(find(error, strings.getString("btnYes")));
					assertTrue(dlg.isShowing());
				}
				// Both ends of the range, 2 and 999, are accepted.
				dlg.getParametersPanel().paramFields[0].setText("2");
				dlg.getParametersPanel().paramFields[1].setText("999");
				press(dlg.getAddButton());
			}
		});
		assertArrayEquals(new int[] { 2, 999 }, dlg.getResult().getParameters());
	}

	@Test
	public void scriptIndicatorDefinedEditedChosenAndDeleted() throws Throwable {
		final IndicatorDialog dlg = new IndicatorDialog(frame, "Indicators", builtIns, model);
		AwtDriver.show(dlg, new AwtDriver() {
			void steps() throws Exception {
				check((Checkbox) find(dlg, strings.getString("cbDefinedIndicators")));
				press(dlg.getDefineItem());
				IndicatorEditDialog editor = (IndicatorEditDialog) await(IndicatorEditDialog.class);
				editor.nameField.setText("trix");
				editor.paramsField.setText("10, 3");
				// The two AddGraph calls become the two plot types checked at the end.
				editor.sourceArea.setText("AddGraph(close, LINE_PLOT); AddGraph(volume, BAR_PLOT);");
				press(find(editor, strings.getString("btnOK")));
				assertTrue("a built-in name is refused", editor.isShowing());
				editor.nameField.setText("Mine");
				press(find(editor, strings.getString("btnOK")));
				assertEquals("Mine", dlg.getDefinedList().getSelectedItem());

				press(dlg.getEditItem());
				editor = (IndicatorEditDialog) await(IndicatorEditDialog.class);
				// The parameters are stored and shown again without the space that was typed.
				assertEquals("10,3", editor.paramsField.getText());
				editor.descriptionField.setText("Close and volume");
				press(find(editor, strings.getString("btnOK")));
				press(dlg.getAddButton());
			}
		});
		IndicatorProperties p = dlg.getResult();
		// The name and the description are joined with " - ".
		assertEquals("Mine - Close and volume", p.getName());
		assertEquals(ScriptStudy.class, p.getIndicatorClass());
		assertArrayEquals(new int[] { 10, 3 }, p.getParameters());
		assertArrayEquals(new int[] { ScriptStudy.LINE_PLOT, ScriptStudy.BAR_PLOT }, p.getPlotTypes());

		// A fresh dialog still lists the definition kept in the model.
		final IndicatorDialog again = new IndicatorDialog(frame, "Indicators", builtIns, model);
		AwtDriver.show(again, new AwtDriver() {
			void steps() throws Exception {
				check((Checkbox) find(again, strings.getString("cbDefinedIndicators")));
				select(again.getDefinedList(), "Mine");
				press(again.getDeleteItem());
				press(find(await(MessageDialog.class), strings.getString("btnYes")));
				assertEquals(0, again.getDefinedList().getItemCount());
				press(find(again, strings.getString("btnCancel")));
			}
		});
		// Deleting in the dialog also removes the name from the model.
		assertEquals(0, model.getDefinedNames().length);
	}
}
