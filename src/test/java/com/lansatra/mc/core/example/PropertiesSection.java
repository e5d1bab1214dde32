package com.lansatra.mc.core.example;

import com.lansatra.mc.core.CorePlugin;
import com.lansatra.mc.core.model.fields.Field;
import com.lansatra.mc.core.sections.FieldTableViewerSectionPart;
import com.lansatra.mc.core.ui.fields.MapContentProvider;

import org.eclipse.jface.viewers.StructuredViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.Section;

/**
 * The system properties of the running JVM in a field table section with its filter.
 */
public class PropertiesSection extends FieldTableViewerSectionPart {

	/**
	 * @param parent
	 *            the form body
	 * @param toolkit
	 *            the toolkit of the form
	 */
	public PropertiesSection(Composite parent, FormToolkit toolkit) {
		super(parent, toolkit, DEFAULT_TITLE_STYLE, "com.lansatra.mc.core.example.PropertiesSection", //$NON-NLS-1$
				new Field[] {MapContentProvider.FIELD_KEY, MapContentProvider.FIELD_VALUE},
				CorePlugin.getDefault().getDialogSettings());
	}

	@Override
	protected void initializeSection(Section section) {
		section.setText(Messages.PropertiesSection_TITLE);
	}

	@Override
	protected Viewer createViewer(Composite parent) {
		StructuredViewer viewer = (StructuredViewer) super.createViewer(parent);
		viewer.setContentProvider(new MapContentProvider());
		viewer.setInput(System.getProperties());
		return viewer;
	}
}
