/*
 * Serializable article or video item with id, title, optional logo and video string.
 */
package app.aldetra.cn.model

import java.io.Serializable

/**
 * 文章/视频
 */
class ArticleEntity : Serializable {
    var id = 0
    var title: String = ""
    var logo: String? = null
    var video: String = ""
}
