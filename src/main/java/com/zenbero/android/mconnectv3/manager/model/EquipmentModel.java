/*
 * Holds one piece of equipment's details as a Serializable value that can be passed around the
 * app. Each field is filled one by one through a setter; only the job status has a getter to read
 * it back. Until a setter is called, the int IDs stay 0 and the text and date fields stay null.
 */
package com.zenbero.android.mconnectv3.manager.model;

import java.io.Serializable;
import java.util.Date;

/**
 * Equipment detail of a job, filled by SoapConverter.getEquipmentDetail.
 */
public class EquipmentModel implements Serializable {

	/**
	 * A fixed serial version keeps serialized instances readable across builds, provided the
	 * fields stay compatible.
	 */
	private static final long serialVersionUID = 1L;

	private String equipmentName;
	private String equipmentNumber;
	private String location;
	/**
	 * The status ID and the status text are separate fields, and nothing keeps them in step.
	 */
	private int equipmentStatusID;
	private String equipmentStatus;
	private int jobStatusID;
	private String jobStatus;
	private String jobDetails;
	private String group;
	private String tag;
	private String manufacturer;
	private String model;
	private String serialNumber;
	/**
	 * These dates are held as Date objects, not as display text.
	 */
	private Date dateCommissioned;
	private int warrantyContractID;
	private Date warrantyExpiryDate;
	private String warrantyCompany;
	private String warrantyContactPhone;
	private String warrantyContactEmail;

	public EquipmentModel() {

	}

	public void setEquipmentName(String equipmentName) {
		this.equipmentName = equipmentName;
	}

	public void setEquipmentNumber(String equipmentNumber) {
		this.equipmentNumber = equipmentNumber;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public void setEquipmentStatusID(int equipmentStatusID) {
		this.equipmentStatusID = equipmentStatusID;
	}

	public void setEquipmentStatus(String equipmentStatus) {
		this.equipmentStatus = equipmentStatus;
	}

	public void setJobStatusID(int jobStatusID) {
		this.jobStatusID = jobStatusID;
	}

	public String getJobStatus() {
		return jobStatus;
	}

	public void setJobStatus(String jobStatus) {
		this.jobStatus = jobStatus;
	}

	public void setJobDetails(String jobDetails) {
		this.jobDetails = jobDetails;
	}

	public void setGroup(String group) {
		this.group = group;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public void setManufacturer(String manufacturer) {
		this.manufacturer = manufacturer;
	}

	public void setModel(String model) {
		this.model = model;
	}

	public void setSerialNumber(String serialNumber) {
		this.serialNumber = serialNumber;
	}

	public void setDateCommissioned(Date dateCommissioned) {
		this.dateCommissioned = dateCommissioned;
	}

	public void setWarrantyContractID(int warrantyContractID) {
		this.warrantyContractID = warrantyContractID;
	}

	public void setWarrantyExpiryDate(Date warrantyExpiryDate) {
		this.warrantyExpiryDate = warrantyExpiryDate;
	}

	public void setWarrantyCompany(String warrantyCompany) {
		this.warrantyCompany = warrantyCompany;
	}

	public void setWarrantyContactPhone(String warrantyContactPhone) {
		this.warrantyContactPhone = warrantyContactPhone;
	}

	public void setWarrantyContactEmail(String warrantyContactEmail) {
		this.warrantyContactEmail = warrantyContactEmail;
	}
}
