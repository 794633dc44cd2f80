package app.data.remote.model.entity;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * One hostel (organisation) as view_org.php lists it. The keys are the ones add_org.php and
 * edit_org.php send, plus "id", "libKey" and "created_on"; a missing key reads as "".
 */
public class Hostel implements Serializable {
    private final String libId, libKey, createdOn, orgName, displayName, logo, address, address2, city, state,
            country, currency, email, orgPhone, ownerNo, website, gstNo, autoMessage, showFlag, tnc, orgType,
            lateFee, lateAmount, lateAmountType, lateFeeType, timeIn, timeOut;

    public Hostel(JSONObject obj) {
        libId = obj.optString("id");
        libKey = obj.optString("libKey");
        createdOn = obj.optString("created_on");
        orgName = obj.optString("orgName");
        displayName = obj.optString("displayName");
        logo = obj.optString("logo");
        address = obj.optString("orgAddress");
        address2 = obj.optString("orgAddress2");
        city = obj.optString("city");
        state = obj.optString("state");
        country = obj.optString("country");
        currency = obj.optString("currency");
        email = obj.optString("orgEmail");
        orgPhone = obj.optString("orgPhone");
        ownerNo = obj.optString("orgOwnerNo");
        website = obj.optString("website");
        gstNo = obj.optString("orgGST");
        autoMessage = obj.optString("autoMessage");
        showFlag = obj.optString("showFlag");
        tnc = obj.optString("tnc");
        orgType = obj.optString("orgType");
        lateFee = obj.optString("lateFee");
        lateAmount = obj.optString("lateAmount");
        lateAmountType = obj.optString("lateAmountType");
        lateFeeType = obj.optString("lateFeeType");
        timeIn = obj.optString("timeIn");
        timeOut = obj.optString("timeOut");
    }

    public String getLibId() { return libId; }
    public String getLibKey() { return libKey; }
    public String getCreatedOn() { return createdOn; }
    public String getOrgName() { return orgName; }
    public String getDisplayName() { return displayName; }
    public String getLogo() { return logo; }
    public String getAddress() { return address; }
    public String getAddress2() { return address2; }
    public String getCity() { return city; }
    public String getState() { return state; }
    public String getCountry() { return country; }
    public String getCurrency() { return currency; }
    public String getEmail() { return email; }
    public String getOrgPhone() { return orgPhone; }
    public String getOwnerNo() { return ownerNo; }
    public String getWebsite() { return website; }
    public String getGstNo() { return gstNo; }
    public String getAutoMessage() { return autoMessage; }
    public String getShowFlag() { return showFlag; }
    public String getTnc() { return tnc; }
    public String getOrgType() { return orgType; }
    public String getLateFee() { return lateFee; }
    public String getLateAmount() { return lateAmount; }
    public String getLateAmountType() { return lateAmountType; }
    public String getLateFeeType() { return lateFeeType; }
    public String getTimeIn() { return timeIn; }
    public String getTimeOut() { return timeOut; }
}
