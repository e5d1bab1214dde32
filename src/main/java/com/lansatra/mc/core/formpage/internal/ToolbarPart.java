/*
 * Shows each top-level contribution group as a clickable icon-and-label FormText in a row or
 * column, and reports the children of the clicked group as its selection. setSelection reduces the
 * incoming contributions to top-level groups through
 * FormPageContributionToolkit.transformToTwoLevels. createPartControl then builds one FormText per
 * group, stores it on the group under a data key, and activates the first group. A click goes
 * through ToolbarSelectionHandler, which later calls setActiveGroup on the UI thread; that method
 * bolds the chosen widget, resets the rest to the default font and fires a selection change.
 * Buttons are built only from the groups set before createPartControl runs.
 */
package com.lansatra.mc.core.formpage.internal;

import com.lansatra.mc.common.xml.XmlToolkit;
import com.lansatra.mc.core.CorePlugin;
import com.lansatra.mc.core.formpage.FormPageContribution;
import com.lansatra.mc.core.formpage.FormPageContributionGroup;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.forms.HyperlinkSettings;
import org.eclipse.ui.forms.events.HyperlinkEvent;
import org.eclipse.ui.forms.events.IHyperlinkListener;
import org.eclipse.ui.forms.widgets.FormText;
import org.eclipse.ui.forms.widgets.FormToolkit;

/**
 * Selector part that shows contribution items in a toolbar
 */
public class ToolbarPart extends AbstractSelectorPart {

	/**
	 * ToolbarSelection Handler
	 */
	static class ToolbarSelectionHandler implements IHyperlinkListener {
		/**
		 * The group this link activates; each button gets its own handler instance.
		 */
		final FormPageContributionGroup m_formPageGroup;
		final ToolbarPart m_toolbarPart;

		public ToolbarSelectionHandler(ToolbarPart toolbarPart, FormPageContributionGroup formPageGroup) {
			m_formPageGroup = formPageGroup;
			m_toolbarPart = toolbarPart;
		}

		/**
		 * Uses asyncExec so setActiveGroup runs after the hyperlink event has been handled;
		 * nothing happens when the display is null or disposed.
		 */
		private void select(Display display) {
			if (display != null && !display.isDisposed()) {
				display.asyncExec(new Runnable() {
					public void run() {
						m_toolbarPart.setActiveGroup(m_formPageGroup);
					}
				});
			}
		}

		public void linkActivated(HyperlinkEvent e) {
			select(e.widget.getDisplay());
		}

		/**
		 * Hover needs no action here; the hover underline comes from the hyperlink settings
		 * applied in createHorizontalButton.
		 */
		public void linkEntered(HyperlinkEvent e) {

		}

		public void linkExited(HyperlinkEvent e) {

		}
	}

	/**
	 * Key under which the toolbar widget is stored on a contribution
	 */
	private final String TOOLBAR_PART_WIDGET_KEY = "TOOLBAR_PART_WIDGET_KEY"; //$NON-NLS-1$

	/**
	 * The Swt Control
	 */
	private Composite m_container;

	/**
	 * Groups shown as buttons, in order; the first one is the default active group. setSelection
	 * replaces the whole list.
	 */
	private List<FormPageContributionGroup> m_topLevelGroups = new ArrayList<FormPageContributionGroup>();

	/**
	 * Currently highlighted group, or null until setActiveGroup succeeds; getSelection returns its
	 * children.
	 */
	private FormPageContributionGroup m_activeGroup;

	/**
	 * setActiveGroup needs m_container, so the default group chosen by selectDefaultGroup only
	 * takes effect here or later.
	 */
	public void createPartControl(FormToolkit toolkit, Composite parent) {
		m_container = toolkit.createComposite(parent);
		for (FormPageContributionGroup group : m_topLevelGroups) {
			Control button = createHorizontalButton(toolkit, m_container, group);
			button.setLayoutData(createGridData());
		}
		m_container.setBackground(toolkit.getColors().getColor("org.eclipse.ui.forms.TB_BG")); //$NON-NLS-1$
		m_container.setLayout(createLayout());
		selectDefaultGroup();
	}

	public Control getPartControl() {
		return m_container;
	}

	/**
	 * Each button is centred horizontally, pinned to the bottom, takes extra horizontal space and
	 * is at least 72 pixels wide.
	 */
	private GridData createGridData() {
		GridData gd = new GridData(SWT.CENTER, SWT.BOTTOM, true, false);
		gd.horizontalIndent = 0;
		gd.verticalIndent = 0;
		gd.minimumWidth = 72;
		return gd;
	}

	/**
	 * When getStyle() is 2 the side margins are 0, the top margin is 2 and up to 100 equal-width
	 * columns are used; otherwise the side margins are 2, the top margin is 30 and there is one
	 * column.
	 */
	private GridLayout createLayout() {
		GridLayout layout = new GridLayout();
		layout.marginLeft = isVertical() ? 0 : 2;
		layout.marginRight = isVertical() ? 0 : 2;
		layout.horizontalSpacing = 1;
		layout.marginTop = !isVertical() ? 30 : 2;
		layout.marginBottom = 0;
		layout.makeColumnsEqualWidth = true;
		layout.numColumns = isVertical() ? 100 : 1;
		return layout;
	}

	/**
	 * Falls back to the plug-in's error image when a group has no icon, so the image link in the
	 * markup has something to draw.
	 */
	protected Image getIconForContribution(FormPageContributionGroup groupItem) {
		Image image = groupItem.getIcon();
		if (image == null) {
			return CorePlugin.getDefault().getImage("error_obj.gif"); //$NON-NLS-1$ // TODO What to do when no icon
		}
		return image;
	}

	/**
	 * Builds a wrapping FormText that does not take focus, with 1-pixel side margins and no
	 * vertical margin; it is adapted to the toolkit's colours and shares the parent's context
	 * menu.
	 */
	public FormText createFormText(FormToolkit toolkit, Composite parent, boolean trackFocus) {
		FormText engine = new FormText(parent, SWT.WRAP | SWT.NO_FOCUS | Window.getDefaultOrientation());
		engine.marginWidth = 1;
		engine.marginHeight = 0;
		engine.setHyperlinkSettings(toolkit.getHyperlinkGroup());
		toolkit.adapt(engine, trackFocus, true);
		engine.setMenu(parent.getMenu());
		return engine;
	}

	protected Control createHorizontalButton(FormToolkit toolkit, Composite container,
			FormPageContributionGroup formPageContribution) {
		FormText formText = createFormText(toolkit, container, false);
		// Tags are parsed and URLs are not expanded, so the markup from createFormTextHTML renders
		// as an image link and a text link.
		formText.setText(createFormTextHTML(formPageContribution.getLabel()), true, false);
		formText.setBackground(toolkit.getColors().getColor("org.eclipse.ui.forms.TB_BG")); //$NON-NLS-1$
		formText.setForeground(toolkit.getHyperlinkGroup().getForeground());
		Image image = getIconForContribution(formPageContribution);
		if (image != null) {
			// The key matches the img href in the markup built by createFormTextHTML.
			formText.setImage("image", image); //$NON-NLS-1$
		}
		formText.addHyperlinkListener(new ToolbarSelectionHandler(this, formPageContribution));
		formText.setHyperlinkSettings(toolkit.getHyperlinkGroup());
		formText.getHyperlinkSettings().setHyperlinkUnderlineMode(HyperlinkSettings.UNDERLINE_HOVER);
		// Stored so setActiveGroup can later find this widget and change its font.
		setWidgetForFormPageGroup(formPageContribution, formText);
		return formText;
	}

	/**
	 * The cast holds because the only widget stored under this key is the FormText from
	 * createHorizontalButton.
	 */
	protected Composite getWidgetForFormPageGroup(FormPageContribution group) {
		return (Composite) group.getData(TOOLBAR_PART_WIDGET_KEY);
	}

	protected void setWidgetForFormPageGroup(FormPageContribution group, Composite composite) {
		group.setData(TOOLBAR_PART_WIDGET_KEY, composite);
	}

	/**
	 * The icon and the label are separate links with the same href, so clicking either one fires
	 * the same handler. The label is indented by four non-breaking spaces, and escaped so that it
	 * stands as text in the markup.
	 */
	private String createFormTextHTML(String name) {
		return new StringBuilder()
				.append("<form><p>").append("<a href='dummy'><img href='image'/></a></p>").append("<p>") //$NON-NLS-1$ //$NON-NLS-2$
				.append("\u00a0\u00a0\u00a0\u00a0") //$NON-NLS-1$
				.append("<a href='dummy'>").append(XmlToolkit.escape(String.valueOf(name))).append("</a></p></form>").toString(); //$NON-NLS-1$ //$NON-NLS-2$
	}

	/**
	 * A style value of 2 is the only case treated as vertical.
	 */
	private boolean isVertical() {
		if (getStyle() == 2) {
			return true;
		}
		return false;
	}

	private void selectDefaultGroup() {
		if (!m_topLevelGroups.isEmpty()) {
			setActiveGroup(m_topLevelGroups.iterator().next());
		}
	}

	/**
	 * Does nothing if the group is already active or the container is missing or disposed, so
	 * repeat clicks fire no event. Walks every top-level group and bolds only the one that matches
	 * by identity; groups without a live widget are skipped.
	 */
	final void setActiveGroup(FormPageContributionGroup group) {
		if (group != m_activeGroup && m_container != null && !m_container.isDisposed()) {
			for (FormPageContribution fpc : m_topLevelGroups) {
				FormText text = (FormText) getWidgetForFormPageGroup(fpc);
				if (text != null && !text.isDisposed()) {
					if (group == fpc) {
						text.setFont(CorePlugin.getDefault().getFontColorToolkit().getStandardBoldFont());
					} else {
						text.setFont(JFaceResources.getDefaultFont());
					}
				}

			}
			m_activeGroup = group;
			fireSelectionChanged();
		}
	}

	/**
	 * Replaces the groups but does not rebuild the buttons; the new first group becomes active
	 * only if the container already exists.
	 */
	public void setSelection(ISelection selection) {
		m_topLevelGroups = FormPageContributionToolkit
				.transformToTwoLevels(getSelectionAsFormPageContributionList(selection));
		selectDefaultGroup();
	}

	@Override
	public ISelection getSelection() {
		// Returns the active group's children rather than the group itself; with no active group,
		// the empty selection.
		if (m_activeGroup != null) {
			return new StructuredSelection(m_activeGroup.getChildren());
		}
		return StructuredSelection.EMPTY;
	}
}
