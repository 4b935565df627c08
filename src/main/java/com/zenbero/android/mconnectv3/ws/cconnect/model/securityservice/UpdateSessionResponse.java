/*
 * Reads the single boolean result attribute from a session update reply.
 */
package com.zenbero.android.mconnectv3.ws.cconnect.model.securityservice;

import java.io.Serializable;

import org.ksoap2.serialization.SoapObject;

public class UpdateSessionResponse implements Serializable {

	private static final long serialVersionUID = 5764995023755995714L;

	private boolean result;

	public UpdateSessionResponse() {

	}
	
	public UpdateSessionResponse(SoapObject rootObject){
		
		// Boolean.valueOf gives true only for the text "true" in any letter case. Any other value
		// gives false, and a missing attribute is never turned into a default.
		result = Boolean.valueOf(rootObject.getAttribute("result").toString());
		
	}

	public boolean isResult() {
		return result;
	}
	
	
}
