/*
 * Shows a single-selection tree viewer inside a section, with a popup menu that workbench
 * contributions can extend. initialize lets the subclass set up the section, and then createClient
 * builds the tree, its menu and hash lookup before passing the viewer to initViewer.
 * getAllElements walks the tree items the widget holds and gathers their data.
 */
package com.lansatra.mc.core.ui;

import com.lansatra.mc.core.sections.MCSectionPart;
import com.lansatra.mc.core.ui.fields.RowSelectionAdapter;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.action.IMenuListener;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.forms.IManagedForm;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.Section;

public abstract class TreeSectionPart extends MCSectionPart {

    protected TreeViewer m_treeViewer;

    /**
     * Works only after initialize, because the viewer is created in createClient.
     */
    public Tree getTree() {
        return getTreeViewer().getTree();
    }

    public TreeSectionPart(Composite parent, FormToolkit toolkit, int style, String sectionIdentifier) {
        super(parent, toolkit, style, sectionIdentifier);
    }

    public TreeViewer getTreeViewer() {
        return m_treeViewer;
    }

    protected abstract void initializeSection(Section section);

    protected abstract void initViewer(TreeViewer treeViewer);

    @Override
    public void initialize(IManagedForm form) {
        super.initialize(form);
        initializeSection(getSection());
        getSection().setExpanded(true);
        GridData gd = new GridData(SWT.FILL, SWT.FILL, true, true);
        Composite client = createClient(form, getFormToolkit(), getSection());
        client.setLayoutData(gd);
        getSection().setClient(client);
        getFormToolkit().paintBordersFor(client);
    }

    protected Composite createClient(IManagedForm managedForm, FormToolkit toolkit, Composite parent) {
        Composite client = toolkit.createComposite(parent);
        GridLayout layout = new GridLayout();
        layout.marginWidth = BORDER_WIDTH;
        layout.marginHeight = BORDER_WIDTH;
        GridData gd = new GridData(SWT.FILL, SWT.FILL, true, true);
        gd.widthHint = WIDTH_HINT;
        gd.heightHint = HEIGHT_HINT;
        m_treeViewer = createTreeViewer(client, toolkit);
        createMenu(m_treeViewer);
        // Set before initViewer because JFace allows hash lookup to change only while the viewer
        // has no input, and initViewer may set one.
        getTreeViewer().setUseHashlookup(true);
        initViewer(m_treeViewer);
        m_treeViewer.getTree().setLayoutData(gd);
        client.setLayout(layout);
        getTreeViewer().getTree().setLayoutData(gd);
        return client;
    }

    private MenuManager m_menuManager;

    protected MenuManager getMenuManager() {
        return m_menuManager;
    }

    protected MenuManager createMenu(final TreeViewer viewer) {
        if (m_menuManager == null) {
            // Built only once per part. removeAllWhenShown empties the menu before each display,
            // and the listener re-adds the "additions" group that registered contributions are
            // placed into.
            m_menuManager = new MenuManager("#PopupMenu");
            m_menuManager.setRemoveAllWhenShown(true);
            m_menuManager.addMenuListener(new IMenuListener() {
                public void menuAboutToShow(IMenuManager manager) {
                    manager.add(new Separator("additions"));
                }
            });
            Object container = getManagedForm().getContainer();
            // Only a workbench-part container can register the menu; otherwise it shows just the
            // separator.
            if (container instanceof IWorkbenchPart) {
                IWorkbenchPart part = (IWorkbenchPart) container;
                part.getSite().registerContextMenu(m_menuManager, new RowSelectionAdapter(viewer));
            }
            m_menuManager.createContextMenu(viewer.getControl());
            viewer.getControl().setMenu(m_menuManager.getMenu());
        }
        return m_menuManager;
    }

    protected TreeViewer createTreeViewer(Composite parent, final FormToolkit toolkit) {
        Tree tree = toolkit.createTree(parent, SWT.SINGLE | SWT.H_SCROLL | SWT.V_SCROLL);
        TreeViewer treeViewer = new TreeViewer(tree);
        return treeViewer;
    }

    /**
     * Depth-first, with a parent before its children. Items with null data are skipped, but their
     * children are still visited.
     */
    private void internalCollect(List result, TreeItem[] treeItem) {
        for (int i = 0; i < treeItem.length; i++) {
            TreeItem item = treeItem[i];
            Object data = item.getData();
            if (data != null) {
                result.add(data);
            }
            internalCollect(result, item.getItems());
        }
    }

    /**
     * Only items the tree widget has created are visited, so elements never materialised as items
     * are not returned.
     */
    protected Object[] getAllElements() {
        List list = new ArrayList();
        internalCollect(list, getTreeViewer().getTree().getItems());
        return list.toArray();
    }
}
