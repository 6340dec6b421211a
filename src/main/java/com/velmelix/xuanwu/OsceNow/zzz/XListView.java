/*
 * A ListView that adds its own collapsible header row and tappable footer row. Finger moves near
 * the top resize the header. On release, the gesture either commits to a refresh (header pinned at
 * refreshHeight, onRefresh called) or collapses the header again. Load-more is guarded by the
 * loading flag, so only one load runs until the owner calls stopLoadMore. The view installs itself
 * as its own scroll listener and forwards each event to whatever listener the owner passes to the
 * overridden setOnScrollListener.
 */
package com.velmelix.xuanwu.OsceNow.zzz;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * A list with pull-to-refresh and load-more. Pulling the top down past the header's height and
 * letting go starts onRefresh; tapping the footer, or reaching the end with auto-load on, starts
 * onLoadMore. The owner ends either with stopRefresh / stopLoadMore.
 */
public class XListView extends ListView implements AbsListView.OnScrollListener, View.OnClickListener {
    public interface XListViewListener {
        void onRefresh();

        void onLoadMore();
    }

    /** The footer row; the owner hides it or writes its hint. */
    public static class Footer extends LinearLayout {
        public final TextView hintView;

        Footer(Context context) {
            super(context);
            hintView = new TextView(context);
            hintView.setGravity(Gravity.CENTER);
            hintView.setPadding(0, 30, 0, 30);
            hintView.setText("查看更多");
            addView(hintView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    public final Footer footerView;
    private final TextView headerView;
    private final int refreshHeight;
    private XListViewListener listener;
    private OnScrollListener scrollListener;
    /**
     * refreshing and loading are the in-progress flags cleared only by stopRefresh and
     * stopLoadMore; the three enable flags all start false, so pulling and loading do nothing
     * until the owner turns them on.
     */
    private boolean pullRefreshEnable, pullLoadEnable, autoLoadEnable, refreshing, loading;
    private String refreshTime = "";
    /**
     * -1 marks "no previous touch point", which makes the first move after a reset count as zero
     * distance.
     */
    private float lastY = -1;

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 60dp in pixels; the header must be dragged taller than this for a release to start a
        // refresh, e.g. at density 2 that is more than 120px.
        refreshHeight = (int) (60 * context.getResources().getDisplayMetrics().density);
        headerView = new TextView(context);
        headerView.setGravity(Gravity.CENTER);
        FrameLayout header = new FrameLayout(context);
        // The header text starts at height 0, which keeps the row hidden; setHeaderHeight later
        // changes only this child's height.
        header.addView(headerView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, 0));
        // Added as non-selectable so a tap is not an item click, though the row still counts in
        // getHeaderViewsCount and shifts adapter positions by one.
        addHeaderView(header, null, false);
        footerView = new Footer(context);
        footerView.setOnClickListener(this);
        FrameLayout footer = new FrameLayout(context);
        footer.addView(footerView);
        addFooterView(footer, null, false);
        // This calls super because this class overrides setOnScrollListener to only store the
        // owner's listener; calling the override would never install this view as the real
        // listener.
        super.setOnScrollListener(this);
    }

    public void setPullRefreshEnable(boolean enable) {
        pullRefreshEnable = enable;
    }

    public void setPullLoadEnable(boolean enable) {
        pullLoadEnable = enable;
    }

    public void setAutoLoadEnable(boolean enable) {
        autoLoadEnable = enable;
    }

    public void setRefreshTime(String time) {
        refreshTime = time;
    }

    public void setXListViewListener(XListViewListener listener) {
        this.listener = listener;
    }

    public void stopRefresh() {
        // Clearing the flag and collapsing to 0 lets the next pull work again.
        refreshing = false;
        setHeaderHeight(0);
    }

    public void stopLoadMore() {
        // The hint is reset only if a load was running, so a hint the owner wrote while idle is
        // left alone.
        if (loading)
            footerView.hintView.setText("查看更多");
        loading = false;
    }

    @Override
    public void setOnScrollListener(OnScrollListener listener) {
        scrollListener = listener;
    }

    private void setHeaderHeight(int height) {
        // Negative heights clamp to 0, e.g. pushing upward while the header is partly open.
        headerView.getLayoutParams().height = Math.max(height, 0);
        // Because of operator precedence, the refresh-time line is appended only to the two pull
        // texts, never to the text shown while refreshing; an empty refreshTime adds nothing.
        headerView.setText(refreshing ? "正在刷新..." : (height > refreshHeight ? "松开刷新" : "下拉刷新")
                + (refreshTime.equals("") ? "" : "\n上次更新：" + refreshTime));
        headerView.requestLayout();
    }

    private void startLoadMore() {
        // Ignored unless loading is enabled, no load is running and a listener is set, so repeated
        // footer taps or scroll events start at most one load.
        if (pullLoadEnable && !loading && listener != null) {
            loading = true;
            footerView.hintView.setText("正在加载...");
            listener.onLoadMore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Distance is measured from the previous move, not from the down point, so each
                // move adds only its own delta.
                float dy = lastY == -1 ? 0 : event.getRawY() - lastY;
                lastY = event.getRawY();
                int height = headerView.getLayoutParams().height;
                // The move is taken over only at the top of the list, when no refresh is running,
                // and when the header is already open or the finger moves down. Returning true
                // stops the list scrolling meanwhile. The 1.8 divisor damps the pull, e.g. a 90px
                // finger move grows the header by 50px.
                if (pullRefreshEnable && !refreshing && getFirstVisiblePosition() == 0 && (height > 0 || dy > 0)) {
                    setHeaderHeight(height + (int) (dy / 1.8f));
                    return true;
                }
                break;
            default:
                // Any other action, including UP and CANCEL, ends the gesture. A header taller
                // than refreshHeight is pinned at exactly that height and onRefresh fires once.
                // Otherwise, when no refresh is running, the header collapses to 0.
                lastY = -1;
                if (!refreshing && headerView.getLayoutParams().height > refreshHeight && listener != null) {
                    refreshing = true;
                    setHeaderHeight(refreshHeight);
                    listener.onRefresh();
                } else if (!refreshing) {
                    setHeaderHeight(0);
                }
                break;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void onClick(View view) {
        startLoadMore();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollListener != null)
            scrollListener.onScrollStateChanged(view, scrollState);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Auto-load fires when the last row is visible and the list holds more than the header and
        // footer rows, so an empty adapter (total 2 here) never triggers it.
        if (autoLoadEnable && visibleItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount
                && totalItemCount > getHeaderViewsCount() + getFooterViewsCount())
            startLoadMore();
        if (scrollListener != null)
            scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
    }
}
