/*
 * A Jzvd playback engine on the framework MediaPlayer: prepare loads the Jzvd's url
 * asynchronously, and a start that arrives before preparation finishes is remembered and run in
 * the prepared callback, unless pause clears it first.
 */
package app.aldetra.cn.widget

import android.media.MediaPlayer
import cn.jzvd.JZMediaInterface
import cn.jzvd.Jzvd

/**
 * 视频播放内核（用系统MediaPlayer播放jzvd的地址）
 */
class JZMediaExo(jzvd: Jzvd) : JZMediaInterface(jzvd) {
    private var mMediaPlayer: MediaPlayer? = null
    private var mPrepared = false
    private var mStartWhenPrepared = false

    override fun prepare() {
        // Releasing first frees any earlier player and resets both flags.
        release()
        val player = MediaPlayer()
        mMediaPlayer = player
        player.setOnPreparedListener {
            mPrepared = true
            if (mStartWhenPrepared) it.start()
        }
        player.setDataSource(jzvd.url)
        player.prepareAsync()
    }

    override fun start() {
        if (mPrepared) mMediaPlayer?.start() else mStartWhenPrepared = true
    }

    override fun pause() {
        mStartWhenPrepared = false
        if (mPrepared) mMediaPlayer?.pause()
    }

    override fun release() {
        mMediaPlayer?.release()
        mMediaPlayer = null
        mPrepared = false
        mStartWhenPrepared = false
    }
}
