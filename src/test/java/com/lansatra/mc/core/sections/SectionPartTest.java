package com.lansatra.mc.core.sections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.lansatra.mc.core.InHost;
import com.lansatra.mc.core.MCMasterDetailsBlock;
import com.lansatra.mc.core.ui.HelpSupport;
import com.lansatra.mc.core.ui.Messages;

import org.eclipse.jface.action.Action;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.forms.DetailsPart;
import org.eclipse.ui.forms.IManagedForm;
import org.eclipse.ui.forms.ManagedForm;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.Section;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * Section parts in a managed form whose container is no workbench part: the title toolbar, the
 * help action chosen from the help context, and dispose.
 */
@RunWith(InHost.class)
public class SectionPartTest {
	/** Defined in the test fragment's contexts.xml. */
	static final String HELP_ID = "com.lansatra.mc.core.section_help"; //$NON-NLS-1$

	private Shell m_shell;
	private FormToolkit m_toolkit;
	private ManagedForm m_form;

	@Before
	public void open() {
		m_shell = new Shell(Display.getCurrent());
		m_toolkit = new FormToolkit(m_shell.getDisplay());
		m_form = new ManagedForm(m_toolkit, m_toolkit.createScrolledForm(m_shell));
	}

	@After
	public void close() {
		m_shell.dispose();
		m_toolkit.dispose();
	}

	@Test
	public void helpActionAndTitleToolbarOfSectionOutsideWorkbenchPart() {
		assertNull(HelpSupport.getHelpAction(null));
		assertNull(HelpSupport.getHelpAction("com.lansatra.mc.core.unknown_help")); //$NON-NLS-1$
		TextSectionPart part = new TextSectionPart(m_form.getForm().getBody(), m_toolkit,
				MCSectionPart.DEFAULT_TITLE_STYLE, 40, HELP_ID) {
			@Override
			public void initializeSection(Section section) {
				section.setText("Notes"); //$NON-NLS-1$
			}

			@Override
			public void initializeText(Text text) {
			}
		};
		assertEquals(HELP_ID, part.getHelpContextID());
		m_form.addPart(part);
		ToolBar toolBar = (ToolBar) part.getSection().getTextClient();
		assertSame(part.getSection(), toolBar.getParent());
		assertEquals(1, toolBar.getItemCount());
		assertEquals(Messages.HelpAction_TOOLTIP, toolBar.getItem(0).getToolTipText());

		// Added and removed actions show at once; the help action stays at the right.
		Action action = new Action("Refresh") { //$NON-NLS-1$
		};
		part.getMCToolBarManager().add(action);
		assertEquals(2, toolBar.getItemCount());
		assertEquals("Refresh", toolBar.getItem(0).getText()); //$NON-NLS-1$
		assertEquals(Messages.HelpAction_TOOLTIP, toolBar.getItem(1).getToolTipText());
		part.getMCToolBarManager().remove(action);
		assertEquals(1, toolBar.getItemCount());

		// The context set through the workbench help system beats the identifier.
		Composite control = m_toolkit.createComposite(m_shell);
		assertNull(HelpSupport.getHelpContextID(control));
		PlatformUI.getWorkbench().getHelpSystem().setHelp(control, HELP_ID);
		assertEquals(HELP_ID, HelpSupport.getHelpContextID(control));

		// Without a workbench part its site has no part site; dispose must not throw.
		m_form.dispose();
	}

	@Test
	public void masterDetailSectionShowsNoHelpAction() {
		MasterDetailSectionPart part = new MasterDetailSectionPart(m_form.getForm().getBody(), m_toolkit, HELP_ID) {
			@Override
			protected MCMasterDetailsBlock createMasterDetailBlock() {
				return new MCMasterDetailsBlock() {
					@Override
					protected void createMasterPart(IManagedForm managedForm, Composite parent) {
						managedForm.getToolkit().createComposite(parent);
					}

					@Override
					protected void registerPages(DetailsPart detailsPart) {
					}
				};
			}
		};
		m_form.addPart(part);
		assertNull(part.getSection().getTextClient());
	}
}
