package com.lansatra.mc.core.ui.fields;

import com.lansatra.mc.core.CorePlugin;
import com.lansatra.mc.core.model.fields.Field;
import com.lansatra.mc.core.model.fields.IFieldListener;
import com.lansatra.mc.core.model.fields.IRowTreeSelection;
import com.lansatra.mc.core.model.fields.IStructuredRowSelection;
import com.lansatra.mc.core.model.fields.NumberField;
import com.lansatra.mc.core.model.fields.RowTreeSelection;
import com.lansatra.mc.core.ui.TreeLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.logging.Level;

import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.jface.resource.LocalResourceManager;
import org.eclipse.jface.resource.ResourceManager;
import org.eclipse.jface.viewers.ColumnWeightData;
import org.eclipse.jface.viewers.IBaseLabelProvider;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreePath;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.TreeViewerColumn;
import org.eclipse.jface.viewers.ViewerComparator;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.events.ControlListener;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.KeyListener;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Item;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeColumn;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.swt.widgets.Widget;

/**
 * An enhanced version of the JFace TreeViewer.
 * 
 * You should always use this component if you want a tree with horizontally
 * sortable columns. You cannot use TableViewerColumn instances since we cannot
 * sort the viewer rows when those are used.
 * 
 * Columns are defined by the fields given to the viewer.
 */
public class FieldTreeViewer extends TreeViewer {
	/**
	 * Expands the tree if an item is selected and ENTER is pressed.
	 */
	public static class KeyExpander implements KeyListener {
		private final FieldTreeViewer m_viewer;

		public KeyExpander(FieldTreeViewer viewer) {
			m_viewer = viewer;
		}

		public void keyPressed(KeyEvent e) {
			if (isExpansionKey(e.keyCode)) {
				// The cast relies on this viewer's getSelection returning a row selection; any
				// other ISelection type would throw ClassCastException here.
				IStructuredRowSelection sel = (IStructuredRowSelection) m_viewer.getSelection();
				if (!sel.isEmpty()) {
					// Arrays.asList returns a fixed-size list, so it is copied into an ArrayList
					// before addAll; adding to it directly would throw
					// UnsupportedOperationException.
					List list = new ArrayList(Arrays.asList(m_viewer.getExpandedElements()));
					// Selected rows are added to the elements that are already expanded, so ENTER
					// only opens more nodes and never collapses any.
					list.addAll(sel.toRowList());
					m_viewer.setExpandedElements(list.toArray());
				}
			}
		}

		private static boolean isExpansionKey(int keyCode) {
			if (keyCode == SWT.CR)
				return true;
			else
				return false;
		}

		public void keyReleased(KeyEvent e) {
		}
	}

	public class ResizeListener implements ControlListener {
		private int m_lastWidth;

		public void controlMoved(ControlEvent e) {
		}

		/**
		 * The layout is refreshed only when the client width changes, so a height-only resize does
		 * no work. refreshLayout(false) rebuilds only if the visible field count no longer matches
		 * the column count.
		 */
		public void controlResized(ControlEvent e) {
			int width = ((Tree) e.getSource()).getClientArea().width;
			if (width != m_lastWidth) {
				refreshLayout(false);
				m_lastWidth = width;
			}
		}
	}

	protected final Field[] m_fields;

	protected boolean m_noRefresh = false;
	protected FieldViewerComparator m_lastSorter;
	private ResourceManager rsrcManager;

	public FieldTreeViewer(Tree tree, Field[] fields) {
		this(tree, fields, new FieldLabelProvider(fields, new CommonLabelProvider()));
	}

	public FieldTreeViewer(Tree tree, Field[] fields, IBaseLabelProvider labelProvider) {
		super(tree);

		// m_fields must be assigned before setLabelProvider below, because it calls refreshLayout,
		// which reads m_fields.
		m_fields = fields;

		setUseHashlookup(true);
		// With a single field the header is hidden, and isSingleColumnTree then makes
		// refreshLayout a no-op, so no columns are created.
		tree.setHeaderVisible(m_fields.length > 1);
		tree.setLinesVisible(true);
		setLabelProvider(labelProvider);

		getTree().addControlListener(new ResizeListener());
		getTree().addKeyListener(new KeyExpander(this));

		hookVisibilityListeners();
	}

	public static FieldTreeViewer createWithStandardTree(Composite parent, Field[] fields) {
		Tree tree = new Tree(parent, SWT.MULTI | SWT.H_SCROLL | SWT.FULL_SELECTION);
		return new FieldTreeViewer(tree, fields);
	}

	/**
	 * Sets the label provide for this viewer and triggers the provider to
	 * refresh the layout information.
	 * 
	 * @param labelProvider
	 *            the new label provider.
	 */
	@Override
	public void setLabelProvider(IBaseLabelProvider labelProvider) {
		super.setLabelProvider(labelProvider);
		refreshLayout(true);
	}

	protected void hookVisibilityListeners() {
		class RefreshColumnVisibilityListener implements IFieldListener {
			public void changed(Field field, Object property) {
				if ("visibility.change".equals(property)) {
					refreshLayout(true);
				}
				// A content refresh collapses nodes, so the expanded elements are captured first
				// and restored afterwards.
				if ("content.change".equals(property)) {
					Object[] exp = getExpandedElements();
					refresh(true);
					setExpandedElements(exp);
				}
				if (FieldViewerComparator.SET_SORT_ORDER_ASCENDING.equals(property)) {
					setComparator(new FieldViewerComparator(FieldTreeViewer.this, field, true));
				}
				if (FieldViewerComparator.SET_SORT_ORDER_DESCENDING.equals(property)) {
					setComparator(new FieldViewerComparator(FieldTreeViewer.this, field, false));
				}
			}
		}

		final RefreshColumnVisibilityListener listener = new RefreshColumnVisibilityListener();

		for (int n = 0; n < m_fields.length; n++) {
			m_fields[n].addListsner(listener);
		}
		// The fields may outlive the tree, so the listener leaves them with it.
		getTree().addDisposeListener(new DisposeListener() {
			public void widgetDisposed(DisposeEvent e) {
				for (int n = 0; n < m_fields.length; n++) {
					m_fields[n].removeListener(listener);
				}
			}
		});
	}

	@Override
	protected void setSelectionToWidget(ISelection selection, boolean reveal) {
		// A row tree selection holds tree paths rather than elements, so it is applied through the
		// path-based overload.
		if (selection instanceof IRowTreeSelection) {
			IRowTreeSelection treeSelection = (IRowTreeSelection) selection;
			setSelectionToWidget(Arrays.asList(treeSelection.getRowPaths()), reveal);
		} else {
			super.setSelectionToWidget(selection, reveal);
		}
	}

	/**
	 * Get the current selection as a IRowTreeSelection, i.e. this viewer works
	 * with treepaths and not elements.
	 * 
	 * @see com.lansatra.mc.core.model.fields.IRowTreeSelection
	 * @see com.lansatra.mc.core.model.fields.RowTreeSelection
	 */
	@Override
	public ISelection getSelection() {
		Widget[] items = getSelection(getControl());
		ArrayList<TreePath> list = new ArrayList<TreePath>(items.length);

		// Items without data are skipped.
		for (int i = 0; i < items.length; i++) {
			Widget item = items[i];
			if (item.getData() != null) {
				list.add(getTreePathFromItem((Item) item));
			}
		}
		return new RowTreeSelection(list.toArray(new TreePath[list.size()]), getComparer(), this.getFields());
	}

	/**
	 * @return the column fields for this tree viewer in the same order they
	 *         where set when this viewer was created.
	 */
	public Field[] getFields() {
		return m_fields;
	}

	/**
	 * This only walks items that already exist in the widget, so children of never-expanded nodes
	 * are not updated.
	 */
	protected void updateLabels(TreeItem[] items) {
		if (items.length == 0) {
			return;
		}
		for (int i = 0; i < items.length; i++) {
			updateItem(items[i], items[i].getData());
			updateLabels(items[i].getItems());
		}
	}

	/**
	 * Syncs all labels in the tree with the current information in the model
	 * and the label provider. This limited to the height of the current tree
	 * structure.
	 */
	public void updateAllLabels() {
		updateLabels(getTree().getItems());
	}

	@Override
	public void refresh(Object element) {
		try {
			// The finally block turns redraw back on even if the refresh throws.
			getTree().setRedraw(false);
			super.refresh(element);
		} finally {
			getTree().setRedraw(true);
		}
	}

	public int getVisibleFieldCount() {
		int count = 0;
		for (int n = 0; n < m_fields.length; n++) {
			count += m_fields[n].isVisible() ? 1 : 0;
		}
		return count;
	}

	/**
	 * Tree without header and only one column. This is used to simplify
	 * grouping using a tree with multiple nodes and only a name column
	 * 
	 */
	private boolean isSingleColumnTree() {
		if (m_fields.length == 1 && !getTree().getHeaderVisible())
			return true;
		else
			return false;
	}

	/**
	 * Removes and recreates the columns for the tree based on the last set
	 * column labelprovider. The widget is blocked from redraw for the duration
	 * fo this call.
	 */
	public void refreshLayout(boolean rebuild) {
		// m_noRefresh blocks re-entry, for example from resize events fired while columns are
		// rebuilt. Single-column trees keep their columns untouched.
		if (!m_noRefresh && !isSingleColumnTree()) {
			m_noRefresh = true;
			try {
				if (getVisibleFieldCount() != getTree().getColumnCount() || rebuild) {
					rebuildTable();
					// The refresh is deferred to a later event-loop turn. The tree may be disposed
					// by then, so it is checked first.
					getTree().getDisplay().asyncExec(new Runnable() {
						public void run() {
							if (!getTree().isDisposed()) {
								refresh();
							}
						}
					});
				} else {
					layoutColumns();
				}
			} finally {
				m_noRefresh = false;
			}

		}
	}

	@Override
	public void setComparator(ViewerComparator comparator) {
		// Setting the same comparator instance again would not re-sort. This is what happens when
		// a column header is clicked twice and its sort order flips, so a refresh is forced.
		if (getComparator() == comparator) {
			refresh();
		} else {
			super.setComparator(comparator);
		}
	}

	private void rebuildTable() {
		try {
			getTree().setRedraw(false);
			destroyColumns();
			addColumns();
			layoutColumns();
		} catch (Exception t) {
			CorePlugin.getDefault().getLogger().log(Level.SEVERE, "Could not refresh table column layout", t); //$NON-NLS-1$
		} finally {
			getTree().setRedraw(true);
		}
	}

	private void destroyColumns() {
		// Columns are disposed from the last index down so the remaining indexes do not shift
		// during the loop.
		for (int i = getTree().getColumnCount() - 1; i >= 0; i--) {
			getTree().getColumn(i).dispose();
		}
	}

	private void layoutColumns() {
		TreeLayout layout = new TreeLayout();
		// One ColumnWeightData is added per visible field, in the same order as addColumns, so
		// each layout entry lines up with its column.
		for (int n = 0; n < m_fields.length; n++) {
			if (m_fields[n].isVisible()) {
				layout.addColumnData(new ColumnWeightData(m_fields[n].getWidthWeight(), m_fields[n].getMinWidth(), true));
			}
		}
		getTree().setLayout(layout);
		getTree().layout();
	}

	/**
	 * Returns the list of visible tree elements, e.g. elements that are not
	 * hidden inside collapsed subtrees.
	 * 
	 * @return the list of visible tree elements.
	 */
	public List getVisibleElements() {
		List<Object> elements = new ArrayList<Object>(getTree().getItemCount());
		collectElements(elements, getTree().getItems());
		return elements;
	}

	/**
	 * Selects all visible elements in the tree. Does not select elements that
	 * are hidden inside collapsed subtrees.
	 */
	public void selectAll() {
		setSelection(new StructuredSelection(getVisibleElements()));
	}

	private static void collectElements(List<Object> list, TreeItem[] parents) {
		for (int n = 0; n < parents.length; n++) {
			// Children of an expanded item are added before the item itself, and collapsed
			// subtrees are skipped. For a root R with children C1 and C2, the result is [C1, C2,
			// R].
			if (parents[n].getExpanded()) {
				collectElements(list, parents[n].getItems());
			}
			list.add(parents[n].getData());
		}
	}

	private void addColumns() {
		IBaseLabelProvider treeLP = getLabelProvider();
		// Per-column label providers are used only when the tree label provider can create them;
		// otherwise plain TreeColumns are created.
		IFieldCellLabelProviderFactory factory = treeLP instanceof IFieldCellLabelProviderFactory ? (IFieldCellLabelProviderFactory) treeLP
				: null;
		for (int n = 0; n < m_fields.length; n++) {
			if (m_fields[n].isVisible()) {
				Field field = m_fields[n];
				// Number fields are right-aligned.
				int style = field instanceof NumberField ? SWT.RIGHT : SWT.NONE;
				TreeColumn treeColumn;
				if (factory != null) {
					TreeViewerColumn viewerColumn = new TreeViewerColumn(this, style);
					viewerColumn.setLabelProvider(factory.createCellLabelProvider(field, getResourceManager()));
					treeColumn = viewerColumn.getColumn();

				} else {
					treeColumn = new TreeColumn(getTree(), style);
				}
				treeColumn.setText(field.getName());
				treeColumn.setMoveable(true);
				// Each column gets its own comparator as its click listener, and every click flips
				// that field's sort order.
				treeColumn.addListener(SWT.Selection, new FieldViewerComparator(this, field));
				treeColumn.setToolTipText(field.getDescription());
			}
		}
	}

	protected ResourceManager getResourceManager() {
		if (rsrcManager == null) {
			// This is created lazily and tied to the tree, so its resources are released when the
			// tree is disposed.
			rsrcManager = new LocalResourceManager(JFaceResources.getResources(), getTree());
		}
		return rsrcManager;
	}
}
