/*
 * Field display settings extended with access to the child fields this field is composed of.
 */
package com.lansatra.mc.core.model.fields;

public interface IComponentField extends IFieldUI {
	Field[] getChildren();
}
