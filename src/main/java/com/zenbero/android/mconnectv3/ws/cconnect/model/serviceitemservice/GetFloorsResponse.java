/*
 * Converts a floors reply into Floor entities, one for each element child of the root, kept in
 * reply order.
 */
package com.zenbero.android.mconnectv3.ws.cconnect.model.serviceitemservice;

import com.zenbero.android.mconnectv3.common.util.SoapHelper;
import com.zenbero.android.mconnectv3.dao.entity.Floor;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.ksoap2.serialization.SoapObject;

public class GetFloorsResponse implements Serializable {

	private static final long serialVersionUID = 1L;

	private List<Floor> floorList = new ArrayList<Floor>();

	public GetFloorsResponse() {

	}

	/**
	 * One Floor per child SoapObject: attributes floorId and buildingId (kept as text, as the
	 * local floor table compares it), leaf name.
	 */
	public GetFloorsResponse(SoapObject rootObject) {
		for (int i = 0; i < rootObject.getPropertyCount(); i++) {
			if (rootObject.getProperty(i) instanceof SoapObject) {
				SoapObject obj = (SoapObject) rootObject.getProperty(i);
				Floor floor = new Floor();
				// -1 is the fallback for a missing floorId.
				floor.setFloorId(SoapHelper.getLongAttribute(obj, "floorId", -1L));
				// The fallback is null, not "", so a floor without a buildingId attribute keeps a
				// null building id instead of an empty string.
				floor.setBuildingId(SoapHelper.getStringAttribute(obj, "buildingId", null));
				floor.setName(SoapHelper.getStringProperty(obj, "name", ""));
				floorList.add(floor);
			}
		}
	}

	public List<Floor> getFloorList() {
		return floorList;
	}

	public void setFloorList(List<Floor> floorList) {
		this.floorList = floorList;
	}
}
