// Stand-in for the pull-to-refresh layout: holds the list; a pull down at its top (or autoRefresh)
// refreshes, a pull up at its end loads more.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnMultiPurposeListener;

/**
 * Unlike the real layout, which draws a header and footer and reports their drag and animation,
 * this stub draws neither and never calls the moving, released or start-animator callbacks. It
 * calls only onRefresh, onLoadMore, onStateChanged and the finish callbacks, and the finish
 * callbacks always report success.
 */
public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {
    private final RefreshHeader header = new RefreshHeader() {
    };
    private final RefreshFooter footer = new RefreshFooter() {
    };
    private OnMultiPurposeListener listener;
    private RefreshState state = RefreshState.None;
    private float downY;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setOnMultiPurposeListener(OnMultiPurposeListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean autoRefresh() {
        if (state != RefreshState.None) return false;
        setState(RefreshState.Refreshing);
        if (listener != null) listener.onRefresh(this);
        return true;
    }

    private void loadMore() {
        if (state != RefreshState.None) return;
        setState(RefreshState.Loading);
        if (listener != null) listener.onLoadMore(this);
    }

    @Override
    public void finishRefresh(int delayed) {
        finish(true, delayed);
    }

    @Override
    public void finishLoadMore(int delayed) {
        finish(false, delayed);
    }

    private void finish(final boolean refresh, int delayed) {
        postDelayed(() -> {
            setState(refresh ? RefreshState.RefreshFinish : RefreshState.LoadFinish);
            if (listener != null && refresh) listener.onHeaderFinish(header, true);
            if (listener != null && !refresh) listener.onFooterFinish(footer, true);
            setState(RefreshState.None);
        }, delayed);
    }

    private void setState(RefreshState newState) {
        RefreshState old = state;
        state = newState;
        if (listener != null) listener.onStateChanged(this, old, newState);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) downY = ev.getY();
        return ev.getActionMasked() == MotionEvent.ACTION_MOVE && pull(ev) != 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) downY = ev.getY();
        if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
            int pull = pull(ev);
            if (pull > 0) autoRefresh();
            if (pull < 0) loadMore();
        }
        return true;
    }

    // 1 for a pull down while the list is at its top, -1 for a pull up at its end, else 0.
    private int pull(MotionEvent ev) {
        float dy = ev.getY() - downY;
        int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        View child = getChildAt(0);
        if (dy > slop && (child == null || !child.canScrollVertically(-1))) return 1;
        if (dy < -slop && (child == null || !child.canScrollVertically(1))) return -1;
        return 0;
    }
}
