/*
 * Stand-in for Google Mobile Ads, an ad service that is not run here: only the members the app
 * calls. A load answers on the main thread as filled; showing the interstitial reports it closed.
 */
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
