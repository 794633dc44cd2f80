/*
 * Immutable value holder for one report row: seven strings set once in the constructor and read
 * through getters. Nothing is checked or converted, so null or empty values pass straight through
 * to the screen and the spreadsheet.
 */
package app.hostel.module.excel.list;

/** One member of the member report: name, contact, email, plan, join and expiry dates. */
public class MemberReportItem {

    private final String id;
    private final String name;
    private final String contact;
    private final String email;
    private final String plan;
    /**
     * The dates are plain strings and are printed as given; nothing here parses or reformats them.
     */
    private final String joinDate;
    private final String expiryDate;

    public MemberReportItem(String id, String name, String contact, String email, String plan,
                            String joinDate, String expiryDate) {
        this.id = id;
        this.name = name;
        this.contact = contact;
        this.email = email;
        this.plan = plan;
        this.joinDate = joinDate;
        this.expiryDate = expiryDate;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getContact() {
        return contact;
    }

    public String getEmail() {
        return email;
    }

    public String getPlan() {
        return plan;
    }

    public String getJoinDate() {
        return joinDate;
    }

    public String getExpiryDate() {
        return expiryDate;
    }
}
