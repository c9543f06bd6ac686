/*
 * Stand-in for the AutoScrollViewPager library (com.github.demono.AutoScrollViewPager), which is
 * not served here. An androidx ViewPager that turns its pages on a timer; only the members the app
 * calls (startAutoScroll(int), setCycle(boolean)).
 */
package com.github.demono;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager that moves to the next page every interval once startAutoScroll is called. With cycle
 * on, the last page is followed by the first; with it off, scrolling stops at the last page. A
 * touch pauses the timer until the finger is lifted, and the timer is paused while the view is
 * detached from its window.
 */
public class AutoScrollViewPager extends ViewPager {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private int interval;
    private boolean cycle;
    private boolean autoScroll;
    private boolean touching;

    private final Runnable scrollRunnable = new Runnable() {
        @Override
        public void run() {
            if (!autoScroll) {
                return;
            }
            PagerAdapter adapter = getAdapter();
            int count = adapter == null ? 0 : adapter.getCount();
            if (count > 1 && !touching) {
                int next = getCurrentItem() + 1;
                if (next >= count) {
                    if (!cycle) {
                        autoScroll = false;
                        return;
                    }
                    next = 0;
                }
                setCurrentItem(next, true);
            }
            schedule();
        }
    };

    public AutoScrollViewPager(Context context) {
        super(context);
    }

    public AutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Starts turning pages every delayMillis milliseconds. Pages appear whenever an adapter is
     * set; until then the timer just keeps waiting.
     */
    public void startAutoScroll(int delayMillis) {
        interval = Math.max(0, delayMillis);
        autoScroll = true;
        schedule();
    }

    /** Whether the last page is followed by the first one. */
    public void setCycle(boolean cycle) {
        this.cycle = cycle;
    }

    private void schedule() {
        handler.removeCallbacks(scrollRunnable);
        if (autoScroll && isAttachedToWindow()) {
            handler.postDelayed(scrollRunnable, interval);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            touching = true;
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            touching = false;
            schedule();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        schedule();
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(scrollRunnable);
        super.onDetachedFromWindow();
    }
}
