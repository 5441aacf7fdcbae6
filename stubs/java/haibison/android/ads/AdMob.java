// Stand-in for the haibison ads library.
package haibison.android.ads;

public final class AdMob {
    public static final String[] TEST_DEVICE_IDS = {};
}
