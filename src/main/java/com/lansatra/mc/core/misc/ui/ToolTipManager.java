package com.lansatra.mc.core.misc.ui;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.forms.widgets.FormText;

/**
 * Shows a tooltip popup over a control when the mouse hovers over it. A provider fills the
 * tooltip's text for the point under the mouse.
 */
public class ToolTipManager {
	/**
	 * Fills the tooltip for a point of the control.
	 */
	public interface ToolTipProvider {
		/**
		 * @param toolTip
		 *            the form text to fill
		 * @param x
		 *            x of the point, relative to the control
		 * @param y
		 *            y of the point, relative to the control
		 * @return true if the tooltip was filled and is to be shown
		 */
		boolean initializeToolTip(FormText toolTip, int x, int y);
	}

	private final Composite m_control;
	private final ToolTipProvider m_provider;
	private Shell m_toolTip;

	/**
	 * Hooks the listeners that show and hide the tooltip on the control.
	 * 
	 * @param control
	 *            the control to show tooltips for
	 * @param provider
	 *            fills the tooltips
	 */
	public ToolTipManager(Composite control, ToolTipProvider provider) {
		m_control = control;
		m_provider = provider;
		Listener listener = new Listener() {
			public void handleEvent(Event event) {
				hide();
				if (event.type == SWT.MouseHover) {
					show(event.x, event.y);
				}
			}
		};
		int[] types = { SWT.MouseHover, SWT.MouseMove, SWT.MouseExit, SWT.MouseDown, SWT.Dispose };
		for (int n = 0; n < types.length; n++) {
			m_control.addListener(types[n], listener);
		}
	}

	private void show(int x, int y) {
		Display display = m_control.getDisplay();
		Shell shell = new Shell(m_control.getShell(), SWT.ON_TOP | SWT.TOOL | SWT.NO_FOCUS);
		m_toolTip = shell;
		shell.setLayout(new FillLayout());
		shell.setBackground(display.getSystemColor(SWT.COLOR_INFO_BACKGROUND));
		FormText text = new FormText(shell, SWT.NONE);
		text.setBackground(display.getSystemColor(SWT.COLOR_INFO_BACKGROUND));
		text.setForeground(display.getSystemColor(SWT.COLOR_INFO_FOREGROUND));
		if (!m_provider.initializeToolTip(text, x, y)) {
			hide();
			return;
		}
		// Below and to the right of the pointer, so the popup does not cover it.
		Point location = m_control.toDisplay(x + 8, y + 16);
		Point size = shell.computeSize(SWT.DEFAULT, SWT.DEFAULT);
		shell.setBounds(location.x, location.y, size.x, size.y);
		shell.setVisible(true);
	}

	private void hide() {
		if (m_toolTip != null && !m_toolTip.isDisposed()) {
			m_toolTip.dispose();
		}
		m_toolTip = null;
	}
}
