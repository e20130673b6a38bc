/*
 * Stand-in for Google Mobile Ads, which cannot be had here: only the members the app calls, under
 * the names it calls them. A load answers on the main thread as filled; showing the interstitial
 * reports it closed.
 */
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {
        /** Builds the request. */
        public AdRequest a() {
            return new AdRequest();
        }
    }
}
