/*
 * Shows an error status as a temporary message in a managed form and checks that it is set at once
 * and removed once its delay has passed.
 */
package com.lansatra.mc.core.misc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.lansatra.mc.core.InHost;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.forms.ManagedForm;
import org.eclipse.ui.forms.widgets.ScrolledForm;
import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * A temporary message is shown in a form and removed after its delay.
 */
@RunWith(InHost.class)
public class TemporaryMessageTest {

	@Test
	public void statusIsShownAsErrorAndRemovedAfterTheDelay() {
		Display display = Display.getCurrent();
		Shell shell = new Shell(display);
		try {
			ManagedForm form = new ManagedForm(shell);
			ScrolledForm scrolledForm = form.getForm();
			scrolledForm.setText("Form"); //$NON-NLS-1$
			TemporaryMessage message = new TemporaryMessage(new Status(IStatus.ERROR, "test", "Disk full")); //$NON-NLS-1$ //$NON-NLS-2$
			// A 100 ms delay keeps the wait short; the form's message is set by show, before any
			// event runs.
			message.setDelay(100);
			message.show(form.getMessageManager(), display);
			assertEquals("Disk full", scrolledForm.getMessage()); //$NON-NLS-1$
			assertEquals(IMessageProvider.ERROR, scrolledForm.getMessageType());
			// The removal runs as a UI event, so events are pumped until the message is gone or 5
			// s have passed, after which the assertion below decides.
			long end = System.currentTimeMillis() + 5000;
			while (scrolledForm.getMessage() != null && System.currentTimeMillis() < end) {
				if (!display.readAndDispatch()) {
					display.sleep();
				}
			}
			assertNull(scrolledForm.getMessage());
		} finally {
			// The shell is disposed even when an assertion fails, so the form does not outlive the
			// test.
			shell.dispose();
		}
	}
}
