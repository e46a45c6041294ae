/*
 * A SwipeRefreshLayout that declines to intercept a drag once it has moved past the touch slop
 * mostly sideways, leaving the gesture to the child. Every other event goes to the superclass's
 * pull-to-refresh handling. The down position recorded on ACTION_DOWN is the reference for every
 * later move.
 */
package io.legado.app.ui.widget.refreshLayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public class WebPullToRefreshLayout extends SwipeRefreshLayout {
    private float touchSlop;
    private float downX, downY;

    public WebPullToRefreshLayout(Context context) {
        super(context);
        ViewConfiguration viewConfiguration = ViewConfiguration.get(context);
        // Touch slop in pixels, scaled for the screen density.
        touchSlop = viewConfiguration.getScaledTouchSlop();
    }

    public WebPullToRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        ViewConfiguration viewConfiguration = ViewConfiguration.get(context);
        touchSlop = viewConfiguration.getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = Math.abs(ev.getX() - downX);
                float dy = Math.abs(ev.getY() - downY);
                // With a slop of 8, a move of dx 20 and dy 5 returns false and the child keeps the
                // gesture. With dx 20 and dy 30, the superclass decides.
                if (dx > touchSlop && dx > dy) {
                    return false;
                }
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }
}
