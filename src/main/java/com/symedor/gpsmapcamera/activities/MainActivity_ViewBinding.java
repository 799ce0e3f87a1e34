/*
 * Connects MainActivity to its inflated layout. The constructor looks up each required view by id,
 * stores typed references in the activity's fields, and routes every click from the eight
 * clickable views to the single target.onViewClicked(View), which must tell them apart by the
 * view's id. Views that only need a listener, such as ivAppCenter, are kept in a private field of
 * this binding instead of the activity. unbind reverses both halves, clearing the activity's
 * fields and detaching the listeners, and may run only once per binding.
 */
package com.symedor.gpsmapcamera.activities;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.symedor.gpsmapcamera.R;
import com.google.android.material.navigation.NavigationView;

public class MainActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind; a null target is how a second unbind call is detected.
     */
    private MainActivity target;

    /**
     * Each clickable view is kept here only so unbind can remove its listener; ivAppCenter has no
     * activity field, so this is its only reference.
     */
    private View viewIvNavigation, viewIvInApp, viewCvCamera, viewCvGallery, viewCvMapView, viewCvNearBy, viewCvAlbum, viewIvAppCenter;

    /**
     * source is the root that is searched. findRequiredView and castView throw if an id is absent
     * or the view has another type, and the quoted description string is what that error names, so
     * a layout change shows up at binding time rather than as a later null field.
     */
    public MainActivity_ViewBinding(final MainActivity target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.ivNavigation, "field 'ivNavigation' and method 'onViewClicked'");
        target.ivNavigation = Utils.castView(view, R.id.ivNavigation, "field 'ivNavigation'", AppCompatImageView.class);
        viewIvNavigation = view;
        // DebouncingOnClickListener drops a click that arrives before the previous click's
        // re-enable has run on the main thread; all such listeners share that state, so a quick
        // double tap calls onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ivInApp, "field 'ivInApp' and method 'onViewClicked'");
        target.ivInApp = Utils.castView(view, R.id.ivInApp, "field 'ivInApp'", AppCompatImageView.class);
        viewIvInApp = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The toolbar and the navView, drawerLayout, flNativeAd and llMain views are only stored;
        // no click handling is attached to them here.
        target.tbMain = Utils.findRequiredViewAsType(source, R.id.tbMain, "field 'tbMain'", Toolbar.class);
        view = Utils.findRequiredView(source, R.id.cvCamera, "field 'cvCamera' and method 'onViewClicked'");
        target.cvCamera = Utils.castView(view, R.id.cvCamera, "field 'cvCamera'", CardView.class);
        viewCvCamera = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.cvGallery, "field 'cvGallery' and method 'onViewClicked'");
        target.cvGallery = Utils.castView(view, R.id.cvGallery, "field 'cvGallery'", CardView.class);
        viewCvGallery = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.cvMapView, "field 'cvMapView' and method 'onViewClicked'");
        target.cvMapView = Utils.castView(view, R.id.cvMapView, "field 'cvMapView'", CardView.class);
        viewCvMapView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.cvNearBy, "field 'cvNearBy' and method 'onViewClicked'");
        target.cvNearBy = Utils.castView(view, R.id.cvNearBy, "field 'cvNearBy'", CardView.class);
        viewCvNearBy = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.cvAlbum, "field 'cvAlbum' and method 'onViewClicked'");
        target.cvAlbum = Utils.castView(view, R.id.cvAlbum, "field 'cvAlbum'", CardView.class);
        viewCvAlbum = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.navView = Utils.findRequiredViewAsType(source, R.id.navView, "field 'navView'", NavigationView.class);
        target.drawerLayout = Utils.findRequiredViewAsType(source, R.id.drawerLayout, "field 'drawerLayout'", DrawerLayout.class);
        target.flNativeAd = Utils.findRequiredViewAsType(source, R.id.flNativeAd, "field 'flNativeAd'", FrameLayout.class);
        target.llMain = Utils.findRequiredViewAsType(source, R.id.llMain, "field 'llMain'", LinearLayout.class);
        // ivAppCenter is looked up only for its click handler, so no cast to a concrete type is
        // needed.
        view = Utils.findRequiredView(source, R.id.ivAppCenter, "method 'onViewClicked'");
        viewIvAppCenter = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    public void unbind() {
        // Copying target to a local and nulling the field before anything else means a repeated
        // unbind fails fast with the exception instead of touching already-cleared fields.
        MainActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the activity's fields lets the view hierarchy be released even while the
        // activity object lives on.
        target.ivNavigation = null;
        target.ivInApp = null;
        target.tbMain = null;
        target.cvCamera = null;
        target.cvGallery = null;
        target.cvMapView = null;
        target.cvNearBy = null;
        target.cvAlbum = null;
        target.navView = null;
        target.drawerLayout = null;
        target.flNativeAd = null;
        target.llMain = null;

        // Removing the listeners breaks the chain from each view to its anonymous listener to the
        // captured final target activity.
        viewIvNavigation.setOnClickListener(null);
        viewIvNavigation = null;
        viewIvInApp.setOnClickListener(null);
        viewIvInApp = null;
        viewCvCamera.setOnClickListener(null);
        viewCvCamera = null;
        viewCvGallery.setOnClickListener(null);
        viewCvGallery = null;
        viewCvMapView.setOnClickListener(null);
        viewCvMapView = null;
        viewCvNearBy.setOnClickListener(null);
        viewCvNearBy = null;
        viewCvAlbum.setOnClickListener(null);
        viewCvAlbum = null;
        viewIvAppCenter.setOnClickListener(null);
        viewIvAppCenter = null;
    }
}
