package shared.module.core.expense.list;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * An expense (id, title, date, category, total amount and its items) or one of its items (a
 * name, which is its description, and an amount).
 */
public class Expense implements Serializable {

    private String id = "";
    private String title = "";
    private String date = "";
    private String category = "";
    private String name = "";
    private String amount = "";
    private List<Expense> items = new ArrayList<>();

    public Expense(String name, String amount) {
        this.name = name;
        this.amount = amount;
    }

    public Expense(String id, String title, String date, String category, String amount, List<Expense> items) {
        this.id = id;
        this.title = title;
        this.date = date;
        this.category = category;
        this.amount = amount;
        this.items = items;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    /** The line under the title: the expense's date. */
    public String getSubtitle() {
        return date;
    }

    public String getDate() {
        return date;
    }

    public String getCategory() {
        return category;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return name;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public List<Expense> getItems() {
        return items;
    }
}
