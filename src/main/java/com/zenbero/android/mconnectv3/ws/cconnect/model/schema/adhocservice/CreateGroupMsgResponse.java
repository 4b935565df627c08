package com.zenbero.android.mconnectv3.ws.cconnect.model.schema.adhocservice;

import org.ksoap2.serialization.SoapObject;

/**
 * Same reply shape as an individual message.
 */
public class CreateGroupMsgResponse extends CreateIndividualMsgResponse {

	private static final long serialVersionUID = 1L;

	public CreateGroupMsgResponse(SoapObject rootObject) {
		super(rootObject);
	}
}
