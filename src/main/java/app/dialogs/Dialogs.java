/*
 * Builds and shows the app's modal dialogs, one static method per dialog, with no state shared
 * between calls. Most methods follow one recipe: put a layout into a new Dialog, clear the window
 * background, set its width to nine tenths of AppConstants.screenWidth, look up views by id, wire
 * the clicks, then show it. Where a caller passes a View.OnClickListener, it runs on the positive
 * button, and the dialog closes itself. The rate dialog adds a chain of animation end listeners,
 * driven through animateImagePair, that reveals five stars one after another.
 */
package app.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.bumptech.glide.Glide;
import com.symedor.gpsmapcamera.R;
import com.symedor.gpsmapcamera.datalayers.model.AdsOfThisCategory;
import com.symedor.gpsmapcamera.datalayers.storage.AppPref;

/**
 * Holds only static methods. Each call creates a fresh Dialog, so calling the same method twice
 * puts two separate windows on screen.
 */
public class Dialogs {

    /**
     * Shows a prompt that names the new version. Update now hands the click to listener without
     * closing the dialog, so the caller decides whether to dismiss it. Later cancels it.
     */
    public static void showAppUpdateDialog(Context context, String version, View.OnClickListener listener) {
        Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.dialog_app_update_available);

        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        Window window = dialog.getWindow();
        if (window != null) {
            // Starting from the window's current attributes means only width and height change
            // when the params are written back with setAttributes.
            layoutParams.copyFrom(window.getAttributes());
            // Removes the default window background so only what the layout itself draws is
            // visible.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;

            // The final width is the screen width minus a tenth, in integer math: 1080 gives 1080
            // - 108 = 972 pixels, and 1085 gives 1085 - 108 = 977. It replaces the MATCH_PARENT
            // width set just above.
            layoutParams.width = AppConstants.screenWidth - (AppConstants.screenWidth / 10);
            window.setAttributes(layoutParams);
        }

        // Each id must exist in the layout. findViewById otherwise returns null, and the later
        // setText or setOnClickListener throws.
        TextView tvVersion = dialog.findViewById(R.id.tvAppVersion);
        TextView tvUpdateNow = dialog.findViewById(R.id.tvUpdateNow);
        TextView tvLater = dialog.findViewById(R.id.tvLater);

        // Appends version directly after the string resource with no added separator. version must
        // be non-null, because String.concat throws on null.
        tvVersion.setText(context.getResources().getString(R.string.new_version).concat(version));

        tvUpdateNow.setOnClickListener(listener);

        tvLater.setOnClickListener(v -> dialog.cancel());

        // Taps outside are ignored. Back still cancels, since setCancelable keeps its default of
        // true.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * Informational dialog whose only control is the close icon. No callback reaches the caller.
     */
    public static void showInternetConnectionDialog(Context context) {
        Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.dialog_internet_connection);

        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        Window window = dialog.getWindow();
        if (window != null) {
            layoutParams.copyFrom(window.getAttributes());
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;

            layoutParams.width = AppConstants.screenWidth - (AppConstants.screenWidth / 10);
            window.setAttributes(layoutParams);
        }

        AppCompatImageView ivClose = dialog.findViewById(R.id.ivClose);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * Confirmation before opening the store entry for adsOfThisCategory. The caller's listener
     * runs only on Yes, after the dialog is dismissed, and No just closes it.
     */
    public static void showNavigatePlaystoreDialog(Activity context, AdsOfThisCategory adsOfThisCategory, View.OnClickListener listener) {
        Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.dialog_navigate_playstore);

        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        Window window = dialog.getWindow();
        if (window != null) {
            layoutParams.copyFrom(window.getAttributes());
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;

            layoutParams.width = AppConstants.screenWidth - (AppConstants.screenWidth / 10);
            window.setAttributes(layoutParams);
        }

        AppCompatImageView ivLogo = dialog.findViewById(R.id.ivAdvAppLogo);
        AppCompatTextView tvAppName = dialog.findViewById(R.id.tvAdvAppName);
        AppCompatTextView tvDescription = dialog.findViewById(R.id.tvAdvDescription);
        AppCompatTextView tvYes = dialog.findViewById(R.id.tvYes);
        AppCompatTextView tvNo = dialog.findViewById(R.id.tvNo);
        SavedFiles.showImageAndText(ivLogo, adsOfThisCategory.getAppLogo(), adsOfThisCategory.getAppName(), tvAppName, context);
        // The message joins three pieces with no added spaces: the open prompt, the app name and
        // the in-store suffix. getAppName must return non-null for concat.
        tvDescription.setText(context.getResources().getString(R.string.are_you_sure_you_want_to_open).concat(adsOfThisCategory.getAppName()).concat(context.getResources().getString(R.string.in_playstore)));

        tvYes.setOnClickListener(v -> {
            // Dismissing first means the dialog is already closing by the time the listener opens
            // anything else.
            dialog.dismiss();
            listener.onClick(v);
        });

        tvNo.setOnClickListener(v -> {
            dialog.dismiss();
        });

        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * Unlike the other dialogs, this one keeps the window's default size and only clears its
     * background. Later and No thanks both just dismiss, while Rate now dismisses and then calls
     * listener.
     */
    public static void showRateUsDialog(Context ctx, View.OnClickListener listener) {
        Dialog dialog = new Dialog(ctx);
        dialog.setContentView(R.layout.dialog_for_rate_us);

        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        TextView tvLater = dialog.findViewById(R.id.tvLater);
        TextView tvNoThanx = dialog.findViewById(R.id.tvNoThanx);
        TextView tvRateNow = dialog.findViewById(R.id.tvRateNow);

        tvLater.setOnClickListener(v -> dialog.dismiss());

        tvNoThanx.setOnClickListener(v -> dialog.dismiss());

        tvRateNow.setOnClickListener(v -> {
            dialog.dismiss();
            listener.onClick(v);
        });

        ImageView iv1 = dialog.findViewById(R.id.ivRate1);
        ImageView iv2 = dialog.findViewById(R.id.ivRate2);
        ImageView iv3 = dialog.findViewById(R.id.ivRate3);
        ImageView iv4 = dialog.findViewById(R.id.ivRate4);
        ImageView iv5 = dialog.findViewById(R.id.ivRate5);

        // Each Animation is its own instance because each carries its own end listener, and the
        // listener decides which star comes next.
        Animation slideInLeft = AnimationUtils.loadAnimation(ctx, R.anim.enter_from_left);
        Animation slideInRight = AnimationUtils.loadAnimation(ctx, R.anim.enter_from_right);

        Animation rotate = AnimationUtils.loadAnimation(ctx, R.anim.object_rotate);
        Animation rotateReverse = AnimationUtils.loadAnimation(ctx, R.anim.object_rotate_reverse);

        // zoom is shared by every star and never gets a listener, so finishing a zoom never
        // advances the chain.
        Animation zoom = AnimationUtils.loadAnimation(ctx, R.anim.ad_zoom);

        // A second object_rotate instance is needed for star four. Reusing rotate would fire
        // rotate's listener again, which restarts the star two to star three step instead of
        // moving on to star five.
        Animation rotate2 = AnimationUtils.loadAnimation(ctx, R.anim.object_rotate);

        // Each star's animation end reveals and animates the next star
        iv1.setVisibility(View.VISIBLE);
        iv1.clearAnimation();
        // The listener is attached right after startAnimation. This still works because the
        // animation only advances during later frame draws, after this method has returned.
        iv1.startAnimation(slideInLeft);
        slideInLeft.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Step one: star one zooms, while star two appears and rotates. The end of rotate
                // triggers step two.
                animateImagePair(iv1, iv2, zoom, rotate);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        rotate.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Step two: star two zooms, while star three appears with the reverse rotation.
                animateImagePair(iv2, iv3, zoom, rotateReverse);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        rotateReverse.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Step three: star three zooms, while star four appears and rotates using the
                // second rotate instance.
                animateImagePair(iv3, iv4, zoom, rotate2);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        rotate2.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Step four: star four zooms, while star five appears and slides in from the
                // right.
                animateImagePair(iv4, iv5, zoom, slideInRight);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        slideInRight.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Last step: star five only zooms and nothing is chained after it, so the sequence
                // runs once per dialog.
                iv5.startAnimation(zoom);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });


        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * Plays currentAnim on the star whose step just ended, then makes the following star visible
     * and starts nextAnim on it. The clearAnimation calls drop any animation still attached to a
     * view before the new one is started on it.
     */
    private static void animateImagePair(ImageView currentIV, ImageView nextIV, Animation currentAnim, Animation nextAnim) {
        currentIV.clearAnimation();
        currentIV.startAnimation(currentAnim);

        nextIV.setVisibility(View.VISIBLE);
        nextIV.clearAnimation();
        nextIV.startAnimation(nextAnim);
    }

    /**
     * Purchase prompt. Buy calls listener before dismissing, the reverse of the other confirm
     * dialogs, so the dialog is still showing while the listener runs. Cancel only dismisses.
     */
    public static void showBuyAdfreeDialog(Context context, View.OnClickListener listener) {
        Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.dialog_buy_adfree);
        dialog.setCanceledOnTouchOutside(false);

        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        Window window = dialog.getWindow();
        if (window != null) {
            layoutParams.copyFrom(window.getAttributes());
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;

            layoutParams.width = AppConstants.screenWidth - (AppConstants.screenWidth / 10);
            window.setAttributes(layoutParams);
        }

        AppCompatTextView tvCancel = dialog.findViewById(R.id.tvCancel);
        AppCompatTextView tvBuy = dialog.findViewById(R.id.tvBuy);

        tvBuy.setOnClickListener(v -> {
            listener.onClick(v);
            dialog.dismiss();
        });

        tvCancel.setOnClickListener(v -> dialog.dismiss());

        dialog.show();
    }

    /**
     * Non-cancelable notice. Back press and outside taps do nothing, so the button with id tvBuy
     * is the only way to close it, and it calls no callback.
     */
    public static void showBuyAdfreePendingDialog(Context context) {
        Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.dialog_buy_adfree_pending);

        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        Window window = dialog.getWindow();
        if (window != null) {
            layoutParams.copyFrom(window.getAttributes());
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;

            layoutParams.width = AppConstants.screenWidth - (AppConstants.screenWidth / 10);
            window.setAttributes(layoutParams);
        }

        dialog.setCancelable(false);

        AppCompatTextView tvBuy = dialog.findViewById(R.id.tvBuy);
        tvBuy.setOnClickListener(v -> {
            dialog.dismiss();
        });

        dialog.show();
    }

    /**
     * Reuses the dialog_enable_gps layout and overwrites its icon and texts, so that layout must
     * keep ivIcon, tvMessage, tvDisable and tvEnable. Because the dialog is not cancelable, the
     * user must pick No or Yes.
     */
    public static void showDeleteConfirmDialog(Context context, View.OnClickListener listener) {
        Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.dialog_enable_gps);
        dialog.setCancelable(false);

        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        Window window = dialog.getWindow();
        if (window != null) {
            layoutParams.copyFrom(window.getAttributes());
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;

            layoutParams.width = AppConstants.screenWidth - (AppConstants.screenWidth / 10);
            window.setAttributes(layoutParams);
        }

        // Initialize views
        AppCompatImageView ivIcon = dialog.findViewById(R.id.ivIcon);
        TextView tvMessage = dialog.findViewById(R.id.tvMessage);
        TextView tvDisable = dialog.findViewById(R.id.tvDisable);
        AppCompatTextView tvEnable = dialog.findViewById(R.id.tvEnable);

        // Set values
        Glide.with(context).load(R.drawable.ic_delete).into(ivIcon);
        tvMessage.setText(context.getString(R.string.delete_msg));
        tvDisable.setText(context.getString(R.string.no));
        tvEnable.setText(context.getString(R.string.yes));

        // Set click listeners
        tvDisable.setOnClickListener(v -> dialog.dismiss());

        tvEnable.setOnClickListener(v -> {
            dialog.dismiss();
            // The callback receives tvEnable itself, which is the same view as v here.
            listener.onClick(tvEnable);
        });

        dialog.show();
    }

    /**
     * Same layout and wiring as the delete dialog, but with a pin icon and the discard message. No
     * dismisses and calls cancelListener, and Yes dismisses and calls listener. Because the dialog
     * is cancelable, closing it with back calls neither listener, so callers cannot rely on one of
     * them always running.
     */
    public static void showDiscardConfirmDialog(Context context, View.OnClickListener listener, View.OnClickListener cancelListener) {
        Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.dialog_enable_gps);
        dialog.setCancelable(true);

        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        Window window = dialog.getWindow();
        if (window != null) {
            layoutParams.copyFrom(window.getAttributes());
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;

            layoutParams.width = AppConstants.screenWidth - (AppConstants.screenWidth / 10);
            window.setAttributes(layoutParams);
        }

        // Initialize views
        AppCompatImageView ivIcon = dialog.findViewById(R.id.ivIcon);
        TextView tvMessage = dialog.findViewById(R.id.tvMessage);
        AppCompatTextView tvDisable = dialog.findViewById(R.id.tvDisable);
        AppCompatTextView tvEnable = dialog.findViewById(R.id.tvEnable);

        // Set values
        Glide.with(context).load(R.drawable.ic_pin_red).into(ivIcon);
        // Text resources are applied in code because the shared layout's own texts belong to its
        // other use.
        tvMessage.setText(context.getString(R.string.discard_msg));
        tvDisable.setText(context.getString(R.string.no));
        tvEnable.setText(context.getString(R.string.yes));

        // Set click listeners
        tvDisable.setOnClickListener(v -> {
            dialog.dismiss();
            cancelListener.onClick(tvDisable);
        });

        tvEnable.setOnClickListener(v -> {
            dialog.dismiss();
            listener.onClick(tvEnable);
        });

        dialog.show();
    }

    /**
     * Both buttons close the dialog through cancel(). With no cancel listener set, this has the
     * same visible effect as dismiss().
     */
    public static void showUpdateCheckDialog(Context context) {
        Dialog d = new Dialog(context);
        d.setContentView(R.layout.dialog_update_check_playstore);

        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        Window window = d.getWindow();
        if (window != null) {
            layoutParams.copyFrom(window.getAttributes());
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;

            layoutParams.width = AppConstants.screenWidth - (AppConstants.screenWidth / 10);
            window.setAttributes(layoutParams);
        }

        TextView tvUpdateNow = d.findViewById(R.id.tvUpdateNow);
        TextView tvLater = d.findViewById(R.id.tvLater);

        tvUpdateNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the store through AppUtils.openPlayStore, then closes the dialog. Nothing else
                // happens on "Update now".
                AppUtils.openPlayStore(context);
                d.cancel();
            }
        });

        tvLater.setOnClickListener(v -> d.cancel());

        d.show();
    }

    /**
     * fCancelable decides whether back press may close the dialog. When it is false, OK is the
     * only way out, and listener runs after the dismiss.
     */
    public static void showDisclaimerDialog(Context context, View.OnClickListener listener, boolean fCancelable) {
        Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.dialog_disclaimer);

        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        Window window = dialog.getWindow();
        if (window != null) {
            layoutParams.copyFrom(window.getAttributes());
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;

            layoutParams.width = AppConstants.screenWidth - (AppConstants.screenWidth / 10);
            window.setAttributes(layoutParams);
        }

        dialog.setCancelable(fCancelable);
        TextView tvDisclaimer = dialog.findViewById(R.id.tvDisclaimer);
        TextView tvOk = dialog.findViewById(R.id.tvOk);

        // OR-ing adds the underline flag while keeping every paint flag the view already had.
        tvDisclaimer.setPaintFlags(tvDisclaimer.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        tvOk.setOnClickListener(v -> {
            dialog.dismiss();
            listener.onClick(v);
        });

        dialog.show();
    }

    /**
     * Notice with a "don't show" check box. The preference is touched only when OK is pressed with
     * the box checked.
     */
    public static void showSensorDialog(Context context) {
        AppPref pref = AppPref.getInstance(context);

        Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.dialog_sensor);

        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        Window window = dialog.getWindow();
        if (window != null) {
            layoutParams.copyFrom(window.getAttributes());
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;

            layoutParams.width = AppConstants.screenWidth - (AppConstants.screenWidth / 10);
            window.setAttributes(layoutParams);
        }

        AppCompatCheckBox cbDont = dialog.findViewById(R.id.cbDont);
        TextView tvDont = dialog.findViewById(R.id.tvDont);
        TextView tvOk = dialog.findViewById(R.id.tvOk);

        // Tapping the label flips the box, so the text behaves as part of the check box.
        tvDont.setOnClickListener(v -> {
            if (cbDont.isChecked()) {
                cbDont.setChecked(false);
            } else {
                cbDont.setChecked(true);
            }
        });

        tvOk.setOnClickListener(v -> {
            dialog.dismiss();
            if (cbDont.isChecked()) {
                // Only ever stores true. Leaving the box unchecked writes nothing, so an earlier
                // stored true stays, and closing the dialog any other way than OK skips the write.
                pref.setValue("IS_DONT_SHOW", true);
            }
        });

        dialog.show();
    }

}
