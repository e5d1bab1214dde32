/*
 * Wraps a MethodIdentifier as an IMCMethod and renders a readable signature from its formal
 * descriptor. Equality and hashing use the identifier's class name, method name and descriptor.
 * getHumanReadable extracts the return type and parameter list with a small recursive-descent
 * parser: parseToken reads one type at an index, appends its Java spelling to a shared
 * StringBuffer and returns the index just past it.
 */
package com.lansatra.mc.core.misc;

import com.lansatra.common.util.MethodDescriptor;
import com.lansatra.common.util.MethodIdentifier;
import com.lansatra.mc.common.IMCMethod;
import com.lansatra.mc.common.internal.MethodToolkit;

public class MIMethod implements IMCMethod { 

	// reserved characters inside class/method name definitions
	public static final char LP = '(';
	public static final char RP = ')';
	public static final char LB = '[';
	public static final char RB = ']';
	public static final char CLASS_SUFFIX = ';';
	public static final char CLASS_PREFIX = 'L';
	public static final char PACKAGE_SEPARATOR = '.';

	// generated constants
	public static final String COMMA_SEPARATOR = ", ";
	public static final String ARRAY = "[]";

	// ---- general fields
	protected MethodIdentifier m_methodIdentifier;

	public MIMethod(MethodIdentifier methodid) {
		m_methodIdentifier = methodid;
	}

	/**
	 * Leaves m_methodIdentifier null, so a subclass must assign it before any getter, hashCode or
	 * equals runs, since each dereferences it.
	 */
	protected MIMethod() {
	}

	public String getClassName() {
		return m_methodIdentifier.getNonQualifiedClassName();
	}

	public String getMethodName() {
		return m_methodIdentifier.getMethodName();
	}

	public String getPackageName() {
		return MethodToolkit.getPackageName(m_methodIdentifier.getClassName());
	}

	// MethodIdentifier should have an isnative function
	public Boolean getIsNative() {
		return Boolean.FALSE;
	}

	@Override
	public MethodIdentifier getMethodIdentfier() {
		return m_methodIdentifier;
	}

	@Override
	public int hashCode() {
		// XOR of the same three parts that equals compares, so equal objects always get equal hash
		// codes.
		return getMethodIdentfier().getClassName().hashCode()
				^ getMethodIdentfier().getMethodName().hashCode()
				^ getMethodIdentfier().getDescriptor().hashCode();
	}

	@Override
	public boolean equals(Object that) {
		if (this == that) {
			return true;
		}
		// Any subclass passes this check, so instances of different subclasses are equal when
		// their identifiers match.
		if (!(that instanceof MIMethod)) {
			return false;
		}
		MIMethod thatMethod = (MIMethod) that;
		if (thatMethod.getMethodIdentfier().getClassName().equals(
				getMethodIdentfier().getClassName())
				&& thatMethod.getMethodIdentfier().getMethodName().equals(
						getMethodIdentfier().getMethodName())
				&& thatMethod.getMethodIdentfier().getDescriptor().equals(
						getMethodIdentfier().getDescriptor())) {
			return true;
		}
		return false;
	}

	public String getHumanReadable(boolean showReturnValue,
			boolean showReturnValuePackage, boolean showClassName,
			boolean showClassPackageName, boolean showArguments,
			boolean showArgumentsPackage) {
		String ret = new String();
		try {
			MethodIdentifier mi = getMethodIdentfier();
			MethodDescriptor md = mi.getDescriptor();
			if (showReturnValue) {
				ret += getReturnType(md.getFormalDescriptor(),
						showReturnValuePackage) + " ";
			}
			if (showClassName) {
				ret += (showClassPackageName ? mi.getClassName() : mi
						.getNonQualifiedClassName())
						+ ".";
			}
			ret += mi.getMethodName();
			String arguments = getParameters(md.getFormalDescriptor(),
					showArgumentsPackage);
			// A parameterless method shows "()" even when showArguments is false. Otherwise hidden
			// arguments collapse to "(...)", but they are still parsed, so a malformed descriptor
			// still gives null.
			if ("()".equals(arguments) || showArguments) {
				ret += arguments;
			} else {
				ret += "(...)";
			}
			return ret;
		} catch (Exception e) {
			// Any parse failure, such as an index out of range on a malformed descriptor, yields
			// null rather than a partial string.
			return null;
		}
	}

	public String getReturnType(final String descriptor, boolean qualified)
			throws Exception {
		StringBuffer output = new StringBuffer();
		// Parses from just after the first ')'. If there is none, indexOf gives -1 and the whole
		// descriptor is read as one type.
		parseToken(output, descriptor
				.substring(descriptor.indexOf(RP) + 1), 0, qualified);
		return output.toString();
	}

	public String getParameters(final String descriptor, boolean qualified)
			throws Exception {
		String input = descriptor.substring(descriptor.indexOf(LP) + 1,
				descriptor.lastIndexOf(RP));
		StringBuffer output = new StringBuffer(Character.toString(LP));
		// Each pass parses one type at current and moves to the returned index. For "(I[J)V" the
		// input is "I[J", which gives "int" and then "long[]", so the result is "(int, long[])".
		for (int current = 0, next = -1; current < input.length(); current = next) {
			next = parseToken(output, input, current, qualified);
			if (next == current) {
				break;
			}
			// A separator is added only while input remains, so the list has no trailing comma.
			if (next < input.length()) {
				output.append(COMMA_SEPARATOR);
			}
		}
		return output.append(RP).toString();
	}

	private int parseToken(StringBuffer output, String input, int position,
			boolean qualified) throws Exception {
		// '[' starts an array and 'L' a class type; any other character is taken as a primitive
		// letter.
		if (input.charAt(position) == LB) {
			return readArray(output, input, position, qualified);
		} else if (input.charAt(position) == CLASS_PREFIX) {
			return readComponentType(output, input, position, qualified);
		} else {
			return readPrimitive(output, input, position, qualified);
		}
	}

	private int readArray(StringBuffer output, String input, int position,
			boolean qualified) throws Exception {
		// The element type is written first and "[]" is appended after it, returning the element's
		// end index. So "[[I" recurses twice and yields "int[][]".
		return write(output, ARRAY, parseToken(output, input, position + 1,
				qualified));
	}

	private int readPrimitive(StringBuffer output, String input, int position,
			boolean qualified) throws Exception {
		return write(output, getPrimitiveType(input.charAt(position)),
				position + 1);
	}

	private int write(StringBuffer output, String string, int nextPosition) {
		output.append(string);
		return nextPosition;
	}

	private int readComponentType(StringBuffer output, String input,
			int position, boolean qualified) {
		// Takes the text between the 'L' and the next ';' and returns the index after the ';'.
		// Without a ';', substring throws, and getHumanReadable turns that into null.
		int endIndex = input.indexOf(CLASS_SUFFIX, position);
		return write(output, getClass(input.substring(position + 1, endIndex),
				qualified), endIndex + 1);
	}

	private String getClass(String clazz, boolean qualified) {
		// Unqualified names keep only the text after the last '.', so "a.b.C" becomes "C". A name
		// with no '.' is kept whole because lastIndexOf gives -1.
		return qualified ? clazz : clazz.substring(
				clazz.lastIndexOf(PACKAGE_SEPARATOR) + 1);
	}

	private String getPrimitiveType(char ch) {
		if (ch == 'Z') {
			// For a primitive class, Class.toString returns just the type name, for example
			// "boolean".
			return boolean.class.toString();
		} else if (ch == 'B') {
			return byte.class.toString();
		} else if (ch == 'S') {
			return short.class.toString();
		} else if (ch == 'I') {
			return int.class.toString();
		} else if (ch == 'C') {
			return char.class.toString();
		} else if (ch == 'J') {
			return long.class.toString();
		} else if (ch == 'F') {
			return float.class.toString();
		} else if (ch == 'D') {
			return double.class.toString();
		} else if (ch == 'V') {
			return void.class.toString();
		}
		// An unrecognised letter returns null, which StringBuffer.append writes as the text
		// "null".
		return null;
	}

	@Override
	public String getFileName() {
		// Always null, like getLineNumber, so callers must handle a method with no source
		// location.
		return null;
	}

	@Override
	public Integer getLineNumber() {
		return null;
	}

	/**
	 * @return <code>null</code>: a method identifier holds no modifiers
	 */
	public Integer getModifier() {
		return null;
	}

	@Override
	public String getFormalDescriptor() {
		return m_methodIdentifier.getDescriptor().getFormalDescriptor();
	}
}
