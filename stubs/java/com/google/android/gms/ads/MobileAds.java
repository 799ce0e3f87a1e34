// Stand-in for the Mobile Ads SDK's MobileAds: the stand-in needs no start-up work.
package com.google.android.gms.ads;

import android.content.Context;

public final class MobileAds {
    private MobileAds() {
    }

    public static void initialize(Context context) {
    }
}
