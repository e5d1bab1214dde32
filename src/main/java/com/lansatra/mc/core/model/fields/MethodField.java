/*
 * Formats methods and stack frames as text for display, tooltips and sorting. Six boolean
 * properties choose whether the return type, the class, the arguments and the packages of each
 * appear. The constructor writes their defaults, and each setter goes through setBoolean, which
 * empties the memoized cache first so that no string built under the old settings is served.
 * formatMemoized asks the method for its own readable form and falls back to a dotted
 * package.class.method name; a frame is unwrapped to its method. Tooltips request every part and
 * add native status or the file and line.
 */
package com.lansatra.mc.core.model.fields;

import com.lansatra.mc.common.IMCFrame;
import com.lansatra.mc.common.IMCMethod;
import com.lansatra.mc.common.internal.FormatToolkit;

import org.eclipse.osgi.util.NLS;

public class MethodField extends MemoizedField {
	public static final String PROPERTY_RETURN_VALUE_VISIBLE = "return_value_visible"; //$NON-NLS-1$
	public static final String PROPERTY_RETURN_VALUE_PACKAGE_VISIBLE = "return_value_package_visible"; //$NON-NLS-1$
	public static final String PROPERTY_ARGUMENT_VISIBLE = "parameter_visible"; //$NON-NLS-1$
	public static final String PROPERTY_ARGUMENT_PACKAGE_VISIBLE = "parameter_package_visible"; //$NON-NLS-1$
	public static final String PROPERTY_CLASS_VISIBLE = "class_visible"; //$NON-NLS-1$
	public static final String PROPERTY_CLASS_PACKAGE_VISIBLE = "class_package_visible"; //$NON-NLS-1$

	/**
	 * With these defaults the display shows the class with its package and the argument types
	 * without packages, and leaves out the return type.
	 */
	public static final boolean DEFAULT_RETURN_VALUE_VISIBLE = false;
	public static final boolean DEFAULT_RETURN_VALUE_PACKAGE_VISIBLE = false;
	public static final boolean DEFAULT_ARGUMENT_VISIBLE = true;
	public static final boolean DEFAULT_ARGUMENT_PACKAGE_VISIBLE = false;
	public static final boolean DEFAULT_CLASS_VISIBLE = true;
	public static final boolean DEFAULT_CLASS_PACKAGE_VISIBLE = true;

	public MethodField(int id) {
		super(id);
		// Each call stores the default as a field property, so the getters read a written value
		// and not only their fallback.
		setReturnValueVisible(DEFAULT_RETURN_VALUE_VISIBLE);
		setReturnValuePackageVisible(DEFAULT_RETURN_VALUE_PACKAGE_VISIBLE);
		setArgumentVisible(DEFAULT_ARGUMENT_VISIBLE);
		setArgumentPackageVisible(DEFAULT_ARGUMENT_PACKAGE_VISIBLE);
		setClassVisible(DEFAULT_CLASS_VISIBLE);
		setClassPackageVisible(DEFAULT_CLASS_PACKAGE_VISIBLE);
	}

	@Override
	public String formatForClipboard(Object obj) {
		return formatObject(obj);
	}

	public final void setReturnValueVisible(boolean returnValueVisible) {
		setBoolean(PROPERTY_RETURN_VALUE_VISIBLE, returnValueVisible);
	}

	public final void setReturnValuePackageVisible(boolean returnValuePackageVisible) {
		setBoolean(PROPERTY_RETURN_VALUE_PACKAGE_VISIBLE, returnValuePackageVisible);
	}

	public final void setArgumentVisible(boolean argumentVisible) {
		setBoolean(PROPERTY_ARGUMENT_VISIBLE, argumentVisible);
	}

	public final void setArgumentPackageVisible(boolean argumentPackageVisible) {
		setBoolean(PROPERTY_ARGUMENT_PACKAGE_VISIBLE, argumentPackageVisible);
	}

	public final void setClassVisible(boolean classVisible) {
		setBoolean(PROPERTY_CLASS_VISIBLE, classVisible);
	}

	public final void setClassPackageVisible(boolean classPackageVisible) {
		setBoolean(PROPERTY_CLASS_PACKAGE_VISIBLE, classPackageVisible);
	}

	public final boolean isReturnValueVisible() {
		return getBoolean(PROPERTY_RETURN_VALUE_VISIBLE, DEFAULT_RETURN_VALUE_VISIBLE);
	}

	public final boolean isReturnValuePackageVisible() {
		return getBoolean(PROPERTY_RETURN_VALUE_PACKAGE_VISIBLE, DEFAULT_RETURN_VALUE_PACKAGE_VISIBLE);
	}

	public final boolean isArgumentVisible() {
		return getBoolean(PROPERTY_ARGUMENT_VISIBLE, DEFAULT_ARGUMENT_VISIBLE);
	}

	public boolean isArgumentPackageVisible() {
		return getBoolean(PROPERTY_ARGUMENT_PACKAGE_VISIBLE, DEFAULT_ARGUMENT_PACKAGE_VISIBLE);
	}

	public final boolean isClassVisible() {
		return getBoolean(PROPERTY_CLASS_VISIBLE, DEFAULT_CLASS_VISIBLE);
	}

	public boolean isClassPackageVisible() {
		return getBoolean(PROPERTY_CLASS_PACKAGE_VISIBLE, DEFAULT_CLASS_PACKAGE_VISIBLE);
	}

	@Override
	public int compare(Object e1, Object e2, boolean order) {
		// Two methods compare by their displayed strings, which are Strings and therefore
		// Comparable, so the sort order follows the current visibility settings.
		if (e1 instanceof IMCMethod && e2 instanceof IMCMethod) {
			// Comparison works differently for methods; compare formatted values.
			return super.compare(formatObject(e1), formatObject(e2), order);
		} else {
			return super.compare(e1, e2, order);
		}
	}

	@Override
	public void setBoolean(String name, boolean value) {
		// The cache is flushed before the value is stored on every boolean change; it refills
		// lazily on the next formatObject call.
		flushCache();
		super.setBoolean(name, value);
	}

	@Override
	public String formatMemoized(Object obj) {
		if (obj instanceof IMCMethod) {
			IMCMethod method = (IMCMethod) obj;
			String humanReadable = method.getHumanReadable(isReturnValueVisible(), isReturnValuePackageVisible(),
					isClassVisible(), isClassPackageVisible(), isArgumentVisible(), isArgumentPackageVisible());
			// If the method gives no readable form, the name is built from its parts: package
			// "java.lang", class "String" and method "trim" give "java.lang.String.trim".
			if (humanReadable == null) {
				String methodName = method.getMethodName();
				if (methodName != null) {
					String className = method.getClassName();
					String packageName = method.getPackageName();
					if (packageName != null && className != null) {
						return packageName + "." + className + "." + methodName; //$NON-NLS-1$//$NON-NLS-2$//$NON-NLS-3$
					}
				}
				// When the package or class is missing, only the bare method name is returned; a
				// null name makes formatObject fall back without caching.
				return methodName;
			} else {
				return humanReadable;
			}
		}
		if (obj instanceof IMCFrame) {
			IMCFrame frame = (IMCFrame) obj;
			// A frame formats as its method; a frame with a null method yields null, so the
			// inherited formatting is used.
			return formatMemoized(frame.getMethod());
		}
		return null;
	}

	@Override
	public String getTooltip(Object object) {
		if (object instanceof IMCMethod) {
			IMCMethod method = (IMCMethod) object;
			// The tooltip asks for every part, independent of the column's visibility settings,
			// and uses FormatToolkit when the method itself returns null.
			String humanReadable = method.getHumanReadable(true, true, true, true, true, true);
			if (humanReadable == null) {
				humanReadable = FormatToolkit.getHumanReadable(method, true, true, true, true, true, true);
			}
			// Native methods get the native message and no file details.
			if (method.getIsNative() == Boolean.TRUE) {
				return NLS.bind(Messages.MethodField_TOOLTIP_NATIVE_MSG, humanReadable);
			}
			String file = method.getFileName();
			// With a file name the message includes the line number when it is known; without a
			// file only the readable name is shown.
			if (file != null) {
				Integer line = method.getLineNumber();
				if (line != null) {
					return NLS.bind(Messages.MethodField_TOOLTIP_FILE_WITH_LINE_MSG, new Object[] {humanReadable, file, line});
				}
				return NLS.bind(Messages.MethodField_TOOLTIP_FILE_NO_LINE_MSG, humanReadable, file);
			} else {
				return humanReadable;
			}
		}
		if (object instanceof IMCFrame) {
			// Frames get the tooltip of their method.
			return getTooltip(((IMCFrame) object).getMethod());
		}
		return null;
	}

}
