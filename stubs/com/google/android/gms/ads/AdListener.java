/*
 * Stand-in for Google Mobile Ads, an ad service that is not run here: only the members the app
 * calls. A load answers on the main thread as filled; showing the interstitial reports it closed.
 */
package com.google.android.gms.ads;

/**
 * The SDK's AdListener has more callbacks, such as onAdOpened.
 */
public abstract class AdListener {

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdLoaded() {
    }

    public void onAdClosed() {
    }
}
