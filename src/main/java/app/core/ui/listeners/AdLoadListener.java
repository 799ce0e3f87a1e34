/*
 * Item callbacks for a list. Only onItemClick must be implemented, and the other four default to
 * doing nothing.
 */
package app.core.ui.listeners;

public interface AdLoadListener {
    void onItemClick(int position, boolean mapPreview);

    default void onItemLongPress(int position) {
    }

    default void onItemCheckedChanged(int position, boolean isChecked) {
    }

    default void onItemSelected(int position, boolean isAddMode) {
    }

    default void onItemChanged(int position) {
    }
}
