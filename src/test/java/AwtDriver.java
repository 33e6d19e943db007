import static org.junit.Assert.*;

import java.awt.AWTEvent;
import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.EventQueue;
import java.awt.Label;
import java.awt.List;
import java.awt.MenuItem;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;

/**
 * Works the program's windows as a user would, from a second thread: once a dialog shows, steps()
 * fills fields and fires the controls' events on the event thread. A failure, or a dialog left
 * open, hides the dialogs and is thrown again by finish().
 */
abstract class AwtDriver extends Thread {

	/** Shows the modal dialog while the driver works it. */
	static void show(Dialog dlg, AwtDriver driver) throws Throwable {
		driver.shower = Thread.currentThread();
		driver.start();
		dlg.setVisible(true);
		driver.finish();
	}

	private Throwable failure;
	/**
	 * The thread that shows the modal dialog. The steps wait until it runs the dialog's event loop:
	 * a dialog hidden before that would never let it return.
	 */
	Thread shower;

	abstract void steps() throws Exception;

	public void run() {
		try {
			await(Dialog.class);
			for (int tries = 0; shower != null && !inModalLoop() && tries < 500; tries++)
				Thread.sleep(10);
			steps();
		} catch (Throwable t) {
			failure = t;
		}
		Window[] all = Window.getWindows();
		for (int i = 0; i < all.length; i++) {
			if (all[i] instanceof Dialog && all[i].isShowing()) {
				failure = failure != null ? failure : new AssertionError(all[i].getClass() + " left open");
				all[i].setVisible(false);
			}
		}
	}

	private boolean inModalLoop() {
		StackTraceElement[] stack = shower.getStackTrace();
		for (int i = 0; i < stack.length; i++)
			if (stack[i].getClassName().equals("java.awt.WaitDispatchSupport"))
				return true;
		return false;
	}

	void finish() throws Throwable {
		join();
		if (failure != null)
			throw failure;
	}

	static Window await(Class type) throws InterruptedException {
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
	static Component find(Container container, String text) {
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
	static void fire(final Object target, final AWTEvent event) throws Exception {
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

	static void press(Component button) throws Exception {
		assertTrue(button + " enabled", button.isEnabled());
		fire(button, new ActionEvent(button, ActionEvent.ACTION_PERFORMED, ""));
	}

	static void press(MenuItem item) throws Exception {
		fire(item, new ActionEvent(item, ActionEvent.ACTION_PERFORMED, ""));
	}

	static void select(List list, String item) throws Exception {
		for (int i = 0; i < list.getItemCount(); i++) {
			if (list.getItem(i).equals(item)) {
				list.select(i);
				fire(list, new ItemEvent(list, ItemEvent.ITEM_STATE_CHANGED, Integer.valueOf(i), ItemEvent.SELECTED));
				return;
			}
		}
		fail(item + " not listed");
	}

	static void check(Checkbox box) throws Exception {
		box.setState(true);
		fire(box, new ItemEvent(box, ItemEvent.ITEM_STATE_CHANGED, box.getLabel(), ItemEvent.SELECTED));
	}
}
