/*
 * Tests the article list on the first home tab: paging, refresh, opening an article, and an empty
 * server list. It also covers the VIP introduction link and video tutorial playback, which stops
 * when the player page is paused.
 */
package app.aldetra.cn

import android.media.MediaPlayer
import android.support.v7.widget.RecyclerView
import android.widget.TextView
import app.aldetra.cn.ui.activity.OpenVipNewActivity
import app.aldetra.cn.ui.activity.VideoActivity
import app.aldetra.cn.ui.activity.VideoTutorialActivity
import app.aldetra.cn.ui.activity.WebViewActivity
import app.aldetra.cn.widget.JZMediaExo
import cn.jzvd.JzvdStd
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import org.junit.Assert.*
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import server.Article
import server.Data
import server.ReplacementServer

class ContentTest : AppTest() {

    @Test
    fun articlesPageAndOpen() {
        tab(0, "超级客源")
        val rv = v.findViewById<RecyclerView>(R.id.mArticleRv)
        val srl = v.findViewById<SmartRefreshLayout>(R.id.mArticleSrl)
        // The first page has 10 rows and one load-more adds the remaining 2. The next load-more
        // finds nothing, shows the footer text, and autoLoadMore then returns false; a refresh
        // goes back to the first 10.
        assertEquals(10, rv.rows())
        srl.autoLoadMore(); settle()
        assertEquals(12, rv.rows())
        srl.autoLoadMore(); settle()
        assertEquals(12, rv.rows())
        assertEquals("没有更多数据了", (srl.getChildAt(2) as TextView).text)
        assertFalse(srl.autoLoadMore())
        srl.autoRefresh(); settle()
        assertEquals(10, rv.rows())
        rv.tap(1); settle()
        val i = shadowOf(home.get()).nextStartedActivity
        // Row 1 opens the second article, and its web view loads exactly the intent's url.
        assertTrue(i.getStringExtra("url")!!.endsWith("Article?id=2"))
        val web = Robolectric.buildActivity(WebViewActivity::class.java, i).setup().get()
        assertEquals(i.getStringExtra("url"), shadowOf(web.findViewById<android.webkit.WebView>(R.id.mWebView)).lastLoadedUrl)
        // 服务器上没有文章：刷新后列表为空
        val d = ReplacementServer::class.java.getDeclaredField("seed").apply { isAccessible = true }.get(ReplacementServer) as Data
        (d.articles as MutableList<Article>).clear()
        // Once the seed list has been emptied by reflection, a refresh leaves no rows.
        srl.autoRefresh(); settle()
        assertEquals(0, rv.rows())
        login()
        val vip = Robolectric.buildActivity(OpenVipNewActivity::class.java).setup().get()
        vip.click(R.id.mVipIntroduceTv)
        val j = shadowOf(vip).nextStartedActivity
        assertEquals(WebViewActivity::class.java.name, j.component!!.className)
        assertEquals("VIP介绍", j.getStringExtra("title"))
    }

    @Test
    fun videoPlaysAndResets() {
        val act = Robolectric.buildActivity(VideoTutorialActivity::class.java).setup().get()
        settle()
        val rv = act.findViewById<RecyclerView>(R.id.mVideoRv)
        assertEquals(4, rv.rows())
        rv.tap(0); settle()
        val i = shadowOf(act).nextStartedActivity
        // Registers a 60 s duration for the tutorial's video source so ShadowMediaPlayer can
        // prepare and play it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://articles.example/video/1.mp4"), ShadowMediaPlayer.MediaInfo(60000, 0))
        val c = Robolectric.buildActivity(VideoActivity::class.java, i).setup()
        settle()
        val jz = c.get().findViewById<JzvdStd>(R.id.mVideoJzvd)
        assertEquals("超级客源使用教程", jz.titleTextView.text)
        // The player is read from JZMediaExo's private mMediaPlayer field by reflection.
        val mp = JZMediaExo::class.java.getDeclaredField("mMediaPlayer").apply { isAccessible = true }.get(jz.mediaInterface) as MediaPlayer
        assertTrue(mp.isPlaying)
        c.pause()
        // Pausing the page releases the player: the view drops its mediaInterface and the
        // MediaPlayer ends in state END.
        assertNull(jz.mediaInterface)
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(mp).state)
    }
}
