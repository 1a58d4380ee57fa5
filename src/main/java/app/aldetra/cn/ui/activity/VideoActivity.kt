/*
 * Plays one article's video: getAttribute reads the article from the intent, shows its logo as the
 * player thumbnail, sets the player up with its video and title on the JZMediaExo engine class and
 * starts it at once, and onPause resets the player.
 */
package app.aldetra.cn.ui.activity

import android.content.Intent
import android.graphics.Color
import app.aldetra.cn.R
import app.aldetra.cn.base.BaseInternetActivity
import app.aldetra.cn.model.ArticleEntity
import app.aldetra.cn.util.GlideUtil
import app.aldetra.cn.widget.JZMediaExo
import cn.jzvd.JzvdStd
import kotlinx.android.synthetic.main.activity_video.*

class VideoActivity : BaseInternetActivity() {

    override fun getAttribute(intent: Intent) {
        super.getAttribute(intent)
        // The cast fails if the caller did not put an ArticleEntity under the "entity" key.
        val entity = intent.getSerializableExtra("entity") as ArticleEntity
        GlideUtil.displayAll(this, entity.logo, mVideoJzvd.thumbImageView)
        mVideoJzvd.setUp(entity.video, entity.title, 0, JZMediaExo::class.java)
        mVideoJzvd.startVideo()

    }

    override fun initAllViews() {
        setStatusBarColor(Color.BLACK)
        setLightStatusBarForM(this, false)
    }

    override fun setLayoutResourceId(): Int {
        return R.layout.activity_video
    }

    override fun initViewsListener() {

    }

    override fun onPause() {
        super.onPause()
        // Resetting here stops playback whenever the activity leaves the foreground.
        mVideoJzvd.reset()
    }
    override fun needLoadingView(): Boolean {
        return false
    }
}
