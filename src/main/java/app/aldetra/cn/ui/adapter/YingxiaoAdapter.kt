package app.aldetra.cn.ui.adapter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.aldetra.cn.R
import app.aldetra.cn.model.ArticleEntity
import app.aldetra.cn.util.GlideUtil
import kotlinx.android.synthetic.main.item_yingxiao.view.*

/**
 * 营销文章列表
 */
class YingxiaoAdapter(private val mList: ArrayList<ArticleEntity>) :
    RecyclerView.Adapter<YingxiaoAdapter.ViewHolder>() {

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_yingxiao, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val entity = mList[position]
        holder.itemView.itemArticleTitleTv.text = entity.title
        GlideUtil.displayAll(holder.itemView.context, entity.logo, holder.itemView.itemArticleLogoIv)
    }

    override fun getItemCount(): Int = mList.size
}
