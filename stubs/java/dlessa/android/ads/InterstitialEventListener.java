// Stand-in for the dlessa ads library.
package dlessa.android.ads;

public interface InterstitialEventListener {
    void onLoaded();

    void onFailedToLoad(int errorCode);

    void onClosed();
}
