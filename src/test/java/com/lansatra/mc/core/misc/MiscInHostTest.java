/*
 * Checks, inside the running host, the adapter from frames to methods, the text and icons the
 * stack-trace label provider gives for threads, and that the exception dialog shows the
 * exception's class name. The dialog test relies on a timer queued before the blocking call, which
 * fires inside the dialog's modal loop.
 */
package com.lansatra.mc.core.misc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.lansatra.mc.common.IMCFrame;
import com.lansatra.mc.common.IMCMethod;
import com.lansatra.mc.common.IMCThread;
import com.lansatra.mc.core.CorePlugin;
import com.lansatra.mc.core.InHost;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * Frame to method adapters, stack-trace labels and the exception dialog, in the host.
 */
@RunWith(InHost.class)
public class MiscInHostTest {

	@Test
	public void framesAdaptToTheirMethod() {
		// A null identifier is enough because only the identity of the method object is checked.
		final IMCMethod method = new MIMethod(null);
		IMCFrame frame = new IMCFrame() {
			public IMCMethod getMethod() {
				return method;
			}

			public String getType() {
				return "inlined"; //$NON-NLS-1$
			}
		};
		// The adapter manager returns the frame's own method; asking by class name to adapt the
		// method itself gives null.
		assertSame(method, Platform.getAdapterManager().getAdapter(frame, IMCMethod.class));
		assertNull(Platform.getAdapterManager().getAdapter(method, IMCMethod.class.getName()));
	}

	@Test
	public void stackTraceLabelsShowMethodsAndThreads() {
		StackTraceLabelProvider labels = new StackTraceLabelProvider();
		// A deadlocked thread gets the deadlocked icon whatever its state, a thread with null
		// deadlock and WAITING gets the waiting icon, and an object that is not a thread gets no
		// image.
		IMCThread thread = thread(Boolean.TRUE, "RUNNABLE"); //$NON-NLS-1$
		assertEquals("worker", labels.getText(thread)); //$NON-NLS-1$
		assertSame(CorePlugin.getDefault().getImage("live-thread-deadlocked-16.PNG"), labels.getImage(thread)); //$NON-NLS-1$
		assertSame(CorePlugin.getDefault().getImage("live-thread-waiting-16.png"), labels.getImage(thread(null, "WAITING"))); //$NON-NLS-1$ //$NON-NLS-2$
		assertNotNull(labels.getImage(thread(Boolean.FALSE, "SUSPENDED"))); //$NON-NLS-1$
		assertNull(labels.getImage((Object) "text")); //$NON-NLS-1$
	}

	/**
	 * Name and id are fixed, so only the deadlock flag and the state decide the icon.
	 */
	private static IMCThread thread(final Boolean deadlocked, final String state) {
		return new IMCThread() {
			public Long getThreadId() {
				return 1L;
			}

			public String getThreadName() {
				return "worker"; //$NON-NLS-1$
			}

			public Boolean isDeadlocked() {
				return deadlocked;
			}

			public String getThreadState() {
				return state;
			}
		};
	}

	@Test
	public void exceptionDialogShowsTheThrowable() {
		final Display display = Display.getCurrent();
		final List<String> texts = new ArrayList<String>();
		// showException blocks in its modal loop, so the check has to be queued first; after 500
		// ms the timer finds the shell titled "Failure", collects its labels and closes the Window
		// stored as the shell's data.
		display.timerExec(500, new Runnable() {
			public void run() {
				for (Shell shell : display.getShells()) {
					if ("Failure".equals(shell.getText())) { //$NON-NLS-1$
						collectLabels(shell, texts);
						((Window) shell.getData()).close();
					}
				}
			}
		});
		Shell parent = CorePlugin.getDefault().getWorkbench().getActiveWorkbenchWindow().getShell();
		// The exception has a null message, so the test looks for its class name among the labels.
		ErrorDialog.showException(parent, "Failure", new IllegalStateException((String) null)); //$NON-NLS-1$
		assertTrue(texts.toString(), texts.contains("java.lang.IllegalStateException")); //$NON-NLS-1$
	}

	/**
	 * Walks the control tree depth-first, taking the text of each Label and descending into every
	 * other Composite.
	 */
	private static void collectLabels(Composite composite, List<String> texts) {
		for (Control control : composite.getChildren()) {
			if (control instanceof Label) {
				texts.add(((Label) control).getText());
			} else if (control instanceof Composite) {
				collectLabels((Composite) control, texts);
			}
		}
	}
}
