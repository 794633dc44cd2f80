/*
 * Immutable holder created with a type, a title and a count; DashAdapter shows the title and count
 * and routes taps by type.
 */
package app.core.main.home.dash;

/**
 * One dashboard tile: its type (the member category or screen it opens), its title and the count
 * dashboard.php gave.
 */
public class DashItem {

    private final String type;
    private final String title;
    /**
     * Kept as text, so whatever the server sent is shown unchanged.
     */
    private final String count;

    public DashItem(String type, String title, String count) {
        this.type = type;
        this.title = title;
        this.count = count;
    }

    public String getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getCount() {
        return count;
    }
}
