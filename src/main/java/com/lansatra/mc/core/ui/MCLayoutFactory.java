package com.lansatra.mc.core.ui;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;

/**
 * Grid layouts and layout data for the controls of form pages, sections and views.
 */
public class MCLayoutFactory {

	/**
	 * @return a one-column grid layout without margins
	 */
	public static GridLayout createMarginFreeFormPageLayout() {
		return createMarginFreeFormPageLayout(1);
	}

	/**
	 * @param cols
	 *            the number of columns
	 * @return a grid layout without margins
	 */
	public static GridLayout createMarginFreeFormPageLayout(int cols) {
		GridLayout layout = new GridLayout(cols, false);
		layout.marginWidth = 0;
		layout.marginHeight = 0;
		return layout;
	}

	/**
	 * @param cols
	 *            the number of columns
	 * @return a grid layout whose margins just leave room for the borders that
	 *         FormToolkit.paintBordersFor draws around its children
	 */
	public static GridLayout createPaintBordersMarginFreeFormPageLayout(int cols) {
		GridLayout layout = createMarginFreeFormPageLayout(cols);
		layout.marginWidth = MCSectionPart.BORDER_WIDTH;
		layout.marginHeight = MCSectionPart.BORDER_WIDTH;
		return layout;
	}

	/**
	 * @return layout data that fills its cell and grabs space both ways, with small size hints so
	 *         that the control scrolls instead of growing the form
	 */
	public static GridData createFormPageLayoutData() {
		return createFormPageLayoutData(MCSectionPart.WIDTH_HINT, MCSectionPart.HEIGHT_HINT, true, true);
	}

	/**
	 * @param wHint
	 *            the width hint, or SWT.DEFAULT
	 * @param hHint
	 *            the height hint, or SWT.DEFAULT
	 * @param grabH
	 *            whether to grab horizontal space
	 * @param grabV
	 *            whether to grab vertical space
	 * @return layout data that fills its cell
	 */
	public static GridData createFormPageLayoutData(int wHint, int hHint, boolean grabH, boolean grabV) {
		return createFormPageLayoutData(wHint, hHint, 1, 1, grabH, grabV);
	}

	/**
	 * @param wHint
	 *            the width hint, or SWT.DEFAULT
	 * @param hHint
	 *            the height hint, or SWT.DEFAULT
	 * @param hSpan
	 *            the number of columns spanned
	 * @param vSpan
	 *            the number of rows spanned
	 * @param grabH
	 *            whether to grab horizontal space
	 * @param grabV
	 *            whether to grab vertical space
	 * @return layout data that fills its cell
	 */
	public static GridData createFormPageLayoutData(int wHint, int hHint, int hSpan, int vSpan, boolean grabH,
			boolean grabV) {
		GridData data = new GridData(SWT.FILL, SWT.FILL, grabH, grabV, hSpan, vSpan);
		data.widthHint = wHint;
		data.heightHint = hHint;
		return data;
	}
}
