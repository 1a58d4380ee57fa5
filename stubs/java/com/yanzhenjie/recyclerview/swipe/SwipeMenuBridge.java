// Stand-in for SwipeRecyclerView 1.x's SwipeMenuBridge (not served): the tapped menu's row.
package com.yanzhenjie.recyclerview.swipe;

import android.view.View;

public class SwipeMenuBridge {
    private final View mRow;
    private final int mAdapterPosition, mDirection;

    SwipeMenuBridge(View row, int adapterPosition, int direction) {
        mRow = row;
        mAdapterPosition = adapterPosition;
        mDirection = direction;
    }

    public void closeMenu() {
        mRow.scrollTo(0, 0);
    }

    public int getAdapterPosition() {
        return mAdapterPosition;
    }

    /** 1 左侧菜单, -1 右侧菜单 */
    public int getDirection() {
        return mDirection;
    }
}
