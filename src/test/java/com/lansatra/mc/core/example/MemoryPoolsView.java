package com.lansatra.mc.core.example;

import com.lansatra.mc.core.CorePlugin;
import com.lansatra.mc.core.model.fields.ByteField;
import com.lansatra.mc.core.model.fields.Field;
import com.lansatra.mc.core.model.fields.IStructuredRowSelection;
import com.lansatra.mc.core.model.fields.Row;
import com.lansatra.mc.core.model.fields.StringField;
import com.lansatra.mc.core.ui.fields.AbstractFieldTableContentProvider;
import com.lansatra.mc.core.ui.fields.FieldToolkit;
import com.lansatra.mc.core.views.FieldTableViewerPart;

import java.lang.management.ManagementFactory;
import java.lang.management.MemoryPoolMXBean;
import java.lang.management.MemoryUsage;
import java.util.List;

import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.StructuredViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.PartInitException;

/**
 * The example view: the memory pools of the running JVM in a field table, with the edit-fields
 * action and the field context menu of {@link FieldTableViewerPart}. A double click on a pool
 * opens the {@link RuntimeEditor} for it.
 */
public class MemoryPoolsView extends FieldTableViewerPart {
	/**
	 * The id of the view, as contributed in fragment.xml.
	 */
	public static final String ID = "com.lansatra.mc.core.example.MemoryPoolsView"; //$NON-NLS-1$

	/** The columns: name, type, used and maximum memory of a pool; named in fields.properties. */
	public static final Field FIELD_NAME = new StringField(0);
	public static final Field FIELD_TYPE = new StringField(1);
	public static final Field FIELD_USED = new ByteField(2);
	public static final Field FIELD_MAX = new ByteField(3);
	static {
		FieldToolkit.initializeFields(MemoryPoolsView.class);
	}
	/**
	 * The field prototypes of the view, also used by the pie chart of the editor.
	 */
	public static final Field[] FIELDS = {FIELD_NAME, FIELD_TYPE, FIELD_USED, FIELD_MAX};

	/**
	 * A row per memory pool of the input, a list of {@link MemoryPoolMXBean}s; the values are read
	 * whenever the rows are made.
	 */
	public static class PoolContentProvider extends AbstractFieldTableContentProvider {
		@Override
		public Object[] getRowElements(Object input) {
			return ((List<?>) input).toArray();
		}

		@Override
		public Object[] getColumnObject(Object element) {
			MemoryPoolMXBean pool = (MemoryPoolMXBean) element;
			MemoryUsage usage = pool.getUsage();
			// an undefined maximum (-1) shows as a missing value
			return new Object[] {pool.getName(), pool.getType().toString(), Long.valueOf(usage.getUsed()),
					Long.valueOf(usage.getMax() < 0 ? Long.MIN_VALUE : usage.getMax())};
		}
	}

	/**
	 * Created by the workbench from the view contribution; the field settings live in the
	 * plug-in's dialog settings.
	 */
	public MemoryPoolsView() {
		super(FIELDS, ID, CorePlugin.getDefault().getDialogSettings());
	}

	@Override
	public Viewer createViewer(Composite container) {
		StructuredViewer viewer = (StructuredViewer) super.createViewer(container);
		viewer.setContentProvider(new PoolContentProvider());
		viewer.setInput(ManagementFactory.getMemoryPoolMXBeans());
		viewer.addDoubleClickListener(new IDoubleClickListener() {
			public void doubleClick(DoubleClickEvent event) {
				try {
					openEditor();
				} catch (PartInitException e) {
					CorePlugin.getDefault().getLogger().severe(e.getMessage());
				}
			}
		});
		return viewer;
	}

	/**
	 * Opens the editor of the selected pool.
	 *
	 * @return the editor, or null when no pool is selected
	 */
	public IEditorPart openEditor() throws PartInitException {
		Row row = ((IStructuredRowSelection) getViewer().getSelection()).getFirstRowElement();
		if (row == null) {
			return null;
		}
		return getSite().getPage().openEditor(new RuntimeEditor.Input((MemoryPoolMXBean) row.getElement()),
				RuntimeEditor.ID);
	}
}
