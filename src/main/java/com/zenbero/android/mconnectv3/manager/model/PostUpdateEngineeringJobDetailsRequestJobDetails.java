/*
 * Carries one job's update fields as a mutable bean. Strings, ints and the Date are stored exactly
 * as given, with no parsing or range checks.
 */
package com.zenbero.android.mconnectv3.manager.model;

import java.io.Serializable;
import java.util.Date;

/**
 * Details of one engineering job sent by PostUpdateEngineeringJobDetails / PostUpdateJobDetails.
 * A null deadline is left out of the request.
 */
public class PostUpdateEngineeringJobDetailsRequestJobDetails implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * The job is identified by this number; nothing here checks that it is non-null or non-empty.
	 */
	private String jobNo;
	private String actionTaken;
	/**
	 * equipmentID and pmConditionID are ints, so they read as 0 when never set.
	 */
	private int equipmentID;
	private int pmConditionID;
	/**
	 * manHours and cost are kept as text; nothing here converts them to numbers or validates them.
	 */
	private String manHours;
	private String cost;
	private Date deadline;

	public PostUpdateEngineeringJobDetailsRequestJobDetails() {

	}

	public String getJobNo() {
		return jobNo;
	}

	public void setJobNo(String jobNo) {
		this.jobNo = jobNo;
	}

	public String getActionTaken() {
		return actionTaken;
	}

	public void setActionTaken(String actionTaken) {
		this.actionTaken = actionTaken;
	}

	public int getEquipmentID() {
		return equipmentID;
	}

	public void setEquipmentID(int equipmentID) {
		this.equipmentID = equipmentID;
	}

	public int getPmConditionID() {
		return pmConditionID;
	}

	public String getManHours() {
		return manHours;
	}

	public void setManHours(String manHours) {
		this.manHours = manHours;
	}

	public String getCost() {
		return cost;
	}

	public void setCost(String cost) {
		this.cost = cost;
	}

	public Date getDeadline() {
		return deadline;
	}
}
