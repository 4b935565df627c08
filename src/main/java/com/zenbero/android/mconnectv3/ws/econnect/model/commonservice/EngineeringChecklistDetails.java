/*
 * Serializable value holder for one checklist item: an int content id, a remarks flag and seven
 * strings, all filled through setters; only the content id and the three answer fields (answer id,
 * input answer, remarks answer) can be read back here, the rest are only set.
 */
package com.zenbero.android.mconnectv3.ws.econnect.model.commonservice;

import java.io.Serializable;

/**
 * One checklist line of an engineering job with the answers given so far.
 */
public class EngineeringChecklistDetails implements Serializable {

	/**
	 * Fixed at 1, so Java serialization still reads stored instances after compatible field
	 * changes; fields missing from older data come back as defaults.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * An int, so an id that was never set reads as 0 rather than null.
	 */
	private int contentId;
	private String content;
	private String input;
	private boolean remarks;
	private String answerID;
	private String inputAnswer;
	private String remarksAnswer;
	private String label;
	private String checklistName;

	public EngineeringChecklistDetails() {

	}

	public int getContentId() {
		return contentId;
	}

	public void setContentId(int contentId) {
		this.contentId = contentId;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setInput(String input) {
		this.input = input;
	}

	public void setRemarks(boolean remarks) {
		this.remarks = remarks;
	}

	public String getAnswerID() {
		return answerID;
	}

	public void setAnswerID(String answerID) {
		this.answerID = answerID;
	}

	public String getInputAnswer() {
		return inputAnswer;
	}

	public void setInputAnswer(String inputAnswer) {
		this.inputAnswer = inputAnswer;
	}

	public String getRemarksAnswer() {
		return remarksAnswer;
	}

	public void setRemarksAnswer(String remarksAnswer) {
		this.remarksAnswer = remarksAnswer;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public void setChecklistName(String checklistName) {
		this.checklistName = checklistName;
	}
}
