/*
 * Supplies tree labels for stack traces. A method shows its method name and a stack-frame icon,
 * and a thread shows its name and an icon chosen from its deadlock flag and state. Other elements
 * get null text and image.
 */
package com.lansatra.mc.core.misc;

import com.lansatra.mc.common.IMCMethod;
import com.lansatra.mc.common.IMCThread;
import com.lansatra.mc.core.CorePlugin;

import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.swt.graphics.Image;

public class StackTraceLabelProvider implements ILabelProvider {

	public Image getImage(String key) {
		return CorePlugin.getDefault().getImage(key);
	}

	public Image getImage(Object element) {
		if (element instanceof IMCMethod) {
			return CorePlugin.getDefault().getImage("stckframe_obj.gif");
		} else if (element instanceof IMCThread) {
			IMCThread thread = (IMCThread) element;
			// isDeadlocked returns a Boolean that may be null, so it is checked before unboxing. A
			// deadlock takes precedence over any state.
			if (thread.isDeadlocked() != null && thread.isDeadlocked()) {
				return getImage("live-thread-deadlocked-16.PNG");
			} else if ("BLOCKED".equalsIgnoreCase(thread.getThreadState())) {
				// States are matched ignoring case, and a state not listed here falls through to a
				// null image.
				return getImage("live-thread-locked-16.png");
			} else if ("WAITING".equalsIgnoreCase(thread.getThreadState())) {
				return getImage("live-thread-waiting-16.png");
			} else if ("TIMED_WAITING".equalsIgnoreCase(thread.getThreadState())) {
				return getImage("live-thread-timewaiting-16.png");
			} else if ("RUNNABLE".equalsIgnoreCase(thread.getThreadState())) {
				return getImage("thread_obj.gif");
			} else if ("SUSPENDED".equalsIgnoreCase(thread.getThreadState())) {
				return getImage("threads_obj.gif");
			} else if ("TERMINATED".equalsIgnoreCase(thread.getThreadState())) {
				return getImage("threadt_obj.gif");
			}
		}
		return null;
	}

	public String getText(Object element) {
		if (element instanceof IMCMethod) {
			IMCMethod method = (IMCMethod) element;
			return method.getMethodName();
		} else if (element instanceof IMCThread) { 
			IMCThread thread = (IMCThread) element; 
			return thread.getThreadName();
		}
		return null;
	}

	/**
	 * Listeners are not kept and isLabelProperty returns false, so viewers never receive
	 * label-change events from this provider.
	 */
	public void addListener(ILabelProviderListener listener) {
	}

	public void dispose() {
	}

	public boolean isLabelProperty(Object element, String property) {
		return false;
	}

	public void removeListener(ILabelProviderListener listener) {
	}
}
