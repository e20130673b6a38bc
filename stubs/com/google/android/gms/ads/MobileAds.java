/*
 * Stand-in for Google Mobile Ads, an ad service that is not run here: only the members the app
 * calls. A load answers on the main thread as filled; showing the interstitial reports it closed.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public class MobileAds {

    public static void initialize(Context context, String appId) {
        // Only logs, while the SDK starts its ad service.
        Log.i("MobileAds", "initialize " + appId);
    }
}
