// Stand-in for SmartRefreshLayout 1.1's ClassicsFooter: the header's text line, telling the load-more state.
package com.scwang.smartrefresh.layout.footer;

import android.content.Context;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;

public class ClassicsFooter extends ClassicsHeader implements RefreshFooter {
    public ClassicsFooter(Context context) {
        super(context);
    }

    /** 状态图标的大小; 这里只显示文字, 没有图标 */
    public ClassicsFooter setDrawableSize(float size) {
        return this;
    }

    @Override
    public void setState(int state) {
        setText(state == 1 ? "正在加载..." : state == 2 ? "没有更多数据了" : "加载完成");
    }
}
