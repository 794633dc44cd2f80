/*
 * Single-method callback, where the position identifies the row whose remove button was pressed.
 */
package app.hostel.module.expense.item;

/** Told when an item row's remove button is pressed, with the row's position. */
public interface OnItemRemovedListener {
    void onItemRemoved(int position);
}
