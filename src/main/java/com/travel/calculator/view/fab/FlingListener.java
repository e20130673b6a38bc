/*
 * Callback that FlingLayout uses to report a fling and a long press, passing itself.
 */
package com.travel.calculator.view.fab;

import android.view.View;

/**
 * 滑动和长按的回调
 */
public interface FlingListener {
    void onFling(View view);
    void onLongPress(View v);
}
