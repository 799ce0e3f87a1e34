/*
 * Pages full-size album images in a ViewPager. instantiateItem inflates a page, loads the model's
 * image path into it with Glide, adds the page to the container and returns the page view itself
 * as the key object. isViewFromObject depends on this, because it compares by identity.
 * destroyItem removes the same object after casting it to RelativeLayout, so the root of
 * item_images must be a RelativeLayout.
 */
package com.symedor.gpsmapcamera.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.symedor.gpsmapcamera.R;
import com.symedor.gpsmapcamera.datalayers.model.AlbumImageModel;

import java.util.ArrayList;

public class ImagePagerAdapter extends PagerAdapter {

    private Context context;
    private ArrayList<AlbumImageModel> images;

    public ImagePagerAdapter(Context context, ArrayList<AlbumImageModel> images) {
        this.context = context;
        this.images = images;
    }

    /**
     * This Method Use to Remove the Page View from the Container
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((RelativeLayout) object);
    }

    /**
     * This Method Use to Get count
     */
    @Override
    public int getCount() {
        return images.size();
    }

    /**
     * This Method Use to Instantiate Item
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // attachToRoot is false because the view is added to the container by hand below; with
        // true, inflate would already add it and would return the container instead of the page.
        View view = layoutInflater.inflate(R.layout.item_images, container, false);

        AppCompatImageView image = view.findViewById(R.id.ivImagePager);

        Glide.with(context)
                .load(images.get(position).getImagePath())
                .into(image);

        container.addView(view);

        return view;
    }

    /**
     * This Method Use to Check View
     */
    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Identity works here only because instantiateItem returns the page view itself as its
        // key.
        return (view == object);
    }
}
