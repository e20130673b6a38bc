/*
 * Stand-in for the Facebook Audience Network SDK, which cannot be had here: only the members the
 * app calls, under the names it calls them. Loads answer on the main thread as filled, and the ads
 * are plain placeholder views.
 */
package com.facebook.ads;

public interface AdListener {
    void onError(Ad ad, AdError adError);

    /** The ad has loaded. */
    void a(Ad ad);

    /** The ad was clicked. */
    void b(Ad ad);

    /** The ad was shown. */
    void c(Ad ad);
}
