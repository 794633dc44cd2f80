/*
 * An immutable record of one staff user, with all six parts stored as strings. Being Serializable
 * lets UserAdapter put the whole object into an Intent extra.
 */
package app.shared.modules.user.list;

import java.io.Serializable;

/** A staff user of the hostel as view_user.php lists it; passed to AddUser as the "uData" extra. */
public class User implements Serializable {
    private final String id, email, phone, name, type, permission;

    public User(String id, String email, String phone, String name, String type, String permission) {
        this.id = id;
        this.email = email;
        this.phone = phone;
        this.name = name;
        this.type = type;
        this.permission = permission;
    }

    public String getId() { return id; }
    public String getEmail() { return email; }
    public String getPhone() { return phone; }
    public String getName() { return name; }
    public String getType() { return type; }
    /**
     * Carried unchanged. UserAdapter's button flags come from the string it is built with, not
     * from this one.
     */
    public String getPermission() { return permission; }
}
