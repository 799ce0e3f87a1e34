/*
 * A VideoView with only the two-argument constructor, which layout inflation needs to create it
 * from XML.
 */
package com.symedor.gpsmapcamera.utils.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

public class VideoPlayView extends VideoView {

    public VideoPlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
