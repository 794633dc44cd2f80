/*
 * Immutable row of the due report that holds every value as display text; DueAdapter shows all the
 * fields and hands fromDate and toDate back when a row is tapped.
 */
package app.feature.core.due.items;

/** A member with an amount due: name, contact, plan, the amount and the plan period it is for. */
public class Due {

    private final String id;
    private final String name;
    private final String contact;
    private final String planName;
    /**
     * Plain text without a currency; DueAdapter adds the "Rs. " prefix.
     */
    private final String amount;
    /**
     * Dates are kept in the format they arrived in and are shown joined as "from - to".
     */
    private final String fromDate;
    private final String toDate;

    public Due(String id, String name, String contact, String planName, String amount, String fromDate,
               String toDate) {
        this.id = id;
        this.name = name;
        this.contact = contact;
        this.planName = planName;
        this.amount = amount;
        this.fromDate = fromDate;
        this.toDate = toDate;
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

    public String getPlanName() {
        return planName;
    }

    public String getAmount() {
        return amount;
    }

    public String getFromDate() {
        return fromDate;
    }

    public String getToDate() {
        return toDate;
    }
}
