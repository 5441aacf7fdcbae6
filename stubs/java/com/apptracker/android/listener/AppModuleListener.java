// Stand-in for the Leadbolt ad service SDK.
package com.apptracker.android.listener;

public interface AppModuleListener {
    void onModuleLoaded(String location);

    void onModuleCached(String location);

    void onModuleFailed(String location, String errorMessage, boolean isRewardedVideo);

    void onModuleClicked(String location);

    void onModuleClosed(String location, boolean isRewardedVideo);
}
