/*
 * Draws a pie chart on a double-buffered SWT composite and maps mouse positions back to the row
 * under them. A content provider supplies the rows, and the set data field picks which column of
 * each row gives the slice size. A label provider, through its sub-provider, gives slice colors,
 * tooltip fields and images. Painting runs background, drop shadow and then pie, in that order, so
 * each layer covers the one before. Drawing and hit-testing both walk the rows from last to first,
 * starting at the top and going counter-clockwise, so a click lands on the slice drawn there.
 */
package com.lansatra.mc.core.ui.fields;

import com.lansatra.mc.common.xml.XmlToolkit;
import com.lansatra.mc.core.accessibility.FocusTracker;
import com.lansatra.mc.core.misc.MCColor;
import com.lansatra.mc.core.misc.ui.IColorProvider;
import com.lansatra.mc.core.misc.ui.ToolTipManager;
import com.lansatra.mc.core.model.fields.Field;
import com.lansatra.mc.core.model.fields.Row;
import com.lansatra.mc.core.model.fields.StructuredRowSelection;

import org.eclipse.core.runtime.Assert;
import org.eclipse.jface.viewers.ContentViewer;
import org.eclipse.jface.viewers.IBaseLabelProvider;
import org.eclipse.jface.viewers.IContentProvider;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.accessibility.AccessibleAdapter;
import org.eclipse.swt.accessibility.AccessibleEvent;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.forms.widgets.FormText;

public final class PieFieldViewer extends ContentViewer {
	protected static int ANTI_ALIASING_MARGIN = 10;
	protected static int LINE_WIDTH = 1;
	/**
	 * The outline color used when slice outlines are stroked.
	 */
	protected static MCColor PIE_OUTILNE_COLOR = new MCColor(0, 0, 0);
	/**
	 * Gray fill for an invalid pie, and for any slice whose row has no color.
	 */
	protected static MCColor PIE_NOT_VALID_COLOR = new MCColor(0xC0, 0xC0, 0xC0);
	/**
	 * SWT measures angles counter-clockwise from 3 o'clock, so adding 90 puts angle zero at 12
	 * o'clock.
	 */
	protected static int START_ANGLE_OFFSET = 90;

	protected Field m_dataField;
	protected Control m_control;
	private Object m_input;
	private ISelection m_selection = StructuredSelection.EMPTY;

	protected ToolTipProvider m_tooltipProvider = new ToolTipProvider();

	public PieFieldViewer(Composite parent) {
		m_control = createControl(parent);
	}

	private Control createControl(Composite parent) {
		Composite control = new Composite(parent, SWT.DOUBLE_BUFFERED);

		hookPaintListener(control);
		hookAccessibleListener(control);
		hookTooltipListener(control);
		hookFocusListener(control);
		hookSelectionListener(control);

		return control;
	}

	public ISelection getSelection() {
		return m_selection;
	}

	public void refresh() {
		// redraw only schedules a repaint; update then handles pending paint events at once.
		m_control.redraw();
		m_control.update();
	}

	public void setSelection(ISelection selection, boolean reveal) {
		// Only stores the selection; nothing is repainted and no event is fired here.
		m_selection = selection;
	}

	public Control getControl() {
		return m_control;
	}

	public int getMargin() {
		return ANTI_ALIASING_MARGIN;
	}

	public void setLabelProvider(IBaseLabelProvider provider) {
		// A null provider is allowed; any other type is rejected.
		if (provider != null && !(provider instanceof FieldLabelProvider)) {
			throw new RuntimeException(
					"LabelProvider must be null or an instance of FieldLabelProvider"); //$NON-NLS-1$
		}
		super.setLabelProvider(provider);
	}

	public void setDataField(Field field) {
		m_dataField = field;
	}

	public Field getDataField() {
		return m_dataField;
	}

	public void setContentProvider(IContentProvider contentProvider) {
		// A null provider fails the instanceof check too, so it is rejected.
		if (!(contentProvider instanceof AbstractFieldTableContentProvider)) {
			throw new RuntimeException(
					"ContentProvider must be an AbstractFieldTableContentProvider"); //$NON-NLS-1$
		}
		super.setContentProvider(contentProvider);
	}

	@SuppressWarnings("boxing")
	protected double getValue(Row element) {
		if (m_dataField != null) {
			// A column that holds no Number gives NaN, which makes hasValidPieData return false
			// and leads to the gray pie.
			Object o = element.getColumn(m_dataField.INDEX);
			return (o instanceof Number) ? ((Number) o).doubleValue() : Double.NaN;
		} else {
			return Double.NaN;
		}
	}

	protected double getTotal(Row[] elements) {
		double total = 0;
		for (int n = 0; n < elements.length; n++) {
			// A single NaN value makes the whole total NaN.
			total += getValue(elements[n]);
		}
		return total;
	}

	private Field[] getFields() {
		if (getFieldLabelProvider() != null) {
			return getFieldLabelProvider().getFields();
		} else {
			return null;
		}
	}

	private void drawDropShadow(GC gc, Point center, int radius) {
		if (radius < 1) {
			return;
		}

		gc.setAntialias(SWT.ON);

		// Draws eight circles from light gray 250 down to 166, all anchored at the same top-left
		// corner. Each is one pixel smaller than the last, from 2*radius+8 down to 2*radius+1. The
		// pie drawn next covers most of them, so only a darkening rim shows toward the
		// bottom-right.
		for (int r = 0; r < 8; r++) {
			Color d = new Color(gc.getDevice(), 250 - 12 * r, 250 - 12 * r, 250 - 12 * r);
			gc.setBackground(d);
			gc.fillArc(center.x - radius, center.y - radius, 2 * radius + 8 - r, 2 * radius + 8
					- r, 0, 360);
			// Each color is disposed as soon as it has been used.
			d.dispose();
		}

		gc.setAntialias(SWT.OFF);
	}

	public Point getCenter() {
		if (m_control != null) {
			// Only width and height are used, so the point is in the control's own coordinates,
			// the same space as mouse event positions.
			return new Point(m_control.getBounds().width / 2, m_control.getBounds().height / 2);
		}
		return null;
	}

	public int getRadius() {
		if (m_control != null) {
			// For example, bounds of 200x120 give min(100, 60) - 10 = 50.
			return Math.min(m_control.getBounds().width / 2, m_control.getBounds().height / 2)
					- getMargin();
		} else {
			return 0;
		}
	}

	public Row[] getRowElements() {
		AbstractFieldTableContentProvider provider = (AbstractFieldTableContentProvider) getContentProvider();
		// Throws if no content provider has been set.
		Assert.isNotNull(provider);
		Object object = provider.getElements(getInput());
		if (object instanceof Row[]) {
			return (Row[]) object;
		}
		// Any result that is not a Row[] counts as no rows.
		return new Row[0];
	}

	private void drawBackground(GC gc, Rectangle rect) {
		gc.fillRectangle(rect);
	}

	/**
	 * The data is valid only if there is at least one row, no value is NaN or negative, and the
	 * total is above zero. Any other case is drawn as the gray pie.
	 */
	public boolean hasValidPieData() {
		Row[] elements = getRowElements();
		if (elements == null || elements.length == 0) {
			return false;
		}
		for (int n = 0; n < elements.length; n++) {
			double value = getValue(elements[n]);
			if (Double.isNaN(value) || value < 0) {
				return false;
			}
		}
		if (getTotal(elements) > 0) {
			return true;
		}
		return false;
	}

	private static boolean hasValidCenter(Point center) {
		if ((center == null) || center.x < 0 || center.y <= 0) {
			return false;
		}

		return true;
	}

	private IColorProvider getColorProvider() {
		FieldLabelProvider flp = getFieldLabelProvider();
		if (flp != null) {
			ILabelProvider provider = flp.getSubProvider();
			if (provider != null) {
				if (!(provider instanceof IColorProvider)) {
					throw new RuntimeException(
							"Subprovider of FieldLabelProvider must be an instanceof IColorProvider"); //$NON-NLS-1$
				}
				return (IColorProvider) provider;
			}
		}
		return null;
	}

	private FieldLabelProvider getFieldLabelProvider() {
		// Null when no label provider is set or it has another type; callers treat null as having
		// no fields or colors.
		return getLabelProvider() instanceof FieldLabelProvider ? (FieldLabelProvider) getLabelProvider() : null;
	}

	private static class GcConfig {
		Color forground;
		Color background;
		int linewidth;
		int antiAlising;

		/**
		 * Disposes both colors, so it may be called only on a config whose colors this viewer
		 * created. Configs read back from a GC hold colors that the GC's owner still uses.
		 */
		public void dispose() {
			if (forground != null && !forground.isDisposed()) {
				forground.dispose();
			}
			if (background != null && !background.isDisposed()) {
				background.dispose();
			}
		}
	}

	private GcConfig getGcConfiguration(GC gc) {
		GcConfig gcConfig = new GcConfig();
		gcConfig.forground = gc.getForeground();
		gcConfig.background = gc.getBackground();
		gcConfig.linewidth = gc.getLineWidth();
		gcConfig.antiAlising = gc.getAntialias();
		return gcConfig;
	}

	private void setGcConfiguration(GC gc, GcConfig config) {
		gc.setForeground(config.forground);
		gc.setBackground(config.background);
		gc.setLineWidth(config.linewidth);
		gc.setAntialias(config.antiAlising);
	}

	private GcConfig createPieGCConfig(Display display) {
		GcConfig gcConfig = new GcConfig();
		gcConfig.background = PIE_NOT_VALID_COLOR.createSWTColor(display);
		gcConfig.antiAlising = SWT.ON;
		gcConfig.forground = PIE_OUTILNE_COLOR.createSWTColor(display);
		gcConfig.linewidth = LINE_WIDTH;
		return gcConfig;
	}

	private void drawPie(GC gc, Point center, int radius) {
		IColorProvider colorProvider = getColorProvider();

		// Nothing is drawn when there is no color provider or the control is too small for a
		// positive radius.
		if (hasValidCenter(center) && radius > 0 && colorProvider != null) {
			GcConfig oldGCConfig = getGcConfiguration(gc);
			GcConfig pieConfig = null;
			try {
				pieConfig = createPieGCConfig(Display.getDefault());
				setGcConfiguration(gc, pieConfig);
				if (hasValidPieData()) {
					drawSlices(gc, center, radius, pieConfig);
				} else {
					drawInvalidPie(gc, center, radius, pieConfig);
				}

			} finally {
				// The saved GC state is restored even if drawing throws. Only the pie config is
				// disposed, because its colors were made here; the saved config holds the GC's own
				// colors.
				setGcConfiguration(gc, oldGCConfig);
				if (pieConfig != null) {
					pieConfig.dispose();
				}
			}
		}
	}

	public void setInput(Object input) {
		// Only stores the input; the content provider is not notified and nothing repaints until
		// the next paint or refresh.
		m_input = input;
	}

	public Object getInput() {
		return m_input;
	}

	private void drawInvalidPie(GC gc, Point center, int radius, GcConfig pieConfig) {
		gc.setBackground(pieConfig.background);
		drawPieSlice(gc, center.x, center.y, radius, 0, 360);
	}

	private void drawSlices(GC gc, Point center, int radius, GcConfig pieConfig) {
		IColorProvider colorProvider = getColorProvider();
		Row[] elements = getRowElements();
		double total = getTotal(elements);
		double normalizedShare = 0;
		int startAngle = 0;
		boolean oneSingle = false;
		// Each end angle comes from the running share, rounded, so rounding errors do not add up
		// and the last slice ends at 360. For example, values A=1 and B=3 give B the angles 0 to
		// 270 and A the angles 270 to 360.
		for (int n = elements.length - 1; n >= 0; n--) {
			Color backgroundColor = colorProvider.getColor(elements[n].getElement());
			if (backgroundColor != null) {
				gc.setBackground(backgroundColor);
			} else {
				gc.setBackground(pieConfig.background);
			}
			normalizedShare += getValue(elements[n]) / total;
			int nextAngle = (int) (360 * normalizedShare + 0.5);
			// This is true only when one row holds the whole total. Then no divider lines are
			// drawn, and the zero-share rows are skipped by the next check.
			if (nextAngle - startAngle == 360) {
				oneSingle = true;
			}
			if (startAngle != nextAngle) {
				drawPieSliceFromOffset(gc, center.x, center.y, radius, startAngle, nextAngle,
						!oneSingle);
			}
			startAngle = nextAngle;
		}
		if (!oneSingle) {
			// Draws the divider at the top, where the last slice meets the first.
			drawPieLine(gc, center.x, center.y, radius, START_ANGLE_OFFSET);
		}
	}

	public Row getRowAtPosition(int x, int y) {
		Point center = getCenter();
		int radius = getRadius();
		if (center != null && hasValidPieData() && isInsideCircle(x, y, center.x, center.y, radius)) {
			Row[] elements = getRowElements();
			double total = getTotal(elements);
			// Both y values are negated so atan2 works in math orientation, with y pointing up.
			double selectedAngle = get2PIAngle(center.x, -center.y, x, -y);
			double offsetAngle = START_ANGLE_OFFSET * Math.PI / 180;
			// This shifts the angle so zero is at the top, matching drawSlices, and adding 2π
			// first keeps the result non-negative. For example, a click straight left of center
			// gives π, minus π/2 gives π/2, so with A=1 and B=3 it falls in B's range of 0 to
			// 3π/2.
			if (selectedAngle < offsetAngle) {
				selectedAngle += 2 * Math.PI;
			}
			selectedAngle -= offsetAngle;

			double radian = 0;
			for (int n = elements.length - 1; n >= 0; n--) {
				radian += 2 * Math.PI * getValue(elements[n]) / total;
				if (selectedAngle <= radian) {
					return elements[n];
				}
			}
		}
		return null;
	}

	protected boolean isInsideCircle(int x, int y, int centerX, int centerY, int radius) {
		// Strict comparison: points exactly on the edge are outside.
		if (((x - centerX) * (x - centerX) + (y - centerY) * (y - centerY) < (radius * radius))) {
			return true;
		}
		return false;
	}

	protected double get2PIAngle(int centerX, int centerY, int positionX, int positionY) {
		double angle = Math.atan2(positionY - centerY, positionX - centerX);
		if (angle < 0) {
			return angle + 2 * Math.PI;
		}
		return angle;
	}

	protected void drawPieSliceFromOffset(GC gc, int x, int y, int radius, int startAngle,
			int endAngle, boolean pieLine) {
		int startWithOffset = startAngle + START_ANGLE_OFFSET;
		int endWithOffset = endAngle + START_ANGLE_OFFSET;
		drawPieSlice(gc, x, y, radius, startWithOffset, endWithOffset - startWithOffset);
		if (pieLine) {
			drawPieLine(gc, x, y, radius, startWithOffset);
		}
	}

	private void drawPieLine(GC gc, int x, int y, int radius, int startWithOffset) {
		int x1 = (int) (radius * Math.cos(Math.toRadians(startWithOffset)));
		int y1 = (int) (radius * Math.sin(Math.toRadians(startWithOffset)));
		Color oldColor = gc.getForeground();
		int oldAlpha = gc.getAlpha();

		Color color = new Color(gc.getDevice(), 0, 0, 0);
		// Divider lines are drawn in semi-transparent black, and the old alpha and foreground are
		// put back afterwards.
		gc.setAlpha(96);
		gc.setForeground(color);
		// The sine term is subtracted because screen y grows downward.
		gc.drawLine(x, y, x + x1, y - y1);
		color.dispose();

		gc.setForeground(oldColor);
		gc.setAlpha(oldAlpha);
	}

	private void hookSelectionListener(Composite control) {
		control.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseDown(MouseEvent e) {
				IStructuredSelection s = createSelection(e.x, e.y);
				// The new selection is stored before listeners are told, so a listener that calls
				// getSelection sees it. A click outside the pie, or on a viewer with no fields,
				// gives an empty selection.
				setSelection(s);
				fireSelectionChanged(new SelectionChangedEvent(PieFieldViewer.this, s));
			}

			private IStructuredSelection createSelection(int x, int y) {
				Row row = getRowAtPosition(x, y);
				Field[] fields = getFields();
				IStructuredSelection selection = StructuredSelection.EMPTY;
				if (row != null && fields != null) {
					selection = new StructuredRowSelection(row, fields);
				}
				return selection;
			}
		});

	}

	private void hookFocusListener(Composite control) {
		FocusTracker.enableFocusTracking(control);
	}

	private void hookTooltipListener(Composite control) {
		new ToolTipManager(control, m_tooltipProvider);
	}

	private void hookAccessibleListener(Composite control) {
		control.getAccessible().addAccessibleListener(new AccessibleAdapter() {
			@Override
			public void getName(AccessibleEvent e) {
				// Fixed name that accessibility tools read for this control.
				e.result = "Pie chart";
			}
		});
	}

	private void hookPaintListener(final Composite control) {
		control.addPaintListener(new PaintListener() {
			public void paintControl(PaintEvent e) {
				drawBackground(e.gc, control.getBounds());
				drawDropShadow(e.gc, getCenter(), getRadius());
				drawPie(e.gc, getCenter(), getRadius());
			}
		});
	}

	public final class ToolTipProvider implements ToolTipManager.ToolTipProvider {

		public boolean initializeToolTip(FormText toolTip, int x, int y) {
			// With no label provider there are no fields to show, so no tooltip appears.
			if (getFieldLabelProvider() != null) {
				return initializeToolTip(getFieldLabelProvider().getFields(),
						getRowAtPosition(x, y), toolTip);
			}
			return false;
		}

		public boolean initializeToolTip(Field[] fields, Row row, FormText toolTip) {
			if (row != null) {
				IColorProvider cp = getColorProvider();
				Image image = cp != null ? cp.getImage(row.getElement()) : null;

				// Passing true here adds an image tag that refers to the key "image", which is
				// filled in below.
				String text = buildTooltipText(fields, row, image != null);
				if (text != null) {
					// Both flags tell FormText to parse the text as markup and to turn URLs into
					// links.
					toolTip.setText(text, true, true);
					if (image != null) {
						toolTip.setImage("image", image); //$NON-NLS-1$
					}
					return true;
				}
			}
			return false;
		}

		public String buildTooltipText(Field[] fields, Row row, boolean color) {
			// An empty field list gives null, and the caller then shows no tooltip.
			if (fields.length == 0) {
				return null;
			}

			String text = "<form>"; //$NON-NLS-1$
			for (int n = 0; n < fields.length; n++) {
				text += "<p vspace='false'>"; //$NON-NLS-1$
				if (color && n == 0) {
					text += "<img align='middle' href='image' />\u00A0"; //$NON-NLS-1$
				}
				if (n == 0) {
					// Only the first field is bold and may carry the color image.
					text += ("<b>" + unformattedRow(fields[n], row) + "</b>"); //$NON-NLS-1$ //$NON-NLS-2$
				} else {
					text += unformattedRow(fields[n], row);
				}
				text += "</p>"; //$NON-NLS-1$
			}

			text += "</form>"; //$NON-NLS-1$
			return text;
		}

		private String unformattedRow(Field field, Row row) {
			String name = field.getName();
			String content = field.formatObject(row.getColumn(field.INDEX));
			// Escaped, because the tooltip parses its text as markup.
			return XmlToolkit.escape(name + ": " + content); //$NON-NLS-1$
		}
	}

	protected void drawPieSlice(GC gc, int x, int y, int radius, int startAngle, int arcAngle) {
		// The fill uses the background color and the outline the foreground; inside drawPie these
		// are the slice color and black at width one.
		gc.fillArc(x - radius, y - radius, radius * 2, radius * 2, startAngle, arcAngle);
		gc.drawArc(x - radius, y - radius, radius * 2, radius * 2, startAngle, arcAngle);
	}
}
