/*
 * Turns touches on a RecyclerView into item click and long-press callbacks by feeding each event
 * to a GestureDetector and mapping the touch point to the ViewHolder under it.
 */
package app.aldetra.cn.callback

import android.support.v7.widget.RecyclerView
import android.view.GestureDetector
import android.view.MotionEvent

/**
 * RecyclerView 条目点击、长按
 */
abstract class OnRecyclerItemClickListener(private val recyclerView: RecyclerView, b: Boolean, colorRes: Int = 0) :
    RecyclerView.OnItemTouchListener {

    private val mGestureDetector = GestureDetector(recyclerView.context, object : GestureDetector.SimpleOnGestureListener() {
        override fun onSingleTapUp(e: MotionEvent): Boolean {
            // A tap that lands on no child view finds nothing and is ignored.
            recyclerView.findChildViewUnder(e.x, e.y)?.let { onItemClick(recyclerView.getChildViewHolder(it)) }
            return true
        }

        override fun onLongPress(e: MotionEvent) {
            recyclerView.findChildViewUnder(e.x, e.y)?.let { onItemLongClick(recyclerView.getChildViewHolder(it)) }
        }
    })

    abstract fun onItemClick(vh: RecyclerView.ViewHolder)

    abstract fun onItemLongClick(vh: RecyclerView.ViewHolder)

    override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
        mGestureDetector.onTouchEvent(e)
        // Returning false never intercepts, so children and scrolling still receive the events the
        // detector watches.
        return false
    }

    override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {
        mGestureDetector.onTouchEvent(e)
    }

    override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {}
}
