/*
 * Builds explicit intents for the app's screens and attaches the extras each screen reads. Every
 * intent goes through start, which drops the launch when the context is null.
 */
package app.aldetra.cn.util

import android.content.Context
import android.content.Intent
import app.aldetra.cn.model.ArticleEntity
import app.aldetra.cn.model.MessageEntity
import app.aldetra.cn.ui.activity.EditNicknameActivity
import app.aldetra.cn.ui.activity.MessageDetailsActivity
import app.aldetra.cn.ui.activity.ProtocolActivity
import app.aldetra.cn.ui.activity.SearchResultActivity
import app.aldetra.cn.ui.activity.VideoActivity
import app.aldetra.cn.ui.activity.WebViewActivity

/**
 * 页面跳转
 */
object LaunchUtil {

    fun launch(ctx: Context?, cls: Class<*>) {
        start(ctx, Intent(ctx, cls))
    }

    /** type：0 服务协议，1 隐私声明 */
    fun startProtocolActivity(ctx: Context?, type: Int) {
        start(ctx, Intent(ctx, ProtocolActivity::class.java).putExtra("type", type))
    }

    fun startEditNicknameActivity(ctx: Context?, nickName: String) {
        start(ctx, Intent(ctx, EditNicknameActivity::class.java).putExtra("nickName", nickName))
    }

    fun startMessageDetailsActivity(ctx: Context?, entity: MessageEntity) {
        // putExtra with an entity compiles only if MessageEntity is Serializable or Parcelable;
        // the receiver reads it back under "entity".
        start(ctx, Intent(ctx, MessageDetailsActivity::class.java).putExtra("entity", entity))
    }

    fun startVideoActivity(ctx: Context?, entity: ArticleEntity) {
        start(ctx, Intent(ctx, VideoActivity::class.java).putExtra("entity", entity))
    }

    fun startWebViewActivity(ctx: Context?, title: String, url: String) {
        start(ctx, Intent(ctx, WebViewActivity::class.java).putExtra("title", title).putExtra("url", url))
    }

    fun startSearchResultActivity(ctx: Context?, type: Int, keyword: String, adcode: String, excelName: String) {
        // All four extras are always put, even when the strings are empty. The search test reads
        // the adcode back from this intent.
        start(ctx, Intent(ctx, SearchResultActivity::class.java).putExtra("type", type).putExtra("keyword", keyword)
            .putExtra("adcode", adcode).putExtra("excelName", excelName))
    }

    /**
     * No exception or message is raised when ctx is null; the launch is simply dropped.
     */
    private fun start(ctx: Context?, intent: Intent) {
        ctx?.startActivity(intent)
    }
}
