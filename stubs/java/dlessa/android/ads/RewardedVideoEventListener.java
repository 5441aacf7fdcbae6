// Stand-in for the dlessa ads library.
package dlessa.android.ads;

public interface RewardedVideoEventListener extends InterstitialEventListener {
    void onRewarded(Object reward);
}
