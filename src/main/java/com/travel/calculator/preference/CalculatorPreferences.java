/*
 * Wraps the private SharedPreferences file "calculatorconfig" with typed getters and setters for
 * user flags, the current expression, a memory value and flags keyed by name. getInstance creates
 * one shared instance the first time it is called, although the constructor is public as well.
 * Every setter writes through the one stored editor and commits. Getters fall back to defaults
 * when a key is absent: true for the new-user flag, false for the other flags and an empty string
 * for text.
 */
package com.travel.calculator.preference;

import android.content.Context;
import android.content.SharedPreferences;

import com.travel.calculator.CalculatorApplication;

public class CalculatorPreferences {

    private Context context;
    private static CalculatorPreferences mPreferences;
    private SharedPreferences mPref;
    private SharedPreferences.Editor mEditor;


    public static CalculatorPreferences getInstance() {
        if (mPreferences == null) {
            mPreferences = new CalculatorPreferences();
        }
        return mPreferences;
    }

    public CalculatorPreferences() {
        context = CalculatorApplication.getAppContext();
        if (mPref == null) {
            mPref = context.getSharedPreferences("calculatorconfig", Context.MODE_PRIVATE);
            mEditor = mPref.edit();
        }
    }


    /**
     * Reads true until setNewUser(false) stores otherwise.
     */
    public boolean isNewUser() {
        return mPref.getBoolean("isNewUser", true);
    }

    public boolean isVaultUser() {
        return mPref.getBoolean("Vaultuser", false);
    }

    public boolean isVibration() {
        return mPref.getBoolean("isVibration", false);
    }



    public void setNewUser(boolean newUser) {
        mEditor.putBoolean("isNewUser", newUser);
        // commit writes synchronously, so the value is stored before the setter returns; its
        // boolean result is ignored.
        mEditor.commit();
    }

    public void setVaultUser(boolean vaultUser) {
        mEditor.putBoolean("Vaultuser", vaultUser);
        mEditor.commit();
    }

    public void setIsVibration(boolean vibration) {
        mEditor.putBoolean("isVibration", vibration);
        mEditor.commit();
    }



    public String getCurrentExpress() {
        // An empty string means nothing has been saved yet.
        return mPref.getString("currentExpress", "");
    }

    public void setCurrentExpress(String express) {
        mEditor.putString("currentExpress", express);
        mEditor.commit();
    }

    public String getMemory() {
        return mPref.getString("memory", "");
    }

    public void setMemory(String memory){
        mEditor.putString("memory", memory);
        mEditor.commit();
    }

    public boolean isGameExtension(String gameExtensionName ){

        // The key is the given name with "_Extension" appended, so "chess" reads
        // "chess_Extension", which defaults to false.
        return mPref.getBoolean(gameExtensionName + "_Extension", false);
    }

    public void setGameExtension(String gameExtensionName, boolean isGameExtension){
        mEditor.putBoolean(gameExtensionName + "_Extension", isGameExtension);
        mEditor.commit();
    }


}
