package com.lansatra.mc.core.idesupport;

/**
 * Manages the application's presence in the system tray. The IDE support holds one, set by the
 * application that uses a tray.
 */
public class TrayManager {
}
