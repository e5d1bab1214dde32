/*
 * Checks that a master-details block in a managed form starts horizontal. Running its
 * vertical-layout toolbar action then turns the sash vertical. A second block with the same ID
 * must open vertical, with the action checks to match. dispose resets the preference under ID, so
 * each run starts from the default orientation.
 */
package com.lansatra.mc.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.eclipse.jface.action.ActionContributionItem;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IContributionItem;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.forms.DetailsPart;
import org.eclipse.ui.forms.IManagedForm;
import org.eclipse.ui.forms.ManagedForm;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * A master-details block in a form: the orientation actions switch the sash and the choice is
 * remembered for the next block with the same id.
 */
@RunWith(InHost.class)
public class MCMasterDetailsBlockTest {
	private static final String ID = "com.lansatra.mc.core.tests.masterDetails"; //$NON-NLS-1$

	static class Block extends MCMasterDetailsBlock {
		Block() {
			super(ID, false);
		}

		@Override
		protected void createMasterPart(IManagedForm managedForm, Composite parent) {
			managedForm.getToolkit().createLabel(parent, "master"); //$NON-NLS-1$
		}

		@Override
		protected void registerPages(DetailsPart part) {
		}
	}

	/**
	 * One shell holds both blocks. open adds a new form to it each time, and action searches only
	 * the form built last.
	 */
	private final Shell m_shell = new Shell();
	private ManagedForm m_form;

	@After
	public void dispose() {
		m_shell.dispose();
		CorePlugin.getDefault().getPreferenceStore().setToDefault(ID);
	}

	private Block open() {
		m_shell.setLayout(new FillLayout());
		m_form = new ManagedForm(m_shell);
		Block block = new Block();
		block.createContent(m_form);
		return block;
	}

	private IAction action(String text) {
		for (IContributionItem item : m_form.getForm().getToolBarManager().getItems()) {
			// Every toolbar item is cast to ActionContributionItem, so another kind of item on the
			// block's toolbar would throw ClassCastException.
			IAction action = ((ActionContributionItem) item).getAction();
			if (text.equals(action.getText())) {
				return action;
			}
		}
		return null;
	}

	@Test
	public void orientationActionsSwitchTheSashAndAreRemembered() {
		Block block = open();
		assertEquals(SWT.HORIZONTAL, block.getSashForm().getOrientation());
		assertTrue(action(Messages.MCMasterDetails_HORIZONTAL_LAYOUT).isChecked());
		IAction vertical = action(Messages.MCMasterDetails_VERTICAL_LAYOUT);
		// The action is checked before run, as the toolbar does on a click.
		vertical.setChecked(true);
		vertical.run();
		assertEquals(SWT.VERTICAL, block.getSashForm().getOrientation());

		// A new block with the same ID reads the remembered orientation, and action now searches
		// this block's toolbar.
		Block again = open();
		assertEquals(SWT.VERTICAL, again.getSashForm().getOrientation());
		assertTrue(action(Messages.MCMasterDetails_VERTICAL_LAYOUT).isChecked());
		assertFalse(action(Messages.MCMasterDetails_HORIZONTAL_LAYOUT).isChecked());
	}
}
