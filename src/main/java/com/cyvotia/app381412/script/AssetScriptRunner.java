package com.cyvotia.app381412.script;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

import com.cyvotia.app381412.error.AppStateException;
import com.cyvotia.app381412.error.ErrorReporter;

/**
 * Reads statements from an XML asset and runs them through ScriptExecutor. Subclasses supply
 * query, update and insert.
 */
public abstract class AssetScriptRunner extends ScriptExecutor {

	private String assetName;
	
	public AssetScriptRunner(String assetName) {
		this.assetName = assetName;
	}
	
	/**
	 * Returns how many statements ran without error. Any failure to open or parse the asset
	 * becomes an AppStateException, and then no statement runs.
	 */
	public final int loadAndExecute(Context context) throws AppStateException {
		ScriptDocument document;
		// Load document and parse XML file.
		InputStream is = null;
		try {
			is = context.getAssets().open(this.assetName);
			StatementXmlHandler handler = new StatementXmlHandler();
			SAXParser parser = SAXParserFactory.newInstance().newSAXParser();
			XMLReader reader = parser.getXMLReader();
			reader.setContentHandler(handler);
			reader.parse(new InputSource(is));
			document = new ScriptDocument();
			document.setStatements(handler.getStatements());
		} catch (Exception e) {
			throw new AppStateException(e);
		} finally {
			// A failure to close is only reported. It never replaces the parse result or the
			// exception already thrown.
			try {
				if (is != null) is.close();
			} catch (IOException e) {
				ErrorReporter.report(e);
			}
		}
		/*
		 * Execute all statements not marked as dependent. A statement having a depends attribute
		 * is only executed if the statement it depends on meets its constraints.
		 */
		return executeStatements(document.getStatements());
	}
}
