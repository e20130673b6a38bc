/*
 * Stand-in for the vault app's content provider (authority com.netqin.ps.provider.query.contacts),
 * another program that cannot be had here. Whoever installs it (the start's host part or a test)
 * registers it, marks com.netqin.ps installed and calls set(); the app itself never does.
 */
package com.netqin.ps;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

public class QueryContactsProvider extends ContentProvider {

    private String password;
    private boolean remind;

    public void set(String password, boolean remind) {
        this.password = password;
        this.remind = remind;
    }

    /**
     * "is_show_remind" answers 1 when set to remind, else 0; any other selection answers 1 when
     * it is the password, else -1.
     */
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        if ("is_show_remind".equals(selection)) {
            return remind ? 1 : 0;
        }
        return selection != null && selection.equals(password) ? 1 : -1;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
