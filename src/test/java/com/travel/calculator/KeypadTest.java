/*
 * Drives the calculator's keypad through Host by pressing keys named in a string of
 * space-separated labels (digits, operators, CLR, DEL), then reads the formula, result and memory
 * views back as text, so each test checks what a user would see. Every test starts with Host.reset
 * and a fresh Host.start, and the history count in the first test relies on each test beginning
 * with no stored history.
 */
package com.travel.calculator;

import android.database.Cursor;
import android.view.View;
import android.widget.TextView;

import com.nqmobile.calculator.R;
import com.travel.calculator.database.HistoryDatabase;
import com.travel.calculator.preference.CalculatorPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static com.travel.calculator.Host.keys;
import static com.travel.calculator.Host.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class KeypadTest {

    private Calculator calculator;

    @Before
    public void setUp() throws Exception {
        Host.reset();
        calculator = Host.start(null);
    }

    @Test
    public void typingPreviewsAndEqualsEvaluatesIntoHistory() {
        // The result view previews the answer (12+7 = 19) while typing, and the formula keeps
        // exactly what was typed.
        keys(calculator, "1 2 + 7");
        assertEquals("12+7", text(calculator, R.id.formula));
        assertEquals("19", text(calculator, R.id.result));
        // Pressing = moves the answer into the formula, but history stores the typed expression
        // under the column express, not the answer.
        keys(calculator, "=");
        assertEquals("19", text(calculator, R.id.formula));
        Cursor cursor = HistoryDatabase.getInstance().queryAll();
        assertTrue(cursor.moveToFirst());
        assertEquals("12+7", cursor.getString(cursor.getColumnIndex("express")));
        // Exactly one row, so the previews shown while typing wrote nothing to history.
        assertEquals(1, cursor.getCount());
        cursor.close();
    }

    @Test
    public void errorsShowNoPreviewAndTheErrorText() {
        // A formula that ends in an operator is incomplete, so no preview is shown rather than an
        // error.
        keys(calculator, "5 ×");
        assertEquals("", text(calculator, R.id.result));
        // Division by zero shows Error only after =, and unlike a successful =, the formula keeps
        // the expression 5÷0.
        keys(calculator, "CLR 5 ÷ 0 =");
        assertEquals("Error", text(calculator, R.id.result));
        assertEquals("5÷0", text(calculator, R.id.formula));
    }

    @Test
    public void plusMinusTogglesTheLastOperand() {
        // ± negates only the operand after the last operator by turning + into − (12+3 becomes
        // 12−3). The minus is the typographic sign, not a hyphen.
        keys(calculator, "1 2 + 3 ±");
        assertEquals("12−3", text(calculator, R.id.formula));
        keys(calculator, "±");
        assertEquals("12+3", text(calculator, R.id.formula));
        // After × there is no sign to flip, so ± inserts − before the 3.
        keys(calculator, "× 3 ±");
        assertEquals("12+3×−3", text(calculator, R.id.formula));
        keys(calculator, "CLR 5 ±");
        assertEquals("−5", text(calculator, R.id.formula));
        keys(calculator, "±");
        assertEquals("5", text(calculator, R.id.formula));
    }

    @Test
    public void deleteAndClear() {
        keys(calculator, "1 2 3 DEL");
        assertEquals("12", text(calculator, R.id.formula));
        // A long press on DEL clears the whole formula, while a short press removes one character.
        calculator.findViewById(R.id.del).performLongClick();
        assertEquals("", text(calculator, R.id.formula));
        keys(calculator, "4 CLR");
        assertEquals("", text(calculator, R.id.formula));
    }

    @Test
    public void afterEqualsADigitStartsAnewAndAnOperatorContinues() {
        // After =, a digit replaces the answer 5 instead of being appended to it.
        keys(calculator, "2 + 3 = 7");
        assertEquals("7", text(calculator, R.id.formula));
        // An operator continues from the answer: 7+1 = 8, then +1 gives 8+1 with the preview 9.
        keys(calculator, "+ 1 = + 1");
        assertEquals("8+1", text(calculator, R.id.formula));
        assertEquals("9", text(calculator, R.id.result));
    }

    @Test
    public void formulaSurvivesRestartAndRecreateAndMemoryShows() throws Exception {
        keys(calculator, "1 2 + 3");
        // Memory is written straight to preferences so that the next start has a value to show.
        CalculatorPreferences.getInstance().setMemory("42");
        // A second start must restore 12+3 and recompute its preview, 15.
        Calculator restarted = Host.start(null);
        assertEquals("12+3", text(restarted, R.id.formula));
        assertEquals("15", text(restarted, R.id.result));
        assertEquals("Memory 42", text(restarted, R.id.memory));

        ActivityController<Calculator> controller = Robolectric.buildActivity(Calculator.class).setup();
        keys(controller.get(), "CLR 4 × 5");
        // Blanking the stored current expression before recreate proves that 4×5 comes back
        // through the activity's saved instance state.
        CalculatorPreferences.getInstance().setCurrentExpress("");
        controller.recreate();
        assertEquals("4×5", text(controller.get(), R.id.formula));
    }

    @Test
    public void formulaShrinksAsItGrows() {
        TextView formula = calculator.findViewById(R.id.formula);
        float size = formula.getTextSize();
        // Sixteen digits are enough to shrink the text size, and the formula must still stay
        // visible.
        keys(calculator, "1 2 3 4 5 6 7 8 9 0 1 2 3 4 5 6");
        assertTrue(formula.getTextSize() < size);
        assertEquals(View.VISIBLE, formula.getVisibility());
    }
}
