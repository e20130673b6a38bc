/*
 * Stores the application context once in onCreate so static code can fetch it later through
 * getAppContext; before onCreate runs, getAppContext returns null.
 */
package com.travel.calculator;

import android.app.Application;
import android.content.Context;

/**
 * Keeps the application context for the singletons that have no other way to reach one.
 */
public class CalculatorApplication extends Application {

    private static Context appContext;

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
    }

    public static Context getAppContext() {
        return appContext;
    }
}
