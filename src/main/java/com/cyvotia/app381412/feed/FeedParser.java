/*
 * Base for parsers that turn a URL's response stream into a Feed, passing XML, parser setup and
 * I/O errors to the caller.
 */
package com.cyvotia.app381412.feed;

import com.cyvotia.app381412.feed.components.Feed;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

public abstract class FeedParser {
	public FeedParser() {}
	public abstract Feed parse(String url, InputStream in) throws SAXException, ParserConfigurationException, IOException;
}
