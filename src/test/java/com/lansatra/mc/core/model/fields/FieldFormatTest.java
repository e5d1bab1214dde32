/*
 * Checks how field types format values, how FieldFactory picks and configures fields from unit
 * descriptors, and how MethodField turns methods and frames into text and tooltips under its
 * visibility settings. The tests also cover copies made by newInstance, decorators, and row
 * selections. Interfaces are stubbed with dynamic proxies whose methods give fixed values. The
 * tests run as plain JUnit, with no host runner.
 */
package com.lansatra.mc.core.model.fields;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.lansatra.common.util.MethodDescriptor;
import com.lansatra.common.util.MethodIdentifier;
import com.lansatra.mc.common.IMCFrame;
import com.lansatra.mc.common.IMCMethod;
import com.lansatra.mc.common.IMCThread;
import com.lansatra.mc.common.unit.DisplayUnit;
import com.lansatra.mc.common.unit.FixedDisplayUnit;
import com.lansatra.mc.common.unit.UnitDescriptor;
import com.lansatra.mc.common.unit.UnitLookup;
import com.lansatra.mc.core.misc.MIMethod;

import java.lang.reflect.Proxy;

import org.junit.Test;

/**
 * Values formatted by field type, fields made from unit descriptors, and methods formatted by the
 * method field's settings.
 */
public class FieldFormatTest {

	@Test
	public void formatsValuesByFieldType() {
		// A null value gives "N/A" instead of a number.
		assertEquals("N/A", new NumberField(0).formatObject(null)); //$NON-NLS-1$
		// Byte sizes use 1024 steps: 2048 is 2.00 kB, and 3.5 × 1024 × 1024 per second is 3.50
		// MB/s.
		assertEquals("2.00 kB", new ByteField(0).formatObject(2048L)); //$NON-NLS-1$
		assertEquals("3.50 MB/s", new FrequencyByteField(1).formatObject(3.5 * 1024 * 1024)); //$NON-NLS-1$
		// 0.1234 with one decimal is 12.3%.
		assertEquals("12.3%", new PercentageField(2, 1).formatObject(0.1234)); //$NON-NLS-1$
		assertEquals("0xFF", new HexField(3).formatObject(255L)); //$NON-NLS-1$
		assertEquals("1,234 ticks", new TicksFields(4).formatObject(1234L)); //$NON-NLS-1$
		assertEquals("true", new BooleanField(5).formatObject(Boolean.TRUE)); //$NON-NLS-1$
		// The stub gives only a name and an id; the tooltip is built from the id, and both the
		// thread field and the stack-trace field show the name.
		IMCThread thread = stub(IMCThread.class, "getThreadName", "main", "getThreadId", 12345L); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		ThreadField threadField = new ThreadField(6);
		assertEquals("main", threadField.formatObject(thread)); //$NON-NLS-1$
		assertEquals("Java thread ID: 12345", threadField.getTooltip(thread)); //$NON-NLS-1$
		assertEquals("main", new StackTraceField(7).formatObject(thread)); //$NON-NLS-1$
	}

	@Test
	public void differenceBytesTakeAnyNumber() {
		DifferenceByteField field = new DifferenceByteField(0);
		// Integer and Double are both accepted, and the sign is always shown: -2048 is "-2.00 kB"
		// and 1024.0 is "+1.00 kB".
		assertEquals("-2.00 kB", field.formatObject(Integer.valueOf(-2048))); //$NON-NLS-1$
		assertEquals("+1.00 kB", field.formatObject(Double.valueOf(1024.0))); //$NON-NLS-1$
	}

	@Test
	public void factoryMakesFieldsFromUnitDescriptors() {
		// With an index identifier, the id is the prefix, a dot, and the index: "table.3". The
		// derivative flag makes count and number fields time-based, and a non-derivative index
		// field is not.
		Field count = FieldFactory.createFromDisplayUnitWithIndexIdentifier(descriptor(UnitLookup.COUNT, true), "table", 3); //$NON-NLS-1$
		assertTrue(count instanceof CountField);
		assertEquals("table.3", count.IDENTIFIER); //$NON-NLS-1$
		assertTrue(((NumberField) count).getTimeBased());
		assertTrue(((NumberField) FieldFactory.createFromDisplayUnit(descriptor(UnitLookup.NUMBER, true), "n", 0)).getTimeBased()); //$NON-NLS-1$
		assertFalse(((NumberField) FieldFactory.createFromDisplayUnit(descriptor(UnitLookup.INDEX, false), "i", 0)).getTimeBased()); //$NON-NLS-1$
		// A derivative memory unit formats per second, so 2048 is "2.00 kB/s".
		assertEquals("2.00 kB/s", FieldFactory.createFromDisplayUnit(descriptor(UnitLookup.MEMORY, true), "m", 0).formatObject(2048L)); //$NON-NLS-1$ //$NON-NLS-2$
		// A fixed unit with factor 1000 shows 12345 as "12.345 us".
		Field fixed = FieldFactory.createFromDisplayUnit(new UnitDescriptor(new FixedDisplayUnit(UnitLookup.TIMESPAN, "us", "us", 1000), false), "f", 1); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		assertEquals("12.345 us", fixed.formatObject(12345)); //$NON-NLS-1$
		// A percentage unit with the "accuracy0digits" id shows 0.1234 as "12%".
		Field percent = FieldFactory.createFromDisplayUnit(new UnitDescriptor(new DisplayUnit(UnitLookup.PERCENTAGE, "accuracy0digits"), false), "p", 2); //$NON-NLS-1$ //$NON-NLS-2$
		assertEquals("12%", percent.formatObject(0.1234)); //$NON-NLS-1$
		assertTrue(FieldFactory.createFromDisplayUnit(descriptor(UnitLookup.METHOD, false), "x", 0) instanceof MethodField); //$NON-NLS-1$
	}

	@Test
	public void methodFieldFollowsItsSettings() {
		MIMethod method = new MIMethod(new MethodIdentifier("java/util/Map", "put", //$NON-NLS-1$ //$NON-NLS-2$
				new MethodDescriptor("(Ljava/lang/Object;[[I)Ljava/lang/Object;"))); //$NON-NLS-1$
		MethodField field = new MethodField(0);
		// By default the class shows with its package, the arguments without theirs, and the
		// return type not at all.
		assertEquals("java.util.Map.put(Object, int[][])", field.formatObject(method)); //$NON-NLS-1$
		field.setReturnValueVisible(true);
		field.setClassPackageVisible(false);
		assertEquals("Object Map.put(Object, int[][])", field.formatObject(method)); //$NON-NLS-1$
		// Hiding the arguments turns them into "(...)". A frame is formatted through its method,
		// and the tooltip gives the full signature whatever the settings.
		field.setArgumentVisible(false);
		IMCFrame frame = stub(IMCFrame.class, "getMethod", method); //$NON-NLS-1$
		assertEquals("Object Map.put(...)", field.formatObject(frame)); //$NON-NLS-1$
		assertEquals("java.lang.Object java.util.Map.put(java.lang.Object, int[][])", field.getTooltip(frame)); //$NON-NLS-1$
	}

	@Test
	public void copiesOfAMethodFieldKeepTheirOwnFormattedStrings() {
		MIMethod method = new MIMethod(new MethodIdentifier("java/lang/String", "substring", //$NON-NLS-1$ //$NON-NLS-2$
				new MethodDescriptor("(II)Ljava/lang/String;"))); //$NON-NLS-1$
		// Each copy keeps its own settings and formatted text, so hiding the package in one leaves
		// the other's output unchanged.
		MethodField prototype = new MethodField(0);
		MethodField hidden = (MethodField) prototype.newInstance();
		MethodField shown = (MethodField) prototype.newInstance();
		hidden.setClassPackageVisible(false);
		assertEquals("String.substring(int, int)", hidden.formatObject(method)); //$NON-NLS-1$
		assertEquals("java.lang.String.substring(int, int)", shown.formatObject(method)); //$NON-NLS-1$
	}

	@Test
	public void decoratorAndDecoreeSeeEachOthersProperties() {
		Field decoree = new StringField(0);
		decoree.initialize("deco"); //$NON-NLS-1$
		// The decorator and the decoree share their properties both ways: a width set on the
		// decorator reaches the decoree, and visibility set on the decoree reaches the decorator.
		Field decorator = new ColorFieldDecorator(decoree);
		decorator.setMinWidth(150);
		assertEquals(150, decoree.getMinWidth());
		decoree.setVisible(false);
		assertFalse(decorator.isVisible());
	}

	@Test
	public void methodWithoutTextOfItsOwnIsFormattedFromItsParts() {
		// This method has no text of its own, so the field joins package, class and name into
		// "a.b.Worker.run". The tooltip adds the return type and arguments from the descriptor (J
		// is long, V is void) and the file and line.
		IMCMethod method = stub(IMCMethod.class, "getMethodName", "run", "getClassName", "Worker", "getPackageName", "a.b", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$
				"getFormalDescriptor", "(J)V", "getFileName", "Worker.java", "getLineNumber", 12); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
		MethodField field = new MethodField(0);
		assertEquals("a.b.Worker.run", field.formatObject(method)); //$NON-NLS-1$
		assertEquals("void a.b.Worker.run(long) (Worker.java:12)", field.getTooltip(method)); //$NON-NLS-1$
	}

	@Test
	public void rowSelectionsAreEqualByTheirRows() {
		Field[] fields = new Field[] {new StringField(0)};
		// The two rows share "a" but hold different values and are still expected to be equal,
		// with equal hashes; a row with "b" is not.
		StructuredRowSelection selection = new StructuredRowSelection(new Row("a", new Object[] {"1"}), fields); //$NON-NLS-1$ //$NON-NLS-2$
		StructuredRowSelection same = new StructuredRowSelection(new Row("a", new Object[] {"2"}), fields); //$NON-NLS-1$ //$NON-NLS-2$
		assertEquals(selection, selection);
		assertEquals(selection, same);
		assertEquals(selection.hashCode(), same.hashCode());
		assertNotEquals(selection, new StructuredRowSelection(new Row("b", new Object[] {"1"}), fields)); //$NON-NLS-1$ //$NON-NLS-2$
	}

	private static UnitDescriptor descriptor(com.lansatra.mc.common.unit.ContentType type, boolean derivative) {
		// The derivative flag is what the factory turns into per-second formatting or a time-based
		// field.
		return new UnitDescriptor(new DisplayUnit(type, "id"), derivative); //$NON-NLS-1$
	}

	/**
	 * An object of the interface whose named methods give the values that follow their names; the
	 * other methods give null.
	 */
	static <T> T stub(Class<T> type, Object... namesAndValues) {
		// Each call scans the name and value pairs and returns the value that follows the first
		// name matching the method.
		return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (proxy, m, args) -> {
			for (int i = 0; i < namesAndValues.length; i += 2) {
				if (namesAndValues[i].equals(m.getName())) {
					return namesAndValues[i + 1];
				}
			}
			// For unlisted methods, hashCode and equals go by identity and all others give null;
			// an unlisted method with a primitive return type would therefore make the proxy throw
			// NullPointerException.
			return m.getName().equals("hashCode") ? System.identityHashCode(proxy) : m.getName().equals("equals") ? proxy == args[0] : null; //$NON-NLS-1$ //$NON-NLS-2$
		}));
	}
}
