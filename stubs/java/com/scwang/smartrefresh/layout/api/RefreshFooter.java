// Stand-in for SmartRefreshLayout 1.1's RefreshFooter: a view shown while loading more.
package com.scwang.smartrefresh.layout.api;

import android.view.View;

public interface RefreshFooter {
    View getView();

    /** 显示状态文字: 0 空闲, 1 加载中, 2 没有更多 */
    void setState(int state);
}
