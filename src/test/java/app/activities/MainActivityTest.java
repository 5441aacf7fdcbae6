/*
 * Robolectric tests of the launcher activity. They cover screen set-up (toolbar as action bar,
 * portrait lock except on large screens), the permission request, back presses through nested Fad7
 * fragments, and the ad consent flow. Each test launches a fresh activity through setup. Consent
 * results are read straight from the app_settings preferences file that AppSettings writes.
 */
package app.activities;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;

import app.utils.AppSettings;
import haibison.android.fad7.Fad7;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Same application context the activity uses, so preferences written here are the ones the
     * activity reads.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * Reports every back press as handled, so the test can check that a handled press keeps the
     * activity open.
     */
    public static class HandlingFad7 extends Fad7 {
        @Override
        public boolean onBackPressed() {
            return true;
        }
    }

    private static MainActivity launch() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private String storedConsentStatus() {
        // Reads the key AppSettings.Ads.setAdMobConsentStatus writes; null when no status was
        // stored yet.
        return app.getSharedPreferences("app_settings", Context.MODE_PRIVATE).getString("ads__admob_consent_status", null);
    }

    @Test
    public void opensWithToolbarAsActionBarInPortrait() {
        final MainActivity activity = launch();
        assertNotNull(activity.getActionBar());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
    }

    @Test
    @Config(qualifiers = "large")
    public void largeScreenKeepsOrientation() {
        // The large qualifier makes Robolectric report a large screen, where orientation is
        // expected to stay unspecified.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, launch().getRequestedOrientation());
    }

    @Test
    public void permissionsAskedAndRefusalKeepsActivityOpen() {
        final MainActivity activity = launch();
        final ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // setPermissionsHandler passes these to ActivityCompat.requestPermissions, whose request
        // the shadow records in this order.
        assertArrayEquals(new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.PROCESS_OUTGOING_CALLS},
                request.requestedPermissions);
        // Robolectric delivers no result by itself, so the test feeds back a denial for both; the
        // handler's finish flag decides whether the activity closes.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertFalse(activity.isFinishing());
    }

    @Test
    public void backPressHandledByNestedFad7KeepsActivityOpen() {
        final MainActivity activity = launch();
        final Fragment parent = new Fragment();
        // The Fad7 sits one level down, in the parent's child manager, so the test passes only if
        // back presses reach nested fragments.
        activity.getSupportFragmentManager().beginTransaction().add(parent, "parent").commitNow();
        parent.getChildFragmentManager().beginTransaction().add(new HandlingFad7(), "child").commitNow();
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
    }

    @Test
    public void backPressNoFragmentHandlesFinishes() {
        final MainActivity activity = launch();
        // A plain Fad7 is expected to leave the press unhandled, so the default back action
        // finishes the activity.
        activity.getSupportFragmentManager().beginTransaction().add(new Fad7(), "fad7").commitNow();
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void knownConsentIsStoredWithoutForm() {
        // ConsentInformation keeps this status in its own preferences, so requestConsentInfoUpdate
        // reports PERSONALIZED at launch.
        ConsentInformation.getInstance(app).setConsentStatus(ConsentStatus.PERSONALIZED);
        launch();
        assertEquals("PERSONALIZED", storedConsentStatus());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void unknownConsentShowsFormAndStoresChoice() {
        // No status set, so UNKNOWN is reported and the form is expected to show.
        launch();
        final AlertDialog form = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(form.isShowing());
        // ConsentForm shows the privacy URL from RadioWebService as the dialog message.
        assertEquals("http://localhost:8080/privacy-policies.html", shadowOf(form).getMessage().toString());
        form.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // The button click is posted to the main looper. Idling runs it, and ConsentForm.close
        // then sets the status and calls the activity's listener, which stores the choice.
        ShadowLooper.idleMainLooper();
        assertEquals("NON_PERSONALIZED", storedConsentStatus());
    }

    @Test
    public void recreatedActivityAsksNoConsent() {
        // A non-null saved state makes this launch a re-creation, which is expected to skip the
        // consent check.
        Robolectric.buildActivity(MainActivity.class).setup(new Bundle());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void collectUserAdConsentShowsFormOnlyWhenEnabled() {
        ConsentInformation.getInstance(app).setConsentStatus(ConsentStatus.PERSONALIZED);
        final MainActivity activity = launch();
        // Called directly, the form shows despite a known status, because the server flag still
        // defaults to true.
        activity.collectUserAdConsent();
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());

        // Clears the first dialog so getLatestAlertDialog reflects only the next launch.
        ShadowAlertDialog.reset();
        // Same stored state as a sync where the server disabled the form.
        AppSettings.Ads.setServerSettings(app, false);
        launch().collectUserAdConsent();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }
}
