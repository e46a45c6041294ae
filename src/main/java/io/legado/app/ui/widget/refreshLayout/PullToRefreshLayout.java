package io.legado.app.ui.widget.refreshLayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

import app.util.ui.toast.ToastUtils;

/**
 * A pull-to-refresh list with endless paging. It shows its RecyclerView child (or one of its own
 * when the layout gives none). Pulling down restarts at page 1 and calls PtrListener.onRefresh;
 * scrolling to the end calls onLoadMore while more pages remain. pageIndex is the page the next
 * request asks for: setData puts page 1 in place of the list and appends later pages, moves on to
 * the next page after a full page, and ends paging on a short one.
 */
public class PullToRefreshLayout extends SwipeRefreshLayout {

    public interface PtrListener {
        void onRefresh();

        void onLoadMore();
    }

    /** Server status for "nothing found". */
    private static final int CODE_EMPTY = 201;

    private RecyclerView recyclerView;
    @SuppressWarnings("rawtypes")
    private BaseQuickAdapter adapter;
    private PtrListener ptrListener;
    private int pageIndex = 1;
    /** Page size; 0 (unset) leaves the end of paging to the total alone. */
    private int limit = 0;
    private boolean hasMore = true;
    private boolean loadingMore = false;
    private boolean loadMoreEndViewGone = false;

    public PullToRefreshLayout(@NonNull Context context) {
        this(context, null);
    }

    public PullToRefreshLayout(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnRefreshListener(this::onPulled);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        recyclerView();
    }

    /** The list: the RecyclerView child given in the layout, or a new one added here. */
    private RecyclerView recyclerView() {
        if (recyclerView != null) {
            return recyclerView;
        }
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof RecyclerView) {
                recyclerView = (RecyclerView) getChildAt(i);
            }
        }
        if (recyclerView == null) {
            recyclerView = new RecyclerView(getContext());
            addView(recyclerView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
        recyclerView.addItemDecoration(new FooterDecoration());
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView rv, int dx, int dy) {
                if (dy > 0) {
                    loadMoreAtEnd();
                }
            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView rv, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    loadMoreAtEnd();
                }
            }
        });
        return recyclerView;
    }

    private void onPulled() {
        resetPage();
        if (ptrListener != null) {
            ptrListener.onRefresh();
        } else {
            setRefreshing(false);
        }
    }

    /** Asks for the next page once the list is scrolled to its end, if there is one. */
    private void loadMoreAtEnd() {
        if (ptrListener == null || adapter == null || !hasMore || loadingMore || isRefreshing()
                || adapter.getItemCount() == 0 || recyclerView.canScrollVertically(1)) {
            return;
        }
        loadingMore = true;
        recyclerView.invalidateItemDecorations();
        ptrListener.onLoadMore();
    }

    public PtrListener getPtrListener() {
        return ptrListener;
    }

    public void setPtrListener(PtrListener ptrListener) {
        this.ptrListener = ptrListener;
    }

    public int getLimit() {
        return limit;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    /** Starts again from page 1. */
    public void resetPage() {
        pageIndex = 1;
        hasMore = true;
    }

    /** gone: no "no more" note under the list once paging has ended. */
    public void setLoadMoreEndViewGone(boolean gone) {
        loadMoreEndViewGone = gone;
        recyclerView().invalidateItemDecorations();
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        recyclerView().setLayoutManager(layoutManager);
    }

    /** Shows adapter's rows, in a vertical list unless a layout manager was set first. */
    @SuppressWarnings("rawtypes")
    public void setupAdapter(Context context, BaseQuickAdapter adapter) {
        RecyclerView rv = recyclerView();
        if (rv.getLayoutManager() == null) {
            rv.setLayoutManager(new LinearLayoutManager(getContext()));
        }
        this.adapter = adapter;
        rv.setAdapter(adapter);
    }

    /**
     * One page of data arrived for pageIndex: page 1 replaces the rows, a later page is appended.
     * Paging goes on to the next page while pages come full (limit items or more) and the rows
     * stay under total (0 or less: no total known); otherwise it ends.
     */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public void setData(Context context, List<?> list, int total) {
        setRefreshing(false);
        loadingMore = false;
        if (adapter == null) {
            return;
        }
        List page = list == null ? new ArrayList() : list;
        if (pageIndex <= 1) {
            adapter.setNewData(new ArrayList(page));
        } else {
            adapter.addData(page);
        }
        boolean full = limit > 0 ? page.size() >= limit : !page.isEmpty();
        hasMore = full && (total <= 0 || adapter.getData().size() < total);
        if (hasMore) {
            pageIndex++;
        }
        recyclerView().invalidateItemDecorations();
    }

    /**
     * A request failed: the message is shown and the page stays, so the next pull or scroll asks
     * for it again. Code 201 (nothing found) ends paging instead, and empties the list on page 1.
     */
    @SuppressWarnings("rawtypes")
    public void showError(String msg, int code) {
        setRefreshing(false);
        loadingMore = false;
        if (code == CODE_EMPTY) {
            hasMore = false;
            if (pageIndex <= 1 && adapter != null) {
                adapter.setNewData(new ArrayList());
            }
        } else {
            ToastUtils.show(msg);
        }
        recyclerView().invalidateItemDecorations();
    }

    /** Stops the refresh spinner. */
    public void refreshComplete() {
        setRefreshing(false);
    }

    /** Shows the refresh spinner and refreshes as a pull would. */
    public void autoRefresh() {
        setRefreshing(true);
        onPulled();
    }

    public void scrollToTop() {
        recyclerView().scrollToPosition(0);
    }

    /** Draws the paging state under the last row: loading, or the end of the list. */
    private class FooterDecoration extends RecyclerView.ItemDecoration {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final int height;

        FooterDecoration() {
            paint.setColor(Color.parseColor("#999999"));
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 13,
                    getResources().getDisplayMetrics()));
            height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40,
                    getResources().getDisplayMetrics());
        }

        private String text() {
            if (adapter == null || adapter.getItemCount() == 0) {
                return null;
            }
            if (loadingMore) {
                return "正在加载…";
            }
            return hasMore || loadMoreEndViewGone ? null : "没有更多了";
        }

        private boolean isLast(View view, RecyclerView parent) {
            int position = parent.getChildAdapterPosition(view);
            return position != RecyclerView.NO_POSITION && adapter != null
                    && position == adapter.getItemCount() - 1;
        }

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                                   @NonNull RecyclerView.State state) {
            if (text() != null && isLast(view, parent)) {
                outRect.bottom = height;
            }
        }

        @Override
        public void onDrawOver(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            String text = text();
            if (text == null) {
                return;
            }
            for (int i = 0; i < parent.getChildCount(); i++) {
                View child = parent.getChildAt(i);
                if (isLast(child, parent)) {
                    float y = child.getBottom() + height / 2f - (paint.descent() + paint.ascent()) / 2f;
                    c.drawText(text, parent.getWidth() / 2f, y, paint);
                }
            }
        }
    }
}
