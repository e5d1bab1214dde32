package com.lansatra.mc.core.ui;

import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * A detail part of a {@link MasterDetailWizardPage}: one row of the master list and the control
 * shown beside it while that row is active. While active, its messages are the page's messages.
 */
public interface IWizardPageDetailPart {

	/**
	 * @return the image of the master row, or <code>null</code>
	 */
	Image getImage();

	/**
	 * @return the name of the master row and the title of the detail group
	 */
	String getName();

	/**
	 * Called when the part becomes, or stops being, the active detail.
	 * 
	 * @param visible
	 *            <code>true</code> when the part is shown
	 */
	void setVisible(boolean visible);

	/**
	 * @return the control made by {@link #createPartControl(Composite)}
	 */
	Control getControl();

	/**
	 * Creates the control of the part.
	 * 
	 * @param parent
	 *            the page book that shows the active part
	 */
	void createPartControl(Composite parent);

	/**
	 * @return the error message, or <code>null</code> if none
	 */
	String getErrorMessage();

	/**
	 * @return the message, or <code>null</code> if none
	 */
	String getMessage();

	/**
	 * @return the type of the message, one of the IMessageProvider constants
	 */
	int getMessageType();
}
