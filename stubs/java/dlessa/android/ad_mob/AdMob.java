// Stand-in for the dlessa AdMob library.
package dlessa.android.ad_mob;

public final class AdMob {
    public static boolean DEBUG;
}
