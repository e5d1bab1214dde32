package com.lansatra.mc.common.internal;

import com.lansatra.mc.common.IMCMethod;

/**
 * Formats methods that give no text of their own, from their names and formal descriptor.
 */
public final class FormatToolkit {
	private FormatToolkit() {
	}

	/**
	 * Builds the text of a method, for example <code>void java.lang.Thread.sleep(long)</code>. The
	 * flags are those of {@link IMCMethod#getHumanReadable}. Without a descriptor the return type
	 * and the parameter list are left out.
	 * 
	 * @param method
	 *            the method
	 * @param showReturnValue
	 *            show the return type
	 * @param showReturnValuePackage
	 *            qualify the return type with its package
	 * @param showClassName
	 *            show the declaring class
	 * @param showClassPackageName
	 *            qualify the declaring class with its package
	 * @param showArguments
	 *            show the parameter types, else "(...)" for a method that has parameters
	 * @param showArgumentsPackage
	 *            qualify the parameter types with their packages
	 * @return the text of the method
	 */
	public static String getHumanReadable(IMCMethod method, boolean showReturnValue, boolean showReturnValuePackage,
			boolean showClassName, boolean showClassPackageName, boolean showArguments, boolean showArgumentsPackage) {
		StringBuilder text = new StringBuilder();
		String descriptor = method.getFormalDescriptor();
		int end = descriptor == null ? -1 : descriptor.lastIndexOf(')');
		if (showReturnValue && end >= 0) {
			text.append(formatTypes(descriptor.substring(end + 1), showReturnValuePackage)).append(' ');
		}
		if (showClassName && method.getClassName() != null) {
			text.append(showClassPackageName ? MethodToolkit.formatQualifiedName(method.getPackageName(),
					method.getClassName()) : method.getClassName()).append('.');
		}
		text.append(method.getMethodName());
		if (end >= 0) {
			String parameters = descriptor.substring(descriptor.indexOf('(') + 1, end);
			text.append('(');
			if (parameters.length() > 0) {
				text.append(showArguments ? formatTypes(parameters, showArgumentsPackage) : "..."); //$NON-NLS-1$
			}
			text.append(')');
		}
		return text.toString();
	}

	/**
	 * Turns a list of descriptor types, such as <code>I[Ljava.lang.String;</code>, into
	 * <code>int, String[]</code>.
	 */
	private static String formatTypes(String types, boolean qualified) {
		StringBuilder text = new StringBuilder();
		int pos = 0;
		while (pos < types.length()) {
			int dimensions = 0;
			while (types.charAt(pos) == '[') {
				dimensions++;
				pos++;
			}
			char code = types.charAt(pos);
			if (text.length() > 0) {
				text.append(", "); //$NON-NLS-1$
			}
			if (code == 'L') {
				int semicolon = types.indexOf(';', pos);
				String name = types.substring(pos + 1, semicolon);
				text.append(qualified ? name : name.substring(name.lastIndexOf('.') + 1));
				pos = semicolon + 1;
			} else {
				text.append(getPrimitiveName(code));
				pos++;
			}
			for (int i = 0; i < dimensions; i++) {
				text.append("[]"); //$NON-NLS-1$
			}
		}
		return text.toString();
	}

	private static String getPrimitiveName(char code) {
		switch (code) {
		case 'Z':
			return "boolean"; //$NON-NLS-1$
		case 'B':
			return "byte"; //$NON-NLS-1$
		case 'S':
			return "short"; //$NON-NLS-1$
		case 'I':
			return "int"; //$NON-NLS-1$
		case 'C':
			return "char"; //$NON-NLS-1$
		case 'J':
			return "long"; //$NON-NLS-1$
		case 'F':
			return "float"; //$NON-NLS-1$
		case 'D':
			return "double"; //$NON-NLS-1$
		case 'V':
			return "void"; //$NON-NLS-1$
		default:
			return String.valueOf(code);
		}
	}
}
