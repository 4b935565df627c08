/*
 * Turns a SOAP status-colour listing into a map from status code to StatusColor. The constructor
 * takes the getStatusColor child and reads StatusCode and Color from each SC entry. It translates
 * each colour name to an enum constant before storing it, and getMap hands out the map itself
 * rather than a copy.
 */
package com.zenbero.android.mconnectv3.ws.econnect.model.commonservice;

import com.zenbero.android.mconnectv3.common.McEnums;
import com.zenbero.android.mconnectv3.common.McEnums.StatusColor;
import com.zenbero.android.mconnectv3.common.util.SoapHelper;

import java.io.Serializable;
import java.util.HashMap;

import org.ksoap2.serialization.SoapObject;

public class GetStatusColorResponse implements Serializable{
	private HashMap<Integer, StatusColor> statusColorMap ;
	
	public GetStatusColorResponse(SoapObject info){
		SoapObject statusCollection = (SoapObject) info.getProperty("getStatusColor");
		statusColorMap = new HashMap<Integer, McEnums.StatusColor>();
		
		// Only children named SC, in any letter case, are read; other children are ignored.
		for(int i = 0 ; i < statusCollection.getPropertyCount(); i++){
			String propertyName = SoapHelper.getPropertyName(statusCollection, i);
			if ("SC".equalsIgnoreCase(propertyName)) {
				SoapObject obj = (SoapObject) statusCollection.getProperty(i);
				int statusCode = SoapHelper.getIntegerProperty(obj, "StatusCode", 0);
				String colorName = SoapHelper.getStringProperty(obj, "Color", "");
				// Names are compared without case, so "red" and "RED" both give RED. Any name
				// outside the eight listed, including an empty one, stays BLACK.
				StatusColor color = StatusColor.BLACK;
				if(colorName.equalsIgnoreCase("Green")) color = StatusColor.GREEN;
				if(colorName.equalsIgnoreCase("Red")) color = StatusColor.RED;
				if(colorName.equalsIgnoreCase("Blue")) color = StatusColor.BLUE;
				if(colorName.equalsIgnoreCase("Purple")) color = StatusColor.PURPLE;
				if(colorName.equalsIgnoreCase("Brown")) color = StatusColor.BROWN;
				if(colorName.equalsIgnoreCase("DarkCyan")) color = StatusColor.DARKCYAN;
				if(colorName.equalsIgnoreCase("Orange")) color = StatusColor.ORANGE;
				if(colorName.equalsIgnoreCase("Limeade")) color = StatusColor.LIMEADE;
					
				// A repeated status code replaces the earlier entry, so the last SC entry for that
				// code wins.
				statusColorMap.put(statusCode, color);
			}
		}
	}

	public HashMap<Integer, StatusColor> getMap() {
		return statusColorMap;
	}

	private static final long serialVersionUID = -4902163054265113607L;
}
