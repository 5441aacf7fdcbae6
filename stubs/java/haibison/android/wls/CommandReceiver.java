// Stand-in for the haibison wls library.
package haibison.android.wls;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;

import java.util.UUID;

/**
 * Schedules the command as a windowed RTC wakeup alarm.
 */
public final class CommandReceiver {
    public static void scheduleCommand(Context context, PendingIntent command, UUID id, long atTime, long window) {
        ((AlarmManager) context.getSystemService(Context.ALARM_SERVICE))
                .setWindow(AlarmManager.RTC_WAKEUP, atTime, window, command);
    }
}
