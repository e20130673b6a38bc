/*
 * Turns display text into exp4j syntax through EvaluatorSettings, evaluates it as a double, then
 * rounds it and converts it back to display symbols. The listener form wraps this and maps the
 * "Error" marker to an empty result plus a string resource.
 */
package com.travel.calculator;

import android.text.TextUtils;

import com.nqmobile.calculator.R;

import net.objecthunter.exp4j.ExpressionBuilder;

import java.math.BigDecimal;
import java.math.MathContext;

/**
 * Evaluates displayed expressions with exp4j. Results are plain decimals rounded to 12
 * significant digits, in the display's symbols.
 */
public class Evaluator {

    public interface ResultListener {
        void onResult(String expr, String result, int errorResId);
    }

    private static final String ERROR = "Error";

    private final EvaluatorSettings settings;

    public Evaluator(EvaluatorSettings settings) {
        this.settings = settings;
    }

    /**
     * An empty expression gives an empty result; one that does not evaluate gives an empty result
     * and R.string.error.
     */
    public void evaluate(CharSequence expr, ResultListener listener) {
        String expression = expr.toString();
        if (TextUtils.isEmpty(expression)) {
            // -1 means no error resource.
            listener.onResult(expression, "", -1);
            return;
        }
        String result = evaluate(expression);
        if (result.equals(ERROR)) {
            listener.onResult(expression, "", R.string.error);
        } else {
            listener.onResult(expression, result, -1);
        }
    }

    /**
     * Returns the result, or "Error" when the expression does not evaluate.
     */
    public String evaluate(String expr) {
        try {
            double value = new ExpressionBuilder(settings.format(expr)).build().evaluate();
            // new BigDecimal(double) keeps the exact binary value, so 0.1+0.2 arrives as
            // 0.30000000000000004440…. Rounding to 12 digits and stripping zeros gives 0.3, and
            // toPlainString prints 1E+3 as "1000".
            BigDecimal result = new BigDecimal(value).round(new MathContext(12)).stripTrailingZeros();
            return settings.parse(result.toPlainString());
        } catch (RuntimeException e) {
            return ERROR;
        }
    }
}
