/*
 * Lets the user edit cells of a FieldTreeViewer in place. A double-click finds the visible column
 * under the pointer in the selected row, and if that field was registered with a control factory,
 * the factory's control is placed over the cell through an SWT TreeEditor. Every mouse press first
 * disposes the current editor control, so at most one is open at a time.
 */
package com.lansatra.mc.core.ui.fields;

import com.lansatra.mc.core.model.fields.Field;

import java.util.LinkedHashMap;
import java.util.Map;

import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.TreeEditor;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.TreeItem;

public class FieldTreeEditor {
	/**
	 * Factories keyed by field IDENTIFIER; a field counts as editable exactly when its identifier
	 * is a key here.
	 */
	private final Map<String, IFieldEditorControlFactory> m_editableFieldSet = new LinkedHashMap<String, IFieldEditorControlFactory>();
	private final FieldTreeViewer m_viewer;
	private final TreeEditor m_treeEditor;

	/**
	 * A double-click closes any open editor before opening a new one at the click point.
	 */
	private static class TreeMouseListener extends MouseAdapter {
		private final FieldTreeEditor m_fieldTreeEditor;
		public TreeMouseListener(FieldTreeEditor fieldTreeEditor) {
			m_fieldTreeEditor = fieldTreeEditor;
		}
		public void mouseDown(MouseEvent e) {
			m_fieldTreeEditor.disposeTreeEditor();
		}
		
		public void mouseDoubleClick(MouseEvent e) {
			m_fieldTreeEditor.disposeTreeEditor();
			m_fieldTreeEditor.editAt(e.x, e.y);
		}
		
	}

	public FieldTreeEditor(FieldTreeViewer viewer) {
		m_viewer = viewer;
		m_treeEditor = new TreeEditor(m_viewer.getTree());
		m_treeEditor.horizontalAlignment = SWT.LEFT;
		// horizontal space for the editor control, always use
		// remaining space.
		m_treeEditor.grabHorizontal = true;
		// The editor control is never narrower than 50 pixels.
		m_treeEditor.minimumWidth = 50;
		m_viewer.getTree().addMouseListener(new TreeMouseListener(this));
	}
	
	public StructuredViewer getViewer() {
		return m_viewer;
	}

	/**
	 * The row is the first selected item, not the item under the pointer; x and y only pick the
	 * column. The control gets focus before it is placed in the cell.
	 */
	public void editAt(int x, int y){
		TreeItem[] items = m_viewer.getTree().getSelection();
		if (items != null && items.length > 0) {
			Field field = getFieldAt(items[0], x, y);
			if (field != null && isEditable(field)) {
				IFieldEditorControlFactory controlFactory = m_editableFieldSet.get(field.IDENTIFIER);
				if (controlFactory != null) {
					Control control = controlFactory.createControl(this, field);
					if (control != null) {
						control.setFocus();
						int index = getVisibleColumnIndex(field);
						if (index != -1) {
							m_treeEditor.setEditor(control, items[0], index);
						}
					}
				}
			}
		}
	}
	
	private boolean isEditable(Field field) {
		return m_editableFieldSet.containsKey(field.IDENTIFIER);
	}

	/**
	 * Cell bounds are indexed by visible fields only, counted in field order, so hidden fields are
	 * skipped when testing the point.
	 */
	private Field getFieldAt(TreeItem item, int x, int y){
		int index = 0;
		Field[] fields = m_viewer.getFields();
		for (int i = 0; i < fields.length; i++) {
			if (fields[i].isVisible()) {
				if (item.getBounds(index).contains(x,y)) {
					return fields[i];
				}
				index++;
			}
		}
		return null;
	}
	
	/**
	 * Disposes the control and detaches it, so a later getEditor returns null.
	 */
	public void disposeTreeEditor() {
		Control oldEditorControl = m_treeEditor.getEditor();
		if (oldEditorControl != null){
			oldEditorControl.dispose();
			m_treeEditor.setEditor(null);
		}
	}
	
	public void addEditableField(Field field, IFieldEditorControlFactory factory) {
		m_editableFieldSet.put(field.IDENTIFIER, factory);
	}
	
	public void removeEditableField(Field field) {
		m_editableFieldSet.remove(field.IDENTIFIER);
	}
	
	/**
	 * Uses the same visible-only counting as getFieldAt but matches by IDENTIFIER; returns -1 when
	 * the field is hidden or absent.
	 */
	private int getVisibleColumnIndex(Field column) {
		int index = 0;
		Field[] fields = m_viewer.getFields();
		for (int i = 0; i < fields.length; i++) {
			if (fields[i].isVisible()) {
				if (column.IDENTIFIER.equals(fields[i].IDENTIFIER)) {
					return index;
				}
				index++;
			}
		}
		return -1;
	}

	/**
	 * Expects the viewer to return an IStructuredSelection; the result is null when nothing is
	 * selected.
	 */
	public Object getSelected() {
		return ((IStructuredSelection)getViewer().getSelection()).getFirstElement();
	}
}
