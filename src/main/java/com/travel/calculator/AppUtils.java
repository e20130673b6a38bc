/*
 * Checks number input, looks up installed packages, opens store pages and a mail draft, and logs
 * screen views to Firebase Analytics. Nothing is kept between calls, so each helper stands alone.
 */
package com.travel.calculator;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.nqmobile.calculator.R;

public class AppUtils {

    /**
     * True for a plain number: digits with at most one decimal point, and no sign or operator.
     */
    public static boolean isValidExpression(String expression) {
        // matches() needs the whole string to fit: "12", "12.", "12.5" and ".5" pass, while "",
        // ".", "-3" and "1+2" fail.
        return expression.matches("\\d+\\.?\\d*|\\.\\d+");
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            // A missing package throws NameNotFoundException, which becomes false. Flags 0 asks
            // for no extra package details.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static void rateApp(Activity activity) {
        // The running app's own package name is passed, so this opens this app's store page.
        openStorePage(activity, activity.getPackageName());
    }

    public static void openVaultPage(Activity activity) {
        openStorePage(activity, "com.netqin.ps");
    }

    private static void openStorePage(Activity activity, String packageName) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
    }

    public static void sendFeedback(Activity activity) {
        // The bare mailto: URI leaves the recipient empty, and ACTION_SENDTO with it is answered
        // only by mail apps.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        intent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.feedback_subject));
        activity.startActivity(intent);
    }

    public static void onActivityStart(Activity activity) {
        Bundle params = new Bundle();
        params.putString("screen_name", activity.getClass().getSimpleName());
        FirebaseAnalytics.getInstance(activity).logEvent("screen_view", params);
    }
}
