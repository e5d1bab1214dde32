package com.lansatra.mc.core.idesupport;

import org.eclipse.ui.IPageLayout;
import org.eclipse.ui.IPerspectiveFactory;

/**
 * The perspective that the application opens its window with: the editor area, beside which
 * other plug-ins place their views.
 */
public class StandardPerspective implements IPerspectiveFactory {
	/**
	 * The id of this perspective.
	 */
	public static final String ID = "com.lansatra.mc.core.idesupport.StandardPerspective"; //$NON-NLS-1$

	private static boolean m_closedWithEditor;

	@Override
	public void createInitialLayout(IPageLayout layout) {
		layout.setEditorAreaVisible(true);
	}

	/**
	 * Records whether the window's last page was closed together with an editor.
	 *
	 * @param closedWithEditor
	 *            <code>true</code> if an editor closed the last page
	 */
	public static void setClosedWithEditor(boolean closedWithEditor) {
		m_closedWithEditor = closedWithEditor;
	}

	/**
	 * @return <code>true</code> if an editor closed the window's last page
	 */
	public static boolean isClosedWithEditor() {
		return m_closedWithEditor;
	}
}
