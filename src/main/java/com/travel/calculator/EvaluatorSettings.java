/*
 * Reads the display's subtraction, multiplication and division symbols from resources and swaps
 * each one with its ASCII operator. Other characters, such as "+", digits and ".", pass through
 * unchanged.
 */
package com.travel.calculator;

import android.content.Context;

import com.nqmobile.calculator.R;

/**
 * Converts between the displayed expression and the form the evaluator reads. format and parse
 * are inverse, e.g. "12×−3" formats to "12*-3" and parses back.
 */
public class EvaluatorSettings {

    private final String[] display;
    private final String[] evaluator = {"-", "*", "/"};

    public EvaluatorSettings(Context context) {
        display = new String[]{context.getString(R.string.op_sub), context.getString(R.string.op_mul),
                context.getString(R.string.op_div)};
    }

    public String format(String expression) {
        return replace(expression, display, evaluator);
    }

    public String parse(String expression) {
        return replace(expression, evaluator, display);
    }

    private static String replace(String expression, String[] from, String[] to) {
        // Each pair is replaced across the whole string in array order, pairing from[i] with
        // to[i], so both arrays must keep the same length and order.
        for (int i = 0; i < from.length; i++) {
            expression = expression.replace(from[i], to[i]);
        }
        return expression;
    }
}
