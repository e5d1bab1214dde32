/*
 * getColor reads the MCColor from the decorated part of a DecoratorData and returns null for
 * anything else. Decoration data of another type throws ClassCastException.
 */
package com.lansatra.mc.core.model.fields;

import com.lansatra.mc.core.misc.MCColor;

public class ColorFieldDecorator extends DecoratorField {

	public ColorFieldDecorator(Field parent) {
		super(parent);
	}

	public MCColor getColor(Object obj) {
		if (obj instanceof DecoratorData) {
			DecoratorData deco = (DecoratorData) obj;
			return (MCColor) deco.getDecoratedData();
		} else {
			return null;
		}
	}
}
