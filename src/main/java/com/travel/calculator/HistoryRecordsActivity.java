/*
 * Reads every saved expression from the history database, evaluates it again for display, and
 * shows the lines in a list. It also wires a button that empties both the database and the list.
 */
package com.travel.calculator;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.nqmobile.calculator.R;
import com.travel.calculator.database.HistoryDatabase;

/**
 * Lists the saved expressions, each with its value, and clears them.
 */
public class HistoryRecordsActivity extends AppCompatActivity {

    private ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history_records);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        Evaluator evaluator = new Evaluator(new EvaluatorSettings(this));
        Cursor cursor = HistoryDatabase.getInstance().queryAll();
        try {
            // Rows hold only the expression, in the "express" column. The value is recomputed each
            // time, so "12+7" shows as "12+7 = 19", and an expression that fails shows "= Error".
            int column = cursor.getColumnIndex("express");
            while (cursor.moveToNext()) {
                String express = cursor.getString(column);
                adapter.add(express + " = " + evaluator.evaluate(express));
            }
        } finally {
            // The cursor is closed even if building a row throws.
            cursor.close();
        }
        ((ListView) findViewById(R.id.history_list)).setAdapter(adapter);
        findViewById(R.id.clear_history).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The stored rows are deleted first, then the adapter is emptied, so the screen
                // matches what is stored.
                HistoryDatabase.getInstance().deleteAll();
                adapter.clear();
            }
        });
    }
}
