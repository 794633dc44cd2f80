/*
 * Immutable, serializable enquiry record built from nine strings in the constructor's order. Being
 * Serializable lets EnquiryAdapter put the whole object into an Intent extra, and since all fields
 * are Strings no extra serialization work is needed.
 */
package app.feature.core.enquiry.items;

import java.io.Serializable;

/**
 * One enquiry as view_enquiry.php, tfollow_up.php and search_enquiry.php answer it (enquiry_id,
 * enquiry_no, name, mobile, address, enquiry_date, followup_date, description, rtype_id); passed
 * whole to AddEnquiry as "enquiryData".
 */
public class Enquiry implements Serializable {

    /**
     * phone holds the mobile value and roomTypeId holds rtype_id; EnquiryAdapter does not show
     * roomTypeId.
     */
    private final String enquiryId, enquiryNo, name, phone, address, enquiryDate, followUpDate, description,
            roomTypeId;

    /**
     * All nine arguments are Strings, so swapping two still compiles and silently mislabels the
     * fields; keep this order.
     */
    public Enquiry(String enquiryId, String enquiryNo, String name, String phone, String address, String enquiryDate,
                   String followUpDate, String description, String roomTypeId) {
        this.enquiryId = enquiryId;
        this.enquiryNo = enquiryNo;
        this.name = name;
        this.phone = phone;
        this.address = address;
        this.enquiryDate = enquiryDate;
        this.followUpDate = followUpDate;
        this.description = description;
        this.roomTypeId = roomTypeId;
    }

    public String getEnquiryId() {
        return enquiryId;
    }

    public String getEnquiryNo() {
        return enquiryNo;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public String getAddress() {
        return address;
    }

    public String getEnquiryDate() {
        return enquiryDate;
    }

    public String getFollowUpDate() {
        return followUpDate;
    }

    public String getDescription() {
        return description;
    }

    public String getRoomTypeId() {
        return roomTypeId;
    }
}
