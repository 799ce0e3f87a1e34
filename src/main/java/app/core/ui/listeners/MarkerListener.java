/*
 * Single callback carrying the position of a tapped marker.
 */
package app.core.ui.listeners;

public interface MarkerListener {
    void onMarkerClick(int position);
}
