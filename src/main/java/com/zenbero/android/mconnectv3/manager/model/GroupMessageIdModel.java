package com.zenbero.android.mconnectv3.manager.model;

import java.io.Serializable;

/**
 * One recipient of a cConnect group message. A non-null groupId marks a runner reached through
 * that runner group.
 */
public class GroupMessageIdModel implements Serializable {

	private static final long serialVersionUID = 1L;

	private long runnerId;
	private Long groupId;

	public GroupMessageIdModel() {

	}

	public long getRunnerId() {
		return runnerId;
	}

	public void setRunnerId(long runnerId) {
		this.runnerId = runnerId;
	}

	public Long getGroupId() {
		return groupId;
	}

	public void setGroupId(Long groupId) {
		this.groupId = groupId;
	}
}
