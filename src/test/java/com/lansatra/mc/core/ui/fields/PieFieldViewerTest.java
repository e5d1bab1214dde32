/*
 * Tests a pie chart viewer over the input a = 1, b = 3. It checks the colours slices are painted
 * in, which row a click selects, the hover tooltip, re-registered colours after an invalidate, and
 * what happens without a label provider. The before method swaps the display's runtime exception
 * handler for one that collects exceptions, and the after method restores it and asserts the list
 * is empty. An exception thrown by a listener in any test therefore fails that test. The chart
 * sits on a 200x200 control with Value as its data field.
 */
package com.lansatra.mc.core.ui.fields;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lansatra.mc.core.InHost;
import com.lansatra.mc.core.misc.ui.ColorProvider;
import com.lansatra.mc.core.model.fields.Field;
import com.lansatra.mc.core.model.fields.IStructuredRowSelection;

import java.util.Map;

import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.forms.widgets.FormText;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * A pie chart of a table's values: slices drawn in the rows' colours, a click selects the row
 * under it, hovering shows its tooltip.
 */
@RunWith(InHost.class)
public class PieFieldViewerTest {
	private Shell m_shell;
	private PieFieldViewer m_pie;
	private final java.util.List<RuntimeException> m_thrown = new java.util.ArrayList<RuntimeException>();
	private java.util.function.Consumer<RuntimeException> m_handler;
	private final Map<String, Object> m_input = FieldTableViewerTest.map("a", Double.valueOf(1), "b", Double.valueOf(3)); //$NON-NLS-1$ //$NON-NLS-2$

	@Before
	public void open() {
		// The workbench only logs what listeners throw; here it fails the test.
		m_handler = Display.getCurrent().getRuntimeExceptionHandler();
		// Each exception is appended to m_thrown and not rethrown, so the test keeps running until
		// the after method checks the list.
		Display.getCurrent().setRuntimeExceptionHandler(m_thrown::add);
		m_shell = new Shell(Display.getCurrent());
		m_pie = new PieFieldViewer(m_shell);
		m_pie.getControl().setBounds(0, 0, 200, 200);
		m_pie.setContentProvider(new MapContentProvider());
		m_pie.setInput(m_input);
		m_pie.setDataField(MapContentProvider.FIELD_VALUE);
	}

	@After
	public void close() {
		m_shell.dispose();
		Display.getCurrent().setRuntimeExceptionHandler(m_handler);
		assertEquals(java.util.Collections.emptyList(), m_thrown);
	}

	/**
	 * Fires an event of the given type at control coordinates and returns it.
	 */
	private Event event(int type, int x, int y) {
		Event event = new Event();
		event.x = x;
		event.y = y;
		m_pie.getControl().notifyListeners(type, event);
		return event;
	}

	/**
	 * Paints the chart into an offscreen 200x200 image through a Paint event, then reads one pixel
	 * through the image palette. The GC and image are disposed even when painting throws.
	 */
	private RGB paintedAt(int x, int y) {
		Image image = new Image(Display.getCurrent(), 200, 200);
		GC gc = new GC(image);
		try {
			Event event = new Event();
			event.gc = gc;
			event.width = 200;
			event.height = 200;
			m_pie.getControl().notifyListeners(SWT.Paint, event);
			ImageData data = image.getImageData();
			return data.palette.getRGB(data.getPixel(x, y));
		} finally {
			gc.dispose();
			image.dispose();
		}
	}

	/** Registers the rows of the input: "a" in (red, 0, 255), the others in blue. */
	private void register(ColorProvider colors, int red) {
		for (Map.Entry<String, Object> entry : m_input.entrySet()) {
			colors.registerColor(entry, "a".equals(entry.getKey()) ? red : 0, 0, 255); //$NON-NLS-1$
		}
	}

	private ColorProvider label() {
		// Key and Value label the slices, and the colour provider is returned so the test can
		// register colours and dispose it.
		ColorProvider colors = new ColorProvider(Display.getCurrent(), 16);
		Field[] fields = { MapContentProvider.FIELD_KEY, MapContentProvider.FIELD_VALUE };
		m_pie.setLabelProvider(new FieldLabelProvider(fields, colors));
		return colors;
	}

	@Test
	public void slicesArePaintedInTheRowColoursAndAClickSelectsTheRowUnderIt() {
		ColorProvider colors = label();
		register(colors, 255);
		final IStructuredRowSelection[] fired = new IStructuredRowSelection[1];
		m_pie.addSelectionChangedListener(new ISelectionChangedListener() {
			public void selectionChanged(SelectionChangedEvent event) {
				fired[0] = (IStructuredRowSelection) event.getSelection();
			}
		});

		// The last row's slice starts at 12 o'clock and turns counterclockwise over three quarters.
		assertEquals(new RGB(255, 0, 255), paintedAt(150, 60));
		// The total is 4, so "a" gets a quarter. With "b" covering three quarters counterclockwise
		// from 12 o'clock, "a" fills 12 to 3 o'clock. Around the centre (100, 100), point (150,
		// 60) lies upper right in "a", and (40, 100) lies left in "b".
		assertEquals(new RGB(0, 0, 255), paintedAt(40, 100));
		event(SWT.MouseDown, 150, 60);
		// A click on a slice fires a selection change carrying that slice's row.
		assertEquals("a", fired[0].getFirstRowElement().getColumn(0)); //$NON-NLS-1$
		event(SWT.MouseDown, 40, 100);
		assertEquals("b", ((IStructuredRowSelection) m_pie.getSelection()).getFirstRowElement().getColumn(0)); //$NON-NLS-1$

		event(SWT.MouseHover, 40, 100);
		Shell[] tips = m_shell.getShells();
		// Hovering opens one visible child shell holding a FormText.
		assertEquals(1, tips.length);
		assertTrue(tips[0].isVisible());
		assertTrue(tips[0].getChildren()[0] instanceof FormText);
		event(SWT.MouseMove, 41, 100);
		// Moving the mouse even one pixel closes the tooltip.
		assertEquals(0, m_shell.getShells().length);
		colors.dispose();
	}

	@Test
	public void slicesTakeTheColoursRegisteredAfterAnInvalidate() {
		ColorProvider colors = label();
		register(colors, 255);
		assertEquals(new RGB(255, 0, 255), paintedAt(150, 60));
		// After invalidate, colours registered again replace the old ones: "a" turns blue once its
		// red is 0.
		colors.invalidate();
		register(colors, 0);
		assertEquals(new RGB(0, 0, 255), paintedAt(150, 60));
		colors.dispose();
	}

	@Test
	public void theTooltipShowsMarkupCharactersAsText() {
		ColorProvider colors = label();
		// A single row fills the whole pie, so the hover at (40, 100) lands on it. The tooltip
		// must open with "<" and "&" in the key without any exception reaching the handler.
		m_pie.setInput(FieldTableViewerTest.map("a < b & c", Double.valueOf(1))); //$NON-NLS-1$
		event(SWT.MouseHover, 40, 100);
		assertEquals(1, m_shell.getShells().length);
		colors.dispose();
	}

	@Test
	public void withoutALabelProviderPaintClickAndHoverDoNothing() {
		// Without a label provider, painting must not throw, a click selects nothing and a hover
		// opens no shell.
		paintedAt(150, 60);
		event(SWT.MouseDown, 150, 60);
		assertTrue(m_pie.getSelection().isEmpty());
		event(SWT.MouseHover, 150, 60);
		assertEquals(0, m_shell.getShells().length);
	}
}
