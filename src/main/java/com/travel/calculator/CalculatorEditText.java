/*
 * Fits the display text to the view's width. Every text change or resize computes a size from the
 * text's width at the layout size, applies it in pixels, and passes the size it replaced to an
 * optional listener.
 */
package com.travel.calculator;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.EditText;
import android.widget.TextView;

/**
 * A display line whose text size shrinks as its text grows, so that the text fits the width,
 * from the size set in the layout down to half of it.
 */
public class CalculatorEditText extends EditText {

    public interface TextSizeListener {
        void onTextSizeChanged(TextView textView, float oldSize);
    }

    private final Paint paint = new TextPaint();
    private float maximumTextSize;
    private float minimumTextSize;
    private TextSizeListener textSizeListener;

    public CalculatorEditText(Context context) {
        this(context, null);
    }

    public CalculatorEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        // getTextSize() here is the layout's size in pixels; it becomes the fixed upper bound, and
        // half of it becomes the lower bound.
        maximumTextSize = getTextSize();
        minimumTextSize = maximumTextSize / 2;
    }

    public void setOnTextSizeChangeListener(TextSizeListener listener) {
        textSizeListener = listener;
    }

    /**
     * The text size this view takes for the given text at its current width.
     */
    public float measureText(String text) {
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        // Copies the view's paint so font and style match, then measures at the maximum size.
        // Because the current size is never used, repeated calls give the same answer and applying
        // the size cannot feed back into the next call.
        paint.set(getPaint());
        paint.setTextSize(maximumTextSize);
        float textWidth = paint.measureText(text);
        // A width of 0 or less means the view has no layout yet, so the maximum is used until it
        // has one.
        if (width <= 0 || textWidth <= width) {
            return maximumTextSize;
        }
        // Scales the maximum by the share of the width the text needs. With maximum 40 and width
        // 300, text 400 wide gives 30, and text 800 wide gives 15, which is raised to the minimum
        // of 20.
        return Math.max(minimumTextSize, maximumTextSize * width / textWidth);
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        updateTextSize();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateTextSize();
    }

    private void updateTextSize() {
        if (maximumTextSize == 0) {
            // Still inside the constructor.
            return;
        }
        float oldSize = getTextSize();
        float newSize = measureText(getText().toString());
        if (newSize != oldSize) {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, newSize);
            if (textSizeListener != null) {
                textSizeListener.onTextSizeChanged(this, oldSize);
            }
        }
    }
}
