/*
 * Fills a ModuleLicense from a SAX parse. Each recognised module element whose text is exactly YES
 * switches the matching licence flag on. Text is captured by characters from the first chunk after
 * a start tag and checked in endElement. Flags are only ever set to true here, so a later NO
 * leaves an earlier true in place. A true JobRequest flag also turns on three request-type flags.
 */
package com.zenbero.android.mconnectv3.ws.econnect;

import com.zenbero.android.mconnectv3.ws.econnect.model.commonservice.ModuleLicense;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class ModuleHandler extends DefaultHandler {
	/**
	 * Trimmed first text chunk seen after a start tag. endElement compares it against YES.
	 */
	private String currentValue;
	private boolean currentElement;
	
	private ModuleLicense licence;
	
	public ModuleHandler() {
		super();
		
		// Created before parsing, so getLicence never returns null. Flags not switched on keep
		// whatever initial values ModuleLicense gives them.
		licence = new ModuleLicense();
		
	}
	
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
	}
	
	@Override
    public void endElement(String uri, String localName, String qName)
                           throws SAXException {
		super.endElement(uri, localName, qName);
		
		
		currentElement = false;
		// Element names match in any letter case, but the value must be uppercase YES exactly, so
		// "Yes" leaves the flag untouched. The mapping is not one-to-one by name: AdHoc sets the
		// message flag and ViewJob sets job search.
		if("MyJob".equalsIgnoreCase(localName)){
			if("YES".equals(currentValue)) {
				getLicence().setMyJob(true);
			}
		} else if("AdHoc".equalsIgnoreCase(localName)){
			if("YES".equals(currentValue)) {
				getLicence().setMyMessage(true);
			}
		} else if("ViewJob".equalsIgnoreCase(localName)){
			if("YES".equals(currentValue)) {
				getLicence().setJobSearch(true);
			}
		} else if("SendMessage".equalsIgnoreCase(localName)){
			if("YES".equals(currentValue)) {
				getLicence().setSendMessage(true);
			}
		} else if("JobRequest".equalsIgnoreCase(localName)){
			if("YES".equals(currentValue)) {
				getLicence().setJobRequest(true);
			}
		} else if("GuestDetail".equalsIgnoreCase(localName)){
			if("YES".equals(currentValue)) {
				getLicence().setGuestDetail(true);
			}
		} else if("Minibar".equalsIgnoreCase(localName)){
			if("YES".equals(currentValue)) {
				getLicence().setMinibar(true);
			}
		} else if("RoomStatus".equalsIgnoreCase(localName)){
			if("YES".equals(currentValue)) {
				getLicence().setRoomStatus(true);
			}
		}else if("Favourite".equalsIgnoreCase(localName)) {
			if("YES".equals(currentValue)) {
				getLicence().setFavorite(true);
			}
		}
		
		// A job request licence enables all request types
		if (getLicence().isJobRequest()) {
			getLicence().setGuestRequest(true);
			getLicence().setInterDeptRequest(true);
			getLicence().setNonGuestRequest(true);
		}
	}

	public ModuleLicense getLicence() {
		return licence;
	}

	
	
}
