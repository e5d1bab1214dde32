package com.lansatra.mc.core;

/**
 * This enum lists WorkbenchActivities that the MC associates him self with.
 * These can be enabled/disabled either through hard coded menu entries, or
 * command line arguments.
 *
 */
public enum MCActivity {
	/**
	 * Each id must match an activity defined in the workbench, or enableActivities skips it.
	 */
	DESIGNER("com.lansatra.mc.activity.designer", "-designer"), //$NON-NLS-1$ //$NON-NLS-2$
	LOCALIZAER("com.lansatra.mc.activity.l10n", "-l10n"), //$NON-NLS-1$ //$NON-NLS-2$
	;

	/**
	 * The ID of the MCActivity.
	 */
	public final String id;
	/**
	 * Command line argument that enables the MCActivity.
	 */
	public final String commandLineArgument;

	private MCActivity(String id, String commandLineArg) {
		this.id = id;
		this.commandLineArgument = commandLineArg;
	}
}
