/*
 * Label provider that can also return a Color for each element, as ColorProvider does for its
 * registered objects.
 */
package com.lansatra.mc.core.misc.ui;

import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.swt.graphics.Color;

public interface IColorProvider extends ILabelProvider {
	public Color getColor(Object element);
}
