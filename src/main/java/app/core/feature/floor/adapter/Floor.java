/*
 * Immutable value holding one floor's id and display name; FloorAdapter shows the name and reports
 * both values when a floor is picked.
 */
package app.core.feature.floor.adapter;

/** One floor of a hostel as floor.php (type "view") answers it: gh_floor_id, gh_floor_name. */
public class Floor {

    private final String id, name;

    public Floor(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
