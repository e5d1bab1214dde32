package com.lansatra.mc.core;

import org.eclipse.jface.viewers.IBaseLabelProvider;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerSorter;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.TableColumn;

/**
 * TableColumnSortManager manages table sort behavior.
 * 
 */
public class TableColumnSortManager {
        
	// The table to manage.
    private final TableViewer m_tableViewer;
       
    /**
     * Create a new TableColumnSortManager.
     * @param tableViewer the table due to manage
     */
    public TableColumnSortManager(TableViewer tableViewer) {
       this.m_tableViewer = tableViewer;
    }
    
    /** 
     * Means that the specified column will act as a sort key.
     * @param tableColumn table column to act as sort key, may be already added
     * @param labelProviderIndex the index for the label provider
     * @param firstSortOrderAscending if true, the sort order will be ascending
     * when first sorting on this column, else descending
     */
    public void addColumn(TableColumn tableColumn, int labelProviderIndex, boolean firstSortOrderAscending) {	
        // A column that already has any selection listener gets no sorter. Repeated calls are
        // harmless, but a column with its own listener will not sort.
        if(tableColumn != null && !tableColumn.isDisposed() && !tableColumn.isListening(SWT.Selection))  {			
        	tableColumn.addListener(SWT.Selection, new SortChangeListener(labelProviderIndex, firstSortOrderAscending));
        }
    }

    class SortChangeListener implements Listener {
		private final int m_labelProviderIndex;

        private final boolean m_firstSortOrderAscending;
        
        private TableColumnSorter m_lastSorter;
        
        public SortChangeListener(int labelProviderIndex, boolean firstSortOrderAscending) {		
			this.m_labelProviderIndex = labelProviderIndex;
			this.m_firstSortOrderAscending = firstSortOrderAscending;
		}
		
		public void handleEvent(Event event) {
			if (m_tableViewer != null) {
				boolean sortOrder = m_firstSortOrderAscending;
				// Reverses the order only if this column's sorter is still installed. After
				// another column sorted, the order restarts at the configured first order.
				if(m_lastSorter == m_tableViewer.getSorter() && m_lastSorter != null) {
			    	sortOrder = !m_lastSorter.isSortingAscending();
			    }
				m_lastSorter = new TableColumnSorter(m_labelProviderIndex, sortOrder);
				m_tableViewer.setSorter(m_lastSorter);
		    } else {
		    	System.err.println("Sort manager is missing viewer.");
		    }
		}
	}
    
    /**
     * Local helper sorter class
     */
    class TableColumnSorter extends ViewerSorter {
        private final boolean m_sortOrderAscending;
        private final int m_columnIndex;

        // boolean is true if sort order should be ascending, else descending.
        public TableColumnSorter(int columnIndex, boolean sortOrderAscending) {
            m_columnIndex = columnIndex;
            m_sortOrderAscending = sortOrderAscending;
        }

        @Override
        public int compare(Viewer viewer, Object e1, Object e2) {
            if (viewer instanceof TableViewer) {
                TableViewer tableViewer = (TableViewer) viewer;
                IBaseLabelProvider ibp = tableViewer.getLabelProvider();
                if (ibp instanceof ITableLabelProvider) {
                    ITableLabelProvider itlp = (ITableLabelProvider) ibp;
                    String stringElement1 = itlp.getColumnText(e1, m_columnIndex);
                    String stringElement2 = itlp.getColumnText(e2, m_columnIndex);

                    Integer value1 = getInteger(stringElement1);
                    Integer value2 = getInteger(stringElement2);
                    if(value1 != null && value2 != null) {
                    	// Numeric compare when both texts parse. For example, "9" vs "10"
                    	// ascending gives -1, where a text compare would put "10" first.
                    	return (m_sortOrderAscending ? 1 : -1) * Integer.compare(value1.intValue(), value2.intValue());
                    }
					// Mixed or non-numeric texts are compared as column texts, keeping the
					// chosen direction.
					if (stringElement1 != null && stringElement2 != null) {
						return compareWithSortOrder(stringElement1, stringElement2);
					}
					// a null column text falls through to the default compare
				}
			}
			// fall back to default compare for non-string based contents
			return super.compare(viewer, e1, e2);
		}

		boolean isSortingAscending() {
			return m_sortOrderAscending;
		}

		/**
		 * Descending order swaps the arguments instead of negating the result.
		 */
		private int compareWithSortOrder(String text1, String text2) {
			if (m_sortOrderAscending) {
				return getComparator().compare(text1, text2);
			}
			return getComparator().compare(text2, text1);
		}

		private Integer getInteger(String stringValue) {
			Integer integerValue;
			try {
				// Null, blank or non-numeric text throws here, and any exception means "not an
				// integer".
				integerValue = new Integer(stringValue);
			} catch (Exception e) {
				integerValue = null;
			}
			return integerValue;
		}

		/**
		 * Returns the same label provider column index used for comparing.
		 */
		public int getLabelProviderIndex() {
			return m_columnIndex;
		}
	}
}
