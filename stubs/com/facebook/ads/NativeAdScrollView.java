/*
 * Stand-in for the Facebook Audience Network SDK, an ad service that is not run here: only the
 * members the app calls. Loads answer on the main thread as filled, and the ads are plain
 * placeholder views.
 */
package com.facebook.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

public class NativeAdScrollView extends View {

    /**
     * Ignores the manager and draws a plain colour, whereas the SDK's view shows the manager's
     * ads.
     */
    public NativeAdScrollView(Context context, NativeAdsManager manager, NativeAdView.Type type) {
        super(context);
        setBackgroundColor(Color.rgb(76, 175, 80));
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                (int) (type.height * context.getResources().getDisplayMetrics().density)));
    }
}
