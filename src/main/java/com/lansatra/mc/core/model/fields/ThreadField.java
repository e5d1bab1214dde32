package com.lansatra.mc.core.model.fields;

import com.lansatra.mc.common.IMCThread;

import java.text.MessageFormat;

/**
 * Field that shows a tooltip with the java thread id and the thread name as the text
 */
public class ThreadField extends Field {
	
	public ThreadField(int id) {
		super(id);
	}

	/**
	 * Only gives a tooltip for an IMCThread with a non-null id; otherwise null.
	 */
	public String getTooltip(Object object) {
		if (object instanceof IMCThread) {
			IMCThread thread = (IMCThread) object;
			Long l = thread.getThreadId();
			if (l != null) {
				return MessageFormat.format(Messages.ThreadField_JAVA_THREAD_ID_TOOLTIP, l);
			}
		}
		return null;
	}
	
	/**
	 * Non-threads and unnamed threads fall back to defaultFormat.
	 */
	public String formatObject(Object object) {
		if (object instanceof IMCThread) {
			IMCThread thread = (IMCThread) object;
			String name = thread.getThreadName();
			if (name != null) {
				return name;
			}
		}
		return defaultFormat(object);
	}

}
