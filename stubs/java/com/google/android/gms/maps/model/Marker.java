// Stand-in for the Google Maps SDK's Marker: a point on the stand-in map, drawn as its icon (or a
// red dot without one) anchored at the point, with its title above it once the info window shows.
package com.google.android.gms.maps.model;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.util.List;

public final class Marker {
    private static final float DOT_RADIUS = 12;
    private final List<Marker> markers;
    private final Runnable changed;
    private final LatLng position;
    private final String title;
    private final BitmapDescriptor icon;
    private float anchorU = 0.5f, anchorV = 1f;
    private boolean infoWindowShown;

    /** Made by GoogleMap.addMarker: the marker lives in markers and calls changed on each change. */
    public Marker(MarkerOptions options, List<Marker> markers, Runnable changed) {
        this.position = options.getPosition();
        this.title = options.getTitle();
        this.icon = options.getIcon();
        this.markers = markers;
        this.changed = changed;
    }

    public LatLng getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }

    public void showInfoWindow() {
        infoWindowShown = true;
        changed.run();
    }

    public void setAnchor(float anchorU, float anchorV) {
        this.anchorU = anchorU;
        this.anchorV = anchorV;
        changed.run();
    }

    public void remove() {
        markers.remove(this);
        changed.run();
    }

    /** Draws the marker with its anchor at (x, y). */
    public void draw(Canvas canvas, float x, float y) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        float top = y - DOT_RADIUS;
        if (icon != null && icon.bitmap != null) {
            top = y - anchorV * icon.bitmap.getHeight();
            canvas.drawBitmap(icon.bitmap, x - anchorU * icon.bitmap.getWidth(), top, paint);
        } else {
            paint.setColor(Color.RED);
            canvas.drawCircle(x, y, DOT_RADIUS, paint);
        }
        if (infoWindowShown && title != null) {
            paint.setColor(Color.BLACK);
            paint.setTextSize(28);
            paint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(title, x, top - 8, paint);
        }
    }

    /** Whether a tap at (dx, dy) from the marker's point falls on it. */
    public boolean contains(float dx, float dy) {
        if (icon == null || icon.bitmap == null) return dx * dx + dy * dy <= 4 * DOT_RADIUS * DOT_RADIUS;
        float left = -anchorU * icon.bitmap.getWidth(), top = -anchorV * icon.bitmap.getHeight();
        return dx >= left && dx <= left + icon.bitmap.getWidth() && dy >= top && dy <= top + icon.bitmap.getHeight();
    }
}
