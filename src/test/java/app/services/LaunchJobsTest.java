/*
 * Robolectric tests of the jobs started at launch: the alarm for the kept-app event, the
 * third-start event, the ad settings sync and resuming the last played stream. launch opens the
 * activity and walks the started-service queue to the first intent with a given action, so a test
 * can pick one job among several. Tests then run the jobs by calling the services' handlers
 * directly. Analytics hits are checked by polling the GAv4 log.
 */
package app.services;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import app.activities.MainActivity;
import app.utils.AppSettings;
import app.utils.GoogleAnalytics;

import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.nio.file.Files;
import java.nio.file.Path;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import webservice.FileServer;

@RunWith(RobolectricTestRunner.class)
public class LaunchJobsTest {
    /**
     * Three days in milliseconds: 3 × 86,400,000 = 259,200,000.
     */
    private static final long THREE_DAYS = 3 * 86400000L;

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // Makes permission checks report these as granted for the app.
        shadowOf(app).grantPermissions(android.Manifest.permission.INTERNET, android.Manifest.permission.ACCESS_NETWORK_STATE);
        // Dry run keeps hits from being sent while they are still processed.
        com.google.android.gms.analytics.GoogleAnalytics.getInstance(app).setDryRun(true);
        // Lets GAv4 debug messages reach ShadowLog, where assertEventSent looks for the hit.
        ShadowLog.setLoggable("GAv4", Log.DEBUG);
    }

    private Intent launch(String startedServiceAction) {
        Robolectric.buildActivity(MainActivity.class).setup();
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null && !startedServiceAction.equals(intent.getAction())) ;
        return intent;
    }

    private static void assertEventSent(GoogleAnalytics.Action action) throws InterruptedException {
        // Polls up to 100 times, 100 ms apart, about 10 s in all, since the hit may be logged
        // after the send call returns.
        for (int i = 0; i < 100; i++, Thread.sleep(100)) {
            for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("GAv4")) {
                // Matches the ea (event action) parameter, and the trailing comma keeps a name
                // from matching a longer one.
                if (item.msg.contains("ea=" + action.name() + ","))
                    return;
            }
        }
        throw new AssertionError("no hit for " + action);
    }

    private void setInstallTime(long time) {
        // Changes the install time the shadow package manager reports for this app.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).firstInstallTime = time;
    }

    @Test
    public void firstStartSchedulesKeptAppSenderInThreeDays() {
        launch("");
        final ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
        // The trigger must lie within a minute of now plus three days, that is now + 259,200,000 ±
        // 60,000 ms.
        assertTrue(Math.abs(alarm.getTriggerAtMs() - System.currentTimeMillis() - THREE_DAYS) < 60000);
        // Gives the intent inside the alarm's PendingIntent, as
        // JobService.IntentBuilder.buildPendingIntent wrapped it.
        final Intent intent = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(JobService.ACTION_SEND_ANALYTICS_EVENT, intent.getAction());
        assertEquals(GoogleAnalytics.Action.USER_KEPT_APP_FOR_3PLUS_DAYS.name(), intent.getStringExtra(JobService.EXTRA_ANALYTICS_ACTION));
    }

    @Test
    public void thirdStartSendsEvent() throws Exception {
        // On the third launch incrementAppStartCount returns 3, the count the event is named for.
        for (int i = 0; i < 3; i++)
            launch("");
        assertEventSent(GoogleAnalytics.Action.USER_OPENS_APP_AT_3RD_TIME);
    }

    @Test
    public void laterStartSendsKeptAppEventOnlyForOldInstall() throws Exception {
        // An install made now is too new: the first launch drains the queue and the second is
        // expected to start no sender.
        setInstallTime(System.currentTimeMillis());
        launch("");
        assertNull(launch(JobService.ACTION_SEND_ANALYTICS_EVENT));

        // Moving the install a minute past three days back is expected to make the next launch
        // start the sender.
        setInstallTime(System.currentTimeMillis() - THREE_DAYS - 60000);
        final Intent sender = launch(JobService.ACTION_SEND_ANALYTICS_EVENT);
        // Runs the job synchronously on the test thread instead of the IntentService worker.
        Robolectric.buildService(JobService.class, sender).create().get().onHandleIntent(sender);
        assertEventSent(GoogleAnalytics.Action.USER_KEPT_APP_FOR_3PLUS_DAYS);
    }

    @Test
    public void staleSyncStartsUpdaterThatStoresServerSettings() throws Exception {
        // A fresh install has sync time 0, so the launch is expected to start the updater.
        final Intent updater = launch(JobService.ACTION_UPDATE_AD_SETTINGS);
        final JobService service = Robolectric.buildService(JobService.class, updater).create().get();
        // Nothing listens yet, so the fetch fails and is logged, and the defaults stay: form on,
        // sync time 0.
        service.onHandleIntent(updater);
        assertTrue(AppSettings.Ads.isUserConsentFormEnabled(app));
        assertEquals(0, AppSettings.Ads.getLastServerSynced(app));

        final Path folder = Files.createTempDirectory("web");
        Files.writeString(folder.resolve("ad-settings.json"), "{\"user_consent_form_enabled\": false}");
        // FileServer is expected to serve the folder's files on port 8080, the port of the web
        // service URL in these tests.
        final HttpServer server = FileServer.start(folder, 8080);
        try {
            service.onHandleIntent(updater);
        } finally {
            // stop(0) shuts the server down without waiting for exchanges in progress.
            server.stop(0);
        }
        assertEquals(false, AppSettings.Ads.isUserConsentFormEnabled(app));
        // The sync time was stamped within the last minute.
        assertTrue(System.currentTimeMillis() - AppSettings.Ads.getLastServerSynced(app) < 60000);
        // After a fresh sync the next launch is expected to start no updater.
        assertNull(launch(JobService.ACTION_UPDATE_AD_SETTINGS));
    }

    @Test
    public void launchResumesLastPlayedStreamIfAny() {
        // No last URL is stored yet, so the service stops itself and creates no player.
        RadioChannelPlayerService service = resumeService();
        assertNull(service.player);
        assertTrue(shadowOf(service).isStoppedBySelf());

        final String url = "http://localhost:8000/stream.mp3";
        // Registers the URL with ShadowMediaPlayer (1000 ms long, no preparation delay) so it can
        // prepare without a real stream.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(1000, 0));
        // Writes the key AppSettings.getLastPlayedUrl reads.
        app.getSharedPreferences("app_settings", Context.MODE_PRIVATE).edit().putString("last_played_url", url).commit();
        service = resumeService();
        // Runs the posted onPrepared callback, which starts the player.
        ShadowLooper.idleMainLooper();
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(service.player).getState());
        assertEquals(DataSource.toDataSource(url), shadowOf(service.player).getDataSource());
    }

    private RadioChannelPlayerService resumeService() {
        final Intent intent = launch(RadioChannelPlayerService.ACTION_RESUME_LAST_PLAY);
        // startCommand(0, 1) calls onStartCommand with flags 0 and startId 1.
        return Robolectric.buildService(RadioChannelPlayerService.class, intent).create().startCommand(0, 1).get();
    }
}
