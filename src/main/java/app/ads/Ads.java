/*
 * Tells whether the ad consent form is on, as AppSettings.Ads stores it.
 */
package app.ads;

import android.content.Context;

import app.utils.AppSettings;

public final class Ads {
    public static boolean isUserConsentFormEnabled(Context context) {
        return AppSettings.Ads.isUserConsentFormEnabled(context);
    }
}
