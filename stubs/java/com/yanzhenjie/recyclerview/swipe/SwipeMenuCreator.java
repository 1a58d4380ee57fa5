// Stand-in for SwipeRecyclerView 1.x's SwipeMenuCreator (not served).
package com.yanzhenjie.recyclerview.swipe;

public interface SwipeMenuCreator {
    void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int viewType);
}
