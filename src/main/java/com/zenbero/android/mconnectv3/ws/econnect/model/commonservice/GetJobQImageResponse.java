/*
 * Parses an image reply into status fields and a list of ImageDetails, each pairing a job number
 * with an image string. ResponseStatus is read first. Every ImageDetails child inside every
 * ImageListing child is then added without filtering, with names matched in any letter case and
 * missing fields set to empty strings.
 */
package com.zenbero.android.mconnectv3.ws.econnect.model.commonservice;

import com.zenbero.android.mconnectv3.common.util.SoapHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.ksoap2.serialization.SoapObject;

public class GetJobQImageResponse implements Serializable {
	
	private static final long serialVersionUID = 211816267213693004L;
	
	/**
	 * Public constant used as the ReturnCode fallback, so callers can compare getReturnCode
	 * against it to detect a reply that lacked a code.
	 */
	public static final int ERROR = 1;
	private int returnCode;
	private String errorMsg;
	private List<ImageDetails> list;
	
	public GetJobQImageResponse() {
		
	}
	
	public GetJobQImageResponse(SoapObject pResult) {
        SoapObject responseStatusObj =(SoapObject) pResult.getProperty("ResponseStatus");
        // A reply whose ResponseStatus has no ReturnCode reads as ERROR.
        this.returnCode = SoapHelper.getIntegerProperty(responseStatusObj,"ReturnCode", ERROR);
        this.errorMsg = SoapHelper.getStringProperty(responseStatusObj,"ErrorMsg", "");
        
        List <ImageDetails> imageList = new ArrayList<ImageDetails>();
        
        for (int i=0; i < pResult.getPropertyCount(); i++) {
            if ("ImageListing".equalsIgnoreCase(SoapHelper.getPropertyName(pResult, i))) {
                SoapObject imageListing = (SoapObject) pResult.getProperty(i);
                
                for (int j=0; j < imageListing.getPropertyCount(); j++){
                    if ("ImageDetails".equalsIgnoreCase(SoapHelper.getPropertyName(imageListing, j))) {
                        SoapObject imageObj = (SoapObject) imageListing.getProperty(j);
                        String jobNo = SoapHelper.getStringProperty(imageObj, "JobNo", "");
                        // The image is kept exactly as the string held in the reply, with no
                        // conversion here. A missing Image gives an empty string, and the entry is
                        // still added.
                        String image = SoapHelper.getStringProperty(imageObj, "Image", "");
                        ImageDetails imageDetails = new ImageDetails();
                        imageDetails.setJobNo(jobNo);
                        imageDetails.setImage(image);
                        imageList.add(imageDetails);
                    }
                }
            }
        }
        
        // Non-null even when no listing matched; the no-argument constructor leaves it null.
        this.list = imageList;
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

	public List<ImageDetails> getList() {
		return list;
	}

	public void setList(List<ImageDetails> list) {
		this.list = list;
	}

}
