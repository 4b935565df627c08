/*
 * Holds one piece of equipment and a numeric code. There is no SoapObject constructor, so whoever
 * builds it sets both.
 */
package com.zenbero.android.mconnectv3.ws.cconnect.model.serviceitemservice;

import com.zenbero.android.mconnectv3.manager.model.EquipmentModel;

import java.io.Serializable;

public class GetEquipmentResponse implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Null until setEquipmentModel is called.
	 */
	private EquipmentModel equipmentModel;
	private int code;

	public GetEquipmentResponse() {

	}

	public EquipmentModel getEquipmentModel() {
		return equipmentModel;
	}

	public void setEquipmentModel(EquipmentModel equipmentModel) {
		this.equipmentModel = equipmentModel;
	}

	public void setCode(int code) {
		this.code = code;
	}
}
