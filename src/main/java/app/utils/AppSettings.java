/*
 * Keeps app state in the private app_settings preferences file. It holds a launch counter, the
 * last played stream URL and, under Ads, the consent form flag synced from the server with its
 * sync time and the AdMob consent status. Each accessor opens the file through prefs. Writes use
 * apply, so they show in memory at once and reach disk later.
 */
package app.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.ads.consent.ConsentStatus;

/**
 * Application settings, kept in SharedPreferences.
 */
public final class AppSettings {
    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("app_settings", Context.MODE_PRIVATE);
    }

    public static int incrementAppStartCount(Context context) {
        // The first call gives 1 and the third gives 3.
        final int count = prefs(context).getInt("app_start_count", 0) + 1;
        prefs(context).edit().putInt("app_start_count", count).apply();
        return count;
    }

    public static String getLastPlayedUrl(Context context) {
        return prefs(context).getString("last_played_url", null);
    }

    /**
     * Ad settings, synced from the app's web service.
     */
    public static final class Ads {
        public static long getLastServerSynced(Context context) {
            // 0 means never synced.
            return prefs(context).getLong("ads__last_server_synced", 0);
        }

        public static void setServerSettings(Context context, boolean userConsentFormEnabled) {
            prefs(context).edit().putBoolean("ads__user_consent_form_enabled", userConsentFormEnabled)
                    .putLong("ads__last_server_synced", System.currentTimeMillis()).apply();
        }

        public static boolean isUserConsentFormEnabled(Context context) {
            // Defaults to true, so the form shows until a server sync turns it off.
            return prefs(context).getBoolean("ads__user_consent_form_enabled", true);
        }

        public static void setAdMobConsentStatus(Context context, ConsentStatus status) {
            prefs(context).edit().putString("ads__admob_consent_status", status.name()).apply();
        }
    }
}
