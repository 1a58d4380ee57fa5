package app.aldetra.cn.ui.adapter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.aldetra.cn.R
import kotlinx.android.synthetic.main.item_local_tourist.view.*

/**
 * 同城客源生成的号码列表
 */
class LocalTouristAdapter(private val mList: ArrayList<String>) :
    RecyclerView.Adapter<LocalTouristAdapter.ViewHolder>() {

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_local_tourist, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.itemView.itemIndexTv.text = (position + 1).toString()
        holder.itemView.itemPhoneTv.text = mList[position]
    }

    override fun getItemCount(): Int = mList.size
}
