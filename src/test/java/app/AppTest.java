/*
 * Robolectric tests of process start. Starting the process must initialise the Facebook and Fresco
 * SDKs and register a Leadbolt module listener. That listener must forward Leadbolt callbacks to
 * the app's registered ad event listeners and stop once they are removed.
 */
package app;

import com.apptracker.android.track.AppTracker;
import com.facebook.FacebookSdk;
import com.facebook.drawee.backends.pipeline.Fresco;

import dlessa.android.ads.RewardedVideoEventListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
    @Test
    public void processStartSetsUpSdks() {
        assertTrue(FacebookSdk.isInitialized());
        assertTrue(Fresco.hasBeenInitialized());
        assertNotNull(AppTracker.moduleListener);
    }

    @Test
    public void leadboltEventsReachRegisteredListenersOnly() {
        // Events go into one string, so a single comparison checks both their kind and their
        // order.
        final StringBuilder events = new StringBuilder();
        final RewardedVideoEventListener listener = new RewardedVideoEventListener() {
            public void onLoaded() {
                events.append("loaded ");
            }

            public void onFailedToLoad(int errorCode) {
                events.append("failed").append(errorCode).append(' ');
            }

            public void onClosed() {
                events.append("closed ");
            }

            public void onRewarded(Object reward) {
                events.append("rewarded").append(reward).append(' ');
            }
        };
        // The same listener is registered as both interstitial and rewarded video listener, so a
        // callback forwarded to both lists shows up twice.
        App.addLeadboltInterstitialEventListener(listener);
        App.addLeadboltRewardedVideoEventListener(listener);
        try {
            AppTracker.moduleListener.onModuleLoaded("inapp");
            AppTracker.moduleListener.onModuleFailed("inapp", "no fill", true);
            AppTracker.moduleListener.onModuleClosed("inapp", false);
            AppTracker.moduleListener.onModuleClosed("video", true);
        } finally {
            App.removeLeadboltInterstitialEventListener(listener);
            App.removeLeadboltRewardedVideoEventListener(listener);
        }
        AppTracker.moduleListener.onModuleClosed("video", true);
        // Loaded, failed and both closes each appear twice. The rewarded video close adds one
        // rewardednull, and the close fired after removal adds nothing. The "no fill" failure
        // arrives as error code 0.
        assertEquals("loaded loaded failed0 failed0 closed closed closed closed rewardednull ", events.toString());
    }
}
