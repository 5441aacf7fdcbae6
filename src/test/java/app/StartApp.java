package app;

import android.app.Activity;

import app.activities.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app in its host, Robolectric: the host creates App from the manifest, then the launcher
 * activity opens. Run: mvn -B test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() {
        final Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        System.out.println(activity.getApplication().getClass().getName() + " started " + activity.getClass().getName()
                + "; action bar: " + activity.getActionBar() + "; finishing: " + activity.isFinishing());
    }
}
