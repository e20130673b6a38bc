/*
 * A TextView that tells whether a string would be wider than its content area in its current text
 * style. onMeasure stores the measured width minus horizontal padding, and isTextTooLong measures
 * the string with a copy of the view's paint and compares it to that width.
 */
package com.travel.calculator.view.fab;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 一行显示的自定义TextView
 */
public class SingleLineTextView extends TextView {
    private final Paint paint = new TextPaint();

    /**
     * This stays -1 until the first measure, so before layout any non-empty text counts as too
     * long, since measured widths are never negative.
     */
    private int maxWidth = -1;

    public SingleLineTextView(Context context) {
        super(context);
    }

    public SingleLineTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    public SingleLineTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    public boolean isTextTooLong(String text) {
        boolean isTooLong = false;
        // Null or empty text returns false without measuring.
        if(!TextUtils.isEmpty(text)) {
            // Copying the paint keeps the measurement from changing the paint the view draws with.
            paint.set(getPaint());
            isTooLong = paint.measureText(text) > maxWidth;
        }
        return isTooLong;
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // For example, a spec size of 1080 with padding of 24 on each side stores 1032.
        maxWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
    }
}
