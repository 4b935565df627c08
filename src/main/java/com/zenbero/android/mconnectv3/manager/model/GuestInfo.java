/*
 * Holds one guest as display strings read from one of two SOAP row formats. The cConnect
 * constructor reads two attributes and child elements under camel-case names. The eConnect
 * constructor reads differently named elements and turns four flags into the localized "yes" or
 * "no" through `yesNo`. The no-argument constructor leaves every field unset, for filling through
 * the setters.
 */
package com.zenbero.android.mconnectv3.manager.model;

import com.zenbero.android.mconnectv3.R;
import com.zenbero.android.mconnectv3.common.util.SoapHelper;

import android.content.Context;

import java.io.Serializable;

import org.ksoap2.serialization.SoapObject;

/**
 * An in-house guest. Dates and flags are display text. roomLinkId is cConnect's key for the guest
 * and stays null for eConnect; locationId stays 0 unless the server gives one.
 */
public class GuestInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private Long roomLinkId;
	private long locationId;
	private String roomNum;
	private String guestUsername;
	private String vipMsg;
	private String language;
	private String checkinDate;
	private String checkoutDate;
	private String dnd;
	private String awu;
	private String textMsg;
	private String voiceMsg;

	public GuestInfo() {

	}

	/**
	 * cConnect guest row: roomLinkId and locationId attributes, the other fields child elements.
	 */
	public GuestInfo(SoapObject result) {
		// `roomLinkId` is set only when the attribute is present, so a missing attribute leaves it
		// null. -1 is the fallback passed to the helper when the attribute is present.
		if (result.hasAttribute("roomLinkId")) {
			this.roomLinkId = SoapHelper.getLongAttribute(result, "roomLinkId", -1L);
		}
		// `locationId` is read whether or not the attribute exists; 0 is the fallback.
		this.locationId = SoapHelper.getLongAttribute(result, "locationId", 0L);
		this.guestUsername = SoapHelper.getStringProperty(result, "guestUsername", "");
		this.roomNum = SoapHelper.getStringProperty(result, "roomNum", "");
		this.vipMsg = SoapHelper.getStringProperty(result, "vipMsg", "");
		this.language = SoapHelper.getStringProperty(result, "language", "");
		this.checkinDate = SoapHelper.getStringProperty(result, "checkinDate", "");
		this.checkoutDate = SoapHelper.getStringProperty(result, "checkoutDate", "");
		this.dnd = SoapHelper.getStringProperty(result, "dnd", "");
		this.awu = SoapHelper.getStringProperty(result, "awu", "");
		this.textMsg = SoapHelper.getStringProperty(result, "textMsg", "");
		this.voiceMsg = SoapHelper.getStringProperty(result, "voiceMsg", "");
	}

	/**
	 * eConnect GuestListing row. The flags DND, AWU, TextMessage and VoiceMessage ("1"/"true" for
	 * yes) become the localized yes or no, as in the offline guests. Every eConnect caller passes
	 * isQuickLogin true; the row is read the same either way.
	 */
	public GuestInfo(Context context, SoapObject result, boolean isQuickLogin) {
		// The eConnect names map onto the fields: RoomNo to room number, GuestName to name,
		// VIPCode to VIP text, Arrival and Departure to the check-in and check-out dates.
		// `roomLinkId` and `locationId` are never set here.
		this.roomNum = SoapHelper.getStringProperty(result, "RoomNo", "");
		this.guestUsername = SoapHelper.getStringProperty(result, "GuestName", "");
		this.vipMsg = SoapHelper.getStringProperty(result, "VIPCode", "");
		this.language = SoapHelper.getStringProperty(result, "Language", "");
		this.checkinDate = SoapHelper.getStringProperty(result, "Arrival", "");
		this.checkoutDate = SoapHelper.getStringProperty(result, "Departure", "");
		this.dnd = yesNo(context, result, "DND");
		this.awu = yesNo(context, result, "AWU");
		this.textMsg = yesNo(context, result, "TextMessage");
		this.voiceMsg = yesNo(context, result, "VoiceMessage");
	}

	private static String yesNo(Context context, SoapObject result, String key) {
		String value = SoapHelper.getStringProperty(result, key, "");
		// The constant is the receiver of `equals`, so a null value simply counts as no. Example:
		// "1" or "TRUE" gives yes, while "0", "" or "yes" gives no.
		boolean yes = "1".equals(value) || "true".equalsIgnoreCase(value);
		return context.getString(yes ? R.string.yes : R.string.no);
	}

	public Long getRoomLinkId() {
		return roomLinkId;
	}

	public long getLocationId() {
		return locationId;
	}

	public String getRoomNum() {
		return roomNum;
	}

	public void setRoomNum(String roomNum) {
		this.roomNum = roomNum;
	}

	public String getGuestUsername() {
		return guestUsername;
	}

	public void setGuestUsername(String guestUsername) {
		this.guestUsername = guestUsername;
	}

	public String getVipMsg() {
		return vipMsg;
	}

	public void setVipMsg(String vipMsg) {
		this.vipMsg = vipMsg;
	}

	public String getLanguage() {
		return language;
	}

	public void setLanguage(String language) {
		this.language = language;
	}

	public String getCheckinDate() {
		return checkinDate;
	}

	public void setCheckinDate(String checkinDate) {
		this.checkinDate = checkinDate;
	}

	public String getCheckoutDate() {
		return checkoutDate;
	}

	public void setCheckoutDate(String checkoutDate) {
		this.checkoutDate = checkoutDate;
	}

	public String getDnd() {
		return dnd;
	}

	public void setDnd(String dnd) {
		this.dnd = dnd;
	}

	public String getAwu() {
		return awu;
	}

	public void setAwu(String awu) {
		this.awu = awu;
	}

	/**
	 * The text and voice message fields can be set but have no getters here.
	 */
	public void setTextMsg(String textMsg) {
		this.textMsg = textMsg;
	}

	public void setVoiceMsg(String voiceMsg) {
		this.voiceMsg = voiceMsg;
	}
}
