package com.lansatra.mc.core.example;

import com.lansatra.mc.core.misc.MCColor;
import com.lansatra.mc.core.ui.dial.DeviceDescriptionFactory;
import com.lansatra.mc.core.ui.dial.DialFieldInformation;
import com.lansatra.mc.core.ui.dial.DialInformationViewer;
import com.lansatra.mc.core.ui.dial.DialSectionPart;
import com.lansatra.mc.core.ui.dial.DialViewer;
import com.lansatra.mc.core.ui.dial.FixedDial;
import com.lansatra.mc.core.ui.dial.WatermarkDial;

import java.lang.management.MemoryPoolMXBean;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.Section;

/**
 * A dial section showing the used memory of one memory pool, with a watermark needle at the
 * highest value seen; each refresh reads the pool anew.
 */
public class PoolDialSection extends DialSectionPart {
	private final MemoryPoolMXBean m_pool;

	/**
	 * @param parent
	 *            the form body
	 * @param toolkit
	 *            the toolkit of the form
	 * @param pool
	 *            the memory pool to show
	 */
	public PoolDialSection(Composite parent, FormToolkit toolkit, MemoryPoolMXBean pool) {
		super(parent, toolkit, DEFAULT_TITLE_STYLE, "com.lansatra.mc.core.example.PoolDialSection"); //$NON-NLS-1$
		m_pool = pool;
	}

	@Override
	protected void initializeSection(Section section) {
		section.setText(Messages.PoolDialSection_TITLE);
	}

	@Override
	public void addDials(DialViewer dialViewer, DialInformationViewer infoViewer) {
		dialViewer.setDeviceDescription(DeviceDescriptionFactory.getDeviceDescription(DeviceDescriptionFactory.BYTES));
		dialViewer.addDialProvider(new WatermarkDial(new MCColor(255, 0, 0)));
		dialViewer.addDialProvider(new FixedDial(new MCColor(0, 0, 160)));
		dialViewer.setTitle(m_pool.getName());
		infoViewer.addDialInformationProvider(new DialFieldInformation(MemoryPoolsView.FIELD_USED));
	}

	@Override
	public void refreshPart() {
		setFormInput(Long.valueOf(m_pool.getUsage().getUsed()));
		super.refreshPart();
	}
}
