// Stand-in for support RecyclerView (not served here): a vertical scrolling list holding one row per item, without recycling.
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import java.util.ArrayList;

/**
 * The library's RecyclerView extends ViewGroup and shows nothing without a LayoutManager. This
 * stub is instead a ScrollView around one vertical LinearLayout with a bound row for every item.
 */
public class RecyclerView extends ScrollView {
    private final LinearLayout mList;
    private final ArrayList<ViewHolder> mHolders = new ArrayList<>();
    private final ArrayList<OnItemTouchListener> mTouchListeners = new ArrayList<>();
    private OnItemTouchListener mActive;
    private Adapter mAdapter;

    public RecyclerView(Context context) {
        this(context, null);
    }

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mList = new LinearLayout(context);
        mList.setOrientation(LinearLayout.VERTICAL);
        super.addView(mList, -1, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
    }

    public void setAdapter(Adapter adapter) {
        if (mAdapter != null) mAdapter.mRecyclerView = null;
        mAdapter = adapter;
        if (adapter != null) adapter.mRecyclerView = this;
        rebuild();
    }

    public Adapter getAdapter() {
        return mAdapter;
    }

    public void addOnItemTouchListener(OnItemTouchListener listener) {
        mTouchListeners.add(listener);
    }

    public View findChildViewUnder(float x, float y) {
        for (int i = mList.getChildCount() - 1; i >= 0; i--) {
            View c = mList.getChildAt(i);
            float left = mList.getLeft() + c.getLeft() - getScrollX();
            float top = mList.getTop() + c.getTop() - getScrollY();
            if (x >= left && x <= left + c.getWidth() && y >= top && y <= top + c.getHeight()) return c;
        }
        return null;
    }

    public ViewHolder getChildViewHolder(View child) {
        int i = mList.indexOfChild(child);
        return i < 0 ? null : mHolders.get(i);
    }

    /** Row view put in the list for a holder; SwipeMenuRecyclerView wraps it with its menu. */
    protected View wrapRow(ViewHolder holder, int viewType) {
        return holder.itemView;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        int action = e.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) mActive = null;
        if (mActive != null) {
            mActive.onTouchEvent(this, e);
        } else {
            for (OnItemTouchListener l : mTouchListeners) {
                if (l.onInterceptTouchEvent(this, e)) {
                    mActive = l;
                    if (action != MotionEvent.ACTION_DOWN) cancelChildren(e);
                    break;
                }
            }
        }
        boolean handled = mActive != null || super.dispatchTouchEvent(e);
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) mActive = null;
        return handled;
    }

    /** Sends CANCEL to the list's own handling, as when a touch is taken over. */
    private void cancelChildren(MotionEvent e) {
        MotionEvent cancel = MotionEvent.obtain(e);
        cancel.setAction(MotionEvent.ACTION_CANCEL);
        super.dispatchTouchEvent(cancel);
        cancel.recycle();
    }

    @Override
    public void requestDisallowInterceptTouchEvent(boolean disallow) {
        for (OnItemTouchListener l : mTouchListeners) l.onRequestDisallowInterceptTouchEvent(disallow);
        super.requestDisallowInterceptTouchEvent(disallow);
    }

    /**
     * Here every notify call rebuilds or rebinds rows at once, and a fresh holder is created for
     * each item on every notifyDataSetChanged. The library instead defers rebinding to the next
     * layout pass and recycles holders.
     */
    void rebuild() {
        for (ViewHolder h : mHolders) h.mPosition = -1;
        mList.removeAllViews();
        mHolders.clear();
        if (mAdapter != null) inserted(0, mAdapter.getItemCount());
    }

    @SuppressWarnings("unchecked")
    void inserted(int start, int count) {
        if (mHolders.size() + count != mAdapter.getItemCount()) { rebuild(); return; } // rows follow the adapter, as at the next layout
        for (int i = start; i < start + count; i++) {
            int type = mAdapter.getItemViewType(i);
            ViewHolder h = mAdapter.onCreateViewHolder(mList, type);
            h.mPosition = i;
            mAdapter.onBindViewHolder(h, i);
            mHolders.add(i, h);
            mList.addView(wrapRow(h, type), i);
        }
        renumber();
    }

    @SuppressWarnings("unchecked")
    void changed(int position) {
        mAdapter.onBindViewHolder(mHolders.get(position), position);
    }

    void removed(int position) {
        mHolders.remove(position).mPosition = -1;
        mList.removeViewAt(position);
        renumber();
    }

    private void renumber() {
        for (int i = 0; i < mHolders.size(); i++) mHolders.get(i).mPosition = i;
    }

    public abstract static class Adapter<VH extends ViewHolder> {
        RecyclerView mRecyclerView;

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public abstract int getItemCount();

        public int getItemViewType(int position) {
            return 0;
        }

        public final void notifyDataSetChanged() {
            if (mRecyclerView != null) mRecyclerView.rebuild();
        }

        public final void notifyItemChanged(int position) {
            if (mRecyclerView != null) mRecyclerView.changed(position);
        }

        public final void notifyItemRemoved(int position) {
            if (mRecyclerView != null) mRecyclerView.removed(position);
        }

        public final void notifyItemRangeInserted(int positionStart, int itemCount) {
            if (mRecyclerView != null) mRecyclerView.inserted(positionStart, itemCount);
        }
    }

    public abstract static class ViewHolder {
        public final View itemView;
        int mPosition = -1;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }

        public final int getAdapterPosition() {
            return mPosition;
        }
    }

    public interface OnItemTouchListener {
        boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e);

        void onTouchEvent(RecyclerView rv, MotionEvent e);

        void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept);
    }
}
