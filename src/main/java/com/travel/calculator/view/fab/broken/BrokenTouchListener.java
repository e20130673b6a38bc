/*
 * Each ACTION_DOWN asks BrokenView to start at the touch point, and a "BrokenScreen"
 * select_content event is logged only when the effect actually starts. The Builder just carries
 * the view and the analytics instance into the private constructor.
 */
package com.travel.calculator.view.fab.broken;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * Breaks the touched view at the point where it is pressed. Only presses that no child takes
 * reach it.
 */
public class BrokenTouchListener implements View.OnTouchListener {

    private final BrokenView brokenView;
    private final FirebaseAnalytics analytics;

    private BrokenTouchListener(Builder builder) {
        brokenView = builder.brokenView;
        analytics = builder.analytics;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN
                && brokenView.start(v, event.getX(), event.getY())) {
            Bundle params = new Bundle();
            params.putString("item_name", "BrokenScreen");
            analytics.logEvent("select_content", params);
        }
        // Returning true claims every event of the gesture, so the touched view's own touch
        // handling never runs and it gets no click from it.
        return true;
    }

    public static class Builder {
        private final BrokenView brokenView;
        private final FirebaseAnalytics analytics;

        public Builder(BrokenView brokenView, FirebaseAnalytics analytics) {
            this.brokenView = brokenView;
            this.analytics = analytics;
        }

        public BrokenTouchListener build() {
            return new BrokenTouchListener(this);
        }
    }
}
