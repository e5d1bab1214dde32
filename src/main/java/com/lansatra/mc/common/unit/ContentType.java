package com.lansatra.mc.common.unit;

/**
 * The kind of content a value has, such as memory, a time span or a method. The known kinds are in
 * {@link UnitLookup}.
 */
public class ContentType {
	private final String m_identifier;

	/**
	 * @param identifier
	 *            the identifier of the content type
	 */
	public ContentType(String identifier) {
		m_identifier = identifier;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof ContentType && m_identifier.equals(((ContentType) o).m_identifier);
	}

	@Override
	public int hashCode() {
		return m_identifier.hashCode();
	}

	@Override
	public String toString() {
		return m_identifier;
	}
}
