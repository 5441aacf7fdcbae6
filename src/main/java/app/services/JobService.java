/*
 * Background worker on an IntentService queue that runs two kinds of job, picked by the intent
 * action. One sends the retention analytics event named in an extra. The other fetches the ad
 * settings JSON from the web service and stores its consent form flag. IntentBuilder pairs each
 * action with the extras the handler reads, then either starts the service now or wraps the intent
 * in a PendingIntent, for example for an alarm.
 */
package app.services;

import android.app.IntentService;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import org.json.JSONObject;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

import app.App;
import app.utils.AppSettings;
import app.utils.Constants;
import app.utils.GoogleAnalytics;

/**
 * Runs background jobs: sends analytics events and updates the ad settings.
 */
public class JobService extends IntentService {
    static final String ACTION_SEND_ANALYTICS_EVENT = "app.services.JobService.SEND_ANALYTICS_EVENT";
    static final String ACTION_UPDATE_AD_SETTINGS = "app.services.JobService.UPDATE_AD_SETTINGS";
    static final String EXTRA_ANALYTICS_ACTION = "app.services.JobService.ANALYTICS_ACTION";

    public JobService() {
        super("JobService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (ACTION_SEND_ANALYTICS_EVENT.equals(intent.getAction())) {
            // The extra holds an Action name, which valueOf turns back into the constant; a null
            // or unknown name makes valueOf throw.
            GoogleAnalytics.Action.valueOf(intent.getStringExtra(EXTRA_ANALYTICS_ACTION)).sendEvent(this);
        } else if (ACTION_UPDATE_AD_SETTINGS.equals(intent.getAction())) {
            // A failed fetch changes nothing, so the next launch tries again.
            final String url = RadioWebService.ServerFactory.getServer(this).getUrlOfAdSettings(this).toString();
            try (InputStream in = new URL(url).openStream()) {
                // The \\A delimiter makes Scanner return the whole stream as one token. getBoolean
                // throws if the key is missing or not a boolean, and the catch below logs that,
                // leaving the stored flag and sync time as they were.
                final JSONObject settings = new JSONObject(new Scanner(in, Constants.UTF8).useDelimiter("\\A").next());
                // Storing also stamps the sync time, which decides whether later launches sync
                // again.
                AppSettings.Ads.setServerSettings(this, settings.getBoolean("user_consent_form_enabled"));
            } catch (Exception e) {
                App.newGo("JobService").e(e);
            }
        }
    }

    public static final class IntentBuilder {
        private final Context context;
        private final Intent intent;

        private IntentBuilder(Context context, String action) {
            this.context = context;
            // Explicit intent: the component targets this service, and the action picks the job
            // inside onHandleIntent.
            intent = new Intent(action, null, context, JobService.class);
        }

        public static IntentBuilder newAnalyticsEventSender(Context context, GoogleAnalytics.Action action) {
            final IntentBuilder builder = new IntentBuilder(context, ACTION_SEND_ANALYTICS_EVENT);
            // Stored by name so onHandleIntent can rebuild the enum with valueOf.
            builder.intent.putExtra(EXTRA_ANALYTICS_ACTION, action.name());
            return builder;
        }

        public static IntentBuilder newAdSettingsUpdater(Context context) {
            return new IntentBuilder(context, ACTION_UPDATE_AD_SETTINGS);
        }

        public ComponentName start() {
            return context.startService(intent);
        }

        /**
         * Intents that differ only in extras match as the same PendingIntent, so two senders with
         * different actions need different request codes to coexist.
         */
        public PendingIntent buildPendingIntent(int requestCode, int flags) {
            return PendingIntent.getService(context, requestCode, intent, flags);
        }
    }
}
