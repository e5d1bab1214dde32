/*
 * Loads localized UI strings: when the class loads, NLS assigns each public static String field
 * the value of the key with the same name in the com.lansatra.mc.core.messages bundle. The private
 * constructor prevents instances.
 */
package com.lansatra.mc.core;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS {
   private static final String BUNDLE_NAME = "com.lansatra.mc.core.messages"; //$NON-NLS-1$
   public static String MCAbstractUIPlugin_ERROR_HAS_OCCURRED_TEXT;
   public static String MCAbstractUIPlugin_ERROR_RUNNING_TASK_TEXT;
   public static String MCAbstractUIPlugin_PROGRESS_TASK_INTERRUPTED_TEXT;
   public static String MCConstants_NOT_AVAILABLE;
   public static String MCConstants_UNKNOWN;
   public static String MCMasterDetails_HORIZONTAL_LAYOUT;
   public static String MCMasterDetails_VERTICAL_LAYOUT;
   public static String MCPathEditorInput_UNKNOWN_TEXT;
   static {
       // initialize resource bundle
       NLS.initializeMessages(BUNDLE_NAME, Messages.class);
   }

   private Messages() {}
}
