/*
 * A plain holder of one tax's fields as strings. Every field starts as an empty string, so a part
 * that a constructor leaves out reads as "" rather than null.
 */
package app.shared.modules.tax.list;

/**
 * One tax from view_tax.php: the tax screen fills all five parts, the bill forms name, value
 * (percentage) and id.
 */
public class TaxItem {
    private String id = "", name = "", method = "", taxValue = "", status = "";

    public TaxItem() {
    }

    public TaxItem(String id, String name, String method, String amount, String status) {
        this.id = id;
        this.name = name;
        this.method = method;
        this.taxValue = amount;
        this.status = status;
    }

    /**
     * The argument order differs from the five-part constructor: name comes first and id last,
     * while method and status stay empty.
     */
    public TaxItem(String name, String percentage, String id) {
        this.name = name;
        this.taxValue = percentage;
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMethod() {
        return method;
    }

    /**
     * Returns what the five-part constructor calls amount and the three-part one calls percentage.
     */
    public String getTaxValue() {
        return taxValue;
    }

    public void setTaxValue(String taxValue) {
        this.taxValue = taxValue;
    }

    public String getStatus() {
        return status;
    }
}
