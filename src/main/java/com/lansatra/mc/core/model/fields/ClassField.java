/*
 * Formats IMCType values as qualified names built by MethodToolkit from the package and type name,
 * and sorts by that formatted text. A type without a type name shows Field's not-available text.
 * Values that are not IMCType use Field's default formatting.
 */
package com.lansatra.mc.core.model.fields;

import com.lansatra.mc.common.IMCType;
import com.lansatra.mc.common.internal.MethodToolkit;
import com.lansatra.mc.core.CoreImages;

import org.eclipse.jface.resource.ImageDescriptor;

/**
 * Field representing a Class type.
 */
public class ClassField extends Field {

	public ClassField(int i) {
		super(i);
	}

	@Override
	public String formatObject(Object obj) {
		if(obj instanceof IMCType) {
			IMCType c = (IMCType) obj;
			if(c.getTypeName() == null) {
				return defaultFormat(null);
			} else {
				return MethodToolkit.formatQualifiedName(c.getPackageName(), c.getTypeName());
			}
		}else {
			return super.formatObject(obj);
		}
	}

	@Override
	public String formatForClipboard(Object obj) {
		return formatObject(obj);
	}

	@Override
	public ImageDescriptor getImage(Object object) {
		// The same class icon is returned for every object, whatever its value.
		return CoreImages.CLASS_PUBLIC;
	}

	@Override
	public int compare(Object objA, Object objB, boolean ascending) {
		if(ascending) {
			return formatObject(objA).compareTo(formatObject(objB));
		} else {
			return formatObject(objB).compareTo(formatObject(objA));
		}
	}

}
