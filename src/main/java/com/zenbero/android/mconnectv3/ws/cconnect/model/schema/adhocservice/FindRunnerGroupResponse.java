/*
 * Turns a runner-group lookup reply into Group objects, one for each nested SoapObject under the
 * root, kept in reply order.
 */
package com.zenbero.android.mconnectv3.ws.cconnect.model.schema.adhocservice;

import com.zenbero.android.mconnectv3.common.util.SoapHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.ksoap2.serialization.SoapObject;

public class FindRunnerGroupResponse implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Starts empty, so a root with no element children yields an empty list, not null.
	 */
	private List<Group> groupList = new ArrayList<Group>();

	public FindRunnerGroupResponse() {

	}

	/**
	 * One Group per child SoapObject: attribute groupId, leaf groupName.
	 */
	public FindRunnerGroupResponse(SoapObject rootObject) {
		for (int i = 0; i < rootObject.getPropertyCount(); i++) {
			// Plain-value children of the root are skipped, so only element children become
			// groups.
			if (rootObject.getProperty(i) instanceof SoapObject) {
				SoapObject obj = (SoapObject) rootObject.getProperty(i);
				Group group = new Group();
				// -1 is the fallback passed for a missing groupId.
				group.setGroupId(SoapHelper.getLongAttribute(obj, "groupId", -1L));
				group.setGroupName(SoapHelper.getStringProperty(obj, "groupName", ""));
				groupList.add(group);
			}
		}
	}

	public List<Group> getGroupList() {
		return groupList;
	}

	public void setGroupList(List<Group> groupList) {
		this.groupList = groupList;
	}
}
