/*
 * A LinearLayout that takes every touch away from its children and reports a downward drag or a
 * long press to a FlingListener. onInterceptTouchEvent records the down point and returns true, so
 * the gesture's later events arrive at onTouchEvent. Both methods feed a GestureDetector, which
 * raises the long press. A drag more than 100 pixels below the down point raises onFling once per
 * gesture.
 */
package com.travel.calculator.view.fab;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.LinearLayout;

/**
 * 监听下滑和长按的布局
 */
public class FlingLayout extends LinearLayout {

    private int flingThreshold = 5;
    private GestureDetector gestureDetector;
    private float downX, downY;
    private FlingListener listener;

    public FlingLayout(Context context) {
        this(context, null, 0);
    }

    public FlingLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public void onLongPress(MotionEvent e) {
                // A long press calls the listener without a null check, so setFlingListener must
                // be called first.
                listener.onLongPress(FlingLayout.this);
                super.onLongPress(e);
            }
        });
    }

    public FlingLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        float x = ev.getX();
        float y = ev.getY();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = x;
                downY = y;
                break;
            default:
        }
        gestureDetector.onTouchEvent(ev);
        // Returning true intercepts from ACTION_DOWN onward, so child views never receive touches.
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                // For example, a down at y=50 followed by a move to y=160 gives 110 > 100 and
                // fires. downY is then 100000, so y - downY stays negative until the next
                // ACTION_DOWN resets it.
                if ((y - downY) > 100) {
                    if (listener != null) {
                        // 防止同一次滑动重复触发
                        downY = 100000;
                        listener.onFling(FlingLayout.this);
                    }
                    // This move is not passed to the detector.
                    return true;
                }
            // A move under the threshold falls through to here and still reaches the detector.
            default:
        }
        gestureDetector.onTouchEvent(event);
        return true;
    }

    public void setFlingListener(FlingListener listener) {
        this.listener = listener;
    }
}
