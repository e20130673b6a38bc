/*
 * Every insertion, append included, goes through replace. It converts the text to display symbols
 * and, on the first edit after a result, decides whether to replace the result or extend it.
 */
package com.travel.calculator;

import android.text.SpannableStringBuilder;

/**
 * The formula's text. Inserted text is turned into display form. While not edited, it holds a
 * result just shown: a digit or "." typed at its end starts a new expression, an operator
 * continues from the result.
 */
public class CalculatorEditable extends SpannableStringBuilder {

    private final EvaluatorSettings formatter;
    private boolean isEdited;

    public CalculatorEditable(CharSequence source, EvaluatorSettings formatter, boolean isEdited) {
        super(formatter.parse(source.toString()));
        this.formatter = formatter;
        this.isEdited = isEdited;
    }

    @Override
    public SpannableStringBuilder replace(int start, int end, CharSequence tb, int tbstart, int tbend) {
        String text = formatter.parse(tb.subSequence(tbstart, tbend).toString());
        if (!isEdited && start == length() && end == length() && text.length() > 0) {
            char c = text.charAt(0);
            // Start 0 with end at the length replaces the whole result: "19" plus "5" gives "5".
            // Any change, even a deletion or an insert in the middle, ends this state.
            if (Character.isDigit(c) || c == '.') {
                start = 0;
            }
        }
        isEdited = true;
        return super.replace(start, end, text, 0, text.length());
    }
}
