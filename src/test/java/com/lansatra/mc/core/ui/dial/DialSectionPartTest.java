/*
 * Builds dial sections in a scrolled managed form inside an open shell and feeds them one numeric
 * input. A bytes section and a time-span section each set their device description, one red fixed
 * needle and one information row for their field. The test checks each face's unit text and
 * normalized value, the labels of the information row, and the colour of a pixel on the painted
 * needle. A separate test checks that a bare dial's composite can take the focus after its viewer
 * has been disposed.
 */
package com.lansatra.mc.core.ui.dial;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lansatra.mc.core.misc.MCColor;
import com.lansatra.mc.core.model.fields.ByteField;
import com.lansatra.mc.core.model.fields.Field;
import com.lansatra.mc.core.model.fields.TimeSpanField;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.forms.ManagedForm;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.Section;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * Dial sections and dials in the host.
 */
@RunWith(com.lansatra.mc.core.InHost.class)
public class DialSectionPartTest {
	private Shell m_shell;
	private FormToolkit m_toolkit;

	/**
	 * A dial section as a page writes one: one needle and one information row for its field.
	 */
	private static class GaugeSection extends DialSectionPart {
		/**
		 * Used both to look up the device description and as the section title.
		 */
		private final String m_deviceDescription;
		private final Field m_field;

		GaugeSection(Composite parent, FormToolkit toolkit, String deviceDescription, Field field) {
			super(parent, toolkit, Section.TITLE_BAR, deviceDescription);
			m_deviceDescription = deviceDescription;
			m_field = field;
		}

		@Override
		public void addDials(DialViewer dialViewer, DialInformationViewer infoViewer) {
			// The description must be set on the viewer before it can derive unit text and
			// normalized values from an input.
			dialViewer.setDeviceDescription(DeviceDescriptionFactory.getDeviceDescription(m_deviceDescription));
			dialViewer.addDialProvider(new FixedDial(new MCColor(255, 0, 0)));
			infoViewer.addDialInformationProvider(new DialFieldInformation(m_field));
		}

		@Override
		protected void initializeSection(Section section) {
			section.setText(m_deviceDescription);
		}
	}

	@Before
	public void open() {
		// The shell is opened so its children can be laid out and printed.
		m_shell = new Shell(Display.getCurrent());
		m_shell.setLayout(new GridLayout());
		m_toolkit = new FormToolkit(m_shell.getDisplay());
		m_shell.open();
	}

	@After
	public void close() {
		m_shell.dispose();
		m_toolkit.dispose();
	}

	@Test
	public void sectionsShowBytesAndTimeSpanOnTheirScales() {
		ManagedForm form = new ManagedForm(m_toolkit, m_toolkit.createScrolledForm(m_shell));
		form.getForm().getBody().setLayout(new GridLayout());
		ByteField heap = new ByteField(0);
		heap.setName("Heap"); //$NON-NLS-1$
		GaugeSection bytes = new GaugeSection(form.getForm().getBody(), m_toolkit, DeviceDescriptionFactory.BYTES, heap);
		GaugeSection time = new GaugeSection(form.getForm().getBody(), m_toolkit, DeviceDescriptionFactory.TIMESPAN_S,
				new TimeSpanField(1));
		form.addPart(bytes);
		form.addPart(time);
		// Refreshed before the input is set, so both parts are already initialized when the input
		// arrives.
		form.refresh();

		Double input = Double.valueOf(3000);
		// The first call must report that the new input was taken.
		assertTrue(form.setInput(input));
		// Setting the same input object again must report no change.
		assertFalse(form.setInput(input));
		// A full layout gives the dial and information widgets their sizes before their contents
		// are read.
		m_shell.layout(true, true);

		assertEquals("kB", bytes.getDialViewer().getText()); //$NON-NLS-1$
		// The bytes face normalizes 3000 against 10240.
		assertEquals(3000 / 10240d, bytes.getDialViewer().getNormalizedValue(0), 1e-9);
		// 3000 s are 50 minutes, the middle of the face up to 100
		assertEquals("minutes", time.getDialViewer().getText()); //$NON-NLS-1$
		assertEquals(0.5, time.getDialViewer().getNormalizedValue(0), 1e-9);

		Control[] row = bytes.getDialInformationViewer().getChildren();
		// The row holds three labels: the field's name with a colon, the formatted value and the
		// field's tooltip for the same input.
		assertArrayEquals(new String[] { "Heap:", heap.formatObject(input), heap.getTooltip(input) }, //$NON-NLS-1$
				new String[] { ((Label) row[0]).getText(), ((Label) row[1]).getText(), ((Label) row[2]).getText() });

		// The red needle is painted at its angle on the 160 pixel face, centred, 64 pixels long.
		DialViewer viewer = bytes.getDialViewer();
		// The size is fixed so the face is 160 pixels wide with its centre at (80, 80).
		viewer.setSize(160, 160);
		Image image = new Image(viewer.getDisplay(), 160, 160);
		GC gc = new GC(image);
		viewer.print(gc);
		gc.dispose();
		ImageData data = image.getImageData();
		image.dispose();
		// The scale starts at 5π/4 and sweeps 3π/2 clockwise. So 3000/10240 ≈ 0.293 of the way
		// gives roughly 5π/4 − 0.44π ≈ 0.81π.
		double angle = Math.PI * 5 / 4 - Math.PI * 3 / 2 * 3000 / 10240;
		// The point 30 pixels from the centre lies on the needle. Screen y grows downward, so the
		// sine is subtracted.
		RGB pixel = data.palette.getRGB(data.getPixel((int) Math.round(80 + 30 * Math.cos(angle)),
				(int) Math.round(80 - 30 * Math.sin(angle))));
		assertTrue(pixel.toString(), pixel.red > 200 && pixel.green < 100 && pixel.blue < 100);
	}

	@Test
	public void dialCompositeTakesTheFocusItselfWhenItsViewerIsGone() {
		// An anonymous subclass that overrides nothing, so the base Dial behaviour is what gets
		// tested.
		Dial dial = new Dial() {
		};
		Control composite = dial.getDialControl(m_shell, m_toolkit, SWT.NONE);
		// Disposing only the viewer leaves the composite without the child it would pass the focus
		// to.
		dial.getDialViewer().dispose();
		// This must not recurse until the stack overflows.
		composite.setFocus();
	}
}
