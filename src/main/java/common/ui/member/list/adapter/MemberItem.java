package common.ui.member.list.adapter;

/**
 * A member row of the collection screens: id, a code line (join date), name, two contact lines
 * (phone, email), a place line (the amount paid) and the photo URL.
 */
public class MemberItem {

    private String uId;
    private String uCode;
    private String uName;
    private String uCon1;
    private String uCon2;
    private String uPlace;
    private String uImg;

    public String getuId() {
        return uId;
    }

    public void setuId(String uId) {
        this.uId = uId;
    }

    public String getuCode() {
        return uCode;
    }

    public void setuCode(String uCode) {
        this.uCode = uCode;
    }

    public String getuName() {
        return uName;
    }

    public void setuName(String uName) {
        this.uName = uName;
    }

    public String getuCon1() {
        return uCon1;
    }

    public void setuCon1(String uCon1) {
        this.uCon1 = uCon1;
    }

    public String getuCon2() {
        return uCon2;
    }

    public void setuCon2(String uCon2) {
        this.uCon2 = uCon2;
    }

    public String getuPlace() {
        return uPlace;
    }

    public void setuPlace(String uPlace) {
        this.uPlace = uPlace;
    }

    public String getuImg() {
        return uImg;
    }

    public void setuImg(String uImg) {
        this.uImg = uImg;
    }
}
