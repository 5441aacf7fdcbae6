/*
 * Base activity for the app's screens, built on ActivityWithFragments. onCreate requests
 * toolbar-as-action-bar mode unless the intent already says otherwise, and locks small screens to
 * portrait. Only for MainActivity, it also runs start-up work: start-count analytics, resuming the
 * last played channel, a phone-state permission handler and a periodic ad-settings refresh. Back
 * presses are offered first to every Fad7 fragment in the fragment tree. On a fresh MainActivity
 * start, AdMob consent is checked; this may load and show a consent form and stores the resulting
 * status in AppSettings.
 */
package app.activities;

import android.Manifest;
import android.app.PendingIntent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.Menu;

import app.App;
import app.BuildConfig;
import app.R;
import app.ads.Ads;
import app.services.JobService;
import app.services.RadioChannelPlayerService;
import app.services.RadioWebService;
import app.utils.AppSettings;
import app.utils.GoogleAnalytics;

import com.google.ads.consent.ConsentForm;
import com.google.ads.consent.ConsentFormListener;
import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;

import haibison.android.ads.AdMob;
import haibison.android.fad7.ActivityWithFragments;
import haibison.android.fad7.Fad7;
import haibison.android.go.Go;
import haibison.android.underdogs.CallSuper;
import haibison.android.underdogs.NonNull;
import haibison.android.underdogs.Nullable;
import haibison.android.wls.CommandReceiver;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicReference;

public class BaseActivity extends ActivityWithFragments {
    private final Go go = App.newGo("BaseActivity");

    //@formatter:off
    /////////////////////
    // LIFECYCLE CALLS ===================================================================== //
    /////////////////////
    //@formatter:on

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The flag is set only when the extra is absent, so an explicit choice in the intent is
        // kept; it is set before super.onCreate runs.
        if (!getIntent().hasExtra(ActivityWithFragments.EXTRA_USE_TOOLBAR_AS_ACTION_BAR))
            assignIntentBuilder().setUseToolbarAsActionBar();

        super.onCreate(savedInstanceState);
        // For small screens, lock the orientation to portrait
        if (!getResources().getBoolean(R.bool.large_screen)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        // This compares exact classes, so a subclass of MainActivity skips this whole block.
        if (getClass() == MainActivity.class) {
            // Track whether the user keeps the app for 3+ days
            final int numOfTimesAppIsStarted = AppSettings.incrementAppStartCount(this);
            // The count is read after incrementing. On the first launch (1), a check is scheduled;
            // on the third launch (3), an event is sent; other counts do nothing in this switch.
            switch (numOfTimesAppIsStarted) {
                case 1:
                    // do not send event here; check again in three days to see if users have kept the app or not
                    final long threeDaysInMillis = 3 * 86400000L;
                    final long thirtySecondsInMillis = 30_000L;
                    // The check fires at now + 3 × 86,400,000 = 259,200,000 ms.
                    // FLAG_CANCEL_CURRENT replaces any matching pending intent, and a fresh random
                    // UUID identifies the scheduled command.
                    CommandReceiver.scheduleCommand(
                            this,
                            JobService.IntentBuilder.newAnalyticsEventSender(this, GoogleAnalytics.Action.USER_KEPT_APP_FOR_3PLUS_DAYS).buildPendingIntent(0, PendingIntent.FLAG_CANCEL_CURRENT),
                            UUID.randomUUID(),
                            System.currentTimeMillis() + threeDaysInMillis,
                            thirtySecondsInMillis);
                    break;
                case 3:
                    GoogleAnalytics.Action.USER_OPENS_APP_AT_3RD_TIME.sendEvent(this);
                    break;
            }
            // Check if user kept the app for 3+ days, if so start JobService to track it
            if (numOfTimesAppIsStarted > 1) {
                try {
                    final PackageInfo packageInfo = getPackageManager().getPackageInfo(BuildConfig.APPLICATION_ID, 0);
                    if (System.currentTimeMillis() - packageInfo.firstInstallTime > 3 * 86400000L) {
                        JobService.IntentBuilder.newAnalyticsEventSender(this, GoogleAnalytics.Action.USER_KEPT_APP_FOR_3PLUS_DAYS)
                                .start();
                    }
                } catch (Throwable t) {
                    go.e(t);
                }
            }

            // This runs on every MainActivity creation, including recreations.
            RadioChannelPlayerService.IntentBuilder.newLastPlayResumer(this).start();

            // The handler asks for READ_PHONE_STATE and PROCESS_OUTGOING_CALLS. Its messages are
            // null, denial does not finish the activity, and approval triggers nothing.
            setPermissionsHandler(new PermissionsHandler() {
                @Override
                public String[] getPermissions() {
                    return new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.PROCESS_OUTGOING_CALLS};
                }

                @Override
                public CharSequence getPermissionsDetailsMessage() {
                    return null;
                }

                @Override
                public CharSequence getUserDenialExplainingMessage() {
                    return null;
                }

                @Override
                public boolean shouldFinishWhenRequestingPermissionsNotApproved() {
                    return false;
                }

                @Override
                public void onPermissionsApproved() {
                }
            });

            // AD SETTINGS UPDATER ---------------------------------------------------------//
            if (System.currentTimeMillis() - AppSettings.Ads.getLastServerSynced(this) >= 1800000L) {
                JobService.IntentBuilder.newAdSettingsUpdater(this).start();
            }
        }

        // savedInstanceState is null only on a fresh creation, so recreations such as rotations do
        // not recheck consent.
        if (savedInstanceState == null) {
            checkToUpdateAdConsentStatuses();
        }
    }

    //@formatter:off
    ////////////////////
    // MENU CALLBACKS ====================================================================== //
    ////////////////////
    //@formatter:on

    @Override
    public void onBackPressed() {
        // We will skip handling `onBackPressed()` if any of sub-fragments has it's own implementation of onBackPressed().
        if (checkIfSubFragmentsHandledBackPressEvent(getSupportFragmentManager()))
            return;
        // The default back behavior runs only when no fragment anywhere in the tree claimed the
        // press.
        super.onBackPressed();
    }

    @CallSuper
    protected void setupCommonOptionMenu(@NonNull Menu menu) {
    }

    @CallSuper
    protected boolean handleCommonMenuItemClicks(int itemId) {
        // false means the item was not handled here.
        return false;
    }

    //@formatter:off
    ///////////////////////
    // PRIVATE |PROTECTED ================================================================== //
    ///////////////////////
    //@formatter:on

    protected boolean checkIfSubFragmentsHandledBackPressEvent(@Nullable FragmentManager fragmentManager) {
        // Walks the tree depth-first. Every fragment is visited even after one returns true, so
        // several Fad7 fragments may act on the same press. The result is true if any one handled
        // it.
        boolean handled = false;
        // A null manager or a null fragment list yields false.
        final List<Fragment> fragments = fragmentManager != null ? fragmentManager.getFragments() : null;
        if (fragments != null) {
            for (Fragment fragment : fragments) {
                // onBackPressed is called only on Fad7 instances.
                if ((fragment instanceof Fad7) && ((Fad7) fragment).onBackPressed())
                    handled = true;

                final FragmentManager fm;
                // If getting the child manager throws, the error is logged and only that
                // fragment's children are skipped.
                try {
                    fm = fragment.getChildFragmentManager();
                } catch (Throwable t) {
                    go.e(t);
                    continue;
                }
                // Recursion happens before the handled test, so children are still visited after
                // an earlier fragment handled the press.
                boolean handledWhenCheckingForChildFragments = checkIfSubFragmentsHandledBackPressEvent(fm);
                if (!handled)
                    handled = handledWhenCheckingForChildFragments;
            }
        }

        return handled;
    }

    //@formatter:off
    ////////////////////
    // AD CONSENT FORM ========================================================================= //
    ////////////////////
    //@formatter:on

    private final void checkToUpdateAdConsentStatuses() {
        // The consent check runs only for MainActivity and only when the consent form is enabled.
        if (Ads.isUserConsentFormEnabled(this) && getClass() == MainActivity.class) {
            updateAdConsentStatusesForAdMob();
        }
    }

    private final void updateAdConsentStatusesForAdMob() {
        final ConsentInformation consent = ConsentInformation.getInstance(this);
        // Test devices are registered before the consent request is made.
        for (String id : AdMob.TEST_DEVICE_IDS) {
            consent.addTestDevice(id);
        }
        final String[] publisherIds = new String[]{app.ads.AdMob.getPublisherId(this)};
        consent.requestConsentInfoUpdate(publisherIds, new ConsentInfoUpdateListener() {
            @Override
            public void onConsentInfoUpdated(ConsentStatus consentStatus) {
                Log.d(BuildConfig.TAG, BaseActivity.this.getClass() + "#onConsentInfoUpdated() -> " + consentStatus);
                // A personalized or non-personalized status is stored; UNKNOWN opens the form. A
                // failed update is only logged, and nothing is stored.
                switch (consentStatus) {
                    case PERSONALIZED:
                    case NON_PERSONALIZED:
                        AppSettings.Ads.setAdMobConsentStatus(BaseActivity.this, consentStatus);
                        break;

                    case UNKNOWN:
                        collectUserAdConsentForAdMob();
                        break;
                }
            }

            @Override
            public void onFailedToUpdateConsentInfo(String errorDescription) {
                Log.d(BuildConfig.TAG, BaseActivity.this.getClass() + "#onFailedToUpdateConsentInfo() -> " + errorDescription);
            }
        });
    }

    private final void collectUserAdConsentForAdMob() {
        URL privacyUrl = null;
        try {
            // The privacy policy URL comes from the server's URI string; if it is malformed, the
            // error is logged and no form is built.
            privacyUrl = new URL(RadioWebService.ServerFactory.getServer(this).getUrlOfPrivacyPolicies(this).toString());
        } catch (MalformedURLException e) {
            Log.e(BuildConfig.TAG, e.getMessage(), e);
            return;
        }
        // The listener is created before the form exists; the reference gives it access to the
        // form, which is set before load() is called, so get() returns the built form when loading
        // finishes.
        final AtomicReference<ConsentForm> form = new AtomicReference<>();
        final ConsentFormListener formListener = new ConsentFormListener() {
            @Override
            public void onConsentFormLoaded() {
                Log.d(BuildConfig.TAG, BaseActivity.this.getClass() + "#onConsentFormLoaded()");
                // Showing the form is skipped when the activity is already finishing.
                if (!isFinishing()) {
                    form.get().show();
                }
            }

            @Override
            public void onConsentFormOpened() {
            }

            @Override
            public void onConsentFormClosed(ConsentStatus consentStatus, Boolean userPrefersAdFree) {
                // The status returned by the form is stored as is; userPrefersAdFree is ignored.
                AppSettings.Ads.setAdMobConsentStatus(BaseActivity.this, consentStatus);
            }

            @Override
            public void onConsentFormError(String errorDescription) {
                Log.e(BuildConfig.TAG, BaseActivity.this.getClass() + "#onConsentFormError() -> " + errorDescription);
            }
        };
        // The form offers both personalized and non-personalized options.
        form.set(new ConsentForm.Builder(this, privacyUrl).withListener(formListener)
                .withPersonalizedAdsOption()
                .withNonPersonalizedAdsOption()
                .build());
        form.get().load();
    }

    /**
     * Opens the form directly whenever it is enabled. Unlike the start-up path, there is no
     * MainActivity check and no consent info request first.
     */
    protected final void collectUserAdConsent() {
        if (Ads.isUserConsentFormEnabled(this)) {
            collectUserAdConsentForAdMob();
        }
    }
}
