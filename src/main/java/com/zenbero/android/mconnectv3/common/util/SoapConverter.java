/*
 * Turns ksoap2 response objects into the app's job and equipment models, reading each field
 * through SoapHelper so that a missing, non-primitive or unparsable number falls back to the
 * default given at the call instead of throwing. getECJob reads a flat record of properties,
 * getCCJob reads a wrapper whose attributes and first child hold the job, and getEquipmentDetail
 * reads a flat equipment record. The methods keep no state; each call builds a new model from the
 * one object passed in.
 */
package com.zenbero.android.mconnectv3.common.util;

import com.zenbero.android.mconnectv3.common.McEnums;
import com.zenbero.android.mconnectv3.manager.model.EquipmentModel;
import com.zenbero.android.mconnectv3.manager.model.JobModel;

import java.util.Date;

import org.ksoap2.serialization.SoapObject;

public class SoapConverter {
    /**
     * Dates here use the T-separated format with a null default, so a missing date, or one sent as
     * the 1900-01-01 00:00:00 empty marker, leaves the field null. The job date is filled from
     * RequestedDate, the same key as the requested date.
     */
    public static JobModel getECJob(SoapObject soapJob) {
        JobModel job = new JobModel();
        job.setDate(SoapHelper.getDateProperty(soapJob, "RequestedDate", "yyyy-MM-dd'T'HH:mm:ss", null));
        job.setRequestedDate(SoapHelper.getDateProperty(soapJob, "RequestedDate", "yyyy-MM-dd'T'HH:mm:ss", null));
        job.setDeadline(SoapHelper.getDateProperty(soapJob, "Deadline", "yyyy-MM-dd'T'HH:mm:ss", null));
        job.setCompletedTime(SoapHelper.getDateProperty(soapJob, "ClosedDate", "yyyy-MM-dd'T'HH:mm:ss", null));
        // StatusID becomes 1 when absent or not a number, and McEnums.JobStatus maps that id to
        // the status.
        job.setStatus(McEnums.JobStatus.getJobStatusFromStatusId(SoapHelper.getIntegerProperty(soapJob, "StatusID", 1)));
        // Acked unless AckStatus is "Not Ack" in any letter case; a missing AckStatus reads as ""
        // and so counts as acked.
        job.setIsAcked(!"Not Ack".equalsIgnoreCase(SoapHelper.getStringProperty(soapJob, "AckStatus", "")));
        // -1 is what is left when ID is missing or not a long.
        job.setJobId(SoapHelper.getLongProperty(soapJob, "ID", -1L));
        job.setJobNum(SoapHelper.getStringProperty(soapJob, "WorkOrder", ""));
        job.setServiceItemName(SoapHelper.getStringProperty(soapJob, "Item", ""));
        job.setQuantity(SoapHelper.getIntegerProperty(soapJob, "ItemQty", 1));
        job.setRequestorName(SoapHelper.getStringProperty(soapJob, "AssignBy", ""));        
        job.setGuestName(SoapHelper.getStringProperty(soapJob, "GuestName", ""));        
        job.setPriorityName(SoapHelper.getStringProperty(soapJob, "Priority", ""));
        job.setReportedBy(SoapHelper.getStringProperty(soapJob, "ReportedByName", ""));
        job.setRoomNum(SoapHelper.getStringProperty(soapJob, "RoomNo", ""));        
        job.setVip(SoapHelper.getStringProperty(soapJob, "VIP", ""));                    
        job.setRemarks(SoapHelper.getStringProperty(soapJob, "Description", ""));
        // Numeric flags such as EscalatedLevel and CCJob become 0 when missing or non-numeric, for
        // example "" or "abc".
        job.setEscalatedLevel(SoapHelper.getIntegerProperty(soapJob, "EscalatedLevel", 0));      
        job.setCcjob(SoapHelper.getIntegerProperty(soapJob, "CCJob",   0));  
        
        job.setEquipmentName(SoapHelper.getStringProperty(soapJob, "EquipmentName", ""));          
        job.setEquipmentNo(SoapHelper.getStringProperty(soapJob, "EquipmentNo", ""));          
        job.setManHours(SoapHelper.getStringProperty(soapJob, "ManHours", ""));          
        job.setCost(SoapHelper.getStringProperty(soapJob, "Cost", ""));        
        job.setAssignTo(SoapHelper.getStringProperty(soapJob, "AssignTo", ""));      
        job.setServiceTypeID(SoapHelper.getIntegerProperty(soapJob, "ServiceTypeID", 0));        
        job.setActionTaken(SoapHelper.getStringProperty(soapJob, "ActionTaken", "")); 
       
        job.setIsInspected(SoapHelper.getIntegerProperty(soapJob, "IsInspected", 0));        
        job.setServiceItemCode(SoapHelper.getStringProperty(soapJob, "ServiceItemCode", "")); 
        job.setLocationCode(SoapHelper.getStringProperty(soapJob, "LocationCode", ""));         
        job.setRequiredPicture(SoapHelper.getIntegerProperty(soapJob, "RequiredPicture", 0));           
        job.setRequiredESignature(SoapHelper.getIntegerProperty(soapJob, "RequiredESignature", 0));        
        job.setAcknowledgedBy(SoapHelper.getStringProperty(soapJob, "AcknowledgedBy", ""));
    	job.setClosedByName(SoapHelper.getStringProperty(soapJob, "ClosedByName", "")); 
        return job;    
    }
	    
    
    /**
     * Expects requestorName as an attribute and remarks as a property of the wrapper, with the job
     * as its first child; job fields mix attributes (jobId, jobCode, status, quantity) and
     * properties (roomNum, deadline, priorityName).
     */
    public static JobModel getCCJob(SoapObject soapJobInfo) {
        JobModel job = new JobModel();
        job.setRequestorName(SoapHelper.getStringAttribute(soapJobInfo, "requestorName", ""));
        job.setRemarks(SoapHelper.getStringProperty(soapJobInfo, "remarks", ""));

        // Only the first property is taken as the job; when it is null the model carries just the
        // requestor and remarks.
        SoapObject soapJob = (SoapObject) soapJobInfo.getProperty(0);
        if (soapJob != null)
        {
	        job.setJobId(SoapHelper.getLongAttribute(soapJob, "jobId", -1L));
	        job.setJobNum(SoapHelper.getStringAttribute(soapJob, "jobCode", ""));
	        job.setRoomNum(SoapHelper.getStringProperty(soapJob, "roomNum", ""));
	        // Status arrives here as a string, not an id, so convertFromCCStatus maps it; a
	        // missing attribute passes "".
	        job.setStatus(McEnums.JobStatus.convertFromCCStatus(SoapHelper.getStringAttribute(soapJob, "status", "")));
	        // These dates use a space-separated format and, unlike getECJob, default to the
	        // current time passed through DateTimeHelper.getDateByTimeZone, which also replaces a
	        // missing or empty-marker date.
	        job.setDeadline(SoapHelper.getDateProperty(soapJob, "deadline", "yyyy-MM-dd HH:mm:ss", DateTimeHelper.getDateByTimeZone(new Date())));
	        job.setDate(SoapHelper.getDateProperty(soapJob, "created", "yyyy-MM-dd HH:mm:ss", DateTimeHelper.getDateByTimeZone(new Date())));
	        // Quantity defaults to 0 here, while getECJob defaults ItemQty to 1.
	        job.setQuantity(SoapHelper.getIntegerAttribute(soapJob, "quantity", 0));
	        job.setServiceItemName(SoapHelper.getStringAttribute(soapJob, "serviceItemName", ""));
	        job.setPriorityName(SoapHelper.getStringProperty(soapJob, "priorityName", ""));
	        // Boolean.valueOf treats only "true", in any case, as true; "1" or "yes" give false.
	        job.setIsAcked(SoapHelper.getBooleanAttribute(soapJob, "acknowledge", false));
	        job.setLocationDesc(SoapHelper.getStringAttribute(soapJob, "locationDesc", ""));    
	        job.setCcjob(SoapHelper.getIntegerProperty(soapJob, "CCJob",  0));  	        
        }
        return job;
    }    
    
    /**
     * Reads every field as a direct property of the equipment object; integer ids default to 0,
     * text to "" and both dates to the time-zone-adjusted current time.
     */
    public static EquipmentModel getEquipmentDetail(SoapObject soapEquipment) {
    	EquipmentModel equipment = new EquipmentModel();

        equipment.setEquipmentName(SoapHelper.getStringProperty(soapEquipment, "EquipmentName", ""));
        equipment.setEquipmentNumber(SoapHelper.getStringProperty(soapEquipment, "EquipmentNumber", ""));
        equipment.setLocation(SoapHelper.getStringProperty(soapEquipment, "Location", ""));        
        equipment.setEquipmentStatusID(SoapHelper.getIntegerProperty(soapEquipment, "EquipmentStatusID", 0));		
      
        equipment.setEquipmentStatus(SoapHelper.getStringProperty(soapEquipment, "EquipmentStatus", ""));        
       
        equipment.setJobStatusID(SoapHelper.getIntegerProperty(soapEquipment, "JobStatusID", 0));        
        equipment.setJobStatus(SoapHelper.getStringProperty(soapEquipment, "JobStatus", ""));        
        equipment.setJobDetails(SoapHelper.getStringProperty(soapEquipment, "JobDetails", ""));        
    
        equipment.setGroup(SoapHelper.getStringProperty(soapEquipment, "Group", ""));        
        equipment.setTag(SoapHelper.getStringProperty(soapEquipment, "Tag", ""));        
        equipment.setManufacturer(SoapHelper.getStringProperty(soapEquipment, "Manufacturer", ""));         
        equipment.setModel(SoapHelper.getStringProperty(soapEquipment, "Model", ""));        
        equipment.setSerialNumber(SoapHelper.getStringProperty(soapEquipment, "SerialNumber", ""));        
        equipment.setDateCommissioned(SoapHelper.getDateProperty(soapEquipment, "DateCommissioned", "yyyy-MM-dd HH:mm:ss", DateTimeHelper.getDateByTimeZone(new Date())));
        
        equipment.setWarrantyContractID(SoapHelper.getIntegerProperty(soapEquipment, "WarrantyContractID", 0));        
        equipment.setWarrantyExpiryDate(SoapHelper.getDateProperty(soapEquipment, "warrantyExpiryDate", "yyyy-MM-dd HH:mm:ss", DateTimeHelper.getDateByTimeZone(new Date())));
        equipment.setWarrantyCompany(SoapHelper.getStringProperty(soapEquipment, "WarrantyCompany", ""));        
        equipment.setWarrantyContactPhone(SoapHelper.getStringProperty(soapEquipment, "WarrantyContactPhone", ""));        
        equipment.setWarrantyContactEmail(SoapHelper.getStringProperty(soapEquipment, "WarrantyContactEmail", ""));        
        
        return equipment;
    }
    
}
