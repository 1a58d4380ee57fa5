// Stand-in for SmartRefreshLayout 1.1's RefreshLayout (1.x not served; 2.x is AndroidX).
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {
    RefreshLayout finishRefresh();

    RefreshLayout finishLoadMore();

    RefreshLayout finishLoadMoreWithNoMoreData();

    RefreshLayout setEnableFooterFollowWhenLoadFinished(boolean enabled);

    RefreshLayout setPrimaryColorsId(int... primaryColorId);
}
