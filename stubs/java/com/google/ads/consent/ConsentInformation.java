// Stand-in for the Consent SDK's ConsentInformation: whether the user counts as in the EEA comes
// from the static setting inEea (a test or the start command may set it).
package com.google.ads.consent;

import android.content.Context;

public final class ConsentInformation {
    public static boolean inEea = false;
    private static final ConsentInformation INSTANCE = new ConsentInformation();

    public static ConsentInformation getInstance(Context context) {
        return INSTANCE;
    }

    public boolean isRequestLocationInEeaOrUnknown() {
        return inEea;
    }
}
