package com.lansatra.mc.core.ui.fields;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.ui.progress.WorkbenchJob;

/**
 * Class responsible for filtering and refreshing a table from the UI thread.
 */
public class ViewerFilterRefreshJob extends WorkbenchJob {

	final FieldTableViewer m_viewer;

	public ViewerFilterRefreshJob(FieldTableViewer viewer) {
		super("ViewerFilter Refresh Job"); //$NON-NLS-1$
		m_viewer = viewer;
		// A system job, kept out of the progress views.
		setSystem(true);
	}

	@Override
	public IStatus runInUIThread(IProgressMonitor monitor) {
		// Cancel if the table was disposed before the job ran.
		if (m_viewer.getControl().isDisposed()) {
			// Owning widget disposed.
			return Status.CANCEL_STATUS;
		}

		try {
			// Turn off redraw to effect the changes below as a single
			// user-visible change.
			m_viewer.getControl().setRedraw(false);

			// Filter the viewer.
			m_viewer.filter();
		} finally {
			// Turn redraw back on asynchronously to process all of the
			// effects of the previous operations.
			m_viewer.getControl().getDisplay().asyncExec(new Runnable() {
				public void run() {
					m_viewer.getControl().setRedraw(true);
					m_viewer.getControl().update();
				}
			});
		}

		return Status.OK_STATUS;
	};
}
