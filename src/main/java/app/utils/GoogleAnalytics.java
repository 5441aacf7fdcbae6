/*
 * Defines the retention events the app reports, each sent in category retention with the
 * constant's name as its action.
 */
package app.utils;

import android.content.Context;

import com.google.android.gms.analytics.HitBuilders;

import app.R;

public final class GoogleAnalytics {
    public enum Action {
        USER_KEPT_APP_FOR_3PLUS_DAYS,
        USER_OPENS_APP_AT_3RD_TIME;

        public void sendEvent(Context context) {
            // A new tracker is made on each send, using the tracking id from resources.
            com.google.android.gms.analytics.GoogleAnalytics.getInstance(context)
                    .newTracker(context.getString(R.string.google_analytics__tracking_id))
                    .send(new HitBuilders.EventBuilder().setCategory("retention").setAction(name()).build());
        }
    }
}
