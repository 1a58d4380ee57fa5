/*
 * Marketing article rows: the title and a logo image that GlideUtil.displayAll loads from the
 * nullable logo; same shape as the video list, with its own layout.
 */
package app.aldetra.cn.ui.adapter

import android.view.View
import app.aldetra.cn.R
import app.aldetra.cn.model.ArticleEntity
import app.aldetra.cn.util.GlideUtil
import kotlinx.android.synthetic.main.item_yingxiao.view.*

/**
 * 营销文章列表
 */
class YingxiaoAdapter(list: ArrayList<ArticleEntity>) : BaseListAdapter<ArticleEntity>(list, R.layout.item_yingxiao) {

    override fun bind(v: View, entity: ArticleEntity, position: Int) {
        v.itemArticleTitleTv.text = entity.title
        GlideUtil.displayAll(v.context, entity.logo, v.itemArticleLogoIv)
    }
}
