/*
 * Stand-in for the Facebook Audience Network SDK, an ad service that is not run here: only the
 * members the app calls. Loads answer on the main thread as filled, and the ads are plain
 * placeholder views.
 */
package com.facebook.ads;

public enum AdSize {
    BANNER_HEIGHT_50(50);

    final int height;

    AdSize(int height) {
        this.height = height;
    }
}
