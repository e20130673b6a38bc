/*
 * Copies the target view into a bitmap and hides the view. While a one-second animator moves
 * fraction from 0 to 1, four pieces of the bitmap are drawn over the view. A non-null animator
 * marks a run in progress, and clear resets the run's state in both ways out: finishing calls
 * onFinish, and a touch shows the target again and calls onCancel.
 */
package com.travel.calculator.view.fab.broken;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Lies over the activity's window and breaks a view's picture apart: four pieces split at the
 * pressed point fly away from it and fall. A touch while it runs cancels it.
 */
public class BrokenView extends View {

    private static final long DURATION = 1000;

    private final Paint paint = new Paint();
    private final List<Rect> pieces = new ArrayList<>();
    private boolean enable;
    private BrokenCallback callback;
    private ValueAnimator animator;
    private View target;
    private Bitmap picture;
    /**
     * Offset of the target's top-left corner inside this view, added when each piece is drawn.
     */
    private int left, top;
    private float pointX, pointY, fraction;

    public BrokenView(Context context) {
        super(context);
    }

    public static BrokenView create(Activity activity) {
        // Added last to the decor view at full size, the overlay draws above the content and is
        // offered touches before it.
        BrokenView brokenView = new BrokenView(activity);
        ((ViewGroup) activity.getWindow().getDecorView()).addView(brokenView,
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return brokenView;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public void setCallback(BrokenCallback callback) {
        this.callback = callback;
    }

    /**
     * Breaks the view at (x, y), in the view's own coordinates. Returns false, doing nothing,
     * while disabled or running, or when the view has no size.
     */
    public boolean start(View view, float x, float y) {
        int width = view.getWidth();
        int height = view.getHeight();
        if (!enable || animator != null || width == 0 || height == 0) {
            return false;
        }
        picture = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // The picture is taken before the view is hidden below, so it shows what was on screen.
        view.draw(new Canvas(picture));
        int[] from = new int[2];
        int[] to = new int[2];
        view.getLocationInWindow(from);
        getLocationInWindow(to);
        left = from[0] - to[0];
        top = from[1] - to[1];
        pointX = x;
        pointY = y;
        // The split point is clamped into the view: a press at x -5 on a 200-wide view splits at
        // 0, leaving the two left pieces empty.
        int px = Math.max(0, Math.min(width, (int) x));
        int py = Math.max(0, Math.min(height, (int) y));
        pieces.add(new Rect(0, 0, px, py));
        pieces.add(new Rect(px, 0, width, py));
        pieces.add(new Rect(0, py, px, height));
        pieces.add(new Rect(px, py, width, height));
        target = view;
        view.setVisibility(View.INVISIBLE);
        if (callback != null) {
            callback.onStart(view);
        }
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                fraction = animation.getAnimatedFraction();
                invalidate();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // A cancelled run has already been cleared.
                if (animation == animator) {
                    // clear does not touch visibility, so the target stays hidden after a finished
                    // run; showing it again is left to the callback.
                    View view = clear();
                    if (callback != null) {
                        callback.onFinish(view);
                    }
                }
            }
        });
        animator.start();
        return true;
    }

    private View clear() {
        View view = target;
        animator = null;
        target = null;
        picture = null;
        pieces.clear();
        invalidate();
        return view;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With no run, returning false lets touches reach the views below.
        if (animator == null) {
            return false;
        }
        // The run is kept in a local because clear nulls the field. Clearing must come before
        // cancel(), since cancel() also fires the end listener, which then finds animator null and
        // skips onFinish.
        Animator running = animator;
        View view = clear();
        running.cancel();
        view.setVisibility(View.VISIBLE);
        if (callback != null) {
            callback.onCancel(view);
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (picture == null) {
            return;
        }
        paint.setAlpha((int) (255 * (1 - fraction)));
        for (Rect piece : pieces) {
            float dx = (piece.exactCenterX() - pointX) * fraction;
            // Each piece drifts away from the press point in step with fraction and falls by this
            // view's height times fraction squared. At fraction 0.5, a piece centred 50 px right
            // of the point is 25 px out and has dropped a quarter of the height.
            float dy = (piece.exactCenterY() - pointY) * fraction + getHeight() * fraction * fraction;
            canvas.save();
            canvas.translate(left + dx, top + dy);
            // Pieces right of the point turn clockwise, up to 30 degrees, those left of it turn
            // the other way, and one with dx 0 stays upright.
            canvas.rotate(30 * fraction * Math.signum(dx), piece.exactCenterX(), piece.exactCenterY());
            // Source and destination are the same rectangle, so before the translation each piece
            // sits where it was in the view.
            canvas.drawBitmap(picture, piece, piece, paint);
            canvas.restore();
        }
    }
}
