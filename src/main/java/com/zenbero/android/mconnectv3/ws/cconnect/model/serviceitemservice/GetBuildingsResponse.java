/*
 * Converts a buildings reply into Building entities, one for each element child of the root, kept
 * in reply order.
 */
package com.zenbero.android.mconnectv3.ws.cconnect.model.serviceitemservice;

import com.zenbero.android.mconnectv3.common.util.SoapHelper;
import com.zenbero.android.mconnectv3.dao.entity.Building;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.ksoap2.serialization.SoapObject;

public class GetBuildingsResponse implements Serializable {

	private static final long serialVersionUID = 1L;

	private List<Building> buildingList = new ArrayList<Building>();

	public GetBuildingsResponse() {

	}

	/**
	 * One Building per child SoapObject: attribute buildingId, leaf name. The local id stays null
	 * so the database assigns it.
	 */
	public GetBuildingsResponse(SoapObject rootObject) {
		for (int i = 0; i < rootObject.getPropertyCount(); i++) {
			// Non-SoapObject children are skipped, so an empty root gives an empty list.
			if (rootObject.getProperty(i) instanceof SoapObject) {
				SoapObject obj = (SoapObject) rootObject.getProperty(i);
				Building building = new Building();
				// The server id goes into buildId, which is separate from the entity's own local
				// id; -1 is the fallback when the attribute is missing.
				building.setBuildId(SoapHelper.getLongAttribute(obj, "buildingId", -1L));
				building.setName(SoapHelper.getStringProperty(obj, "name", ""));
				buildingList.add(building);
			}
		}
	}

	public List<Building> getBuildingList() {
		return buildingList;
	}

	public void setBuildingList(List<Building> buildingList) {
		this.buildingList = buildingList;
	}
}
