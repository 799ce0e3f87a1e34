/*
 * Keeps one text value in a file named by AppConstants.adDataFileName, directly under the app's
 * private data directory. The write, read and delete helpers all build the same path. A separate
 * helper sets a label and loads an icon through Glide. I/O errors are printed and swallowed, so
 * callers get an empty string or an unchanged file instead of an exception.
 */
package app.dialogs;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;

public class SavedFiles {

    public static void deleteSavedFile(Context context) {
        File fdelete = new File(context.getApplicationInfo().dataDir + "/" + AppConstants.adDataFileName);
        // Does nothing if the file is missing; the result of delete is ignored.
        if (fdelete.exists()) fdelete.delete();
    }

    public static void showImageAndText(ImageView imageView,
                                        String imageUrl,
                                        String textIcon,
                                        TextView textView,
                                        Activity context) {

        // If either view is null, nothing is set at all.
        if (textView == null || imageView == null) return;
        textView.setText(textIcon);
        try {
            RequestBuilder<Drawable> builder = Glide
                    .with(context)
                    .load(imageUrl);
            // Glide first shows a copy at 20% of full size, then replaces it with the full image
            // once that has loaded.
            builder.thumbnail(0.2f);
            builder.into(imageView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns "" when the file is missing, because FileNotFoundException is an IOException. Bytes
     * are decoded with the platform default charset, the same one FileWriter uses in
     * writeSavedFile.
     */
    public static String readSavedFile(Context context) {
        String keyValue = "";
        try {
            File file = new File(context.getApplicationInfo().dataDir + "/" + AppConstants.adDataFileName);
            FileInputStream fis = new FileInputStream(file);
            int size = fis.available();
            byte[] buffer = new byte[size];
            fis.read(buffer);
            fis.close();
            keyValue = new String(buffer);
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        return keyValue;
    }

    public static void writeSavedFile(Context context, String keyValue) {
        // FileWriter truncates and overwrites the file rather than appending; it is closed on failure too.
        try (FileWriter file = new FileWriter(context.getApplicationInfo().dataDir + "/" + AppConstants.adDataFileName)) {
            file.write(keyValue);
            file.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
