/*
 * Checks runtime permissions and shows a non-cancelable explanation dialog before the real
 * request. The static permissionDialog field tracks the latest dialog: showPermissionDialog
 * replaces it and dismissPermissionDialog closes it and clears it. Each button closes its own
 * dialog and then runs the caller's listener. The actual request goes through ActivityCompat.
 * notePermissionRequest and dismissPermissionDialog log events through AnalyticsLogger.
 */
package app.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.symedor.gpsmapcamera.R;

public class PermissionHelper {

    /**
     * Static, so it keeps the last shown dialog, and through it that dialog's activity, until
     * dismissPermissionDialog sets it to null.
     */
    private static Dialog permissionDialog;

    /**
     * Returns the first permission, in array order, that is not granted. It returns "" when all
     * are granted or the array is empty, and shouldShowRationale reads "" as nothing denied.
     */
    private static String firstDeniedPermission(Context context, String[] permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return permission;
            }
        }
        return "";
    }

    /**
     * Asks only about the first denied permission. It returns false below API 23, where there are
     * no runtime permission prompts, and false when nothing is denied.
     */
    public static boolean shouldShowRationale(Activity activity, String[] permissions) {
        boolean shouldShow = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String firstDenied = firstDeniedPermission(activity, permissions);
            if (!TextUtils.isEmpty(firstDenied)) {
                shouldShow = activity.shouldShowRequestPermissionRationale(firstDenied);
            }
        }
        return shouldShow;
    }

    /**
     * An empty array counts as all granted; the loop stops at the first denied permission.
     */
    public static boolean hasPermissions(Context context, String[] permissions) {
        boolean hasAllPermissions = true;
        for (String permission : permissions) {
            int permissionState = ContextCompat.checkSelfPermission(context, permission);
            boolean hasPermission = permissionState == PackageManager.PERMISSION_GRANTED;
            if (!hasPermission) {
                hasAllPermissions = false;
                break;
            }
        }

        return hasAllPermissions;
    }

    public static void dismissPermissionDialog() {
        // An exception from dismiss is printed and swallowed before the field is cleared, so the
        // field then still holds the dialog.
        try {
            if (permissionDialog != null && permissionDialog.isShowing()) {
                permissionDialog.dismiss();
            }

            AnalyticsLogger.log("hideDialogWhenDeniedPermission", "dismiss");
            permissionDialog = null;
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Records that a permission request is about to be shown.
     */
    public static void notePermissionRequest() {
        AnalyticsLogger.log("requestPermission", "request");
    }

    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        // The outcome is delivered to the activity's onRequestPermissionsResult with this
        // requestCode.
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }

    public static void showPermissionDialog(Activity activity,
                                            String msg,
                                            String purpose,
                                            View.OnClickListener allowBtnClick,
                                            View.OnClickListener skipBtnClick
    ) {

        // An earlier dialog that is still showing is not dismissed here; the field simply starts
        // pointing at the new one.
        permissionDialog = new Dialog(activity);
        // Each button closes the dialog it belongs to, whichever one the static field holds then.
        final Dialog dialog = permissionDialog;
        permissionDialog.setContentView(R.layout.dialog_external_permisions);

        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        Window window = permissionDialog.getWindow();

        if (window != null) {
            layoutParams.copyFrom(window.getAttributes());

            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

            // This overwrites the MATCH_PARENT width with 90% of AppConstants.screenWidth using
            // integer division; for example, 1080 - 1080/10 = 972 pixels.
            layoutParams.width = AppConstants.screenWidth - AppConstants.screenWidth / 10;
            window.setAttributes(layoutParams);
        }


        // These ids must exist in dialog_external_permisions, otherwise the setText calls below
        // throw NullPointerException.
        TextView tvAllow = permissionDialog.findViewById(R.id.tvAllow);
        TextView tvSkip = permissionDialog.findViewById(R.id.tvSkip);
        TextView tvPermissionMsg = permissionDialog.findViewById(R.id.tvPermissionMsg);
        TextView tvPurposeMsg = permissionDialog.findViewById(R.id.tvPurposePermissionMsg);
        tvPermissionMsg.setText(msg);
        tvPurposeMsg.setText(purpose);

        // Back presses and outside taps do not close it, so only the two buttons can.
        permissionDialog.setCancelable(false);
        tvAllow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the callback runs, so a callback that shows
                // another permission dialog finds this one already closed.
                dialog.dismiss();
                allowBtnClick.onClick(v);
            }
        });

        tvSkip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                skipBtnClick.onClick(v);
            }
        });

        permissionDialog.show();
    }
}
