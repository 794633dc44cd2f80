/*
 * All three methods have empty default bodies, so an implementer overrides only what it needs, and
 * any call it does not override does nothing.
 */
package app.modules.core.member.filter;

/**
 * A member screen's category header: a category was picked, a failed load asks to retry, or a
 * filter type was chosen. Each screen implements the calls it uses.
 */
public interface FilterTypeListener {
    default void onTypeChanged(String type, Integer stringResId) {
    }

    default void onRetry() {
    }

    default void onFilterTypeSelected() {
    }
}
