// Stand-in helper: the HTTP GET that the Places widget and weather client stand-ins make, off the
// main thread, with the answer delivered on the main looper.
package standin;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public final class Http {

    public interface Callback {
        void done(String body, Exception error);
    }

    private Http() {
    }

    public static void get(String url, Callback callback) {
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            String body = null;
            Exception error = null;
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                // Any final status but 200, even another 2xx such as 204, reaches the callback as
                // an IOException with a null body.
                if (connection.getResponseCode() != 200)
                    throw new IOException("HTTP " + connection.getResponseCode() + " for " + url);
                try (InputStream in = connection.getInputStream()) {
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
                    body = new String(out.toByteArray(), StandardCharsets.UTF_8);
                }
            } catch (Exception e) {
                error = e;
            }
            String result = body;
            Exception failure = error;
            main.post(() -> callback.done(result, failure));
        }).start();
    }
}
