// Stand-in for SmartRefreshLayout 1.1 (not served; 2.x is AndroidX): holds its content; autoRefresh()/autoLoadMore() are the user's pull, shown by header/footer.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreator;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreator;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * Has no touch handling or animation: header and footer are views shown or hidden at once, and
 * autoRefresh or autoLoadMore call their listener synchronously, unlike the library, which
 * animates first. Each returns false while a refresh or load runs or without a listener, and load
 * more also returns false after finishLoadMoreWithNoMoreData until the next refresh. Header and
 * footer come from the default creators only in onFinishInflate; colors put the first id on the
 * background and the second on the text of TextViews.
 */
public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {
    private static DefaultRefreshHeaderCreator sHeaderCreator = (c, l) -> new ClassicsHeader(c);
    private static DefaultRefreshFooterCreator sFooterCreator = (c, l) -> new ClassicsFooter(c);
    private RefreshHeader mHeader;
    private RefreshFooter mFooter;
    private int[] mPrimaryColorIds;
    private OnRefreshListener mRefreshListener;
    private OnLoadMoreListener mLoadMoreListener;
    private boolean mRefreshing, mLoading, mNoMoreData, mFooterFollow;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static void setDefaultRefreshHeaderCreator(DefaultRefreshHeaderCreator creator) {
        sHeaderCreator = creator;
    }

    public static void setDefaultRefreshFooterCreator(DefaultRefreshFooterCreator creator) {
        sFooterCreator = creator;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mHeader = sHeaderCreator.createRefreshHeader(getContext(), this);
        mFooter = sFooterCreator.createRefreshFooter(getContext(), this);
        addView(mHeader.getView(), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));
        addView(mFooter.getView(), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        mHeader.getView().setVisibility(GONE);
        mFooter.getView().setVisibility(GONE);
        applyColors();
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        mLoadMoreListener = listener;
    }

    /** 下拉刷新(用户的下拉手势): 通知刷新监听 */
    public boolean autoRefresh() {
        if (mRefreshing || mLoading || mRefreshListener == null) return false;
        mRefreshing = true;
        mNoMoreData = false;
        show(mFooter.getView(), false);
        mHeader.setState(1);
        show(mHeader.getView(), true);
        mRefreshListener.onRefresh(this);
        return true;
    }

    /** 上拉加载更多(用户的上拉手势): 没有更多数据时不再加载 */
    public boolean autoLoadMore() {
        if (mRefreshing || mLoading || mNoMoreData || mLoadMoreListener == null) return false;
        mLoading = true;
        mFooter.setState(1);
        show(mFooter.getView(), true);
        mLoadMoreListener.onLoadMore(this);
        return true;
    }

    @Override
    public RefreshLayout finishRefresh() {
        mRefreshing = false;
        show(mHeader.getView(), false);
        return this;
    }

    @Override
    public RefreshLayout finishLoadMore() {
        mLoading = false;
        show(mFooter.getView(), false);
        return this;
    }

    @Override
    public RefreshLayout finishLoadMoreWithNoMoreData() {
        mLoading = false;
        mNoMoreData = true;
        mFooter.setState(2);
        show(mFooter.getView(), mFooterFollow);
        return this;
    }

    @Override
    public RefreshLayout setEnableFooterFollowWhenLoadFinished(boolean enabled) {
        mFooterFollow = enabled;
        return this;
    }

    @Override
    public RefreshLayout setPrimaryColorsId(int... primaryColorId) {
        mPrimaryColorIds = primaryColorId;
        applyColors();
        return this;
    }

    private void applyColors() {
        if (mPrimaryColorIds == null || mFooter == null) return;
        for (View v : new View[]{mHeader.getView(), mFooter.getView()}) {
            if (mPrimaryColorIds.length > 0) v.setBackgroundColor(getContext().getColor(mPrimaryColorIds[0]));
            if (mPrimaryColorIds.length > 1 && v instanceof TextView) ((TextView) v).setTextColor(getContext().getColor(mPrimaryColorIds[1]));
        }
    }

    private void show(View v, boolean shown) {
        if (v != null) v.setVisibility(shown ? VISIBLE : GONE);
    }
}
