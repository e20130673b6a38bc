/*
 * Stand-in for the Facebook Audience Network SDK, an ad service that is not run here: only the
 * members the app calls. Loads answer on the main thread as filled, and the ads are plain
 * placeholder views.
 */
package com.facebook.ads;

public interface Ad {
}
