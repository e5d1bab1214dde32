/*
 * Builds the Field subclass that matches a unit descriptor's display unit, and tags it with an
 * identifier and a column index. createFromDisplayUnit checks content types in a fixed order.
 * Numeric fields also get their time-based setting from the descriptor's derivative.
 */
package com.lansatra.mc.core.model.fields;

import com.lansatra.mc.common.unit.ContentType;
import com.lansatra.mc.common.unit.DisplayUnit;
import com.lansatra.mc.common.unit.FixedDisplayUnit;
import com.lansatra.mc.common.unit.UnitDescriptor;
import com.lansatra.mc.common.unit.UnitLookup;

/**
 * Factory making field instances based on unit information.
 */
public final class FieldFactory {

	private static Field timeBase(UnitDescriptor descriptor, NumberField field) {
		field.setTimeBased(descriptor.getDerivative());
		return field;
	}

	/**
	 * Generic so that callers keep the concrete type, which createFixedNumberField needs for the
	 * package-private FixedUnitField setters. Only IDENTIFIER is set here; the defaults that
	 * Field.initialize writes are not.
	 */
	static <T extends Field> T makeIdentifiable(T field, String identifier) {
		field.IDENTIFIER = identifier;
		return field;
	}

	public static Field createFromDisplayUnitWithIndexIdentifier(UnitDescriptor unitDescriptor, final String parentId, final int index) {
		// Derives the identifier from the parent and the index, so parent "table" and index 3 give
		// "table.3". The index is also used as the column index.
		return createFromDisplayUnit(unitDescriptor, parentId + "." + index, index);  //$NON-NLS-1$
	}

	public static Field createFromDisplayUnit(UnitDescriptor unitDescriptor, final String identifier, final int columnIndex) {
		DisplayUnit displayUnit = unitDescriptor.getDisplayUnit();
		String unitId = displayUnit.getIdentifier();
		displayUnit.getContentType();
		ContentType contentType = displayUnit.getContentType();
		// The four text-like content types are checked first, so they win even when the display
		// unit is a FixedDisplayUnit.
		if (contentType.equals(UnitLookup.CLASS)) {
			return makeIdentifiable(new ClassField(columnIndex), identifier);
		} else if (contentType.equals(UnitLookup.METHOD)) {
			return makeIdentifiable(new MethodField(columnIndex), identifier);
		} else if (contentType.equals(UnitLookup.THREAD)) {
			return makeIdentifiable(new ThreadField(columnIndex), identifier);
		} else if (contentType.equals(UnitLookup.PLAIN_TEXT)) {
			return makeIdentifiable(new StringField(columnIndex), identifier);
		} else if (displayUnit instanceof FixedDisplayUnit) {
			return timeBase(unitDescriptor, createFixedNumberField((FixedDisplayUnit) displayUnit, identifier, columnIndex));
		} else if (contentType.equals(UnitLookup.MEMORY)) {
			return timeBase(unitDescriptor, makeIdentifiable(new ByteField(columnIndex), identifier));
		} else if (contentType.equals(UnitLookup.PERCENTAGE)) {
			// Only these three unit ids change the precision; every other percentage unit gets two
			// digits.
			if("accuracy0digits".equals(unitId)) { //$NON-NLS-1$
				return makeIdentifiable(new PercentageField(columnIndex, 0), identifier);
			} else if("accuracy1digit".equals(unitId)) { //$NON-NLS-1$
				return makeIdentifiable(new PercentageField(columnIndex, 1), identifier);
			} else if("accuracy3digits".equals(unitId)) { //$NON-NLS-1$
				return makeIdentifiable(new PercentageField(columnIndex, 3), identifier);
			} else {
				return makeIdentifiable(new PercentageField(columnIndex, 2), identifier);
			}
		} else if (contentType.equals(UnitLookup.TIMESTAMP)) {
			return makeIdentifiable(new NanosTimeStampField(columnIndex), identifier);
		} else if (contentType.equals(UnitLookup.TIMESPAN)) {
			return makeIdentifiable(new NanosTimeSpanField(columnIndex), identifier);
		} else if (contentType.equals(UnitLookup.COUNT) || contentType.equals(UnitLookup.INDEX)) {
			return timeBase(unitDescriptor, makeIdentifiable(new CountField(columnIndex), identifier));
		} else if (contentType.equals(UnitLookup.NUMBER)) {
			return timeBase(unitDescriptor, makeIdentifiable(new NumberField(columnIndex), identifier));
		} else {
			// Unrecognized content types get a plain Field, which formats values through toString.
			return makeIdentifiable(new Field(columnIndex), identifier);
		}
	}

	private static NumberField createFixedNumberField(FixedDisplayUnit displayUnit, String identifier, final int columnIndex) {
		// The identifier must be set before the two setters below, because every property key is
		// prefixed with it.
		FixedUnitField field = makeIdentifiable(new FixedUnitField(columnIndex), identifier); 
		field.setConversionFactor(displayUnit.getUnitMultiplier());
		field.setUnit(displayUnit.getUnitName());
		return field;
	}
}
