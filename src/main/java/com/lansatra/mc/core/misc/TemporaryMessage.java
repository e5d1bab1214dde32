package com.lansatra.mc.core.misc;

import java.util.Random;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.forms.IMessageManager;

/**
 * Class holding the representation of a temporary user-given message.
 */
public class TemporaryMessage {

	private final String m_key;

	private final String m_messageText;

	private final Object m_data;

	private final int m_type;

	private int m_delay = 2000;

	/**
	 * @param messageText
	 * @param type
	 */
	public TemporaryMessage(String messageText, int type) {
		this(null, messageText, null, type);
	}

	/**
	 * @param key
	 * @param messageText
	 * @param data
	 * @param type
	 */
	public TemporaryMessage(String key, String messageText, Object data, int type) {
		// Without a key a random one is used, so keyless messages do not replace each other in the
		// manager.
		m_key = (key == null) ? Long.toString(new Random().nextLong()) : key;
		m_type = type;
		m_data = data;
		// Null text becomes an empty string.
		m_messageText = messageText == null ? "" : messageText; //$NON-NLS-1$
	}

	/**
	 * @param status
	 */
	public TemporaryMessage(IStatus status) {
		this(null, status.getMessage(), null, translateStatusCodeToMessageProviderCode(status.getSeverity()));
	}

	/**
	 * @param statusCode
	 * @return an int value corresponding to the passed status code
	 */
	private static int translateStatusCodeToMessageProviderCode(int statusCode) {
		// Only ERROR, WARNING and INFO map across; OK, CANCEL and any other severity give NONE.
		if (statusCode == IStatus.ERROR) {
			return IMessageProvider.ERROR;
		} else if (statusCode == IStatus.WARNING) {
			return IMessageProvider.WARNING;
		} else if (statusCode == IStatus.INFO) {
			return IMessageProvider.INFORMATION;
		} else {
			return IMessageProvider.NONE;
		}
	}

	/**
	 * @param delay the delay in milliseconds
	 */
	public void setDelay(int delay) {
		// Read when the removal timer is scheduled on the UI thread, so a change made soon after
		// show() may still apply.
		m_delay = delay;
	}

	/**
	 * @return the delay in milliseconds
	 */
	public int getDelay() {
		return m_delay;
	}

	/**
	 * Shows the temporary message by the previously set information and delay the setting of the
	 * previously set delay when to hide it.
	 * 
	 * @param manager
	 */
	public void show(final IMessageManager manager, final Display display) {
		// Only checked with assertions enabled; the helpers below test the display again.
		assert isDisplayOK(display);
		showMessage(manager, display);
		// Removal is queued asynchronously because timerExec must run on the UI thread.
		hideMessage(manager, display);
	}

	private void showMessage(final IMessageManager manager, final Display display) {
		if (isDisplayOK(display)) {
			display.syncExec(new Runnable() {

				public void run() {
					// The display can be disposed between queuing and running, so each runnable
					// checks again.
					if (isDisplayOK(display)) {
						manager.addMessage(m_key, m_messageText, m_data, m_type);
					}
				}
			});
		}
	}

	/**
	 * @param display
	 * @return true if we have a display it's ok to use
	 */
	private static boolean isDisplayOK(final Display display) {
		if (display == null || display.isDisposed()) {
			return false;
		}
		return true;
	}

	private void hideMessage(final IMessageManager manager, final Display display) {
		if (isDisplayOK(display)) {
			display.asyncExec(new Runnable() {

				public void run() {
					if (isDisplayOK(display)) {
						display.timerExec(m_delay, new Runnable() {

							public void run() {
								if (isDisplayOK(display)) {
									manager.removeMessage(m_key);
								}
							}
						});
					}
				}
			});
		}
	}
}
