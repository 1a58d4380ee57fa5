package app.aldetra.cn.ui.adapter

import android.graphics.Color
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.aldetra.cn.R
import app.aldetra.cn.model.ProvinceEntity
import kotlinx.android.synthetic.main.item_choice_province.view.*

/**
 * 选择省份列表
 */
class ChoiceProvinceAdapter(private val mList: ArrayList<ProvinceEntity>) :
    RecyclerView.Adapter<ChoiceProvinceAdapter.ViewHolder>() {

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_choice_province, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val entity = mList[position]
        holder.itemView.itemProvinceNameTv.text = entity.name
        holder.itemView.itemProvinceNameTv.setTextColor(Color.parseColor(if (entity.isChecked) "#3B5DF2" else "#333333"))
        holder.itemView.itemProvinceCheckTv.visibility = if (entity.isChecked) View.VISIBLE else View.INVISIBLE
    }

    override fun getItemCount(): Int = mList.size
}
