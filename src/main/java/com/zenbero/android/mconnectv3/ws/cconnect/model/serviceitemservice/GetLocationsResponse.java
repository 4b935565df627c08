/*
 * Converts a location search reply into Location entities plus the root's total count. Each
 * element child of the root becomes one Location, in reply order, and plain-value children are
 * skipped.
 */
package com.zenbero.android.mconnectv3.ws.cconnect.model.serviceitemservice;

import com.zenbero.android.mconnectv3.common.util.SoapHelper;
import com.zenbero.android.mconnectv3.dao.entity.Location;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.ksoap2.serialization.SoapObject;

public class GetLocationsResponse implements Serializable {

	private static final long serialVersionUID = 1L;

	private List<Location> locationList = new ArrayList<Location>();
	private int total;

	public GetLocationsResponse() {

	}

	/**
	 * Root attribute total; one Location per child SoapObject with attributes locationId,
	 * buildingId and floorId (the last two kept as text, as the local table compares them) and
	 * leaves locationCode and name.
	 */
	public GetLocationsResponse(SoapObject rootObject) {
		// Fallback 0 when the root carries no total attribute.
		total = SoapHelper.getIntegerAttribute(rootObject, "total", 0);
		for (int i = 0; i < rootObject.getPropertyCount(); i++) {
			if (rootObject.getProperty(i) instanceof SoapObject) {
				SoapObject obj = (SoapObject) rootObject.getProperty(i);
				Location location = new Location();
				// -1 is the fallback for a missing locationId.
				location.setLocationId(SoapHelper.getLongAttribute(obj, "locationId", -1L));
				// The null fallbacks keep a missing building or floor reference apart from an
				// empty string; locationCode and name fall back to "" instead.
				location.setBuildingId(SoapHelper.getStringAttribute(obj, "buildingId", null));
				location.setFloorId(SoapHelper.getStringAttribute(obj, "floorId", null));
				location.setLocationCode(SoapHelper.getStringProperty(obj, "locationCode", ""));
				location.setName(SoapHelper.getStringProperty(obj, "name", ""));
				locationList.add(location);
			}
		}
	}

	public List<Location> getLocationList() {
		return locationList;
	}

	public void setLocationList(List<Location> locationList) {
		this.locationList = locationList;
	}

	public void setTotal(int total) {
		this.total = total;
	}
}
