/*
 * Plain holder for a group's id and display name; FindRunnerGroupResponse fills it, passing -1 as
 * the fallback for a missing id.
 */
package com.zenbero.android.mconnectv3.ws.cconnect.model.schema.adhocservice;

import java.io.Serializable;

public class Group implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Boxed, so a Group built by hand has a null id until it is set.
	 */
	private Long groupId;
	private String groupName;

	public Group() {

	}

	public Long getGroupId() {
		return groupId;
	}

	public void setGroupId(Long groupId) {
		this.groupId = groupId;
	}

	public String getGroupName() {
		return groupName;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}
}
