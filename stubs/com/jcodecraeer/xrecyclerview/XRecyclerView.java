/* Stand-in for the XRecyclerView library: only the members this app calls. */
package com.jcodecraeer.xrecyclerview;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView with a pull-to-refresh header, extra header views and a load-more footer.
 * Adapter positions: [refresh header][header views...][app items...][load-more footer].
 */
public class XRecyclerView extends RecyclerView {

    /** Callbacks for the two gestures. */
    public interface LoadingListener {
        void onRefresh();

        void onLoadMore();
    }

    // View types of the special views; header view i uses TYPE_HEADER_FIRST - i.
    private static final int TYPE_REFRESH = -10001;
    private static final int TYPE_FOOTER = -10002;
    private static final int TYPE_HEADER_FIRST = -10100;
    private static final int MATCH = ViewGroup.LayoutParams.MATCH_PARENT;
    private static final int WRAP = ViewGroup.LayoutParams.WRAP_CONTENT;

    private final List<View> headerViews = new ArrayList<View>();
    private FrameLayout refreshHeader;
    private TextView refreshText;
    private FrameLayout footer;
    private TextView footerText;
    private WrapAdapter wrapAdapter;
    private LoadingListener loadingListener;
    private boolean pullRefreshEnabled = true;
    private boolean loadingMoreEnabled = true;
    private boolean refreshing;
    private boolean loadingMore;
    private float lastY = -1;
    private int refreshHeight;

    public XRecyclerView(Context context) {
        this(context, null);
    }

    public XRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public XRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        refreshHeight = (int) (50 * getResources().getDisplayMetrics().density);
        // Refresh header: height 0 while idle, grown by the drag; text sits at its bottom.
        refreshHeader = new FrameLayout(context);
        refreshHeader.setLayoutParams(new RecyclerView.LayoutParams(MATCH, 0));
        refreshText = new TextView(context);
        refreshText.setText("下拉刷新");
        refreshHeader.addView(refreshText, new FrameLayout.LayoutParams(WRAP, WRAP,
                Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM));
        // Footer: wraps its text, so it is (almost) 0 high while the text is GONE.
        footer = new FrameLayout(context);
        footer.setLayoutParams(new RecyclerView.LayoutParams(MATCH, WRAP));
        footer.setMinimumHeight(1); // 1px keeps the footer laid out, and visible, at the list end
        footerText = new TextView(context);
        footerText.setText("正在加载...");
        footerText.setGravity(Gravity.CENTER);
        footerText.setPadding(0, refreshHeight / 4, 0, refreshHeight / 4);
        footerText.setVisibility(View.GONE);
        footer.addView(footerText, new FrameLayout.LayoutParams(MATCH, WRAP));
        wrapAdapter = new WrapAdapter(null); // replaced by setAdapter
    }

    /** Wraps the app adapter with the refresh header, header views and footer. */
    @Override
    public void setAdapter(Adapter adapter) {
        wrapAdapter.release();
        wrapAdapter = new WrapAdapter(adapter);
        super.setAdapter(wrapAdapter);
    }

    public void addHeaderView(View view) {
        if (view.getLayoutParams() == null) {
            view.setLayoutParams(new RecyclerView.LayoutParams(MATCH, WRAP));
        }
        headerViews.add(view);
        wrapAdapter.notifyDataSetChanged();
    }

    public void setPullRefreshEnabled(boolean enabled) {
        if (pullRefreshEnabled != enabled) {
            pullRefreshEnabled = enabled;
            refreshComplete();
            wrapAdapter.notifyDataSetChanged();
        }
    }

    public void setLoadingMoreEnabled(boolean enabled) {
        if (loadingMoreEnabled != enabled) {
            loadingMoreEnabled = enabled;
            loadMoreComplete();
            wrapAdapter.notifyDataSetChanged();
        }
    }

    public void setLoadingListener(LoadingListener listener) {
        loadingListener = listener;
    }

    /** Ends a refresh: collapses the header. */
    public void refreshComplete() {
        refreshing = false;
        setRefreshHeight(0);
    }

    /** Ends a load-more: hides the footer text. */
    public void loadMoreComplete() {
        loadingMore = false;
        footerText.setVisibility(View.GONE);
    }

    private void setRefreshHeight(int height) {
        ViewGroup.LayoutParams lp = refreshHeader.getLayoutParams();
        lp.height = Math.max(0, height);
        refreshHeader.setLayoutParams(lp);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        int action = e.getActionMasked();
        if (lastY == -1 || action == MotionEvent.ACTION_DOWN) {
            lastY = e.getRawY(); // the DOWN may have gone to a child
        }
        if (action == MotionEvent.ACTION_MOVE) {
            float dy = e.getRawY() - lastY;
            lastY = e.getRawY();
            int height = refreshHeader.getLayoutParams().height;
            // Pull only while the list is at its top, i.e. the refresh header is attached.
            boolean onTop = pullRefreshEnabled && refreshHeader.getParent() != null;
            // Heights change at once here, and the header holds only a text label. The
            // XRecyclerView library's header animates to its new height and shows an arrow and a
            // progress indicator.
            if (!refreshing && onTop && (dy > 0 || height > 0)) {
                height = Math.max(0, height + (int) (dy / 2));
                setRefreshHeight(height);
                refreshText.setText(height > refreshHeight ? "释放立即刷新" : "下拉刷新");
                if (height > 0) {
                    return true; // the drag belongs to the header
                }
            }
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            lastY = -1;
            if (!refreshing && pullRefreshEnabled) {
                if (refreshHeader.getLayoutParams().height > refreshHeight && loadingListener != null) {
                    refreshing = true;
                    setRefreshHeight(refreshHeight);
                    refreshText.setText("正在刷新...");
                    loadingListener.onRefresh();
                } else {
                    setRefreshHeight(0);
                }
            }
        }
        return super.onTouchEvent(e);
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        LayoutManager lm = getLayoutManager();
        if (state != SCROLL_STATE_IDLE || loadingListener == null || !loadingMoreEnabled
                || loadingMore || refreshing || !(lm instanceof LinearLayoutManager)) {
            return;
        }
        // Only a LinearLayoutManager, grid managers included as its subclasses, can start a
        // load-more in this stub. The library also finds the last visible item of a
        // StaggeredGridLayoutManager.
        int last = ((LinearLayoutManager) lm).findLastVisibleItemPosition();
        int count = wrapAdapter.getItemCount();
        if (last == count - 1 && count > wrapAdapter.specialCount()) {
            loadingMore = true;
            footerText.setVisibility(View.VISIBLE);
            loadingListener.onLoadMore();
        }
    }

    /** Holder for the special views. */
    private static class SimpleHolder extends ViewHolder {
        SimpleHolder(View view) {
            super(view);
        }
    }

    /** Adds the special views around the app adapter, shifting positions. */
    private class WrapAdapter extends Adapter<ViewHolder> {
        private final Adapter<ViewHolder> inner;
        private final AdapterDataObserver observer = new AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int start, int count) {
                notifyItemRangeChanged(start + offset(), count);
            }

            @Override
            public void onItemRangeInserted(int start, int count) {
                notifyItemRangeInserted(start + offset(), count);
            }

            @Override
            public void onItemRangeRemoved(int start, int count) {
                notifyItemRangeRemoved(start + offset(), count);
            }

            @Override
            public void onItemRangeMoved(int from, int to, int count) {
                notifyItemMoved(from + offset(), to + offset());
            }
        };

        @SuppressWarnings("unchecked")
        WrapAdapter(Adapter adapter) {
            inner = (Adapter<ViewHolder>) adapter;
            if (inner != null) {
                inner.registerAdapterDataObserver(observer);
            }
        }

        void release() {
            if (inner != null) {
                inner.unregisterAdapterDataObserver(observer);
            }
        }

        /** Number of views before the first app item. */
        int offset() {
            return (pullRefreshEnabled ? 1 : 0) + headerViews.size();
        }

        int specialCount() {
            return offset() + (loadingMoreEnabled ? 1 : 0);
        }

        int innerCount() {
            return inner == null ? 0 : inner.getItemCount();
        }

        @Override
        public int getItemCount() {
            return specialCount() + innerCount();
        }

        @Override
        public int getItemViewType(int position) {
            if (pullRefreshEnabled && position == 0) {
                return TYPE_REFRESH;
            }
            int header = position - (pullRefreshEnabled ? 1 : 0);
            if (header < headerViews.size()) {
                return TYPE_HEADER_FIRST - header;
            }
            int index = position - offset();
            if (index >= innerCount()) {
                return TYPE_FOOTER;
            }
            return inner.getItemViewType(index);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            int header = TYPE_HEADER_FIRST - viewType;
            if (viewType == TYPE_REFRESH) {
                return new SimpleHolder(refreshHeader);
            } else if (viewType == TYPE_FOOTER) {
                return new SimpleHolder(footer);
            } else if (header >= 0 && header < headerViews.size()) {
                return new SimpleHolder(headerViews.get(header));
            }
            return inner.onCreateViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            if (!(holder instanceof SimpleHolder)) {
                inner.onBindViewHolder(holder, position - offset());
            }
        }
    }
}
