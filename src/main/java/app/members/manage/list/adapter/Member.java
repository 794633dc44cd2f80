/*
 * Immutable holder for one member record in which every field stays the string it arrived as. The
 * constructor takes 22 string arguments in the key order above, so callers must pass them by
 * position in exactly that order. Only getters follow, and nothing is validated or converted, so
 * amounts such as charge and pendingAmount remain text. MemberAdapter's bookings rows read name,
 * contact, seat, pending amount and pic from it.
 */
package app.members.manage.list.adapter;

/**
 * One member row of view_member.php / search_member.php as ManageBooking reads it, in the answer's
 * key order: status, id, mname, gender, contact, dob, joindate, email, pic, address, gname, doj,
 * idproof, shift, mcharge, pending_amt, cremark, mcharge, allMcharge, jaSeat, seat, seatLock.
 */
public class Member {

    /**
     * Every field is final, so a Member never changes after it is built, and fresh data means new
     * objects.
     */
    private final String status, id, name, gender, contact, dob, joinDate, email, pic, address, guardianName,
            doj, idProof, shift, charge, pendingAmount, remark, allCharges, jaSeat, seat, seatLock;

    /**
     * All parameters are Strings, so swapping two arguments still compiles. Only the key order
     * keeps, for example, contact and dob in their right fields.
     */
    public Member(String status, String id, String name, String gender, String contact, String dob,
                  String joinDate, String email, String pic, String address, String guardianName, String doj,
                  String idProof, String shift, String charge, String pendingAmount, String remark,
                  String memberCharge, String allCharges, String jaSeat, String seat, String seatLock) {
        this.status = status;
        this.id = id;
        this.name = name;
        this.gender = gender;
        this.contact = contact;
        this.dob = dob;
        this.joinDate = joinDate;
        this.email = email;
        this.pic = pic;
        // Address, guardian name and id proof are stored here but none of them is read by the
        // adapters in this package.
        this.address = address;
        this.guardianName = guardianName;
        this.doj = doj;
        this.idProof = idProof;
        this.shift = shift;
        // Charge and pending amount are kept as text, so any sum or comparison must parse them
        // first and handle an empty or non-numeric value.
        this.charge = charge;
        this.pendingAmount = pendingAmount;
        this.remark = remark;
        this.allCharges = allCharges;
        this.jaSeat = jaSeat;
        // MemberAdapter shows the value as "Seat: " followed by this string.
        this.seat = seat;
        this.seatLock = seatLock;
    }

    public String getStatus() {
        return status;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getGender() {
        return gender;
    }

    public String getContact() {
        return contact;
    }

    public String getDob() {
        return dob;
    }

    public String getJoinDate() {
        return joinDate;
    }

    public String getEmail() {
        return email;
    }

    /**
     * MemberAdapter passes this to loadImage, which calls isEmpty on it, so the value must not be
     * null for rows shown there.
     */
    public String getPic() {
        return pic;
    }

    public String getAddress() {
        return address;
    }

    public String getGuardianName() {
        return guardianName;
    }

    public String getDoj() {
        return doj;
    }

    public String getIdProof() {
        return idProof;
    }

    public String getShift() {
        return shift;
    }

    public String getCharge() {
        return charge;
    }

    public String getPendingAmount() {
        return pendingAmount;
    }

    public String getRemark() {
        return remark;
    }

    public String getAllCharges() {
        return allCharges;
    }

    public String getJaSeat() {
        return jaSeat;
    }

    public String getSeat() {
        return seat;
    }

    public String getSeatLock() {
        return seatLock;
    }
}
