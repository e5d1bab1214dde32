package com.lansatra.mc.core.ui.fields;

import com.lansatra.mc.core.model.fields.Field;
import com.lansatra.mc.core.model.fields.IRowTreeSelection;
import com.lansatra.mc.core.model.fields.IStructuredRowSelection;
import com.lansatra.mc.core.model.fields.Row;

import java.util.Iterator;

import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.TreePath;
import org.eclipse.swt.dnd.Clipboard;
import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.swt.dnd.Transfer;

/**
 * Manager to copy data to the system clipboard. 
 */
public class ClipboardManager {
	
	/** Singleton ClipboardManager is here to make sure that there is only one Clipboard. */
	private static final ClipboardManager m_manager = new ClipboardManager();
	
	/** Default platform line separator. */
	public final String LINE_SEPARATOR = System.getProperty("line.separator");
	
	/** Default 3 space indent. */
	public final String SPACE_INDENT = "   ";

	/** Default tab for columns. */
	public final String TAB = "\t";

	/** Default left parenthesis. */
	public final String LEFT_PARENTHESIS = "(";

	/** Default right parenthesis. */
	public final String RIGHT_PARENTHESIS = ")";





	/** Clipboard representation for this SWT. */
	protected final Clipboard m_clipboard = new Clipboard(null);

	/** If the clipboard should only copy Data that is visible, right now this only
	 * related to Column visible.
	 */
	protected volatile boolean m_onlyVisible = false;

	/** Copy data or labels. */
	protected volatile boolean m_asRawData = true;

	/** Indent data for structured data and trees to the parent data. */
	protected volatile boolean m_indenctForStructure = true;

	/** If Column Headers should be copied to the clipboard. */
	protected volatile boolean m_copyColumnHeaders = true;

	/** The StringBuffer where all data is stored. */
	protected StringBuffer m_builder = null;

	/** True means that the current field is the first on the current line. */
	protected boolean m_newLine = true;

	/**
	 * Dummy constructor for singleton.
	 */
	ClipboardManager() {
	}

	/**
	 * Returns the default Clipboard Manager.
	 * @return default clipboard manager
	 */
	public static ClipboardManager getDefault() {
		// One shared instance owns the single Clipboard, which is created when the class loads.
		return m_manager;
	}
	
	/**
	 * Copy the data in the model object to the System Clipboard.
	 * @param fields
	 * @param data
	 */
	public void copyData(final Field[] fields, final Object[] data) {

		//Set up the renderer to copy data to the clipboard.
		FieldBaseRenderer clipBoardRender = new FieldBaseRenderer() {
			protected void renderLabel(Field field) {
				// The separator goes first, so a tab falls between fields but never before the
				// first one on a line.
				appendColumnSeparator();
				appendField(field);
			}

			protected void renderText(Field field) {
				appendColumnSeparator();
				appendData(data, field);
			}

			protected boolean acceptField(Field field) {
				if (shouldCopyOnlyVisible() == false) {
					return true;
				}
				if (field.isVisible()) {
					return true;
				}
				return false;
			}

			protected void endRow(int childCount) {
				// Writes one separator for each childCount before ending the line.
				for (int i = 0; i < childCount; i++) {
					appendColumnSeparator();
				}
				appendNewLine();
			}

			protected void renderCaption(Field field) {
				// Captions go through renderLabel, so they get the same separator handling as
				// labels.
				if (m_copyColumnHeaders) {
					renderLabel(field);
				}
			}
		};

		synchronized (m_clipboard) {
			// m_builder and m_newLine are shared instance state. Building the text and setting the
			// contents both happen under the clipboard lock so concurrent copies cannot mix into
			// one buffer.
			m_builder = new StringBuffer();
			clipBoardRender.renderFields(fields);
			setContents(m_builder.toString());
		}
	}
	
	/**
	 * Copy the selection to the system clipboard. This will also try to indent
	 * all selections according to the parents, in case of trees.
	 * @param selection
	 */
	public void copySelection(ISelection selection) {
		synchronized (m_clipboard) {
			// An empty selection leaves the clipboard unchanged. Any selection type other than the
			// two handled here throws.
			if (selection.isEmpty() == false) {
				// Tree selections are checked first so they take the indenting path.
				if (selection instanceof IRowTreeSelection) {
					copyRowTreeSelection((IRowTreeSelection) selection);
				} else if (selection instanceof IStructuredRowSelection) {
					copyRowSelection(selection);
				} else {
					throw new IllegalArgumentException("ClipboardManager can't handle selections of type "
							+ selection.getClass());
				}
			}
		}
	}
	
	/**
	 *
	 * @param selection
	 */
	private void copyRowSelection(ISelection selection) {
		IStructuredRowSelection rs = (IStructuredRowSelection) selection;
		m_builder = new StringBuffer();
		if (getCopyColumnHeaders()) {
			copySelectionHeader(rs.getFields());
			appendNewLine();
		}
		copySelectionData(rs.getFields(), (IStructuredRowSelection) selection);
		setContents(m_builder.toString());
	}
	
	/**
	 *
	 * @param selection
	 */
	private void copyRowTreeSelection(IRowTreeSelection selection) {
		m_builder = new StringBuffer();
		TreePath[] paths = selection.getRowPaths();
		Field[] fields = selection.getFields();
		if (getCopyColumnHeaders()) {
			copySelectionHeader(fields);
			appendNewLine();
		}
		for (int i = 0; i < paths.length; i++) {
			Row row = (Row) paths[i].getLastSegment();
			if (getIndentForStructure()) {
				// Indentation follows depth. A root row has one segment and gets no indent. A
				// grandchild has three segments and gets two indents, which is six spaces.
				appendSpaceIndent(paths[i].getSegmentCount() - 1);
			}
			appendRow(fields, row);
			appendNewLine();
		}
		setContents(m_builder.toString());
	}
	
	/**
	 * @param indents The number of Space indents
	 */
	private void appendSpaceIndent(int indents) {
		for (int i = 0; i < indents; i++) {
			m_builder.append(SPACE_INDENT);
		}
	}

	/**
	 * Disposes the underlying clipboard.
	 */
	public void dispose() {
		m_clipboard.dispose();
	}

	/**
	 * @return True if it is desired to only get the visible fields.
	 */
	public boolean shouldCopyOnlyVisible() {
		return m_onlyVisible;
	}

	/**
	 * @return True as default.
	 * False means the label if one is to be present.
	 */
	public boolean shouldCopyAsRawData() {
		return m_asRawData;
	}

	/**
	 * @param onlyVisible True means that only visible columns should be copied.
	 */
	public void setCopyOnlyVisible(boolean onlyVisible) {
		m_onlyVisible = onlyVisible;
	}

	/**
	 * @param copyAsRawData True to copy values as raw data instead of adjusting values.
	 */
	public void setCopyAsRawData(boolean copyAsRawData) {
		m_asRawData = copyAsRawData;
	}

	/**
	 * Ends the current line.
	 */
	private void appendNewLine() {
		m_builder.append(LINE_SEPARATOR);
		m_newLine = true;
	}

	/**
	 * Append the tab char unless the next field is the first on the line.
	 */
	private void appendColumnSeparator() {
		if (m_newLine == false) {
			// Tabs go only between fields. Three fields give "a\tb\tc".
			m_builder.append(TAB);
		} else {
			m_newLine = false;
		}
	}

	/**
	 * @param field
	 */
	private void appendField(Field field) {
		m_builder.append(field.getName());
		String unit = field.getUnit();
		if (unit != null) {
			// A name "Size" with unit "MB" is written as "Size(MB)". A null unit writes the name
			// alone.
			m_builder.append(LEFT_PARENTHESIS + unit + RIGHT_PARENTHESIS);
		}
	}

	/**
	 * Add the data to the field. Which will be either Raw Data or the Label text.
	 * @param data
	 * @param field
	 */
	private void appendData(Object[] data, Field field) {
		Object dataObject;

		// field.INDEX points into the row's column array and must be less than its length.
		dataObject = data[field.INDEX];

		// A null value leaves the cell empty. Its separator has already been written, so the
		// columns stay aligned.
		if (dataObject != null) {
			if (shouldCopyAsRawData()) {
				//Format with no units, just raw value.
				m_builder.append(field.formatForClipboard(dataObject));
			} else {
				m_builder.append(field.formatObject(dataObject));
			}
		}
	}
	/**
	 * Sets the Contents of the system clipboard.
	 * @param text
	 */
	
	public void setContents(String text) {
		// This replaces the whole system clipboard with this plain text.
		m_clipboard.setContents(new Object[] {text}, new Transfer[] {TextTransfer.getInstance()});
	}

	/**
	 * @param fields
	 * @param selection
	 */
	private void copySelectionData(Field[] fields, IStructuredRowSelection selection) {
		//Iterate through all rows
		Iterator it = selection.rowIterator();

		while (it.hasNext()) {
			appendRow(fields, (Row) it.next());
			appendNewLine();
		}
	}

	/**
	 * @param fields
	 * @param row
	 */
	private void appendRow(Field[] fields, Row row) {
		for (int i = 0; i < fields.length; i++) {
			// This must use the same visibility test as copySelectionHeader, or the data columns
			// would not line up under the headers.
			if (shouldCopyOnlyVisible() == false || fields[i].isVisible()) {
				appendColumnSeparator();
				appendData(row.getColumns(), fields[i]);
			}
		}
	}

	/**
	 * @param fields
	 */
	private void copySelectionHeader(Field[] fields) {
		for (int i = 0; i < fields.length; i++) {
			if (shouldCopyOnlyVisible() == false || fields[i].isVisible()) {
				appendColumnSeparator();
				appendField(fields[i]);
			}
		}
	}

	/**
	 * @return True if indentation for TreeViews should be rendered.
	 */
	public boolean getIndentForStructure() {
		return m_indenctForStructure;
	}

	/**
	 * @param indent True if indentation for TreeViews should be rendered
	 */
	public void setIndentForStructure(boolean indent) {
		m_indenctForStructure = indent;
	}

	/**
	 * @return True if column headers should be rendered.
	 */
	public boolean getCopyColumnHeaders() {
		return m_copyColumnHeaders;
	}

	/**
	 * @param checked True if column headers should be rendered.
	 */
	public void setCopyColumnHeaders(boolean checked) {
		m_copyColumnHeaders = checked;
	}
}
