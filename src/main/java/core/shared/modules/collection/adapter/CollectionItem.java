/*
 * Immutable value holder for one collection row. All five fields are set in the constructor and
 * only read back. The id is what CollectionAdapter reports when the row is tapped.
 */
package core.shared.modules.collection.adapter;

/** One payment in a collection report: who paid, their contact, the date and the amount. */
public class CollectionItem {

    private final String id;
    private final String name;
    private final String contact;
    private final String date;
    private final String amount;

    public CollectionItem(String id, String name, String contact, String date, String amount) {
        this.id = id;
        this.name = name;
        this.contact = contact;
        this.date = date;
        this.amount = amount;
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

    public String getDate() {
        return date;
    }

    public String getAmount() {
        return amount;
    }
}
