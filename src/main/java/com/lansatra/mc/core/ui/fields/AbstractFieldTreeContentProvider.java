package com.lansatra.mc.core.ui.fields;

import com.lansatra.mc.core.CorePlugin;
import com.lansatra.mc.core.model.fields.Row;

import java.util.Arrays;
import java.util.logging.Level;

import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.Viewer;

/**
 * This is the Tree Content Provider. For the Tree you will need to extend
 * this class, implement a couple of methods and set the regular Content
 * Provider to it.
 */
public abstract class AbstractFieldTreeContentProvider implements ITreeContentProvider {

	/** Empty Array constant. */
	protected static final Object[] EMPTY_OBJECT_ARRAY = new Object[0];
	/** Empty Array constant. */
	private static final Row[] EMPTY_ROW_ARRAY = new Row[0];

	/** Index stores the current row element index. */
	private int m_index = 0;

	
	
	/**
	 * Get an Array of the Object that will be registered in the Table.
	 * This method will be where you bridge the gap between your data model and
	 * SWT.
	 * @param element The element to get children for, this can be null.
	 */
	protected abstract Object[] getRowChildren(Object element);

	/**
	 * This method that will be asked for the fields of a row that will be
	 * bridged into the different columns.
	 *
	 * @param inputElement Element that should be bridged
	 * @return Arraying containing the Values.
	 * 
	 */
	protected abstract Object[] getColumnObject(Object inputElement);
	
	/**
	 * Get an Array of the Objects that will be registered in the Table.
	 * This method will be where you bridge the gap between your data model and
	 * SWT.
	 * @param element The element to get all root elements for, this can be null.
	 */
	protected abstract Object[] getRowElements(Object element);
	
	/**
	 * @param element
	 * @return True if this element have Children.
	 */
	protected abstract boolean hasRowChildren(Object element);
	
	/**
	 * Default method does not support Parents.
	 * @param element The elemnet to get the Parent for
	 * @return The associated Parent element
	 */
	public Object getRowParent(Object element) {
		// Returning null tells the viewer the element has no known parent. Subclasses override
		// this to supply one.
		return null;
	}
	
	/*
	 * (non-Javadoc)
	 * @see org.eclipse.jface.viewers.ITreeContentProvider#getParent(java.lang.Object)
	 */
	public final Object getParent(Object element) {
		// Only Row wrappers carry a model element. Any other object, such as the input, has no
		// parent.
		if (element instanceof Row) {
			return getRowParent(((Row) element).ELEMENT);
		}
		return null;
	}
	
	/**
	 * Creates the tree root elements. Remember
	 * to always set all the Objects when you create your own Provider.
	 * @param inputElement
	 * @return The rows.
	 */
	@Override
	public final Object[] getElements(Object inputElement) {
		return convertToRow(getRowElements(inputElement));
	}
	

	/**
	 * Wraps each model object in a Row together with its column values. Null input gives an empty
	 * array. Exceptions are logged, and the rows built before the failing one are returned.
	 */
	private final Row[] convertToRow(Object[] inputElement) {
		Row[] rows = EMPTY_ROW_ARRAY;
		
		try {
			
			if (inputElement != null) {
				rows = new Row[inputElement.length];
				
				// m_index is shared by every conversion and holds the position currently being
				// wrapped.
				for (m_index = 0; m_index < inputElement.length; m_index++) {
					rows[m_index] = new Row(inputElement[m_index], getColumnObject(inputElement[m_index]));
				}
				return rows;
			}
		} catch (Exception exception) {

			CorePlugin.getDefault().getLogger().log(Level.SEVERE, "Exception in ContentProvider Class"
					+ this.getClass().getName(), exception);
			rows = Arrays.copyOf(rows, Math.min(rows.length, m_index));
		}
		return rows;
	}
	
	/*
	 * (non-Javadoc)
	 * @see org.eclipse.jface.viewers.ITreeContentProvider#hasChildren(java.lang.Object)
	 */
	@Override
	public final boolean hasChildren(Object element) {
		// A Row is asked about its model element. Anything else is treated as the input and
		// checked for root elements. Here getRowElements must not return null, unlike in
		// getElements, where null gives an empty array.
		if (element instanceof Row) {
			return hasRowChildren(((Row) element).ELEMENT);
		}
		if (getRowElements(element).length > 0) {
			return true;
		}
		return false;
	}

	/*
	 * (non-Javadoc)
	 * @see org.eclipse.jface.viewers.ITreeContentProvider#getChildren(java.lang.Object)
	 */
	@Override
	public final Object[] getChildren(Object parentElement) {
		// Children of a Row come from getRowChildren. For any other object, the root elements
		// serve as its children.
		if (parentElement instanceof Row) {
			return convertToRow(getRowChildren(((Row) parentElement).ELEMENT));
		}
		return convertToRow(getRowElements(parentElement));
		
	}
	
	/**
	 * @see org.eclipse.jface.viewers.IContentProvider#dispose()
	 */
	@Override
	public void dispose() { }

	/**
	 * @see org.eclipse.jface.viewers.IContentProvider#inputChanged(org.eclipse.jface.viewers.Viewer, java.lang.Object,
	 * java.lang.Object)
	 */
	@Override
	public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
	}
}
