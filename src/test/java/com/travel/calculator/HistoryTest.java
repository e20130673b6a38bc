/*
 * Robolectric tests of the display's gestures and the history screen. A downward drag opens the
 * history, whose rows show each saved expression with its value and whose button clears them. A
 * held press copies the formula, and a FlingLayout built in code reports a drag too. Each test
 * resets the singletons and starts the launcher activity through Host.
 */
package com.travel.calculator;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.nqmobile.calculator.R;
import com.travel.calculator.database.HistoryDatabase;
import com.travel.calculator.view.fab.FlingLayout;
import com.travel.calculator.view.fab.FlingListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.travel.calculator.Host.keys;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HistoryTest {

    private Calculator calculator;

    @Before
    public void setUp() throws Exception {
        Host.reset();
        calculator = Host.start(null);
    }

    private void touch(View view, int action, float y) {
        long now = SystemClock.uptimeMillis();
        // Every event uses x 20 and the given y, in the target view's coordinates.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 20, y, 0));
    }

    @Test
    public void dragDownOpensTheHistoryWhichListsAndClears() {
        // The two "=" presses, with CLR between them, store "12+7" and "3×3" in that order.
        keys(calculator, "1 2 + 7 = CLR 3 × 3 =");
        View display = calculator.findViewById(R.id.display);
        touch(display, MotionEvent.ACTION_DOWN, 40);
        // Moving 101 px down from where the press began counts as a drag and starts
        // HistoryRecordsActivity.
        touch(display, MotionEvent.ACTION_MOVE, 141);
        Intent intent = shadowOf(calculator).getNextStartedActivity();
        assertEquals(HistoryRecordsActivity.class.getName(), intent.getComponent().getClassName());

        // The started intent is fed to a real activity built from it, which reads the shared
        // history database.
        HistoryRecordsActivity history = Robolectric.buildActivity(HistoryRecordsActivity.class, intent).setup().get();
        ListView list = (ListView) history.findViewById(R.id.history_list);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("12+7 = 19", list.getAdapter().getItem(0));
        assertEquals("3×3 = 9", list.getAdapter().getItem(1));

        history.findViewById(R.id.clear_history).performClick();
        assertEquals(0, list.getAdapter().getCount());
        // Clearing empties the database as well, not only the list.
        assertEquals(0, HistoryDatabase.getInstance().queryAll().getCount());
    }

    @Test
    public void longPressOnTheDisplayCopiesTheFormula() {
        keys(calculator, "4 2");
        touch(calculator.findViewById(R.id.display), MotionEvent.ACTION_DOWN, 40);
        // Idling 700 ms with no ACTION_UP lets the press count as a long press.
        Host.idle();
        ClipboardManager clipboard = (ClipboardManager) calculator.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("42", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Copied 42", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aDisplayBuiltInCodeTakesTheDragToo() {
        // Both the context-only constructor and the three-argument one are covered.
        for (FlingLayout layout : new FlingLayout[]{new FlingLayout(calculator), new FlingLayout(calculator, null, 0)}) {
            final View[] flung = new View[1];
            layout.setFlingListener(new FlingListener() {
                public void onFling(View view) { flung[0] = view; }
                public void onLongPress(View v) { }
            });
            touch(layout, MotionEvent.ACTION_DOWN, 40);
            touch(layout, MotionEvent.ACTION_MOVE, 141);
            // The listener must receive the layout itself as the flung view.
            assertSame(layout, flung[0]);
        }
    }
}
