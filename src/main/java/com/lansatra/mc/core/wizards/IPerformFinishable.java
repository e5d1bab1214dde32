package com.lansatra.mc.core.wizards;

/**
 * Provides an interface for pages that wish to add extra actions
 * to be performed when finishing the wizard.
 * 
 * When the wizard finishes then that will trigger <code>performFinish</code>
 * on the pages that implements this interface.
 * If this returns <code>false</code> the page can not finish.
 */
public interface IPerformFinishable {

	/**
	 * Called when the wizard finishes; return false to keep the wizard from finishing.
	 */
	public boolean performFinish();
	
}
