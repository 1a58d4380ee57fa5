package app.aldetra.cn.ui.adapter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.aldetra.cn.R
import app.aldetra.cn.model.ArticleEntity
import app.aldetra.cn.util.GlideUtil
import kotlinx.android.synthetic.main.item_video.view.*

/**
 * 视频教程列表
 */
class VideoAdapter(private val mList: ArrayList<ArticleEntity>) :
    RecyclerView.Adapter<VideoAdapter.ViewHolder>() {

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_video, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val entity = mList[position]
        holder.itemView.itemVideoTitleTv.text = entity.title
        GlideUtil.displayAll(holder.itemView.context, entity.logo, holder.itemView.itemVideoLogoIv)
    }

    override fun getItemCount(): Int = mList.size
}
