package com.lansatra.mc.core.ui;

import org.eclipse.jface.viewers.TableLayout;

/**
 * Lays out the columns of a Tree from the column data added to it, the way a TableLayout does for
 * a Table.
 */
public class TreeLayout extends TableLayout {
}
