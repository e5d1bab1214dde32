/*
 * Formats stack trace nodes: threads through a private ThreadField, methods and anything else,
 * such as frames, through the inherited memoized method formatting. dispose releases the helper
 * field together with this one.
 */
package com.lansatra.mc.core.model.fields;

import com.lansatra.mc.common.IMCMethod;
import com.lansatra.mc.common.IMCThread;

public class StackTraceField extends MethodField {
	private final ThreadField m_threadField = new ThreadField(0);

	public StackTraceField(int id) {
		super(id);
	}

	@Override
	public final String formatObject(Object obj) {
		if (obj instanceof IMCThread) {
			return formatThread((IMCThread) obj);
		} else if (obj instanceof IMCMethod) {
			return formatMethod((IMCMethod) obj);
		} else {
			return super.formatObject(obj);
		}
	}

	protected String formatMethod(IMCMethod method) {
		return super.formatObject(method);
	}

	protected String formatThread(IMCThread thread) {
		return m_threadField.formatObject(thread);
	}

	@Override
	public void dispose() {
		super.dispose();
		m_threadField.dispose();
	}
}
