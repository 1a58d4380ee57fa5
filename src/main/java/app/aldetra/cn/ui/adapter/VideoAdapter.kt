/*
 * Video tutorial rows: the title text and a logo image that GlideUtil.displayAll loads from the
 * entity's nullable logo string.
 */
package app.aldetra.cn.ui.adapter

import android.view.View
import app.aldetra.cn.R
import app.aldetra.cn.model.ArticleEntity
import app.aldetra.cn.util.GlideUtil
import kotlinx.android.synthetic.main.item_video.view.*

/**
 * 视频教程列表
 */
class VideoAdapter(list: ArrayList<ArticleEntity>) : BaseListAdapter<ArticleEntity>(list, R.layout.item_video) {

    override fun bind(v: View, entity: ArticleEntity, position: Int) {
        v.itemVideoTitleTv.text = entity.title
        GlideUtil.displayAll(v.context, entity.logo, v.itemVideoLogoIv)
    }
}
