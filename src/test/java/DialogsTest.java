import static org.junit.Assert.*;

import java.awt.AWTEvent;
import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.Label;
import java.awt.List;
import java.awt.MenuItem;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.util.Hashtable;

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
		show(dlg, new Driver() {
			void steps() throws Exception {
				select(dlg.getBuiltInList(), "TRIX - TRIX Index");
				IndicatorSettingsPanel panel = dlg.getParametersPanel();
				assertEquals("15", panel.paramFields[0].getText());
				panel.paramFields[1].setText("7");
				panel.widthChoices[0].select(3);
				press(panel.colorButtons[1]);
				ColorChooserDialog chooser = (ColorChooserDialog) await(ColorChooserDialog.class);
				press(chooser.swatches[5]);
				press(find(chooser, strings.getString("btnOK")));
				press(dlg.getAddButton());
			}
		});
		IndicatorProperties p = dlg.getResult();
		assertEquals("TRIX - TRIX Index", p.getName());
		assertEquals(BK.class, p.getIndicatorClass());
		assertArrayEquals(new int[] { 15, 7 }, p.getParameters());
		assertArrayEquals(new Color[] { model.getColorsFor("Indicator")[0], new Color(128, 0, 0) }, p.getColors());
		assertArrayEquals(new int[] { 3, 0 }, p.getWidths());
	}

	@Test
	public void parameterOutsideTwoTo999IsRefusedWithTheMessage() throws Throwable {
		final IndicatorDialog dlg = new IndicatorDialog(frame, "Indicators", builtIns, model);
		show(dlg, new Driver() {
			void steps() throws Exception {
				select(dlg.getBuiltInList(), "TRIX - TRIX Index");
				String[] refused = { "1", "1000", "" };
				for (int i = 0; i < refused.length; i++) {
					dlg.getParametersPanel().paramFields[1].setText(refused[i]);
					press(dlg.getAddButton());
					MessageDialog error = (MessageDialog) await(MessageDialog.class);
					assertEquals(strings.getString("strIndicatorSettingsError"), error.getTitle());
					assertNotNull(find(error, strings.getString("msgInvalidParameter")));
					press(find(error, strings.getString("btnYes")));
					assertTrue(dlg.isShowing());
				}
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
		show(dlg, new Driver() {
			void steps() throws Exception {
				check((Checkbox) find(dlg, strings.getString("cbDefinedIndicators")));
				press(dlg.getDefineItem());
				IndicatorEditDialog editor = (IndicatorEditDialog) await(IndicatorEditDialog.class);
				editor.nameField.setText("trix");
				editor.paramsField.setText("10, 3");
				editor.sourceArea.setText("AddGraph(close, LINE_PLOT); AddGraph(volume, BAR_PLOT);");
				press(find(editor, strings.getString("btnOK")));
				assertTrue("a built-in name is refused", editor.isShowing());
				editor.nameField.setText("Mine");
				press(find(editor, strings.getString("btnOK")));
				assertEquals("Mine", dlg.getDefinedList().getSelectedItem());

				press(dlg.getEditItem());
				editor = (IndicatorEditDialog) await(IndicatorEditDialog.class);
				assertEquals("10,3", editor.paramsField.getText());
				editor.descriptionField.setText("Close and volume");
				press(find(editor, strings.getString("btnOK")));
				press(dlg.getAddButton());
			}
		});
		IndicatorProperties p = dlg.getResult();
		assertEquals("Mine - Close and volume", p.getName());
		assertEquals(ScriptStudy.class, p.getIndicatorClass());
		assertArrayEquals(new int[] { 10, 3 }, p.getParameters());
		assertArrayEquals(new int[] { ScriptStudy.LINE_PLOT, ScriptStudy.BAR_PLOT }, p.getPlotTypes());

		final IndicatorDialog again = new IndicatorDialog(frame, "Indicators", builtIns, model);
		show(again, new Driver() {
			void steps() throws Exception {
				check((Checkbox) find(again, strings.getString("cbDefinedIndicators")));
				select(again.getDefinedList(), "Mine");
				press(again.getDeleteItem());
				press(find(await(MessageDialog.class), strings.getString("btnYes")));
				assertEquals(0, again.getDefinedList().getItemCount());
				press(find(again, strings.getString("btnCancel")));
			}
		});
		assertEquals(0, model.getDefinedNames().length);
	}

	@Test
	public void movingAverageShiftSettingsDialog() throws Throwable {
		MovingAverageShift mas = (MovingAverageShift) model.findIndicator("MAS");
		Driver driver = new Driver() {
			void steps() throws Exception {
				SettingsDialog dlg = (SettingsDialog) await(SettingsDialog.class);
				SettingsController c = dlg.controller;
				assertEquals("15", c.periodField.getText());
				assertEquals("5", c.shiftField.getText());
				assertTrue(c.negateBox.getState());
				c.smoothingBox.setState(false);
				c.periodField.setText("30");
				c.shiftField.setText("3");
				c.negateBox.setState(false);
				press(find(dlg, "OK"));
			}
		};
		driver.start();
		assertTrue(mas.showSettingsDialog(frame, null));
		driver.finish();
		assertEquals("0,30,3", mas.getSettingsString());
		assertEquals(33, mas.firstValid[0]);
	}

	@Test
	public void messageDialogConfirmAndCancel() throws Throwable {
		String[] buttons = { "Yes", "No" };
		for (int i = 0; i < buttons.length; i++) {
			final MessageDialog dlg = new MessageDialog(frame, "Question", "First line\nSecond line", "Yes", "No");
			final String button = buttons[i];
			show(dlg, new Driver() {
				void steps() throws Exception {
					assertNotNull(find(dlg, "Second line"));
					press(find(dlg, button));
				}
			});
			assertEquals(i == 0, dlg.isConfirmed());
		}
	}

	/** Shows the modal dialog while the driver works it. */
	private static void show(Dialog dlg, Driver driver) throws Throwable {
		driver.start();
		dlg.setVisible(true);
		driver.finish();
	}

	/**
	 * Runs steps once a dialog shows. A failure, or a dialog left open, hides the dialogs and is
	 * thrown again by finish().
	 */
	private abstract static class Driver extends Thread {
		private Throwable failure;

		abstract void steps() throws Exception;

		public void run() {
			try {
				await(Dialog.class);
				steps();
			} catch (Throwable t) {
				failure = t;
			}
			Window[] all = Window.getWindows();
			for (int i = 0; i < all.length; i++) {
				if (all[i].isShowing()) {
					failure = failure != null ? failure : new AssertionError(all[i].getClass() + " left open");
					all[i].setVisible(false);
				}
			}
		}

		void finish() throws Throwable {
			join();
			if (failure != null)
				throw failure;
		}
	}

	private static Window await(Class type) throws InterruptedException {
		for (int tries = 0; tries < 500; tries++) {
			Window[] all = Window.getWindows();
			for (int i = 0; i < all.length; i++)
				if (type.isInstance(all[i]) && all[i].isShowing())
					return all[i];
			Thread.sleep(10);
		}
		throw new AssertionError(type.getName() + " not shown");
	}

	/** The button, label or checkbox with that text in the container. */
	private static Component find(Container container, String text) {
		Component[] all = container.getComponents();
		for (int i = 0; i < all.length; i++) {
			Component c = all[i];
			if (c instanceof Button && text.equals(((Button) c).getLabel()) || c instanceof Label && text.equals(((Label) c).getText())
					|| c instanceof Checkbox && text.equals(((Checkbox) c).getLabel()))
				return c;
			if (c instanceof Container && find((Container) c, text) != null)
				return find((Container) c, text);
		}
		return null;
	}

	/**
	 * Fires the event on the event thread and waits until it and what it starts are handled; a
	 * modal dialog it opens is showing when this returns.
	 */
	private static void fire(final Object target, final AWTEvent event) throws Exception {
		EventQueue.invokeLater(new Runnable() {
			public void run() {
				if (target instanceof MenuItem)
					((MenuItem) target).dispatchEvent(event);
				else
					((Component) target).dispatchEvent(event);
			}
		});
		EventQueue.invokeAndWait(new Runnable() {
			public void run() {
			}
		});
	}

	private static void press(Component button) throws Exception {
		assertTrue(button + " enabled", button.isEnabled());
		fire(button, new ActionEvent(button, ActionEvent.ACTION_PERFORMED, ""));
	}

	private static void press(MenuItem item) throws Exception {
		fire(item, new ActionEvent(item, ActionEvent.ACTION_PERFORMED, ""));
	}

	private static void select(List list, String item) throws Exception {
		for (int i = 0; i < list.getItemCount(); i++) {
			if (list.getItem(i).equals(item)) {
				list.select(i);
				fire(list, new ItemEvent(list, ItemEvent.ITEM_STATE_CHANGED, Integer.valueOf(i), ItemEvent.SELECTED));
				return;
			}
		}
		fail(item + " not listed");
	}

	private static void check(Checkbox box) throws Exception {
		box.setState(true);
		fire(box, new ItemEvent(box, ItemEvent.ITEM_STATE_CHANGED, box.getLabel(), ItemEvent.SELECTED));
	}
}
