/*
 * Generic RecyclerView adapter over an ArrayList: each row is inflated from one layout, and
 * subclasses fill it in bind with the item and its position.
 */
package app.aldetra.cn.ui.adapter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

/**
 * 列表适配器基类：条目用 layout 建，bind 填内容
 */
abstract class BaseListAdapter<T>(protected var mList: ArrayList<T>, private val layout: Int) :
    RecyclerView.Adapter<BaseListAdapter.ViewHolder>() {

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view)

    abstract fun bind(v: View, entity: T, position: Int)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(LayoutInflater.from(parent.context).inflate(layout, parent, false))

    /**
     * Rows read mList only at bind time, so replacing or changing the list shows only after a
     * notify call.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) = bind(holder.itemView, mList[position], position)

    override fun getItemCount(): Int = mList.size
}
