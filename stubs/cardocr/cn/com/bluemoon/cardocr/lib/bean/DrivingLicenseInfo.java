/* Stand-in for the bluemoon card OCR bean (cn.com.bluemoon.cardocr.lib.bean.DrivingLicenseInfo), a vendor
 * library that is not served: the recognised driving licence fields the app reads. */
package cn.com.bluemoon.cardocr.lib.bean;

import java.io.Serializable;

public class DrivingLicenseInfo implements Serializable {
    /** Vehicle identification number (VIN). */
    private String identifyCode;
    private String registrationDate;

    public String getIdentifyCode() { return identifyCode; }

    public void setIdentifyCode(String identifyCode) { this.identifyCode = identifyCode; }

    public String getRegistrationDate() { return registrationDate; }

    public void setRegistrationDate(String registrationDate) { this.registrationDate = registrationDate; }
}
