/*
 * Every hook is empty, so a subclass overrides only the events it needs.
 */
package com.travel.calculator.view.fab.broken;

import android.view.View;

/**
 * Told when BrokenView starts, finishes or cancels breaking a view.
 */
public abstract class BrokenCallback {

    public void onStart(View view) {
    }

    public void onFinish(View view) {
    }

    public void onCancel(View view) {
    }
}
