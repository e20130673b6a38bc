/*
 * Logs a "VaultUser" analytics event that names the vault-not-installed case and carries this
 * app's package name as its category. It checks nothing itself, so the caller decides when to call
 * it.
 */
package com.travel.calculator;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * Reports that the vault app is not installed, once per call.
 */
public class VaultTracker {

    private final Context context;

    public VaultTracker(Context context) {
        this.context = context;
    }

    public void track(FirebaseAnalytics analytics) {
        Bundle params = new Bundle();
        params.putString("item_name", "VaultNotInstalled");
        params.putString("item_category", context.getPackageName());
        analytics.logEvent("VaultUser", params);
    }
}
