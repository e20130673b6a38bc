/*
 * Prepares the app for Robolectric tests. reset clears static singletons left by an earlier test
 * and marks the vault app as absent, while start launches the activity the manifest names for
 * launching. installVault swaps in a real vault provider with given values, and keys, press and
 * find click keypad buttons by label. idle runs the main looper 700 ms after starts and presses so
 * posted work finishes before a test checks state.
 */
package com.travel.calculator;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.netqin.ps.QueryContactsProvider;
import com.travel.calculator.database.HistoryDatabase;
import com.travel.calculator.preference.CalculatorPreferences;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;

import java.lang.reflect.Field;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part, shared by the start (Launch) and the tests: it boots the app as a launcher
 * would, presses its keys, and installs the vault app's stand-in.
 */
public class Host {

    /**
     * Content authority under which both AbsentProvider and installVault's provider are
     * registered.
     */
    static final String VAULT_AUTHORITY = "com.netqin.ps.provider.query.contacts";

    /**
     * Robolectric answers 1 for a provider it does not know; Android throws. This stands for the
     * vault app's provider while the vault app is absent.
     */
    public static class AbsentProvider extends QueryContactsProvider {
        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            // Only delete is overridden; other calls fall through to QueryContactsProvider.
            throw new IllegalArgumentException("Unknown URL " + uri);
        }
    }

    /**
     * Drops the singletons left by an earlier test's application.
     */
    static void reset() throws Exception {
        // The old database handle is closed before the fields are nulled, so its connection is not
        // left open when the next application builds its own.
        Field database = HistoryDatabase.class.getDeclaredField("database");
        database.setAccessible(true);
        if (database.get(null) != null) {
            ((android.database.sqlite.SQLiteDatabase) database.get(null)).close();
        }
        // Static fields can outlive a test's application, so they are nulled for the singletons to
        // rebuild against the new one.
        setStatic(CalculatorPreferences.class, "mPreferences", null);
        setStatic(HistoryDatabase.class, "instance", null);
        setStatic(HistoryDatabase.class, "dbHelper", null);
        setStatic(HistoryDatabase.class, "database", null);
        // Registered by default, so every test starts without the vault app unless it calls
        // installVault.
        ShadowContentResolver.registerProviderInternal(VAULT_AUTHORITY, new AbsentProvider());
    }

    private static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /**
     * Installs the vault app and its provider stand-in, set to the password and remind flag.
     */
    static void installVault(String password, boolean remind) {
        PackageInfo info = new PackageInfo();
        info.packageName = "com.netqin.ps";
        // Adding the package makes getPackageInfo succeed, so isAppInstalled reports the vault app
        // as present.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        // create(authority) registers the built provider under the vault authority, taking
        // AbsentProvider's place.
        QueryContactsProvider provider = Robolectric.buildContentProvider(QueryContactsProvider.class)
                .create(VAULT_AUTHORITY).get();
        provider.set(password, remind);
    }

    /**
     * Starts the app's launcher activity from the package manager's launch intent.
     */
    static Calculator start(Intent extras) throws Exception {
        // The manifest's launcher entry decides which class starts, as a launch from the home
        // screen would.
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        if (extras != null) {
            intent.putExtras(extras);
        }
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class);
        // The cast requires the launcher activity to be Calculator.
        Calculator calculator = (Calculator) Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return calculator;
    }

    static void idle() {
        // Advances the main looper's clock by 700 ms, running every task due within that time.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
    }

    /**
     * Presses the keypad buttons labelled in keys, split by spaces.
     */
    static void keys(Activity activity, String keys) {
        // trim drops outer spaces so the split yields no leading empty token, and runs of spaces
        // count as one separator.
        for (String key : keys.trim().split("\\s+")) {
            if (!key.isEmpty()) {
                press(activity, key);
            }
        }
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Clicks the keypad button with the given label, and lets its animations run.
     */
    static void press(Activity activity, String label) {
        // The search starts at the activity's content root, so only buttons in the activity's own
        // layout are found.
        Button button = find(activity.findViewById(android.R.id.content), label);
        if (button == null) {
            throw new IllegalArgumentException("no button " + label);
        }
        button.performClick();
        idle();
    }

    private static Button find(View view, String label) {
        // contentEquals compares characters, so a button whose text is spanned or another
        // CharSequence still matches.
        if (view instanceof Button && label.contentEquals(((Button) view).getText())) {
            return (Button) view;
        }
        if (view instanceof ViewGroup) {
            // The search is depth-first in child order, so when two buttons share a label, the
            // first one met wins.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                Button button = find(((ViewGroup) view).getChildAt(i), label);
                if (button != null) {
                    return button;
                }
            }
        }
        return null;
    }
}
