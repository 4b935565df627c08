/*
 * Reads a runner search reply: the root's total attribute plus one Runner for each element child.
 * GetGroupRunnerListResponse also parses its rows with readRunners, so changing how a row is read
 * changes both replies.
 */
package com.zenbero.android.mconnectv3.ws.cconnect.model.schema.adhocservice;

import com.zenbero.android.mconnectv3.common.util.SoapHelper;
import com.zenbero.android.mconnectv3.dao.entity.Runner;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.ksoap2.serialization.SoapObject;

public class FindRunnerResponse implements Serializable {

	private static final long serialVersionUID = 1L;

	private List<Runner> runners = new ArrayList<Runner>();
	private int total;

	public FindRunnerResponse() {

	}

	/**
	 * Root attribute total (the count before paging) and one runner row per child SoapObject.
	 */
	public FindRunnerResponse(SoapObject rootObject) {
		// Fallback 0 when the root has no total attribute.
		total = SoapHelper.getIntegerAttribute(rootObject, "total", 0);
		runners = readRunners(rootObject);
	}

	/**
	 * Runner rows: attribute runnerId, leaf fullname. Shared with GetGroupRunnerListResponse.
	 */
	static List<Runner> readRunners(SoapObject rootObject) {
		// Builds a fresh list on each call, and the constructor puts it in place of the field's
		// initial empty list.
		List<Runner> list = new ArrayList<Runner>();
		for (int i = 0; i < rootObject.getPropertyCount(); i++) {
			// Only SoapObject children become runners: a root with two runner elements and one
			// text property yields a list of two.
			if (rootObject.getProperty(i) instanceof SoapObject) {
				SoapObject obj = (SoapObject) rootObject.getProperty(i);
				Runner runner = new Runner();
				runner.setRunnerId(SoapHelper.getLongAttribute(obj, "runnerId", -1L));
				runner.setFullname(SoapHelper.getStringProperty(obj, "fullname", ""));
				list.add(runner);
			}
		}
		return list;
	}

	public List<Runner> getRunners() {
		return runners;
	}

	public void setRunners(List<Runner> runners) {
		this.runners = runners;
	}

	public void setTotal(int total) {
		this.total = total;
	}
}
