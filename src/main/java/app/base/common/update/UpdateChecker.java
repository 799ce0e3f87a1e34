/*
 * Asks the store over HTTP, through an OkHttp asynchronous call, for its record of this package,
 * reads versionName and updated from the JSON reply, and compares versionName with the installed
 * PackageInfo.versionName. Parsing runs on OkHttp's callback thread. Only the final listener call
 * is posted to the main looper.
 */
package app.base.common.update;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

import app.dialogs.AppConstants;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Asks the store for its current version and date of this package. The listener runs on the main
 * thread, and only when the store answered.
 */
public class UpdateChecker {

    public interface Listener {
        void onResult(PackageInfo info, String storeVersion, String storeDate, boolean isPublish);
    }

    private final Context context;

    public UpdateChecker(Context context) {
        this.context = context;
    }

    public void fetchStoreVersion(PackageInfo info, Listener listener) {
        Request request = new Request.Builder()
                .url(AppConstants.storeBaseUrl + "store/version?id=" + context.getPackageName()).build();
        new OkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // On a network failure the listener is never called.
                e.printStackTrace();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    // A non-2xx reply returns silently, and the finally block still closes the
                    // response.
                    if (!response.isSuccessful()) return;
                    JSONObject json = new JSONObject(response.body().string());
                    String version = json.getString("versionName");
                    // optString yields an empty string when "updated" is absent, while a missing
                    // versionName throws a JSONException and skips the listener.
                    String date = json.optString("updated");
                    // A version part that is not a number, such as "1.0-beta", makes isNewer throw
                    // a NumberFormatException, which is caught below so no result is delivered.
                    boolean isPublish = info != null && info.versionName != null && isNewer(version, info.versionName);
                    new Handler(Looper.getMainLooper()).post(() -> listener.onResult(info, version, date, isPublish));
                } catch (JSONException | NumberFormatException e) {
                    e.printStackTrace();
                } finally {
                    response.close();
                }
            }
        });
    }

    /**
     * Compares dotted numbers part by part, a missing part counting as 0: "1.10" is newer than "1.9".
     */
    private static boolean isNewer(String version, String installed) {
        String[] a = version.trim().split("\\.");
        String[] b = installed.trim().split("\\.");
        // Example: "2.0" against "2" gives a=[2,0] and b=[2]. At i=1 both sides are 0, so the loop
        // ends and false is returned, since equal versions are not newer.
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            int x = i < a.length ? Integer.parseInt(a[i]) : 0;
            int y = i < b.length ? Integer.parseInt(b[i]) : 0;
            if (x != y) return x > y;
        }
        return false;
    }
}
