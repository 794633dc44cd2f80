package com.fenbevex.gohostel.model;

import org.json.JSONObject;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;

/**
 * A member as the member lists read it from a view_member.php row: every value of the row is kept
 * under its key, and the screens read it through the getters (several names read one key).
 */
public class MemberData implements Serializable {
    private final HashMap<String, String> values = new HashMap<>();

    public MemberData(JSONObject row) {
        Iterator<String> keys = row.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            values.put(key, row.optString(key));
        }
    }

    private String get(String key) {
        String value = values.get(key);
        return value == null ? "" : value;
    }

    public String getId() { return get("id"); }
    public String getImageKey() { return get("id"); }
    public String getMemberKey() { return get("id"); }

    public String getMemberId() { return get("member_id"); }
    public String getMembershipId() { return get("member_id"); }
    public String getMemberNo() { return get("member_id"); }
    public String getRegNo() { return get("member_id"); }

    public String getName() { return get("mname"); }

    public String getGender() { return get("gender"); }

    public String getCellPhone() { return get("contact"); }
    public String getMobile() { return get("contact"); }
    public String getPhone() { return get("contact"); }

    public String getHomePhone() { return get("home_phone"); }

    public String getEmail() { return get("email"); }

    public String getAddress() { return get("address"); }

    public String getPermanentAddress() { return get("permanent_address"); }

    /** MemberProfilePdf's names for the seat (its label reads as ViewMemberProfile's: prefix-room-bed(room type)). */
    public String getAddressType() { return get("seattype"); }

    public String getCity() { return get("city"); }

    public String getCurrentCity() { return get("current_city"); }

    public String getState() { return get("state"); }

    public String getCountry() { return get("country"); }

    public String getDob() { return get("dob"); }
    public String getDateOfBirth() { return get("dob"); }

    public String getAnniversary() { return get("anniversary"); }

    public String getFatherName() { return get("gname"); }

    public String getOccupation() { return get("occupation"); }

    public String getPlaceOfWork() { return get("place_of_work"); }
    public String getInstitute() { return get("place_of_work"); }

    public String getCourse() { return get("course"); }

    public String getSchoolDetails() { return get("school_details"); }

    public String getReferredBy() { return get("referred_by"); }

    public String getContactPerson() { return get("contact_person"); }

    public String getEmergencyName() { return get("emergency_name"); }

    public String getEmergencyNumber() { return get("emergency_number"); }
    public String getEmergencyContact() { return get("emergency_number"); }

    public String getUniqueId() { return get("idproof"); }
    public String getAadhar() { return get("idproof"); }
    public String getAadhaarCard() { return get("idproof"); }
    public String getIdNumber() { return get("idproof"); }
    public String getSuppliedDocument() { return get("idproof"); }

    public String getCompanyName() { return get("company_name"); }
    public String getCompany() { return get("company_name"); }

    public String getCompanyGst() { return get("company_gst"); }

    public String getBank() { return get("bank"); }

    public String getAccountNumber() { return get("account_number"); }

    public String getImage() { return get("pic"); }

    public String getImageFlag() { return get("image_flag"); }
    public String getPhotoFlag() { return get("image_flag"); }
    public String getHasPhoto() { return get("image_flag"); }

    public String getDoc1Flag() { return get("doc1_flag"); }

    public String getDoc2Flag() { return get("doc2_flag"); }

    public String getDoc3Flag() { return get("doc3_flag"); }

    public String getVipFlag() { return get("vip"); }
    public String getVipStatus() { return get("vip"); }
    public String getPlan() { return get("vip"); }

    public String getStatus() { return get("status"); }

    public String getPlanId() { return get("plan_id"); }
    public String getPlanName() { return get("plan_name"); }
    public String getMemberPlan() { return get("plan_id"); }

    public String getAdmissionDate() { return get("joindate"); }
    public String getCheckinDate() { return get("joindate"); }
    public String getFirstCheckIn() { return get("joindate"); }

    public String getStartDate() { return get("start_date"); }

    public String getExpiryDate() { return get("expiry_date"); }
    public String getEndDate() { return get("expiry_date"); }
    public String getCheckoutDate() { return get("expiry_date"); }

    public String getLastPaidDate() { return get("last_paid_date"); }

    public String getPrice() { return get("mcharge"); }

    public String getDiscount() { return get("discount"); }

    public String getSecurityAmount() { return get("security_amount"); }

    public String getRemarks() { return get("cremark"); }

    public String getSeatId() { return get("bed_id"); }
    public String getBedId() { return get("bed_id"); }

    public String getBedNo() { return get("bedno"); }
    public String getBedNumber() { return get("bedno"); }

    public String getRoomId() { return get("room_id"); }
    public String getRoomUid() { return get("room_id"); }

    public String getRoomNo() { return get("room_no"); }
    public String getRoomNumber() { return get("room_no"); }
    public String getSeatNo() { return get("bedno"); }

    public String getRoomTypeId() { return get("roomtype_id"); }

    public String getRoomType() { return get("roomtype"); }

    public String getFloorId() { return get("floor_id"); }

    public String getPrefix() { return get("prefix"); }
    public String getBlock() { return get("prefix"); }
    public String getBlockName() { return get("room_no"); }

    public String getSeatType() { return get("seattype"); }
    public String getRoomMode() { return get("seattype"); }

    public String getHostelId() { return get("hostel_id"); }
    public String getLibraryId() { return get("roomtype"); }

    public String getLibraryName() { return get("prefix"); }

    public String getHostelAddress() { return get("hostel_address"); }

    public String getHostelMobile() { return get("hostel_mobile"); }

    public String getHostelEmail() { return get("hostel_email"); }
}
