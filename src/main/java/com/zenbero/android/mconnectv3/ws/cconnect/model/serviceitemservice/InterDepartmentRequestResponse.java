package com.zenbero.android.mconnectv3.ws.cconnect.model.serviceitemservice;

import com.zenbero.android.mconnectv3.ws.cconnect.model.guestrequestservice.GuestRequestResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * Same codes and messages as a guest request. The cConnect view of the result is derived from
 * them.
 */
public class InterDepartmentRequestResponse extends GuestRequestResponse {

	private static final long serialVersionUID = 1L;

	public InterDepartmentRequestResponse() {

	}

	// 1 when at least one job was created, else 0.
	public int getResult() {
		return getJobNos() != null ? 1 : 0;
	}

	public List<String> getJobNumList() {
		List<String> nos = getJobNos();
		return nos != null ? nos : new ArrayList<String>();
	}
}
