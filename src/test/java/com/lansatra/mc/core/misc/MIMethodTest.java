/*
 * Builds MIMethod objects from a class name, method name and descriptor, and checks the signature
 * text under different display flags, the package and class split, the formal descriptor, null
 * results for malformed descriptors, and equality across slash and dot class names.
 */
package com.lansatra.mc.core.misc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.lansatra.common.util.MethodDescriptor;
import com.lansatra.common.util.MethodIdentifier;

import org.junit.Test;

/**
 * Method signatures from {@link MIMethod}, with their parts shown and hidden.
 */
public class MIMethodTest {

	private static MIMethod method(String className, String name, String descriptor) {
		// Wraps the three parts in a MethodIdentifier, the only constructor input MIMethod takes
		// here.
		return new MIMethod(new MethodIdentifier(className, name, new MethodDescriptor(descriptor)));
	}

	@Test
	public void signatureShowsTheRequestedParts() {
		MIMethod method = method("java/lang/String", "split", "(Ljava/lang/String;I)[Ljava/lang/String;"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		// Going by the expected strings, the odd flags choose whether return type, class and
		// arguments appear, and the even flags choose whether each one shows its package.
		assertEquals("java.lang.String[] java.lang.String.split(java.lang.String, int)", //$NON-NLS-1$
				method.getHumanReadable(true, true, true, true, true, true));
		assertEquals("String[] String.split(String, int)", method.getHumanReadable(true, false, true, false, true, false)); //$NON-NLS-1$
		// With return type, class and arguments all off, only the name is left and the arguments
		// shrink to "(...)".
		assertEquals("split(...)", method.getHumanReadable(false, true, false, true, false, true)); //$NON-NLS-1$
		assertEquals("java.lang", method.getPackageName()); //$NON-NLS-1$
		assertEquals("String", method.getClassName()); //$NON-NLS-1$
		// The class name was given with slashes, yet the formal descriptor comes back with dots.
		assertEquals("(Ljava.lang.String;I)[Ljava.lang.String;", method.getFormalDescriptor()); //$NON-NLS-1$
	}

	@Test
	public void emptyParameterListIsAlwaysShown() {
		// Arguments are off here, but an empty parameter list still prints as "()" rather than
		// "(...)".
		assertEquals("void Thread.run()", method("java.lang.Thread", "run", "()V").getHumanReadable(true, false, true, false, false, false)); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
	}

	@Test
	public void malformedDescriptorGivesNoText() {
		// A class type with no closing ';' gives null, and so does an array marker with no element
		// type.
		assertNull(method("a.B", "c", "(Ljava.lang.String)V").getHumanReadable(false, false, true, true, true, true)); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		assertNull(method("a.B", "c", "([)V").getHumanReadable(false, false, true, true, true, true)); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	}

	@Test
	public void sameMethodIsEqual() {
		// The same class written with slashes and with dots gives equal methods with equal hash
		// codes.
		MIMethod a = method("a/B", "c", "(I)V"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		MIMethod b = method("a.B", "c", "(I)V"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		assertEquals(a, b);
		assertEquals(a.hashCode(), b.hashCode());
	}
}
