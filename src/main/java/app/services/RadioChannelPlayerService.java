/*
 * Plays the stream at the last played URL from AppSettings when it receives the resume action. The
 * MediaPlayer is created once, prepared asynchronously and started by its prepared listener, and a
 * resume while a player exists does nothing. With no stored URL or a failing data source the
 * service stops itself. onDestroy releases any player, and binding is not supported.
 */
package app.services;

import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.IBinder;

import java.io.IOException;

import app.App;
import app.utils.AppSettings;

/**
 * Plays radio channels; on launch it resumes the last played stream.
 */
public class RadioChannelPlayerService extends Service {
    static final String ACTION_RESUME_LAST_PLAY = "app.services.RadioChannelPlayerService.RESUME_LAST_PLAY";

    MediaPlayer player;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (ACTION_RESUME_LAST_PLAY.equals(intent.getAction()) && player == null) {
            final String url = AppSettings.getLastPlayedUrl(this);
            if (url == null) {
                stopSelf(startId);
                // Not sticky, so the system doesn't recreate the service with a null intent after
                // killing it.
                return START_NOT_STICKY;
            }
            try {
                player = new MediaPlayer();
                // start runs from the prepared callback, so playback begins only once prepareAsync
                // has finished.
                player.setOnPreparedListener(MediaPlayer::start);
                player.setDataSource(url);
                player.prepareAsync();
            } catch (IOException e) {
                App.newGo("RadioChannelPlayerService").e(e);
                // The player field stays set after this failure, so onDestroy still releases it.
                stopSelf(startId);
            }
        }
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        if (player != null)
            player.release();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public static final class IntentBuilder {
        private final Context context;

        private IntentBuilder(Context context) {
            this.context = context;
        }

        public static IntentBuilder newLastPlayResumer(Context context) {
            return new IntentBuilder(context);
        }

        public ComponentName start() {
            return context.startService(new Intent(ACTION_RESUME_LAST_PLAY, null, context, RadioChannelPlayerService.class));
        }
    }
}
