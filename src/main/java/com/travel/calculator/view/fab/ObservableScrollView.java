/*
 * A ScrollView that passes each scroll position change to one optional listener, after its own
 * handling has run.
 */
package com.travel.calculator.view.fab;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 可监听滚动的ScrollView
 */
public class ObservableScrollView extends ScrollView {
    public interface OnScrollChangedListener {
        /**
         * The arguments are the new horizontal and vertical scroll positions, followed by the old
         * ones, as ScrollView reports them.
         */
        void onScrollChanged2(ScrollView scrollView, int l, int t, int oldl, int oldt);
    }

    private OnScrollChangedListener listener;

    public ObservableScrollView(Context context) {
        super(context);
    }

    public ObservableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ObservableScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // The base class updates first, so the listener sees the view already scrolled.
        super.onScrollChanged(l, t, oldl, oldt);
        if (this.listener != null) {
            this.listener.onScrollChanged2(this, l, t, oldl, oldt);
        }
    }

    /**
     * This replaces any earlier listener; passing null stops the reports.
     */
    public void setOnScrollChangedListener(OnScrollChangedListener onScrollChangedListener) {
        this.listener = onScrollChangedListener;
    }
}
