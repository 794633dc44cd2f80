/*
 * Builds an immutable, serializable snapshot of one hostel from a JSON object by copying each key
 * into a String field in the constructor. Several field names differ from their JSON keys: id
 * becomes libId, orgAddress becomes address and orgGST becomes gstNo. Anyone adding a field must
 * use the JSON key as the constructor shows it. No value is parsed, so numbers, flags and times
 * all stay text. Every field is a String, so the object serializes without extra work and can be
 * passed as an Intent extra.
 */
package app.data.remote.model.entity;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * One hostel (organisation) as view_org.php lists it. The keys are the ones add_org.php and
 * edit_org.php send, plus "id", "libKey" and "created_on"; a missing key reads as "".
 */
public class Hostel implements Serializable {
    /**
     * All text: a numeric key such as lateAmount comes back in its string form, for example 50
     * reads as "50".
     */
    private final String libId, libKey, createdOn, orgName, displayName, logo, address, address2, city, state,
            country, currency, email, orgPhone, ownerNo, website, gstNo, autoMessage, showFlag, tnc, orgType,
            lateFee, lateAmount, lateAmountType, lateFeeType, timeIn, timeOut;

    /**
     * optString returns "" for a missing key, so no field is ever left unset by an incomplete
     * answer.
     */
    public Hostel(JSONObject json) {
        // The JSON "id" becomes libId.
        libId = json.optString("id");
        libKey = json.optString("libKey");
        createdOn = json.optString("created_on");
        orgName = json.optString("orgName");
        displayName = json.optString("displayName");
        logo = json.optString("logo");
        // orgAddress and orgAddress2 are stored as address and address2.
        address = json.optString("orgAddress");
        address2 = json.optString("orgAddress2");
        city = json.optString("city");
        state = json.optString("state");
        country = json.optString("country");
        currency = json.optString("currency");
        email = json.optString("orgEmail");
        orgPhone = json.optString("orgPhone");
        ownerNo = json.optString("orgOwnerNo");
        website = json.optString("website");
        gstNo = json.optString("orgGST");
        autoMessage = json.optString("autoMessage");
        showFlag = json.optString("showFlag");
        tnc = json.optString("tnc");
        orgType = json.optString("orgType");
        lateFee = json.optString("lateFee");
        lateAmount = json.optString("lateAmount");
        lateAmountType = json.optString("lateAmountType");
        lateFeeType = json.optString("lateFeeType");
        timeIn = json.optString("timeIn");
        timeOut = json.optString("timeOut");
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
