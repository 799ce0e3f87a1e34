// Stand-in for the Google Maps SDK's CameraUpdate: a new camera position, or a zoom step.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

/**
 * Clamps zoom to fixed 2 to 21, unlike the SDK's place-dependent bounds.
 */
public final class CameraUpdate {
    private final CameraPosition position;
    private final float zoomBy;

    CameraUpdate(CameraPosition position, float zoomBy) {
        this.position = position;
        this.zoomBy = zoomBy;
    }

    CameraPosition apply(CameraPosition current) {
        CameraPosition next = position != null ? position : new CameraPosition(current.target, current.zoom + zoomBy, current.tilt, current.bearing);
        float zoom = Math.max(GoogleMap.MIN_ZOOM, Math.min(GoogleMap.MAX_ZOOM, next.zoom));
        return new CameraPosition(next.target != null ? next.target : current.target, zoom, next.tilt, next.bearing);
    }
}
