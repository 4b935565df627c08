/*
 * Turns an engineering checklist reply into status fields and a list of
 * EngineeringChecklistDetails. ResponseStatus is read first. Next, each
 * EngineeringChecklistDetailsListing child and the EngineeringChecklistDetails entries inside it
 * are scanned, with names matched in any letter case. Each entry's nine fields are read with
 * fallbacks of 0, "" or false. An entry is kept only when its ContentID is non-zero.
 */
package com.zenbero.android.mconnectv3.ws.econnect.model.commonservice;

import com.zenbero.android.mconnectv3.common.util.SoapHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.ksoap2.serialization.SoapObject;

public class GetEngineeringChecklistResponse implements Serializable {
	private static final long serialVersionUID = 2846090543654867439L;
	
	/**
	 * Filled from ResponseStatus with 1 as the fallback when ReturnCode is absent.
	 */
	private int returnCode;
	private String errorMsg;
	private List<EngineeringChecklistDetails> list;
	
	
	/**
	 * Leaves list null; only the parsing constructor guarantees a non-null list.
	 */
	public GetEngineeringChecklistResponse(){}
	
	public GetEngineeringChecklistResponse(SoapObject pResult){
		SoapObject responseStatusObj = (SoapObject) pResult
				.getProperty("ResponseStatus");
		returnCode = SoapHelper.getIntegerProperty(responseStatusObj,
				"ReturnCode", 1);
		errorMsg = SoapHelper.getStringProperty(responseStatusObj, "ErrorMsg",
				"");

		List<EngineeringChecklistDetails> list = new ArrayList<EngineeringChecklistDetails>();

		// Every matching listing is scanned, so entries from several listings are concatenated in
		// reply order, and a reply with none gives an empty list.
		for (int i = 0; i < pResult.getPropertyCount(); i++) {
			if ("EngineeringChecklistDetailsListing".equalsIgnoreCase(SoapHelper.getPropertyName(
					pResult, i))) {
				SoapObject checklistListing = (SoapObject) pResult.getProperty(i);

				for (int j = 0; j < checklistListing.getPropertyCount(); j++) {
					if ("EngineeringChecklistDetails".equalsIgnoreCase(SoapHelper
							.getPropertyName(checklistListing, j))) {
						// The cast requires each matching entry to be a nested structure,
						// otherwise ClassCastException is thrown.
						SoapObject checklistObj = (SoapObject) checklistListing
								.getProperty(j);

						// The fallback of 0 doubles as the marker the filter below uses to drop an
						// entry.
						int contentId = SoapHelper.getIntegerProperty(checklistObj,
								"ContentID", 0);
						String content = SoapHelper.getStringProperty(checklistObj,
								"Content", "");
						String input = SoapHelper.getStringProperty(checklistObj,
								"Input", "");
						// Remarks is read as a boolean, while the answer fields RemarksAnswer and
						// InputAnswer stay strings.
						boolean remarks = SoapHelper.getBooleanProperty(checklistObj,
								"Remarks", false);
						String answerID = SoapHelper.getStringProperty(checklistObj,
								"AnswerID", "");
						String inputAnswer = SoapHelper.getStringProperty(checklistObj,
								"InputAnswer", "");
						String remarksAnswer = SoapHelper.getStringProperty(checklistObj,
								"RemarksAnswer", "");
						String label = SoapHelper.getStringProperty(checklistObj,
								"Label", "");
						
						String checkListName = SoapHelper.getStringProperty(checklistObj,
								"ChecklistName", "");
						
						// Example: an entry with no ContentID, or with ContentID 0, is dropped
						// even if its Content and answers are filled. An entry with ContentID 5 or
						// -3 is kept.
						if(contentId!=0){
							EngineeringChecklistDetails object = new EngineeringChecklistDetails();
	
							object.setContentId(contentId);
							object.setContent(content);
							object.setInput(input);
							object.setRemarks(remarks);
							
							object.setAnswerID(answerID);
							object.setInputAnswer(inputAnswer);
							object.setRemarksAnswer(remarksAnswer);
							
							object.setLabel(label);
							object.setChecklistName(checkListName);
							
							list.add(object);
						}
					}
				}
			}
		}

		this.list = list;
	}

	public int getReturnCode() {
		return returnCode;
	}

	public void setReturnCode(int returnCode) {
		this.returnCode = returnCode;
	}

	public String getErrorMsg() {
		return errorMsg;
	}

	public void setErrorMsg(String errorMsg) {
		this.errorMsg = errorMsg;
	}

	public List<EngineeringChecklistDetails> getList() {
		return list;
	}

	public void setList(List<EngineeringChecklistDetails> list) {
		this.list = list;
	}

}
