/*
 * Formats method values as text, and six boolean properties with defaults switch the return value,
 * class, arguments and their packages on or off. Each property change goes through setBoolean,
 * which clears the memo cache so that values are formatted again with the new options.
 * formatMemoized asks the method for its human-readable form under the current options and builds
 * a shorter name when that form is null. Two methods are sorted by comparing their formatted
 * strings.
 */
package com.lansatra.mc.core.ui.fields;

import com.lansatra.mc.common.IMCMethod;

public class MethodField extends MemoizedField {

	/**
	 * Keys under which the display options are stored through setBoolean.
	 */
	public final String PROPERTY_RETURN_VALUE_VISIBLE = "return_value_visible";//$NON-NLS-N$

	public final String PROPERTY_RETURN_VALUE_PACKAGE_VISIBLE = "return_value_package_visible";//$NON-NLS-N$

	public final String PROPERTY_ARGUMENT_VISIBLE = "parameter_visible";

	public final String PROPERTY_ARGUMENT_PACKAGE_VISIBLE = "parameter_package_visible";

	public final String PROPERTY_CLASS_VISIBLE = "class_visible";

	public final String PROPERTY_CLASS_PACKAGE_VISIBLE = "class_package_visible";

	public final boolean DEFAULT_RETURN_VALUE_VISIBLE = false;

	public final boolean DEFAULT_RETURN_VALUE_PACKAGE_VISIBLE = false;

	public final boolean DEFAULT_ARGUMENT_VISIBLE = true;

	public final boolean DEFAULT_ARGUMENT_PACKAGE_VISIBLE = false;

	public final boolean DEFAULT_CLASS_VISIBLE = true;

	public final boolean DEFAULT_CLASS_PACKAGE_VISIBLE = true;

	public MethodField(int visibleWidth) {
		super(visibleWidth);

		setReturnValuePackageVisible(DEFAULT_RETURN_VALUE_VISIBLE);
		setReturnValuePackageVisible(DEFAULT_RETURN_VALUE_PACKAGE_VISIBLE);
		setArgumentVisible(DEFAULT_ARGUMENT_VISIBLE);
		setArgumentPackageVisible(DEFAULT_ARGUMENT_PACKAGE_VISIBLE);
		setClassVisible(DEFAULT_CLASS_VISIBLE);
		setClassPackageVisible(DEFAULT_CLASS_PACKAGE_VISIBLE);
	}

	public String formatForClipboard(Object obj) {
		return formatObject(obj);
	}

	public final void setReturnValueVisible(boolean val) {
		setBoolean(PROPERTY_RETURN_VALUE_VISIBLE, val);
	}

	public final void setReturnValuePackageVisible(boolean val) {
		setBoolean(PROPERTY_RETURN_VALUE_PACKAGE_VISIBLE, val);
	}

	public final void setArgumentVisible(boolean val) {
		setBoolean(PROPERTY_ARGUMENT_VISIBLE, val);
	}

	public final void setArgumentPackageVisible(boolean val) {
		setBoolean(PROPERTY_ARGUMENT_PACKAGE_VISIBLE, val);
	}

	public final void setClassVisible(boolean val) {
		setBoolean(PROPERTY_CLASS_VISIBLE, val);
	}

	public final void setClassPackageVisible(boolean val) {
		setBoolean(PROPERTY_CLASS_PACKAGE_VISIBLE, val);
	}

	/**
	 * Each getter reads the stored property and falls back to its default constant when none is
	 * stored.
	 */
	public final boolean isReturnValueVisible() {
		return getBoolean(PROPERTY_RETURN_VALUE_VISIBLE,
				DEFAULT_RETURN_VALUE_VISIBLE);
	}

	public final boolean isReturnValuePackageVisible() {
		return getBoolean(PROPERTY_RETURN_VALUE_PACKAGE_VISIBLE,
				DEFAULT_RETURN_VALUE_PACKAGE_VISIBLE);
	}

	public final boolean isArgumentVisible() {
		return getBoolean(PROPERTY_ARGUMENT_VISIBLE, DEFAULT_ARGUMENT_VISIBLE);
	}

	public boolean isArgumentPackageVisible() {
		return getBoolean(PROPERTY_ARGUMENT_PACKAGE_VISIBLE,
				DEFAULT_ARGUMENT_PACKAGE_VISIBLE);
	}

	public final boolean isClassVisible() {
		return getBoolean(PROPERTY_CLASS_VISIBLE, DEFAULT_CLASS_VISIBLE);
	}

	public boolean isClassPackageVisible() {
		return getBoolean(PROPERTY_CLASS_PACKAGE_VISIBLE,
				DEFAULT_CLASS_PACKAGE_VISIBLE);
	}
	
	/**
	 * Two methods are compared by their formatted text, and since strings are Comparable the base
	 * compare orders them as strings; any other pair goes to the base compare unchanged.
	 */
	public int compare(Object obj1, Object obj2, boolean dir) {
		if (obj1 instanceof IMCMethod && obj2 instanceof IMCMethod) {
			return super.compare(formatObject(obj1), formatObject(obj2), dir);			
		} else {
			return super.compare(obj1, obj2, dir);
		}
		
	}

	/**
	 * Flushes before storing, so the next formatObject rebuilds every cached string under the new
	 * option; all six setters above come through here.
	 */
	public void setBoolean(String properties, boolean val) {
		flushCache();
		super.setBoolean(properties, val);
	}

	/**
	 * When the full form is null, falls back to package.class.method: package a.b, class C and
	 * method run give a.b.C.run, and if either the package or the class is missing only the method
	 * name is returned. A null result, for a non-method or a method with no name, is left uncached
	 * and formatted by the base class.
	 */
	public String formatMemoized(Object val) {
		if (val instanceof IMCMethod) {
			IMCMethod m = (IMCMethod) val;
			String fullMethod = m.getHumanReadable(isReturnValueVisible(),
					isReturnValuePackageVisible(), isClassVisible(),
					isClassPackageVisible(), isArgumentVisible(),
					isArgumentPackageVisible());

			if (fullMethod == null) {
				String methodName = m.getMethodName();
				if (methodName != null) {
					String className = m.getClassName();
					String packageName = m.getPackageName();
					if (packageName != null && className != null) {
						return packageName + "." + className + "."
								+ methodName;
					} else {
						return methodName;
					}
				} else {
					return null;
				}
			} else {
				return fullMethod;
			}
		} else {
			return null;
		}
	}

}
