/*
 * Writes key/value pairs to the debug log under the AnalyticsLogger tag; it sends nothing
 * anywhere.
 */
package app.dialogs;

import android.util.Log;

public class AnalyticsLogger {

    public static void log(String key, String value) {
        Log.d("AnalyticsLogger", key + ": " + value);
    }
}
