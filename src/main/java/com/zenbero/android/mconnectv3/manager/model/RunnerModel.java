package com.zenbero.android.mconnectv3.manager.model;

import java.io.Serializable;

/**
 * A recipient of a message being written. Equal by id, so a runner reached through several groups
 * is listed once.
 */
public class RunnerModel implements Serializable {

	private static final long serialVersionUID = 1L;

	private long id;
	private Long groupId;
	private String name;

	public RunnerModel() {

	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public void setGroupId(Long groupId) {
		this.groupId = groupId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof RunnerModel && ((RunnerModel) o).id == id;
	}

	@Override
	public int hashCode() {
		return (int) (id ^ (id >>> 32));
	}
}
