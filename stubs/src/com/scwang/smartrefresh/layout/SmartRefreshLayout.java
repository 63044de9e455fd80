// Stand-in for the SmartRefreshLayout 1.0 library (not served): the support SwipeRefreshLayout plus load-more when the list is pulled up past its end.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;

/**
 * Unlike the library's own ViewGroup, this stub is built on the support SwipeRefreshLayout. A
 * pull-down shows that class's circular spinner instead of a header view. Load-more shows no
 * footer at all: it only calls the listener once the finger moves up past the touch slop while
 * nothing below can scroll.
 */
public class SmartRefreshLayout extends SwipeRefreshLayout implements RefreshLayout {

    private OnLoadmoreListener loadmoreListener;
    private boolean loadingMore;
    /** Load-more fires at most once per touch gesture. */
    private boolean firedInGesture;
    private float downY;
    private final int touchSlop;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnRefreshListener(final com.scwang.smartrefresh.layout.listener.OnRefreshListener listener) {
        if (listener == null) {
            super.setOnRefreshListener(null);
            return;
        }
        super.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                listener.onRefresh(SmartRefreshLayout.this);
            }
        });
    }

    public void setOnLoadmoreListener(OnLoadmoreListener listener) {
        this.loadmoreListener = listener;
    }

    @Override
    public void finishRefresh() {
        setRefreshing(false);
    }

    @Override
    public void finishLoadmore() {
        // This only re-arms load-more. With no footer there is nothing to hide or animate back, as
        // the library does.
        loadingMore = false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                firedInGesture = false;
                break;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                if (loadmoreListener != null && !loadingMore && !firedInGesture && !isRefreshing()
                        && downY - ev.getY() > touchSlop && !contentCanScrollDown()) {
                    loadingMore = true;
                    firedInGesture = true;
                    loadmoreListener.onLoadmore(this);
                }
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    /** True while the content (or a list inside it) has more to show below. */
    private boolean contentCanScrollDown() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // child 0 of SwipeRefreshLayout is its spinner (an ImageView)
            if (child instanceof ImageView || child.getVisibility() != View.VISIBLE) {
                continue;
            }
            if (canScrollDown(child)) {
                return true;
            }
        }
        return false;
    }

    /** Only containers (lists, scroll views) count: a TextView's own overflowing text is no content below. */
    private static boolean canScrollDown(View view) {
        if (!(view instanceof ViewGroup)) {
            return false;
        }
        if (view.canScrollVertically(1)) {
            return true;
        }
        ViewGroup group = (ViewGroup) view;
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child.getVisibility() == View.VISIBLE && canScrollDown(child)) {
                return true;
            }
        }
        return false;
    }
}
