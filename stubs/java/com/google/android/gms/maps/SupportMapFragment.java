// Stand-in for the Google Maps SDK's SupportMapFragment: a plain view that the fragment's
// GoogleMap draws on and takes taps from, with the SDK's controls laid out by their view ids in a
// RelativeLayout (1 zoom controls, 4 map toolbar, 5 compass).
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

/**
 * Only a touch's lift counts, as a tap: the SDK's drag and pinch gestures do nothing, and the
 * controls are inert dark squares. getMapAsync gives null if its posted call runs before
 * onCreateView, while the SDK waits for the map.
 */
public class SupportMapFragment extends Fragment {
    private GoogleMap map;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = inflater.getContext();
        MapView mapView = new MapView(context);
        RelativeLayout controls = new RelativeLayout(context);
        View zoomControls = control(controls, 1, RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.ALIGN_PARENT_RIGHT);
        View toolbar = control(controls, 4, RelativeLayout.CENTER_VERTICAL, RelativeLayout.ALIGN_PARENT_RIGHT);
        View compass = control(controls, 5, RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.ALIGN_PARENT_LEFT);
        zoomControls.setVisibility(View.GONE);
        FrameLayout root = new FrameLayout(context);
        root.addView(mapView);
        root.addView(controls);
        map = new GoogleMap(mapView, new UiSettings(compass, zoomControls, toolbar));
        mapView.map = map;
        return root;
    }

    private static View control(RelativeLayout parent, int id, int verb1, int verb2) {
        View view = new View(parent.getContext());
        view.setId(id);
        view.setBackgroundColor(Color.DKGRAY);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(48, 48);
        params.addRule(verb1);
        params.addRule(verb2);
        parent.addView(view, params);
        return view;
    }

    public void getMapAsync(OnMapReadyCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onMapReady(map));
    }

    static class MapView extends View {
        GoogleMap map;

        MapView(Context context) {
            super(context);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            map.draw(canvas, getWidth(), getHeight());
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_UP) map.tap(event.getX(), event.getY(), getWidth(), getHeight());
            return true;
        }
    }
}
