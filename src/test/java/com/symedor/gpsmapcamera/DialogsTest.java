/*
 * Opens each dialog of Dialogs and PermissionHelper on a started StartActivity, then checks its
 * texts, its window width, and what each button or Back does. Every check takes Robolectric's most
 * recently shown dialog through latest, then acts through clicked or back. Both of those clear the
 * shared calls list, act, and return the dialog's showing state followed by what the listeners
 * recorded, for example "false [id:false]". An id followed by ":false" means the listener ran
 * after the dialog had closed; ":true" means it ran while the dialog was still up. setUp has to
 * run first, because it fixes the screen width that every width check depends on.
 */
package com.symedor.gpsmapcamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.graphics.Paint;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.google.gson.Gson;
import com.symedor.gpsmapcamera.activities.StartActivity;
import com.symedor.gpsmapcamera.datalayers.model.AdsOfThisCategory;
import com.symedor.gpsmapcamera.datalayers.storage.AppPref;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.dialogs.AppConstants;
import app.dialogs.Dialogs;
import app.dialogs.PermissionHelper;

/** The app's dialogs and PermissionHelper, opened on an app screen as their callers open them. */
@RunWith(RobolectricTestRunner.class)
public class DialogsTest {
    /**
     * The screen that every dialog is shown on; setUp builds a fresh one for each test.
     */
    private StartActivity host;
    private AppPref pref;
    /** What each listener call saw: "id:showing" of the latest dialog. */
    private final List<String> calls = new ArrayList<>();
    /**
     * The listener shared by every dialog button. It records the clicked view's id together with
     * whether the latest dialog was still showing, so the result string shows whether the dialog
     * closed before or after the callback ran.
     */
    private final View.OnClickListener rec = v -> calls.add(v.getId() + ":" + ShadowDialog.getLatestDialog().isShowing());

    /**
     * AppPref is one instance for the whole process, so clearing it keeps flags stored by one
     * test, such as IS_DONT_SHOW, out of the next.
     */
    @Before
    public void setUp() {
        pref = AppPref.getInstance(RuntimeEnvironment.getApplication());
        pref.clear();
        // Stored before the activity is built, so StartActivity starts with ad consent already
        // recorded as given.
        pref.setValue(AppPref.ADS_CONSENT_SET_KEY, true);
        host = Robolectric.buildActivity(StartActivity.class).setup().get();
        // A fixed width that latest's check builds on: a full-width dialog is expected at 1085 -
        // 108 = 977 pixels.
        AppConstants.screenWidth = 1085;
    }

    /**
     * Returns the most recently shown dialog after asserting that it is up. A nonzero width
     * argument also asserts the 977-pixel window width; 0 skips that check for dialogs sized
     * another way, like the rate-us dialog.
     */
    private static Dialog latest(int width) {
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        if (width != 0) assertEquals(1085 - 108, d.getWindow().getAttributes().width);
        return d;
    }

    /**
     * Reads the text of a TextView inside the dialog; an id that names some other kind of view
     * fails with a ClassCastException.
     */
    private String text(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    /**
     * Clearing calls first means the returned list holds only what this one click triggered. The
     * result reads as the showing state, a space, then the bracketed list of recorded calls.
     */
    private String clicked(Dialog d, int id) {
        calls.clear();
        d.findViewById(id).performClick();
        return d.isShowing() + " " + calls;
    }

    /**
     * Same shape as clicked, but for the Back key. "true []" marks a dialog that ignores Back, and
     * "false []" one that closes without any callback.
     */
    private String back(Dialog d) {
        calls.clear();
        d.onBackPressed();
        return d.isShowing() + " " + calls;
    }

    @Test
    public void updateDialogs() {
        Dialogs.showAppUpdateDialog(host, "2.0", rec);
        Dialog d = latest(1);
        assertEquals(host.getString(R.string.new_version) + "2.0", text(d, R.id.tvAppVersion));
        // The update click must call the listener exactly once; whether the dialog is still up
        // when it does so is left unchecked here.
        clicked(d, R.id.tvUpdateNow);
        assertEquals(1, calls.size());
        // Later closes the dialog without calling the listener.
        assertEquals("false []", clicked(d, R.id.tvLater));
        Dialogs.showAppUpdateDialog(host, "2.0", rec);
        // A second copy is opened because the first one is already dismissed; Back closes it
        // without a callback.
        assertEquals("false []", back(latest(1)));

        Dialogs.showUpdateCheckDialog(host);
        d = latest(1);
        // The update-check variant takes no listener. Update now closes the dialog and starts the
        // market intent for this package, which is read back from the shadow below.
        assertEquals("false []", clicked(d, R.id.tvUpdateNow));
        assertEquals("market://details?id=" + host.getPackageName(),
                shadowOf(host).getNextStartedActivity().getDataString());
        Dialogs.showUpdateCheckDialog(host);
        assertEquals("false []", clicked(latest(1), R.id.tvLater));
    }

    @Test
    public void purchaseAndConfirmDialogs() {
        Dialogs.showBuyAdfreeDialog(host, rec);
        Dialog d = latest(1);
        // The listener saw the dialog still showing (":true" in the record), yet the dialog is
        // closed afterwards, so Buy calls the listener before it dismisses.
        assertEquals("false [" + R.id.tvBuy + ":true]", clicked(d, R.id.tvBuy));
        Dialogs.showBuyAdfreeDialog(host, rec);
        assertEquals("false []", clicked(latest(1), R.id.tvCancel));

        Dialogs.showBuyAdfreePendingDialog(host);
        d = latest(1);
        // The pending dialog survives Back and is given no listener; only its Buy button closes
        // it.
        assertEquals("true []", back(d));
        assertEquals("false []", clicked(d, R.id.tvBuy));

        Dialogs.showDeleteConfirmDialog(host, rec);
        d = latest(1);
        // The delete dialog uses tvDisable and tvEnable as its No and Yes buttons; their texts are
        // joined here with the message.
        assertEquals(host.getString(R.string.delete_msg) + "NoYes",
                text(d, R.id.tvMessage) + text(d, R.id.tvDisable) + text(d, R.id.tvEnable));
        assertEquals("true []", back(d));
        // Yes dismisses first and then calls the listener, hence ":false" after the id.
        assertEquals("false [" + R.id.tvEnable + ":false]", clicked(d, R.id.tvEnable));
        Dialogs.showDeleteConfirmDialog(host, rec);
        assertEquals("false []", clicked(latest(1), R.id.tvDisable));

        // A second listener with a fixed label tells the discard dialog's cancel path apart from
        // its confirm path, which goes to rec.
        View.OnClickListener cancel = v -> calls.add("cancel:" + ShadowDialog.getLatestDialog().isShowing());
        Dialogs.showDiscardConfirmDialog(host, rec, cancel);
        d = latest(1);
        assertEquals(host.getString(R.string.discard_msg), text(d, R.id.tvMessage));
        // No closes the dialog and then runs the cancel listener, not rec.
        assertEquals("false [cancel:false]", clicked(d, R.id.tvDisable));
        Dialogs.showDiscardConfirmDialog(host, rec, cancel);
        assertEquals("false [" + R.id.tvEnable + ":false]", clicked(latest(1), R.id.tvEnable));
        Dialogs.showDiscardConfirmDialog(host, rec, cancel);
        // Back closes the discard dialog but calls neither listener.
        assertEquals("false []", back(latest(1)));
    }

    @Test
    public void noticeDialogs() {
        Dialogs.showInternetConnectionDialog(host);
        // The connection dialog closes from ivClose and takes no listener.
        assertEquals("false []", clicked(latest(1), R.id.ivClose));

        Dialogs.showDisclaimerDialog(host, rec, false);
        Dialog d = latest(1);
        // The disclaimer text is drawn underlined; this is checked through the paint flags.
        assertTrue((((TextView) d.findViewById(R.id.tvDisclaimer)).getPaintFlags() & Paint.UNDERLINE_TEXT_FLAG) != 0);
        // With false, the disclaimer ignores Back and only OK closes it, calling the listener
        // afterwards; with true, Back closes it.
        assertEquals("true []", back(d));
        assertEquals("false [" + R.id.tvOk + ":false]", clicked(d, R.id.tvOk));
        Dialogs.showDisclaimerDialog(host, rec, true);
        assertEquals("false []", back(latest(1)));

        // The sensor dialog stores IS_DONT_SHOW only when the box is checked.
        Dialogs.showSensorDialog(host);
        // OK with the box unchecked leaves IS_DONT_SHOW unwritten, so the false default comes
        // back.
        clicked(latest(1), R.id.tvOk);
        assertFalse(pref.getValue(AppPref.IS_DONT_SHOW, false));
        Dialogs.showSensorDialog(host);
        d = latest(1);
        // Tapping the label toggles the check box, as the next assertion shows.
        clicked(d, R.id.tvDont);
        assertTrue(((CheckBox) d.findViewById(R.id.cbDont)).isChecked());
        assertEquals("false []", clicked(d, R.id.tvOk));
        assertTrue(pref.getValue(AppPref.IS_DONT_SHOW, false));
    }

    @Test
    public void rateUsAndPlayStoreDialogs() {
        Dialogs.showRateUsDialog(host, rec);
        Dialog d = latest(0);
        // Unlike the other dialogs, the rate-us dialog is not set to the 977-pixel width.
        assertNotEquals(1085 - 108, d.getWindow().getAttributes().width);
        // Each star's animation end reveals the next one.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        // Ten seconds of looper time is enough for the animation chain to reach the fifth star.
        assertEquals(View.VISIBLE, d.findViewById(R.id.ivRate5).getVisibility());
        assertEquals("false []", clicked(d, R.id.tvLater));
        Dialogs.showRateUsDialog(host, rec);
        assertEquals("false []", clicked(latest(0), R.id.tvNoThanx));
        Dialogs.showRateUsDialog(host, rec);
        // Only Rate now calls back, after dismissing; Later and No thanks just close.
        assertEquals("false [" + R.id.tvRateNow + ":false]", clicked(latest(0), R.id.tvRateNow));

        // A minimal ad entry built from JSON, with only the name and logo fields set.
        AdsOfThisCategory app = new Gson().fromJson("{\"appName\":\"Notes\",\"appLogo\":\"x\"}", AdsOfThisCategory.class);
        Dialogs.showNavigatePlaystoreDialog(host, app, rec);
        d = latest(1);
        assertEquals("Notes", text(d, R.id.tvAdvAppName));
        // The description puts the app name between two string resources with nothing added
        // between them.
        assertEquals(host.getString(R.string.are_you_sure_you_want_to_open) + "Notes" + host.getString(R.string.in_playstore),
                text(d, R.id.tvAdvDescription));
        assertEquals("false [" + R.id.tvYes + ":false]", clicked(d, R.id.tvYes));
        Dialogs.showNavigatePlaystoreDialog(host, app, rec);
        assertEquals("false []", clicked(latest(1), R.id.tvNo));
    }

    @Test
    public void permissionChecksAndDialog() {
        String[] perms = {Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION};
        // An empty permission array counts as all granted.
        assertTrue(PermissionHelper.hasPermissions(host, new String[0]));
        assertFalse(PermissionHelper.hasPermissions(host, perms));
        // Only the first denied permission decides whether a rationale shows.
        shadowOf(host.getPackageManager()).setShouldShowRequestPermissionRationale(perms[1], true);
        // Camera is the first denied permission and has no rationale flag, so the answer is false
        // even though location has one.
        assertFalse(PermissionHelper.shouldShowRationale(host, perms));
        shadowOf(host.getApplication()).grantPermissions(perms[0]);
        assertFalse(PermissionHelper.hasPermissions(host, perms));
        // Once camera is granted, location becomes the first denied permission, and its flag turns
        // the answer true.
        assertTrue(PermissionHelper.shouldShowRationale(host, perms));
        shadowOf(host.getApplication()).grantPermissions(perms[1]);
        assertTrue(PermissionHelper.hasPermissions(host, perms));
        // With everything granted no permission is denied, so no rationale shows.
        assertFalse(PermissionHelper.shouldShowRationale(host, perms));

        PermissionHelper.showPermissionDialog(host, "msg", "purpose", rec, rec);
        Dialog d = latest(1);
        // The message and the purpose go into two separate views, joined here.
        assertEquals("msgpurpose", text(d, R.id.tvPermissionMsg) + text(d, R.id.tvPurposePermissionMsg));
        // Back is ignored; Allow and Skip each close the dialog before calling their listener, as
        // ":false" shows.
        assertEquals("true []", back(d));
        assertEquals("false [" + R.id.tvAllow + ":false]", clicked(d, R.id.tvAllow));
        PermissionHelper.showPermissionDialog(host, "msg", "purpose", rec, rec);
        assertEquals("false [" + R.id.tvSkip + ":false]", clicked(latest(1), R.id.tvSkip));
        PermissionHelper.showPermissionDialog(host, "msg", "purpose", rec, rec);
        d = latest(1);
        // dismissPermissionDialog closes the open dialog without the caller holding a reference to
        // it.
        PermissionHelper.dismissPermissionDialog();
        assertFalse(d.isShowing());
        // Two at once: a button closes its own dialog, the other stays.
        PermissionHelper.showPermissionDialog(host, "msg", "purpose", rec, rec);
        d = latest(1);
        PermissionHelper.showPermissionDialog(host, "msg", "purpose", rec, rec);
        // The first dialog is closed by its own Allow, even though a newer one was opened after
        // it.
        d.findViewById(R.id.tvAllow).performClick();
        assertFalse(d.isShowing());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
