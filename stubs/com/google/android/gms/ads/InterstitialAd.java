/*
 * Stand-in for Google Mobile Ads, an ad service that is not run here: only the members the app
 * calls. A load answers on the main thread as filled; showing the interstitial reports it closed.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class InterstitialAd {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private AdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        // Always loads and never calls onAdFailedToLoad.
        handler.post(new Runnable() {
            @Override
            public void run() {
                loaded = true;
                listener.onAdLoaded();
            }
        });
    }

    /** Whether an ad is loaded and not yet shown. */
    public boolean isLoaded() {
        return loaded;
    }

    /** Shows the loaded ad, which the listener then hears closed. */
    public void show() {
        // Displays nothing: it only logs and posts onAdClosed, whereas the SDK shows a full-screen
        // ad and reports closed when the user dismisses it.
        if (loaded) {
            loaded = false;
            Log.i("InterstitialAd", "shown");
            handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onAdClosed();
                }
            });
        }
    }
}
