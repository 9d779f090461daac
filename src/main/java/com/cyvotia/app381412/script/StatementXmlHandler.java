package com.cyvotia.app381412.script;

import com.cyvotia.app381412.util.StringUtils;

import java.util.LinkedHashMap;
import java.util.Map;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Builds an id-to-Statement map from statement elements, keeping document order.
 */
public final class StatementXmlHandler extends DefaultHandler {
	private final Map /* String(id) => Statement */ statements = new LinkedHashMap();
	private Statement currentStatement = null;

	public final void startElement(String uri, String localName, String qName,
			Attributes attributes) {
		// A SAX parser that is not namespace-aware (the JDK's default) leaves localName empty.
		if (localName.equalsIgnoreCase("statement") || "statement".equalsIgnoreCase(qName)) {
			currentStatement = new Statement();
			currentStatement.setId(attributes.getValue("id"));
			currentStatement.setDepends(attributes.getValue("depends"));
			currentStatement.setResult(attributes.getValue("result"));
			currentStatement.setType(attributes.getValue("type"));
			currentStatement.setCondition(attributes.getValue("condition"));
			currentStatement.setMode(attributes.getValue("mode"));
			currentStatement.setRunAt(attributes.getValue("runat"));
			// Blank column_name or dependent attributes leave the defaults in place: null and
			// false.
			if (!StringUtils.isBlank(attributes.getValue("column_name"))) {
				currentStatement.setColumnName(attributes.getValue("column_name"));
			}
			if (!StringUtils.isBlank(attributes.getValue("dependent"))) {
				// Any value other than "true" (ignoring case) gives false.
				currentStatement.setDependent(Boolean.parseBoolean(attributes.getValue("dependent")));
			}
			// A duplicate id replaces the earlier statement but keeps that statement's original
			// position in the map.
			statements.put(currentStatement.getId(), currentStatement);
		}
	}

	/**
	 * Text can arrive in several chunks, split around entity references or at buffer edges. The
	 * chunks are appended as they come, and the whole text is trimmed when the statement ends.
	 */
	public final void characters(char[] caracteres, int start, int length) {
		if (currentStatement != null) {
			String content = new String(caracteres, start, length);
			if (content.length() > 0) {
				if (currentStatement.getContent() == null) {
					currentStatement.setContent(content);
				} else {
					currentStatement.setContent(currentStatement.getContent()
							+ content);
				}
			}
		}
	}

	public final void endElement(String uri, String localName, String qName) {
		if (currentStatement != null && currentStatement.getContent() != null) {
			currentStatement.setContent(currentStatement.getContent().trim());
		}
		// Text between statements belongs to none of them.
		currentStatement = null;
	}

	public final Map getStatements() {
		return statements;
	}
}
