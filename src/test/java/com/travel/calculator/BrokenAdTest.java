/*
 * Robolectric tests of breaking the calculator's content view and of what follows. With a native
 * ad loaded, the ad strip shows; with none, the content comes back; after a native ad error, the
 * interstitial shows. Each test resets the singletons, starts the launcher activity through Host,
 * presses an empty spot, idles past the animation, and checks visibility, analytics logs and ad
 * flags.
 */
package com.travel.calculator;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.ads.AdError;
import com.nqmobile.calculator.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BrokenAdTest {

    private Calculator calculator;
    private View content;

    @Before
    public void setUp() throws Exception {
        Host.reset();
        calculator = Host.start(null);
        content = calculator.findViewById(R.id.content);
    }

    /** Presses the free space above the keypad's first row, which no button takes. */
    private void pressFreeArea() {
        long now = SystemClock.uptimeMillis();
        // Coordinates are relative to content, since the event is dispatched to it directly.
        float y = ((ViewGroup) content).getChildAt(1).getTop() + 2;
        content.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 20, y, 0));
    }

    private static void runEffect() {
        // Two seconds covers the one-second breaking animation and lets the work posted after it
        // run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    private boolean logged(String tag, String text) {
        // Scans what ShadowLog recorded under the tag for a message containing the text.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.contains(text)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void loadedNativeAdShowsAfterTheEffectUntilDismissed() {
        ViewGroup ads = calculator.findViewById(R.id.main_ad_container);
        View strip = calculator.findViewById(R.id.hscrollContainer);
        // Starting the activity has already put one ad view in the container.
        assertEquals(1, ads.getChildCount());
        assertNotEquals(0f, calculator.findViewById(R.id.fanyi_icon).getRotation());
        pressFreeArea();
        // The content is hidden as soon as the press starts the effect, before any animation time
        // passes.
        assertEquals(View.INVISIBLE, content.getVisibility());
        runEffect();
        assertEquals(View.VISIBLE, strip.getVisibility());
        assertEquals(View.INVISIBLE, content.getVisibility());

        calculator.findViewById(R.id.dismissButton).performClick();
        assertEquals(View.VISIBLE, content.getVisibility());
        assertEquals(View.GONE, strip.getVisibility());
        // After dismissal, idling lets the container hold one ad view again.
        Host.idle();
        assertEquals(1, ads.getChildCount());
    }

    @Test
    public void withoutAdsTheCalculatorComesBackAndATouchCancels() {
        calculator.nativeAdLoaded = false;
        pressFreeArea();
        // The "BrokenScreen" log shows the press reached the break listener and the effect
        // started.
        assertTrue(logged("FirebaseAnalytics", "BrokenScreen"));
        runEffect();
        assertEquals(View.VISIBLE, content.getVisibility());
        assertEquals(View.GONE, calculator.findViewById(R.id.hscrollContainer).getVisibility());

        pressFreeArea();
        assertEquals(View.INVISIBLE, content.getVisibility());
        long now = SystemClock.uptimeMillis();
        // The decor view offers this touch to the overlay first, and the running overlay cancels
        // the effect, which makes the content visible at once.
        calculator.getWindow().getDecorView().dispatchTouchEvent(
                MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 100, 0));
        assertEquals(View.VISIBLE, content.getVisibility());
    }

    @Test
    public void nativeAdErrorFallsBackToTheInterstitial() {
        calculator.onAdError(new AdError("no fill"));
        Host.idle();
        assertTrue(calculator.interstitialLoaded);
        assertTrue(!calculator.nativeAdLoaded);
        pressFreeArea();
        runEffect();
        // The interstitial's showing is checked through its log tag, and afterwards the native ad
        // flag is set again.
        assertTrue(logged("InterstitialAd", "shown"));
        assertTrue(calculator.nativeAdLoaded);
    }
}
