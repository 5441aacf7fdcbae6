// Plain stand-in for the Leadbolt ad service.
package com.apptracker.android.track;

import android.content.Context;

import com.apptracker.android.listener.AppModuleListener;

public final class AppTracker {
    public static AppModuleListener moduleListener;

    public static void setModuleListener(AppModuleListener listener) {
        moduleListener = listener;
    }

    /**
     * Does nothing in this stub, while the Leadbolt SDK starts its ad session with the API key.
     */
    public static void startSession(Context context, String apiKey, boolean autoCache) {
    }
}
