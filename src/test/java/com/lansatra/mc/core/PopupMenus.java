package com.lansatra.mc.core;

import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.dnd.Clipboard;
import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;

/**
 * Drives popup menus the way SWT does when the user opens them and picks an item, and closes
 * dialogs that the items open.
 */
public final class PopupMenus {
	private PopupMenus() {
	}

	/**
	 * Sends the events of closing a menu (the workbench then takes out its contributions) and of
	 * opening it, which fills it with its contributions again.
	 */
	public static Menu show(Menu menu) {
		menu.notifyListeners(SWT.Hide, new Event());
		while (menu.getDisplay().readAndDispatch()) {
			// let the workbench clear the menu
		}
		menu.notifyListeners(SWT.Show, new Event());
		return menu;
	}

	/**
	 * @return the item with that label, or null
	 */
	public static MenuItem find(Menu menu, String text) {
		for (MenuItem item : menu.getItems()) {
			if (text.equals(item.getText().replace("&", "").split("\t")[0])) { //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				return item;
			}
		}
		return null;
	}

	/**
	 * Opens the submenu of the item with that label.
	 */
	public static Menu submenu(Menu menu, String text) {
		return show(find(menu, text).getMenu());
	}

	/**
	 * Picks the item with that label: check items flip, radio items become selected.
	 */
	public static void click(Menu menu, String text) {
		MenuItem item = find(menu, text);
		if ((item.getStyle() & (SWT.CHECK | SWT.RADIO)) != 0) {
			item.setSelection((item.getStyle() & SWT.RADIO) != 0 || !item.getSelection());
		}
		item.notifyListeners(SWT.Selection, new Event());
	}

	/**
	 * Closes, once it is open, the first window of that type, after recording it in seen[0].
	 */
	public static void closeLater(final Class<?> type, final Object[] seen) {
		final Display display = Display.getCurrent();
		display.timerExec(300, new Runnable() {
			private int m_tries = 20;

			public void run() {
				for (Shell shell : display.getShells()) {
					if (type.isInstance(shell.getData())) {
						seen[0] = shell.getData();
						((Window) shell.getData()).close();
						return;
					}
				}
				if (--m_tries > 0) {
					display.timerExec(300, this);
				}
			}
		});
	}

	/**
	 * @return the text on the clipboard
	 */
	public static String clipboardText() {
		Clipboard clipboard = new Clipboard(Display.getCurrent());
		try {
			return (String) clipboard.getContents(TextTransfer.getInstance());
		} finally {
			clipboard.dispose();
		}
	}
}
