/*
 * Stand-in for the PullLoadMoreRecyclerView library, which no registry here serves: a vertical
 * RecyclerView with a footer text. When the list is scrolled to its last row the footer shows and
 * onLoadMore() is called, once until setPullLoadMoreCompleted(). Only the members the app calls;
 * pulling down to refresh is not part of it.
 */
package com.wuxiaolong.pullloadmorerecyclerview;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

public class PullLoadMoreRecyclerView extends LinearLayout {
    private final RecyclerView mRecyclerView;
    private final TextView mFooter;
    private PullLoadMoreListener mListener;
    private boolean mLoadingMore;

    public interface PullLoadMoreListener {
        void onRefresh();

        void onLoadMore();
    }

    public PullLoadMoreRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mRecyclerView = new RecyclerView(context);
        addView(mRecyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        mFooter = new TextView(context);
        mFooter.setGravity(Gravity.CENTER);
        mFooter.setPadding(0, 16, 0, 16);
        mFooter.setVisibility(GONE);
        addView(mFooter, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int last = recyclerView.getAdapter().getItemCount() - 1;
                if (dy > 0 && !mLoadingMore && mListener != null && manager.findLastVisibleItemPosition() == last) {
                    mLoadingMore = true;
                    mFooter.setVisibility(VISIBLE);
                    mListener.onLoadMore();
                }
            }
        });
    }

    public void setLinearLayout() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
    }

    public void addItemDecoration(RecyclerView.ItemDecoration decoration) {
        mRecyclerView.addItemDecoration(decoration);
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        mRecyclerView.setAdapter(adapter);
    }

    public void setOnPullLoadMoreListener(PullLoadMoreListener listener) {
        mListener = listener;
    }

    public void setPullRefreshEnable(boolean enable) {
        // Nothing to switch: this stand-in has no pull-to-refresh gesture.
    }

    public void setPullLoadMoreCompleted() {
        mLoadingMore = false;
        mFooter.setVisibility(GONE);
    }

    public void setFooterViewText(CharSequence text) {
        mFooter.setText(text);
    }

    public void setFooterViewTextColor(int colorRes) {
        mFooter.setTextColor(ContextCompat.getColor(getContext(), colorRes));
    }

    public void setFooterViewBackgroundColor(int colorRes) {
        mFooter.setBackgroundColor(ContextCompat.getColor(getContext(), colorRes));
    }
}
