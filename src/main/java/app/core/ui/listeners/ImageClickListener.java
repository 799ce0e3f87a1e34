/*
 * Reports a tapped image by its list position and an id.
 */
package app.core.ui.listeners;

public interface ImageClickListener {
    void onImageClick(int position, int id);
}
