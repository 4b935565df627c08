package com.zenbero.android.mconnectv3.ws.cconnect.model.guestrequestservice;

import com.zenbero.android.mconnectv3.common.util.SoapHelper;

import java.io.Serializable;
import java.util.Date;

import org.ksoap2.serialization.SoapObject;

/**
 * A guest in a room, as listed for minibar posting. Serializable because it is passed as the
 * "guest" extra.
 */
public class Guest implements Serializable {
	private static final long serialVersionUID = 1L;

	private String guestName;
	private String roomNum;
	private String extNo;
	private String vipMsg;
	private Date checkinDate;
	private Date checkoutDate;
	private boolean vip;

	public Guest() {

	}

	/**
	 * Reads a cConnect guest row. Missing text leaves are null; missing or unparsable dates are
	 * null.
	 */
	public Guest(SoapObject guestObj) {
		guestName = SoapHelper.getStringProperty(guestObj, "guestName", null);
		roomNum = SoapHelper.getStringProperty(guestObj, "roomNum", null);
		extNo = SoapHelper.getStringProperty(guestObj, "extNo", null);
		vipMsg = SoapHelper.getStringProperty(guestObj, "vipMsg", null);
		checkinDate = SoapHelper.getDateProperty(guestObj, "checkinDate", "yyyy-MM-dd HH:mm:ss", null);
		checkoutDate = SoapHelper.getDateProperty(guestObj, "checkoutDate", "yyyy-MM-dd HH:mm:ss", null);
	}

	public String getGuestName() {
		return guestName;
	}

	public void setGuestName(String guestName) {
		this.guestName = guestName;
	}

	public String getRoomNum() {
		return roomNum;
	}

	public void setRoomNum(String roomNum) {
		this.roomNum = roomNum;
	}

	public String getExtNo() {
		return extNo;
	}

	public String getVipMsg() {
		return vipMsg;
	}

	public void setVipMsg(String vipMsg) {
		this.vipMsg = vipMsg;
	}

	public void setCheckinDate(Date checkinDate) {
		this.checkinDate = checkinDate;
	}

	public void setCheckoutDate(Date checkoutDate) {
		this.checkoutDate = checkoutDate;
	}

	public void setVip(boolean vip) {
		this.vip = vip;
	}
}
