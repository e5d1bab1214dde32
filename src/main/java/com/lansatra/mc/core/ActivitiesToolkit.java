package com.lansatra.mc.core;

import java.util.HashSet;
import java.util.Set;

import org.eclipse.equinox.app.IApplicationContext;
import org.eclipse.ui.activities.IActivityManager;
import org.eclipse.ui.activities.IWorkbenchActivitySupport;
import org.eclipse.ui.application.IWorkbenchConfigurer;

/**
 * Utility class to provide activity related functionality such as collecting
 * command line arguments and enabling activities.
 * 
 */
public final class ActivitiesToolkit {
	/**
	 * Filled by collectActivitiesArguments and read by enableActivities, so arguments must be
	 * collected first. Being a set, a flag given twice counts once.
	 */
	private static final Set<MCActivity> ACTIVITIES = new HashSet<>();

	private static final Object APPLICATION_ARGS_KEY = "application.args"; //$NON-NLS-1$

	/**
	 * Checks if a certain activity is defined in the workbench.
	 * 
	 * @param activity
	 *            the activity
	 * @return <code>true</code> if the activity is defined,
	 *         <code>false</code> otherwise
	 */
	public static boolean hasActivityEnabled(MCActivity activity) {
		IWorkbenchActivitySupport activitySupport = CorePlugin.getDefault().getWorkbench().getActivitySupport();
		IActivityManager activityManager = activitySupport.getActivityManager();
		return activityManager.getActivity(activity.id).isDefined();
	}

	/**
	 * Enables activities based on activities collected through command line.
	 * 
	 * @param configurer
	 *            an IWorkbenchConfigurer from {@link org.eclipse.ui.application.WorkbenchAdvisor}
	 */
	public static void enableActivities(IWorkbenchConfigurer configurer) {
		IWorkbenchActivitySupport activitySupport = configurer.getWorkbench().getActivitySupport();
		IActivityManager activityManager = activitySupport.getActivityManager();

		Set<String> activityIds = new HashSet<>();
		for (MCActivity activity : ACTIVITIES) {
			// Collected ids that the workbench does not define are dropped.
			if (activityManager.getActivity(activity.id).isDefined()) {
				activityIds.add(activity.id);
			}
		}
		// This replaces the whole enabled set, so any activity not collected here ends up
		// disabled.
		activitySupport.setEnabledActivityIds(activityIds);
	}

	/**
	 * Collects activities based on the arguments passed from the command line.
	 * 
	 * @param context
	 *            an IApplicationContext from {@link org.eclipse.equinox.app.IApplication#start}
	 */
	public static void collectActivitiesArguments(IApplicationContext context) {
		// The value stored under this key must be a String array.
		String[] applicationArgs = (String[]) context.getArguments().get(APPLICATION_ARGS_KEY);
		for (int n = 0; n < applicationArgs.length; n++) {
			for (MCActivity activity : MCActivity.values()) {
				// Exact, case-sensitive match. Arguments that match no activity are ignored.
				if (activity.commandLineArgument.equals(applicationArgs[n])) {
					ACTIVITIES.add(activity);
				}
			}
		}
	}
}
