/*
 * Serializable holder for one runner: a long user id, a full name and a department that can be
 * read back, and a user name that is only set.
 */
package com.zenbero.android.mconnectv3.ws.econnect.model.commonservice;

import java.io.Serializable;

/**
 * A runner (engineering or free) who can be given a job. ID 0 is the spinner's "choose" entry.
 */
public class EngineeringRunnersDetails implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * A fresh instance holds 0 here, the id the javadoc reserves for the choose entry, until
	 * setRunnerUserID is called.
	 */
	private long runnerUserID;
	private String runnerUserName;
	private String runnerUserFullName;
	private String runnerDepartment;

	public EngineeringRunnersDetails() {

	}

	public long getRunnerUserID() {
		return runnerUserID;
	}

	public void setRunnerUserID(long runnerUserID) {
		this.runnerUserID = runnerUserID;
	}

	public void setRunnerUserName(String runnerUserName) {
		this.runnerUserName = runnerUserName;
	}

	public String getRunnerUserFullName() {
		return runnerUserFullName;
	}

	public void setRunnerUserFullName(String runnerUserFullName) {
		this.runnerUserFullName = runnerUserFullName;
	}

	public String getRunnerDepartment() {
		return runnerDepartment;
	}

	public void setRunnerDepartment(String runnerDepartment) {
		this.runnerDepartment = runnerDepartment;
	}
}
