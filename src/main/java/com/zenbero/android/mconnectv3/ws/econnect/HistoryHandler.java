/*
 * Builds a GuestHistoryConfig from a SAX parse by turning six period elements into yes/no flags.
 * Each start tag clears the captured text and arms capture. The characters callback then keeps the
 * first text chunk that follows. At each end tag the element name is matched in any letter case,
 * and the handler stores whether that text reads YES, also in any letter case.
 */
package com.zenbero.android.mconnectv3.ws.econnect;

import com.zenbero.android.mconnectv3.manager.model.GuestHistoryConfig;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class HistoryHandler extends DefaultHandler {
	/**
	 * Trimmed text for the element being closed. It is null when no text arrived after the last
	 * start tag, and that null makes the flag false.
	 */
	private String currentValue;
	/**
	 * Set by each start tag and cleared after one capture, so only the first text chunk after a
	 * start tag is kept.
	 */
	private boolean currentElement;
	
	private GuestHistoryConfig history;
	
	public HistoryHandler() {
		super();
		
		// The config exists before parsing begins, so getHistory returns an object even when the
		// document holds none of the six elements.
		setHistory(new GuestHistoryConfig());
	}
	
	@Override
	public void characters(char[] ch, int start, int length) throws SAXException{
		super.characters(ch, start, length);
		
		if(currentElement) { 
			currentValue = new String(ch, start, length).trim();
			currentElement = false;
		}
	}
	
	@Override
    public void startElement(String uri, String localName, String qName,
                             Attributes attributes)
                             throws SAXException {
		super.startElement(uri, localName, qName, attributes);
		
		currentElement = true;
		currentValue = null;
	}
	
	@Override
    public void endElement(String uri, String localName, String qName)
                           throws SAXException {
		super.endElement(uri, localName, qName);
		
		
		currentElement = false;
		if("D1".equalsIgnoreCase(localName)){
			// Example: <D1> yes </D1> is trimmed to "yes" and sets day 1 true. "NO", empty text or
			// null sets it false, and an element that appears again overwrites the earlier result.
			getHistory().setDay1("YES".equalsIgnoreCase(currentValue));
		} else if("W1".equalsIgnoreCase(localName)){
			getHistory().setWeek1("YES".equalsIgnoreCase(currentValue));
		} else if("M1".equalsIgnoreCase(localName)){
			getHistory().setMonth1("YES".equalsIgnoreCase(currentValue));
		} else if("M3".equalsIgnoreCase(localName)){
			getHistory().setMonth3("YES".equalsIgnoreCase(currentValue));
		} else if("M6".equalsIgnoreCase(localName)){
			getHistory().setMonth6("YES".equalsIgnoreCase(currentValue));
		} else if("Y1".equalsIgnoreCase(localName)){
			getHistory().setYear1("YES".equalsIgnoreCase(currentValue));
		}
	}

	public GuestHistoryConfig getHistory() {
		return history;
	}

	public void setHistory(GuestHistoryConfig history) {
		this.history = history;
	}

	
}
