package core.shared.modules.complaint.list;

import java.io.Serializable;

/** One complaint as complaint_user.php answers it (id, c_id, complain, image, status); passed to VComplain as "CData". */
public class Complaint implements Serializable {

    private String id = "", cId = "", complain = "", image = "", status = "";

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCId() {
        return cId;
    }

    public void setCId(String cId) {
        this.cId = cId;
    }

    public String getComplain() {
        return complain;
    }

    public void setComplain(String complain) {
        this.complain = complain;
    }

    /** The complaint's image as Base64, "" without one. */
    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
