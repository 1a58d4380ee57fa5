// Stand-in for SmartRefreshLayout 1.1's RefreshHeader: a view shown while refreshing.
package com.scwang.smartrefresh.layout.api;

import android.view.View;

public interface RefreshHeader {
    View getView();

    /** 显示状态文字: 0 空闲, 1 刷新中 */
    void setState(int state);
}
