/*
 * Exposes localized accessibility labels for the graph, pie chart, navigator, dial and legend
 * component types, each read from the Messages bundle fields when the interface is initialized.
 */
package com.lansatra.mc.core.accessibility;

public interface AccessibilityConstants {
    public String COMPONENT_TYPE_GRAPH=Messages.AccessibilityConstants_GRAPH_ACCESSIBILITY;
    public String COMPONENT_TYPE_PIE_CHART=Messages.AccessibilityConstants_PIE_CHART_ACCESSIBILITY;
    public String COMPONENT_TYPE_NAVIGATOR=Messages.AccessibilityConstants_GRAPH_NAVIGATOR_ACCESSIBILITY;
    public String COMPONENT_TYPE_DIAL=Messages.AccessibilityConstants_DIAL_ACCESSIBILITY;
    public String COMPONENT_TYPE_LEGEND=Messages.AccessibilityConstants_LEGEND_TEXT;
}
