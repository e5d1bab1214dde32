package com.lansatra.mc.common.unit;

/**
 * The unit in which a value of a content type is shown.
 */
public class DisplayUnit {
	private final ContentType m_contentType;
	private final String m_identifier;

	/**
	 * @param contentType
	 *            the content type of the values
	 * @param identifier
	 *            the identifier of the unit, for example "accuracy1digit"
	 */
	public DisplayUnit(ContentType contentType, String identifier) {
		m_contentType = contentType;
		m_identifier = identifier;
	}

	/**
	 * @return the identifier of the unit
	 */
	public String getIdentifier() {
		return m_identifier;
	}

	/**
	 * @return the content type of the values
	 */
	public ContentType getContentType() {
		return m_contentType;
	}
}
