/*
 * Shows top-level form page groups as radio tool items and publishes the children of the pressed
 * group as its selection. setSelection reduces incoming contributions to two levels and stores the
 * groups, and createPartControl builds the container and toolbar from them. A click makes that
 * item's group active and fires a selection change. A resize rebuilds the toolbar when the
 * container crosses the threshold between large and small icons, measured against the toolbar's
 * preferred size taken once at creation. Style 2 gives a horizontal toolbar in a row; other styles
 * give a vertical column.
 */
package com.lansatra.mc.core.formpage.internal;

import com.lansatra.mc.core.CorePlugin;
import com.lansatra.mc.core.formpage.FormPageContribution;
import com.lansatra.mc.core.formpage.FormPageContributionGroup;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ControlAdapter;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;
import org.eclipse.ui.forms.widgets.FormText;
import org.eclipse.ui.forms.widgets.FormToolkit;

public class ButtonToolbarSelector extends AbstractSelectorPart {

	private static final int VERTICAL_PAD = 30;

	private static final int HORIZONTAL_TOP = 2;

	private final String TOOLBAR_PART_WIDGET_KEY = "TOOLBAR_PART_WIDGET_KEY"; //$NON-NLS-1$

	private Composite m_container;

	/**
	 * Replaced as a whole by setSelection; its first entry is the default active group.
	 */
	private List m_topLevelGroups = new ArrayList();

	/**
	 * Compared by identity; its children form getSelection.
	 */
	private FormPageContributionGroup m_activeGroup;

	private ToolBar m_toolbar;

	/**
	 * Kept fixed after creation, so isLarge always compares against the large-icon size.
	 */
	private Point m_toolbarLargeSize;

	private FormToolkit m_toolkit;

	/**
	 * Starts true, so the first toolbar uses large icons.
	 */
	private boolean m_large = true;

	public void createPartControl(FormToolkit toolkit, Composite parent) {
		m_container = toolkit.createComposite(parent);
		m_toolkit = toolkit;
		// Pointing at the first group already means selectDefaultGroup below sees no change and
		// fires no event. Set before the buttons are built, so the first one shows pressed.
		m_activeGroup = (FormPageContributionGroup) (m_topLevelGroups.size() > 0 ? m_topLevelGroups.get(0) : null);
		m_toolbar = createToolbar(toolkit);

		// Measured while m_large is still true.
		m_toolbarLargeSize = calculateToolBarSize(m_toolbar);

		m_container.setBackground(toolkit.getColors().getColor("org.eclipse.ui.forms.TB_BG")); //$NON-NLS-1$
		m_container.setLayout(createLayout());

		hookResizeListener();
		// If the groups are empty, m_activeGroup stays null and getSelection is empty.
		selectDefaultGroup();

	}

	private Point calculateToolBarSize(ToolBar mToolbar) {
		// The preferred size with no width or height hint.
		return m_toolbar.computeSize(SWT.DEFAULT, SWT.DEFAULT);
	}

	private void hookResizeListener() {
		m_container.addControlListener(new ControlAdapter() {

			public void controlResized(ControlEvent e) {
				updateToolbar();
			}
		});
	}

	private void updateToolbar() {

		boolean large = isLarge();
		// Rebuilds only on a change of mode; the old toolbar is disposed first because the new one
		// is added to the same container.
		if (large != m_large) {
			m_toolbar.dispose();
			m_large = large;
			m_toolbar = createToolbar(m_toolkit);

		}
	}

	private boolean isLarge() {
		Rectangle containerArea = m_container.getClientArea();
		if (isVertical()) {
			// Example: preferred width 300 and client width 301 gives 300 < 299, false, so small
			// icons are used.
			if (m_toolbarLargeSize.x < containerArea.width - HORIZONTAL_TOP)
				return true;

			return false;
		} else {
			// Example: preferred height 200 needs a client height above 285; 286 selects large
			// icons.
			if (m_toolbarLargeSize.y + 25 + 60 < containerArea.height)
				return true;

			return false;
		}
	}

	private ToolBar createToolbar(FormToolkit toolkit) {
		// A row style (isVertical) gets an SWT.HORIZONTAL toolbar, and other styles get a vertical
		// one.
		ToolBar tb = new ToolBar(m_container, SWT.FLAT | SWT.BOTTOM | (isVertical() ? SWT.HORIZONTAL : SWT.VERTICAL));
		for (Iterator it = m_topLevelGroups.iterator(); it.hasNext();) {
			final FormPageContributionGroup group = (FormPageContributionGroup) it.next();
			createHorizontalButton(toolkit, tb, group);
		}
		tb.setBackground(toolkit.getColors().getColor("org.eclipse.ui.forms.TB_BG")); //$NON-NLS-1$		
		tb.setLayoutData(createGridData());
		return tb;

	}

	public Control getPartControl() {
		return m_container;
	}

	private GridData createGridData() {
		// Grabs extra width in row mode and extra height in column mode.
		GridData gd = new GridData(SWT.FILL, SWT.FILL, isVertical(), !isVertical());
		gd.horizontalIndent = 0;
		gd.verticalIndent = 0;
		gd.minimumWidth = isVertical() ? 512 : 72;
		return gd;
	}

	private GridLayout createLayout() {
		GridLayout layout = new GridLayout();
		layout.marginLeft = isVertical() ? 2 : 0;
		layout.marginRight = isVertical() ? 0 : 0;
		layout.horizontalSpacing = 1;
		layout.marginTop = !isVertical() ? VERTICAL_PAD : 2;
		layout.marginBottom = !isVertical() ? VERTICAL_PAD : 2;
		layout.makeColumnsEqualWidth = true;
		layout.numColumns = isVertical() ? 100 : 1;
		return layout;
	}

	protected Image getIconForContribution(FormPageContributionGroup groupItem) {
		// Falls back to the plugin's error image when the group has no icon for the current mode.
		Image image = m_large ? groupItem.getLargeIcon() : groupItem.getIcon();
		if (image == null)
			return CorePlugin.getDefault().getImage("error_obj.gif"); //$NON-NLS-1$

		return image;
	}

	public FormText createFormText(FormToolkit toolkit, Composite parent, boolean trackFocus) {
		FormText engine = new FormText(parent, SWT.WRAP | SWT.NO_BACKGROUND | Window.getDefaultOrientation());
		engine.marginWidth = 1;
		engine.marginHeight = 0;
		engine.setHyperlinkSettings(toolkit.getHyperlinkGroup());
		toolkit.adapt(engine, trackFocus, true);
		engine.setMenu(parent.getMenu());
		return engine;
	}

	protected Control createHorizontalButton(FormToolkit toolkit, Composite container, final FormPageContributionGroup formPageContribution) {

		// Adjacent SWT.RADIO items act as one group, so pressing one releases the others.
		ToolItem toolItem = new ToolItem((ToolBar) container, SWT.RADIO);
		toolItem.setData("name", formPageContribution.getId()); //$NON-NLS-1$
		toolItem.setImage(getIconForContribution(formPageContribution));
		toolItem.setText(formPageContribution.getLabel());

		if (m_activeGroup == formPageContribution) {
			toolItem.setSelection(true);
		}

		toolItem.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				// Each listener holds its own group; clicking the already active group fires
				// nothing.
				setActiveGroup(formPageContribution);
			}
		});

		return toolItem.getControl();
	}

	protected Composite getWidgetForFormPageGroup(FormPageContribution group) {
		return (Composite) group.getData(TOOLBAR_PART_WIDGET_KEY);
	}

	protected void setWidgetForFormPageGroup(FormPageContribution group, Composite composite) {
		group.setData(TOOLBAR_PART_WIDGET_KEY, composite);
	}

	private boolean isVertical() {
		// Only style 2 counts as a row.
		if (getStyle() == 2)
			return true;

		return false;
	}

	public void selectDefaultGroup() {
		if (!m_topLevelGroups.isEmpty()) {
			setActiveGroup((FormPageContributionGroup) m_topLevelGroups.iterator().next());
		}
	}

	private void setActiveGroup(FormPageContributionGroup group) {
		// Before createPartControl, or after the container is disposed, the change is dropped and
		// m_activeGroup keeps its old value.
		if (group != m_activeGroup) {
			if (m_container != null && !m_container.isDisposed()) {
				m_activeGroup = group;
				fireSelectionChanged();
			}
		}
	}

	public void setSelection(ISelection selection) {
		// transformToTwoLevels clears and refills the children of the same group objects with
		// their visible items.
		m_topLevelGroups = FormPageContributionToolkit.transformToTwoLevels(getSelectionAsFormPageContributionList(selection));
		// May fire a selection change before the toolbar below is rebuilt.
		selectDefaultGroup();
		// Once the toolbar exists, it is built anew from the new groups, with the active one
		// pressed.
		if (m_toolbar != null && !m_toolbar.isDisposed()) {
			m_toolbar.dispose();
			m_toolbar = createToolbar(m_toolkit);
			// Re-lays out the container and all descendants so the new toolbar gets its size.
			m_container.layout(true, true);
		}
	}

	public ISelection getSelection() {
		if (m_activeGroup != null)
			return new StructuredSelection(m_activeGroup.getChildren());
		else
			return StructuredSelection.EMPTY;
	}

}
