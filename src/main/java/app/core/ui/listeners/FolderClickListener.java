/*
 * Reports a tapped folder by its bucket id and list position.
 */
package app.core.ui.listeners;

public interface FolderClickListener {
    void onFolderClick(int bucketId, int position);
}
