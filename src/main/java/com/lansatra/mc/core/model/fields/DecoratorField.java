package com.lansatra.mc.core.model.fields;

/**
 * This class decorates the rendering of a Field. It is possible to draw a colored background for
 * example.
 */
public abstract class DecoratorField extends Field {
	
	/**
	 * Holds the main data of a field together with its decoration data.
	 */
	public static class DecoratorData {
		private final Object m_mainData;
		private final Object m_decoratedData;
		
		public DecoratorData(Object main, Object decorated) {
			m_mainData = main;
			m_decoratedData = decorated;
		}
		
		public Object getMainData() {
			return m_mainData;
		}
		
		public Object getDecoratedData() {
			return m_decoratedData;
		}
	}

	public final Field m_decoree;

	/**
	 * Only one level of decoration is allowed. The decorator takes the decoree's index, identifier,
	 * modifiable flag and the same Properties instance, so property changes through either object
	 * are seen by both.
	 */
	public DecoratorField(Field field) {
		super(field.INDEX);
		if (field instanceof DecoratorField) {
			throw new IllegalArgumentException("Can't decorate a decorated field");
		}
		m_decoree = field;
		IDENTIFIER = field.IDENTIFIER;
		setModifiable(field.isModifiable());
		setProperties(field.getProperties());
	}

	public Object removeDecorationData(Object obj) {
		if (obj instanceof DecoratorData) {
			DecoratorData data = (DecoratorData) obj;
			return data.getMainData();
		} else {
			return obj;
		}
	}

	public String formatObject(Object obj) {
		return m_decoree.formatObject(removeDecorationData(obj));
	}

	public String getUnit() {
		return m_decoree.getUnit();
	}

	public String getTooltip(Object obj) {
		return m_decoree.getTooltip(removeDecorationData(obj));
	}

	public int compare(Object objA, Object objB, boolean order) {
		return m_decoree.compare(removeDecorationData(objA), removeDecorationData(objB), order);
	}

	public void setInput(Object obj) {
		m_decoree.setInput(obj);
	}

	public String formatForClipboard(Object obj) {
		return m_decoree.formatForClipboard(removeDecorationData(obj));
	}
	
	public Field getMainField() {
		return m_decoree;
	}
	
	@Override
	public void dispose() {
		super.dispose();
		m_decoree.dispose();
	}
}
