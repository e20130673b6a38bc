/*
 * Checks that ObservableScrollView passes every scroll change to its listener's onScrollChanged2,
 * with the new and old offsets in that order.
 */
package com.travel.calculator.view.fab;

import android.view.View;
import android.widget.ScrollView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertArrayEquals;

@RunWith(RobolectricTestRunner.class)
public class ObservableScrollViewTest {

    @Test
    public void scrollReachesTheListenerWithTheOffsets() {
        ObservableScrollView scrollView = new ObservableScrollView(RuntimeEnvironment.getApplication());
        View child = new View(RuntimeEnvironment.getApplication());
        // A 500 px child inside a 100 px view leaves 400 px to scroll, so scrolling to 80 is not
        // clamped.
        child.setMinimumHeight(500);
        scrollView.addView(child);
        scrollView.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        // Measuring and laying out must come first, because scrollTo clamps against the laid-out
        // child.
        scrollView.layout(0, 0, 100, 100);
        final int[] offsets = new int[4];
        scrollView.setOnScrollChangedListener(new ObservableScrollView.OnScrollChangedListener() {
            @Override
            public void onScrollChanged2(ScrollView view, int l, int t, int oldl, int oldt) {
                offsets[0] = l;
                offsets[1] = t;
                offsets[2] = oldl;
                offsets[3] = oldt;
            }
        });
        scrollView.scrollTo(0, 50);
        // Only the second call's values remain: new top 80 and old top 50, with left staying 0.
        scrollView.scrollTo(0, 80);
        assertArrayEquals(new int[]{0, 80, 0, 50}, offsets);
    }
}
