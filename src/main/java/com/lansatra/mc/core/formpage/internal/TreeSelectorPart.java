/*
 * Shows the contributions passed to setSelection as a tree, with groups expanding to their
 * children, and reports the tree's selection as its own. setSelection stores the root list and,
 * once createPartControl has built the viewer, hands that list to the viewer as input and selects
 * the first item found by FormPageContributionToolkit.flatten. The content provider keeps the same
 * list so getParent can search it for an element's group. Listeners are notified through
 * fireSelectionChanged both from the viewer's selection events and directly from setSelection.
 */
package com.lansatra.mc.core.formpage.internal;

import com.lansatra.mc.core.formpage.FormPageContribution;
import com.lansatra.mc.core.formpage.FormPageContributionGroup;
import com.lansatra.mc.core.formpage.FormPageContributionItem;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.StructuredViewer;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.forms.widgets.FormToolkit;

/**
 * Tree Selector part showing form group items in a tree viewer.
 */
public class TreeSelectorPart extends AbstractSelectorPart
{
	
	/**
	 * Casts every element to FormPageContribution, so only such elements may appear in the input.
	 */
	private static class FormPageContributionLabelProvider extends LabelProvider
	{
		
		@Override
		public Image getImage(Object element)
		{
			return ((FormPageContribution)element).getIcon();
		}
		
		@Override
		public String getText(Object element)
		{
			return ((FormPageContribution)element).getLabel();
		}
	}
	
	private static class FormPageContributionProvider implements ITreeContentProvider
	{
		/**
		 * Root list from the last inputChanged; never null, because a null input is replaced by an
		 * empty list.
		 */
		private List<FormPageContribution> m_input = new ArrayList<FormPageContribution>();
		
		/**
		 * Returns null for plain items, which the callers treat as having no children.
		 */
		private FormPageContributionGroup getFormPageContributionGroup(Object object)
		{
			return object instanceof FormPageContributionGroup ? (FormPageContributionGroup)object : null;
		}
		
		public Object[] getChildren(Object parentElement)
		{
			FormPageContributionGroup group = getFormPageContributionGroup(parentElement);
			// Elements that are not groups yield an empty array.
			return (group == null) ? new Object[0] : group.getChildren().toArray(new FormPageContribution[0]);
		}
		
		public void dispose()
		{
		}
		
		public Object[] getElements(Object inputElement)
		{
			// The input must be a List of contributions, as set by initViewer and setSelection.
			List list = (List)inputElement;
			return list.toArray(new FormPageContribution[list.size()]);
		}
		
		public Object getParent(Object element)
		{
			// Contributions do not know their parents, so the group holding the element is looked
			// up in the input. This lets the viewer select an element below a collapsed group.
			for (FormPageContribution group : FormPageContributionToolkit.flatten(m_input, FormPageContributionGroup.class, Integer.MAX_VALUE, false)) {
				if (((FormPageContributionGroup)group).getChildren().contains(element)) {
					return group;
				}
			}
			return null;
		}
		
		public boolean hasChildren(Object element)
		{
			FormPageContributionGroup group = getFormPageContributionGroup(element);
			return (group == null) ? false : !group.getChildren().isEmpty();
		}
		
		public void inputChanged(Viewer viewer, Object oldInput, Object newInput)
		{
			m_input = (newInput == null) ? new ArrayList<FormPageContribution>() : (List<FormPageContribution>)newInput;
		}
	}


	/**
	 * Root contributions from the last setSelection; initViewer reads them when the control is
	 * created later.
	 */
	private List<FormPageContribution> m_rootNodes = new ArrayList<FormPageContribution>();
	private TreeViewer m_viewer;
	
	public void createPartControl(FormToolkit toolkit, Composite parent)
	{
		m_viewer = new TreeViewer(parent);
		initViewer(m_viewer);
	}
	
	protected void initViewer(StructuredViewer viewer)
	{
		viewer.setLabelProvider(new FormPageContributionLabelProvider());
		viewer.setContentProvider(new FormPageContributionProvider());
		// The viewer keeps the list instance held at this moment; setSelection gives it the next.
		viewer.setInput(m_rootNodes);
		viewer.addSelectionChangedListener(new ISelectionChangedListener()
		{
			public void selectionChanged(SelectionChangedEvent event)
			{
				// Empty selections, such as after the input is cleared, are not passed on.
				if (!event.getSelection().isEmpty()) {
					fireSelectionChanged();
				}
			}
		});
		// Selects the first root when roots were set before the control existed.
		if (!m_rootNodes.isEmpty()) {
			viewer.setSelection(new StructuredSelection(m_rootNodes.get(0)));
		}
	}
	
	public Control getPartControl()
	{
		// Null until createPartControl has run.
		return (m_viewer == null) ? null : m_viewer.getControl();
	}
	
	@Override
	public ISelection getSelection()
	{
		// A missing or disposed viewer reports an empty selection instead of failing.
		if ((m_viewer == null) || m_viewer.getControl().isDisposed()) {
			return StructuredSelection.EMPTY;
		}
		return m_viewer.getSelection();
	}
	
	public void setSelection(ISelection selection)
	{
		m_rootNodes = getSelectionAsFormPageContributionList(selection);
		// Without a live viewer only the list is stored; initViewer shows it later.
		if ((m_viewer != null) && !m_viewer.getControl().isDisposed()) {
			// The viewer shows the new root nodes.
			m_viewer.setInput(m_rootNodes);
			List items = FormPageContributionToolkit.flatten(m_rootNodes, FormPageContributionItem.class, Integer.MAX_VALUE, true);
			if (!items.isEmpty()) {
				// The viewer's setSelection raises its selection event, so when this is non-empty
				// listeners are notified here and again below.
				m_viewer.setSelection(new StructuredSelection(items.get(0)));
			}
		}
		// Runs even with no viewer or no items, so listeners hear of every new input.
		fireSelectionChanged();
	}
}
