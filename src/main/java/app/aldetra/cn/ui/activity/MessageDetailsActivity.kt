/*
 * Shows one message passed in the intent under "entity", filling the title, content and a
 * formatted time from it. It then posts way=byid with the message id to the notice endpoint, which
 * this screen uses as its read call. Every field uses a safe call, so a missing entity leaves the
 * views empty.
 */
package app.aldetra.cn.ui.activity

import android.content.Intent

import app.aldetra.cn.R
import app.aldetra.cn.base.BaseActivity
import app.aldetra.cn.http.callback.StringCallback
import app.aldetra.cn.model.MessageEntity
import app.aldetra.cn.util.WechatTimeUtil

import com.lzy.okgo.OkGo
import com.lzy.okgo.Urls

import kotlinx.android.synthetic.main.activity_message_details.*

/**
 * 消息详情
 */

class MessageDetailsActivity : BaseActivity() {
    override fun setLayoutResourceId(): Int = R.layout.activity_message_details

    override fun needLoadingView(): Boolean = false

    override fun initAllViews() {
        setTopTitle("系统消息")
    }

    override fun initViewsListener() {
    }

    override fun getAttribute(intent: Intent) {
        super.getAttribute(intent)
        val entity = intent.getSerializableExtra("entity") as MessageEntity?
        mTitleTv.text = entity?.title
        mContentTv.text = entity?.content
        // The time is formatted from create_time only when an entity exists, otherwise the text is
        // set to null.
        mTimeTv.text = entity?.let { WechatTimeUtil.getNewChatTime(it.create_time) }
        // The id is sent as a string built from a nullable Int.
        readMessage(entity?.id.toString())
    }

    private fun readMessage(id : String){
        OkGo.post<String>(Urls.NOTICE)
            .params("way","byid")
            .params("id",id)
            .execute(object : StringCallback(this){

            })
    }
}
