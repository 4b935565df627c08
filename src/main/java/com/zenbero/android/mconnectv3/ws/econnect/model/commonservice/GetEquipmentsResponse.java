/*
 * Parses an equipment reply into status fields and a list of EquipmentDetails. ResponseStatus is
 * read first, then every EquipmentDetails child under every EquipmentDetailsListing child, with
 * names matched in any letter case. Unlike the runner and checklist parsers, nothing is filtered:
 * each matching entry becomes an object, with missing fields filled from fallbacks, and several
 * listings are appended in reply order.
 */
package com.zenbero.android.mconnectv3.ws.econnect.model.commonservice;

import com.zenbero.android.mconnectv3.common.util.SoapHelper;
import com.zenbero.android.mconnectv3.manager.model.EquipmentDetails;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.ksoap2.serialization.SoapObject;

public class GetEquipmentsResponse implements Serializable {
	
	private static final long serialVersionUID = 3462243046338355651L;


	private int returnCode;
	private String errorMsg;
	private List<EquipmentDetails> list;
	
	/**
	 * Leaves list null; only the parsing constructor assigns a list.
	 */
	public GetEquipmentsResponse(){
		
	}
	
	public GetEquipmentsResponse(SoapObject pResult){
		SoapObject responseStatusObj = (SoapObject)pResult.getProperty("ResponseStatus");
		// ReturnCode falls back to 1 when ResponseStatus lacks it.
		returnCode = SoapHelper.getIntegerProperty(responseStatusObj, "ReturnCode", 1);
		errorMsg = SoapHelper.getStringProperty(responseStatusObj, "ErrorMsg", "");
		
		List<EquipmentDetails> list = new ArrayList<EquipmentDetails>();
		
		for (int i=0; i < pResult.getPropertyCount(); i++) {
			if ("EquipmentDetailsListing".equalsIgnoreCase(SoapHelper.getPropertyName(pResult, i))) {
				SoapObject equipmentListing = (SoapObject) pResult.getProperty(i);
				
				for (int j=0; j < equipmentListing.getPropertyCount(); j++){
					if ("EquipmentDetails".equalsIgnoreCase(SoapHelper.getPropertyName(equipmentListing, j))) {
						SoapObject equipmentObj = (SoapObject)equipmentListing.getProperty(j);
						
						// A missing EquipmentID falls back to -1, and the entry is still added
						// carrying that value.
						int equipmentID = SoapHelper.getIntegerProperty(equipmentObj, "EquipmentID", -1);
						String equipmentNumber = SoapHelper.getStringProperty(equipmentObj, "EquipmentNumber", "");
						String equipmentName = SoapHelper.getStringProperty(equipmentObj, "EquipmentName", "");
						String equipmentLang = SoapHelper.getStringProperty(equipmentObj, "EquipmentLang", "");
						String equipmentGroup = SoapHelper.getStringProperty(equipmentObj, "EquipmentGroup", "");
						String equipmentGroupCode = SoapHelper.getStringProperty(equipmentObj, "EquipmentGroupCode", "");
						// ID, number and name go through the constructor; language, group and
						// group code are applied afterwards through setters.
						EquipmentDetails object = new EquipmentDetails(equipmentID, equipmentNumber, equipmentName);
						object.setEquipmentLang(equipmentLang);
						object.setEquipmentGroup(equipmentGroup);
						object.setEquipmentGroupCode(equipmentGroupCode);
						list.add(object);
					}
				}
			}
		}
		
		// Always non-null after parsing; an empty list when no listing matched.
		this.list = list;
	}

	public int getReturnCode() {
		return returnCode;
	}

	public void setReturnCode(int returnCode) {
		this.returnCode = returnCode;
	}

	public String getErrorMsg() {
		return errorMsg;
	}

	public void setErrorMsg(String errorMsg) {
		this.errorMsg = errorMsg;
	}

	public List<EquipmentDetails> getList() {
		return list;
	}

	public void setList(List<EquipmentDetails> list) {
		this.list = list;
	}
}
