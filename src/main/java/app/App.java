/*
 * Sets up process-wide services when the application starts: library debug flags copied from
 * BuildConfig, an optional Facebook SDK, Fresco, AdMob and a Leadbolt session. Other code
 * registers interstitial and rewarded-video listeners in static lists through the add and remove
 * methods. The anonymous AppModuleListener installed in onCreate walks those lists on each module
 * load, failure and close. attachBaseContext runs before onCreate, so MultiDex is installed before
 * any of this setup touches library classes.
 */
package app;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.support.multidex.MultiDex;

import com.apptracker.android.listener.AppModuleListener;
import com.apptracker.android.track.AppTracker;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.google.android.gms.ads.MobileAds;

import dik.arch.Da;

import dlessa.android.ad_mob.AdMob;
import dlessa.android.ads.InterstitialEventListener;
import dlessa.android.ads.RewardedVideoEventListener;
import dlessa.android.leadbolt.Leadbolt;

import haibison.android.go.Go;
import haibison.android.underdogs.NonNull;
import haibison.android.underdogs.Nullable;

import java.util.ArrayList;
import java.util.List;

public final class App extends Application {
    @NonNull
    public static Go newGo(@Nullable String subTag) {
        // Pairs the build-wide TAG with the caller's subTag, so every Go created here shares one
        // TAG and differs only by subTag.
        return new Go(BuildConfig.TAG, subTag);
    }

    ////////////////////////
    // LEADBOLT ============================================================================= //
    ////////////////////////

    private static final List<InterstitialEventListener> LEADBOLT_INTERSTITIAL_EVENT_LISTENERS = new ArrayList<>();
    /**
     * Both lists are static, so a listener stays registered for the life of the process until its
     * matching remove call; the rewarded list also receives onRewarded.
     */
    private static final List<RewardedVideoEventListener> LEADBOLT_REWARDED_VIDEO_EVENT_LISTENERS = new ArrayList<>();

    public static void addLeadboltInterstitialEventListener(InterstitialEventListener listener) {
        LEADBOLT_INTERSTITIAL_EVENT_LISTENERS.add(listener);
    }

    public static void removeLeadboltInterstitialEventListener(InterstitialEventListener listener) {
        LEADBOLT_INTERSTITIAL_EVENT_LISTENERS.remove(listener);
    }

    public static void addLeadboltRewardedVideoEventListener(RewardedVideoEventListener listener) {
        LEADBOLT_REWARDED_VIDEO_EVENT_LISTENERS.add(listener);
    }

    public static void removeLeadboltRewardedVideoEventListener(RewardedVideoEventListener listener) {
        LEADBOLT_REWARDED_VIDEO_EVENT_LISTENERS.remove(listener);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // One build flag drives the debug switch of all three libraries; in this build it is
        // false.
        Da.DEBUG = BuildConfig.DEBUG;
        AdMob.DEBUG = BuildConfig.DEBUG;
        Leadbolt.DEBUG = BuildConfig.DEBUG;

        // Facebook is set up only when the resource flag is on and the API level is at least 15;
        // the app id from resources is applied before sdkInitialize.
        if (getResources().getBoolean(R.bool.facebook_sdk__enabled) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
            FacebookSdk.setApplicationId(getString(R.string.facebook_sdk__app_id));
            FacebookSdk.sdkInitialize(getApplicationContext());
            AppEventsLogger.activateApp(this);
        }

        Fresco.initialize(getApplicationContext());

        // MobileAds is initialized only when AdMob is supported and an app id is available; a null
        // id skips it without any log.
        if (app.ads.AdMob.isSupported(this)) {
            final String appId = app.ads.AdMob.getAppId(this);
            if (appId != null) {
                MobileAds.initialize(getApplicationContext(), appId);
            }
        }

        if (Leadbolt.isEnabled(this)) {
            final String apiKey = Leadbolt.getApiKey(this);
            if (apiKey != null) {
                // The module listener is installed before startSession, so it is already in place
                // when the session begins reporting events.
                AppTracker.setModuleListener(new AppModuleListener() {
                    @Override
                    public void onModuleLoaded(String location) {
                        // Every load notifies both lists, whatever the location or ad type, so an
                        // interstitial listener also hears about rewarded-video loads.
                        for (InterstitialEventListener l : LEADBOLT_INTERSTITIAL_EVENT_LISTENERS) {
                            l.onLoaded();
                        }
                        for (RewardedVideoEventListener l : LEADBOLT_REWARDED_VIDEO_EVENT_LISTENERS) {
                            l.onLoaded();
                        }
                    }

                    @Override
                    public void onModuleCached(String location) {
                    }

                    @Override
                    public void onModuleFailed(String location, String errorMessage, boolean isRewardedVideo) {
                        // Every failure is reported as code 0; location, errorMessage and
                        // isRewardedVideo are not passed on.
                        for (InterstitialEventListener l : LEADBOLT_INTERSTITIAL_EVENT_LISTENERS) {
                            l.onFailedToLoad(0);
                        }
                        for (RewardedVideoEventListener l : LEADBOLT_REWARDED_VIDEO_EVENT_LISTENERS) {
                            l.onFailedToLoad(0);
                        }
                    }

                    @Override
                    public void onModuleClicked(String location) {
                    }

                    @Override
                    public void onModuleClosed(String location, boolean isRewardedVideo) {
                        for (InterstitialEventListener l : LEADBOLT_INTERSTITIAL_EVENT_LISTENERS) {
                            l.onClosed();
                        }
                        // Every rewarded listener gets onClosed, then onRewarded(null) only when
                        // the closed module was a rewarded video; interstitial listeners only get
                        // onClosed.
                        for (RewardedVideoEventListener l : LEADBOLT_REWARDED_VIDEO_EVENT_LISTENERS) {
                            l.onClosed();
                            if (isRewardedVideo)
                                l.onRewarded(null);
                        }
                    }
                });
                // The session starts only when Leadbolt is enabled and an API key exists.
                AppTracker.startSession(getApplicationContext(), apiKey, true);
            }
        }
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }
}
