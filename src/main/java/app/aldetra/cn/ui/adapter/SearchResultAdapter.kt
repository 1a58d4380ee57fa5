package app.aldetra.cn.ui.adapter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.aldetra.cn.R
import app.aldetra.cn.model.SearchPhoneEntity
import kotlinx.android.synthetic.main.item_search_phone.view.*

/**
 * 超级客源搜索结果列表（名称、地址、号码）
 */
open class SearchResultAdapter : RecyclerView.Adapter<SearchResultAdapter.ViewHolder>() {
    protected var mList = ArrayList<SearchPhoneEntity>()

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view)

    /**
     * 使用传入的集合（保持同一引用）并刷新
     */
    fun changeData(list: ArrayList<SearchPhoneEntity>) {
        mList = list
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_search_phone, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val entity = mList[position]
        holder.itemView.itemNameTv.text = entity.name
        holder.itemView.itemAddressTv.text = entity.address
        holder.itemView.itemMobileTv.text = entity.mobile
    }

    override fun getItemCount(): Int = mList.size
}
