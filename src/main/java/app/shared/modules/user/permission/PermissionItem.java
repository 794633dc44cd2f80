/*
 * An immutable pair of a permission's id and name, stored as strings and read only through the two
 * getters.
 */
package app.shared.modules.user.permission;

/** One permission of view_permission.php: its id and name. */
public class PermissionItem {
    private final String id, perm_name;

    /** The third value is the item's state, which AddUser always passes as "" and nothing reads. */
    public PermissionItem(String id, String perm_name, String state) {
        this.id = id;
        this.perm_name = perm_name;
    }

    public String getId() { return id; }
    public String getPerm_name() { return perm_name; }
}
