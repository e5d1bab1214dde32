/*
 * Shows signed byte differences by writing the sign itself and letting ByteField format the
 * magnitude. For example, -2048 becomes "-" followed by "2.00" and the kB unit, and zero gets "+".
 */
package com.lansatra.mc.core.model.fields;

public class DifferenceByteField extends ByteField {

	public DifferenceByteField(int i) {
		super(i);
	}

	@Override
	public String formatObject(Object obj) {
		if (obj instanceof Number) {
			if(isValid(((Number)obj))) {
				long bytes = ((Number) obj).longValue();
				if (bytes >= 0) {
					return "+" + super.formatObject(new Long(bytes));
				} else {
					return "-" + super.formatObject(new Long(-bytes));
				}
			}else {
				return super.formatObject(obj);
			}
		} else {
			return super.formatObject(obj);
		}
	}
}
