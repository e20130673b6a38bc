/*
 * Stand-in for the EasyXApp analytics agent, which cannot be had here: each report is written to
 * android.util.Log.
 */
package com.easyxapp.kr;

import android.content.Context;
import android.util.Log;

public class AnalyticsAgent {

    private static final String TAG = "AnalyticsAgent";

    public static void onNewUser(Context context) {
        Log.i(TAG, "new user " + context.getPackageName());
    }

    public static void onStartSession(Context context) {
        Log.i(TAG, "session start " + context.getClass().getSimpleName());
    }

    public static void onEndSession(Context context) {
        Log.i(TAG, "session end " + context.getClass().getSimpleName());
    }
}
