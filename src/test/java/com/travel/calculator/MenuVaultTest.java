/*
 * Checks the calculator activity's side menu, vibration switch, drawer banner, back key, analytics
 * reports and its handling of the vault app. The vault exists only after
 * Host.installVault(password, remind), and the tests start a fresh activity after installing it,
 * so the new state is read at start. Started intents are read back from Robolectric's shadow
 * queue. The analytics SDKs log to android.util.Log here, so their reports are checked through
 * ShadowLog by tag.
 */
package com.travel.calculator;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.nqmobile.calculator.R;
import com.travel.calculator.preference.CalculatorPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

import static com.travel.calculator.Host.keys;
import static com.travel.calculator.Host.text;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MenuVaultTest {

    @Before
    public void setUp() throws Exception {
        Host.reset();
    }

    /**
     * Collects the messages logged under one tag. The analytics classes log each report this way,
     * so tests can count or search the reports.
     */
    private static List<String> logs(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    @Test
    public void vibrationSwitchFlipsTheSettingAndKeysVibrateWhileOn() throws Exception {
        Calculator calculator = Host.start(null);
        Vibrator vibrator = (Vibrator) calculator.getSystemService(Context.VIBRATOR_SERVICE);
        keys(calculator, "1");
        // Vibration starts off, so pressing a key leaves no pattern.
        assertNull(shadowOf(vibrator).getPattern());
        calculator.findViewById(R.id.vibrate_switch).performClick();
        assertTrue(CalculatorPreferences.getInstance().isVibration());
        keys(calculator, "2");
        // While the switch is on, a key press vibrates with the pattern {10, 20}: wait 10 ms, then
        // vibrate for 20 ms.
        assertArrayEquals(new long[]{10, 20}, shadowOf(vibrator).getPattern());
        calculator.findViewById(R.id.vibrate_switch).performClick();
        assertFalse(CalculatorPreferences.getInstance().isVibration());
    }

    @Test
    public void menuItemsStartTheirIntents() throws Exception {
        Calculator calculator = Host.start(null);
        assertEquals(View.VISIBLE, calculator.findViewById(R.id.open_vault).getVisibility());
        calculator.findViewById(R.id.rate).performClick();
        // Each click is checked right away, because getNextStartedActivity removes the oldest
        // started intent from the queue.
        Intent intent = shadowOf(calculator).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("market://details?id=com.nqmobile.calculator", intent.getDataString());
        calculator.findViewById(R.id.feed_back).performClick();
        intent = shadowOf(calculator).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, intent.getAction());
        assertEquals("mailto:", intent.getDataString());
        // Without the vault installed, the open-vault item sends the user to the store page for
        // the vault's package, com.netqin.ps.
        calculator.findViewById(R.id.open_vault).performClick();
        assertEquals("market://details?id=com.netqin.ps", shadowOf(calculator).getNextStartedActivity().getDataString());
        calculator.findViewById(R.id.history).performClick();
        assertEquals(HistoryRecordsActivity.class.getName(),
                shadowOf(calculator).getNextStartedActivity().getComponent().getClassName());

        // Once the vault is installed, a fresh start hides the open-vault item.
        Host.installVault("2580", false);
        calculator = Host.start(null);
        assertEquals(View.GONE, calculator.findViewById(R.id.open_vault).getVisibility());
    }

    @Test
    public void openingTheDrawerLoadsTheBannerAndAClickRemovesIt() throws Exception {
        Calculator calculator = Host.start(null);
        ((DrawerLayout) calculator.findViewById(R.id.dl_left)).openDrawer(GravityCompat.START, false);
        Host.idle();
        ViewGroup container = calculator.findViewById(R.id.adViewContainerRectangle);
        assertEquals(1, container.getChildCount());
        // The test calls onAdClicked itself, as the SDK listener would, passing the banner as the
        // Ad.
        calculator.onAdClicked((com.facebook.ads.Ad) container.getChildAt(0));
        assertEquals(0, container.getChildCount());
    }

    @Test
    public void vaultPasswordAndEqualsOpensTheVault() throws Exception {
        Calculator calculator = Host.start(null);
        // Without the vault, 2580 is only a number: = keeps it in the formula and starts nothing.
        keys(calculator, "2 5 8 0 =");
        assertEquals("2580", text(calculator, R.id.formula));
        assertNull(shadowOf(calculator).getNextStartedActivity());

        Host.installVault("2580", false);
        calculator = Host.start(null);
        // A code that is not the password (11) is evaluated normally and starts nothing.
        keys(calculator, "CLR 1 1 =");
        assertEquals("11", text(calculator, R.id.formula));
        assertNull(shadowOf(calculator).getNextStartedActivity());
        // The matching code clears the formula instead of showing an answer, and hands the code to
        // the vault through the intent checked below.
        keys(calculator, "CLR 2 5 8 0 =");
        assertEquals("", text(calculator, R.id.formula));
        Intent intent = shadowOf(calculator).getNextStartedActivity();
        assertEquals("com.netqin.ps", intent.getPackage());
        assertEquals("com.netqin.ps.enter", intent.getAction());
        assertEquals("2580", intent.getStringExtra("enter_number"));
    }

    @Test
    public void vaultReminderReplacesTheTranslationLine() throws Exception {
        Host.installVault("2580", true);
        Calculator calculator = Host.start(null);
        // When the vault asks for a reminder, the reminder takes the place of the translation
        // line.
        assertEquals(View.GONE, calculator.findViewById(R.id.fanyi_layout).getVisibility());
        assertEquals(View.VISIBLE, calculator.findViewById(R.id.enter_vault_remind).getVisibility());
        Spanned remind = (Spanned) ((android.widget.TextView) calculator.findViewById(R.id.enter_vault_remind)).getText();
        // The highlighted word is padded with two spaces on each side and inserted into the
        // remind_enter_vault format. The single BackgroundColorSpan must cover exactly that padded
        // text.
        String highlighted = "  " + calculator.getString(R.string.remind_enter_vault_import_text) + "  ";
        assertEquals(calculator.getString(R.string.remind_enter_vault, highlighted), remind.toString());
        BackgroundColorSpan span = remind.getSpans(0, remind.length(), BackgroundColorSpan.class)[0];
        assertEquals(highlighted, remind.subSequence(remind.getSpanStart(span), remind.getSpanEnd(span)).toString());
    }

    @Test
    public void openedFromTheVaultClearsTheFormula() throws Exception {
        // This saved expression would normally come back at start. With From_Vault set to true, it
        // must not.
        CalculatorPreferences.getInstance().setCurrentExpress("12");
        Bundle extras = new Bundle();
        extras.putBoolean("From_Vault", true);
        Calculator calculator = Host.start(new Intent().putExtras(extras));
        assertEquals("", text(calculator, R.id.formula));
    }

    @Test
    public void backGoesHomeOrClosesTheAdStrip() throws Exception {
        Calculator calculator = Host.start(null);
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK);
        // With the ad strip hidden, back starts the home screen.
        calculator.onKeyUp(KeyEvent.KEYCODE_BACK, back);
        Intent home = shadowOf(calculator).getNextStartedActivity();
        assertEquals(Intent.ACTION_MAIN, home.getAction());
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));

        // Once the ad strip is showing, the same back key only hides it and starts nothing.
        calculator.findViewById(R.id.hscrollContainer).setVisibility(View.VISIBLE);
        calculator.onKeyUp(KeyEvent.KEYCODE_BACK, back);
        assertEquals(View.GONE, calculator.findViewById(R.id.hscrollContainer).getVisibility());
        assertNull(shadowOf(calculator).getNextStartedActivity());
    }

    @Test
    public void newUserReportOnceAndVaultUserFollowsTheInstall() throws Exception {
        // The flag is set to vault user while the vault is not installed. Two starts then check
        // that the new-user report fires only once and that the flag follows whether the vault is
        // installed.
        CalculatorPreferences.getInstance().setVaultUser(true);
        Host.start(null);
        Host.start(null);
        // Only messages beginning with "new user" are counted, so the session start and end logs
        // do not affect the count.
        assertEquals(1, logs("AnalyticsAgent").stream().filter(m -> m.startsWith("new user")).count());
        assertFalse(CalculatorPreferences.getInstance().isVaultUser());
        assertTrue(logs("FirebaseAnalytics").contains("user property InstallVaultUser=uninstalled"));
        // An event named VaultUser must be logged, but its parameters are not checked.
        assertTrue(logs("FirebaseAnalytics").stream().anyMatch(m -> m.startsWith("VaultUser")));

        // After the install, the next start sets the flag back to true and reports installed.
        Host.installVault("2580", false);
        Host.start(null);
        assertTrue(CalculatorPreferences.getInstance().isVaultUser());
        assertTrue(logs("FirebaseAnalytics").contains("user property InstallVaultUser=installed"));
    }
}
