/*
 * Stand-in for the Facebook Audience Network SDK, an ad service that is not run here: only the
 * members the app calls. Loads answer on the main thread as filled, and the ads are plain
 * placeholder views.
 */
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class NativeAdsManager {

    public interface Listener {
        void onAdsLoaded();

        void onAdError(AdError adError);
    }

    private Listener listener;

    public NativeAdsManager(Context context, String placementId, int count) {
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /** Loads the ads; the listener hears onAdsLoaded() on the main thread. */
    public void loadAds() {
        // Always reports success and never calls onAdError, unlike the SDK, whose load can fail.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAdsLoaded();
                }
            }
        });
    }
}
