package app.aldetra.cn.ui.adapter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.aldetra.cn.R
import app.aldetra.cn.model.MessageEntity
import app.aldetra.cn.util.WechatTimeUtil
import kotlinx.android.synthetic.main.item_message.view.*

/**
 * 系统消息列表
 */
class MessageAdapter(private val mList: ArrayList<MessageEntity>) :
    RecyclerView.Adapter<MessageAdapter.ViewHolder>() {

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_message, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val entity = mList[position]
        holder.itemView.itemMessageTitleTv.text = entity.title
        holder.itemView.itemMessageContentTv.text = entity.content
        holder.itemView.itemMessageTimeTv.text = WechatTimeUtil.getNewChatTime(entity.create_time)
    }

    override fun getItemCount(): Int = mList.size
}
