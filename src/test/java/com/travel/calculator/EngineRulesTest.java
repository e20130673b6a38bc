/*
 * Checks the calculation rules without the activity. It covers Evaluator's rounding and error
 * results in both its string and listener forms, the symbol swap of EvaluatorSettings, and how
 * CalculatorEditable treats typing after a result. Both helpers are built from the Robolectric
 * application's resources.
 */
package com.travel.calculator;

import android.text.Editable;

import com.nqmobile.calculator.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class EngineRulesTest {

    private final EvaluatorSettings settings = new EvaluatorSettings(RuntimeEnvironment.getApplication());
    private final Evaluator evaluator = new Evaluator(settings);

    @Test
    public void evaluatorRoundsAndReportsErrors() {
        assertEquals("0.3", evaluator.evaluate("0.1+0.2"));
        // 1÷3 keeps 12 significant digits, and 10×100 shows the plain "1000" rather than an
        // exponent form.
        assertEquals("0.333333333333", evaluator.evaluate("1÷3"));
        assertEquals("56", evaluator.evaluate("7×8"));
        assertEquals("−3", evaluator.evaluate("−5+2"));
        assertEquals("1000", evaluator.evaluate("10×100"));
        assertEquals("Error", evaluator.evaluate("5÷0"));
        assertEquals("Error", evaluator.evaluate("5×"));
        // The listener copies its last result and error id into the array, because an anonymous
        // class can only capture effectively final locals but may change an array's contents.
        final String[] heard = new String[2];
        Evaluator.ResultListener listener = new Evaluator.ResultListener() {
            @Override
            public void onResult(String expr, String result, int errorResId) {
                heard[0] = result;
                heard[1] = String.valueOf(errorResId);
            }
        };
        evaluator.evaluate("", listener);
        assertEquals("", heard[0]);
        assertEquals("-1", heard[1]);
        evaluator.evaluate("5÷0", listener);
        assertEquals("", heard[0]);
        assertEquals(String.valueOf(R.string.error), heard[1]);
    }

    @Test
    public void formatAndParseAreInverse() {
        assertEquals("12*-3/4+1", settings.format("12×−3÷4+1"));
        assertEquals("12×−3÷4+1", settings.parse("12*-3/4+1"));
    }

    @Test
    public void editableStartsAnewOnlyForADigitAfterAResult() {
        Editable result = new CalculatorEditable("19", settings, false);
        // The first digit after a result replaces it, and the next one appends, since the first
        // insert marks the text edited.
        result.append("5");
        assertEquals("5", result.toString());
        result.append("5");
        assertEquals("55", result.toString());
        Editable continued = new CalculatorEditable("19", settings, false);
        // "*" is parsed to "×" before the check, so an operator continues from 19.
        continued.append("*");
        assertEquals("19×", continued.toString());
        Editable point = new CalculatorEditable("19", settings, false);
        point.append(".");
        assertEquals(".", point.toString());
    }
}
