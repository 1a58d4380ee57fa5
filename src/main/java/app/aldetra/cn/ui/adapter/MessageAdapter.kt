/*
 * System message rows with title, content and a time label that WechatTimeUtil builds from the
 * seconds value create_time; rows bind straight from the list passed in.
 */
package app.aldetra.cn.ui.adapter

import android.view.View
import app.aldetra.cn.R
import app.aldetra.cn.model.MessageEntity
import app.aldetra.cn.util.WechatTimeUtil
import kotlinx.android.synthetic.main.item_message.view.*

/**
 * 系统消息列表
 */
class MessageAdapter(list: ArrayList<MessageEntity>) : BaseListAdapter<MessageEntity>(list, R.layout.item_message) {

    override fun bind(v: View, entity: MessageEntity, position: Int) {
        v.itemMessageTitleTv.text = entity.title
        v.itemMessageContentTv.text = entity.content
        v.itemMessageTimeTv.text = WechatTimeUtil.getNewChatTime(entity.create_time)
    }
}
