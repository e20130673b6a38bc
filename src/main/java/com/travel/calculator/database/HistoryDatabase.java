/*
 * Stores calculator expressions in an SQLite table through one lazily created shared instance. The
 * constructor opens a writable database through the nested helper, which creates the
 * calculator_records table the first time the database file is made. The helper and the connection
 * are static, so every caller shares them. insertExpression and queryAll reopen the connection if
 * it was closed; deleteAll does not. An insert happens only for a non-empty expression that does
 * not evaluate to "Error", and only the express column is written.
 */
package com.travel.calculator.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.travel.calculator.CalculatorApplication;
import com.travel.calculator.Evaluator;
import com.travel.calculator.EvaluatorSettings;

public class HistoryDatabase {

    private Context context;
    private static DatabaseHelper dbHelper;
    private static SQLiteDatabase database;
    private static HistoryDatabase instance;


    /**
     * The first call creates the instance while holding the class lock, and the inner null check
     * stops two racing threads from each building one.
     */
    public static HistoryDatabase getInstance() {
        if (instance == null) {
            synchronized (HistoryDatabase.class) {
                if (instance == null) {
                    instance = new HistoryDatabase();
                }
            }
        }
        return instance;
    }

    /**
     * A failure while opening is printed rather than rethrown, so getInstance still returns an
     * instance.
     */
    private HistoryDatabase() {
        context = CalculatorApplication.getAppContext();
        try {
            initDatabase();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private static class DatabaseHelper extends SQLiteOpenHelper {

        public DatabaseHelper(Context context){
            // The database file is named "history" at version 1. onUpgrade runs only when this
            // number rises, and it does nothing.
            super(context, "history", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // _id is filled in automatically, express must not be null, and result may stay null.
            String createEventsTableQuery = "create table " + "calculator_records(" + " _id"
                    + " integer primary key autoincrement, express text not null,result text);";
            db.execSQL(createEventsTableQuery);
        }

        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion){
            return;
        }

    }

    /**
     * This relies on initDatabase having set database, since isOpen is called on it directly.
     */
    private void ensureOpen(){
        if(!database.isOpen()) {
            database = dbHelper.getWritableDatabase();
        }
    }

    /**
     * Each object is created only while it is null, so repeated calls reuse the shared helper and
     * connection.
     */
    private HistoryDatabase initDatabase() {
        if (dbHelper == null) {
            dbHelper = new DatabaseHelper(context);
        }
        if (database == null) {
            database = dbHelper.getWritableDatabase();
        }
        return this;
    }


    // 讲用户输入表达式插入数据库
    public long insertExpression(String express) {
        // The method returns -1 when the input is skipped; SQLiteDatabase.insert also returns -1
        // when the insert fails.
        long row = -1;
        ensureOpen();
        if(!TextUtils.isEmpty(express)) {
            Evaluator evaluator = new Evaluator(new EvaluatorSettings(CalculatorApplication.getAppContext()));
            // The result is used only as a check, by an exact, case-sensitive comparison with
            // "Error", and it is not stored.
            String result = evaluator.evaluate(express);
            //对表达式进行校验，只有正确表达式才会储存到本地
            if(!result.equals("Error")){
                ContentValues value = new ContentValues();
                value.put("express", express);
                row = database.insert("calculator_records", null, value);
            }
        }
        return row;
    }

    /**
     * 查询所有对象
     */
    public Cursor queryAll() {
        ensureOpen();
        // The query returns every row and column in no set order; the caller owns the cursor and
        // should close it.
        return database.query("calculator_records", null , null, null,null,null,null);
    }

    /**
     * 删除所有记录
     */
    public int deleteAll() {
        // Returns the number of rows removed.
        return database.delete("calculator_records", null, null);
    }

}
