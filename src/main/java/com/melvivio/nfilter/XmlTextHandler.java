package com.melvivio.nfilter;

import org.xml.sax.helpers.DefaultHandler;

/**
 * Collects the text of the key-data XML document.
 */
public class XmlTextHandler extends DefaultHandler {
	private final StringBuilder text = new StringBuilder();

	@Override
	public void characters(char[] ch, int start, int length) {
		// One text node may arrive in several chunks, so chunks are appended, never replaced.
		text.append(ch, start, length);
	}

	public String getText() {
		return text.toString().trim();
	}
}
