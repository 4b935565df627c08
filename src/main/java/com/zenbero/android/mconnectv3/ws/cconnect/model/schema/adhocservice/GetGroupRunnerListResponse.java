/*
 * Holds the runners of one group. It uses the same row reader as a runner search, so each Runner
 * carries only runnerId and fullname.
 */
package com.zenbero.android.mconnectv3.ws.cconnect.model.schema.adhocservice;

import com.zenbero.android.mconnectv3.dao.entity.Runner;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.ksoap2.serialization.SoapObject;

public class GetGroupRunnerListResponse implements Serializable {

	private static final long serialVersionUID = 1L;

	private List<Runner> runnerList = new ArrayList<Runner>();

	public GetGroupRunnerListResponse() {

	}

	/**
	 * The group's members, as runner rows like FindRunnerResponse's.
	 */
	public GetGroupRunnerListResponse(SoapObject rootObject) {
		// Replaces the initial empty list; no total is read here, unlike in FindRunnerResponse.
		runnerList = FindRunnerResponse.readRunners(rootObject);
	}

	public List<Runner> getRunnerList() {
		return runnerList;
	}

	public void setRunnerList(List<Runner> runnerList) {
		this.runnerList = runnerList;
	}
}
