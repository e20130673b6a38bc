/*
 * Stand-in for Firebase Crash Reporting, which cannot be had here: writes the message to
 * android.util.Log.
 */
package com.google.firebase.crash;

import android.util.Log;

public class FirebaseCrash {

    public static void log(String message) {
        Log.i("FirebaseCrash", message);
    }
}
