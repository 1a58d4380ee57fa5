/*
 * Reports the size of Glide's default disk cache folder under the app cache directory, and clears
 * it together with the memory cache.
 */
package app.aldetra.cn.util

import android.content.Context
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.cache.DiskCache
import java.io.File

/**
 * Glide 图片缓存大小与清理
 */
object GlideCacheUtil {
    fun getInstance(): GlideCacheUtil = this

    private fun cacheDir(ctx: Context) = File(ctx.cacheDir, DiskCache.Factory.DEFAULT_DISK_CACHE_DIR)

    fun getCacheSize(ctx: Context): String {
        val size = cacheDir(ctx).walk().filter { it.isFile }.sumOf { it.length() }
        return when {
            // Steps by 1024, e.g. 1536 bytes shows as 1.50KB and 2,621,440 bytes as 2.50MB.
            size < 1024 -> "${size}B"
            size < 1024 * 1024 -> String.format("%.2fKB", size / 1024.0)
            else -> String.format("%.2fMB", size / 1024.0 / 1024.0)
        }
    }

    /** 清除内存缓存，后台删除磁盘缓存目录 */
    fun clearImageAllCache(ctx: Context) {
        Glide.get(ctx).clearMemory()
        // File deletion goes to a pool thread, while clearMemory stays on the caller's thread,
        // which Glide requires to be the main thread.
        ThreadUtil.getInstance().execute(Runnable { cacheDir(ctx).deleteRecursively() })
    }
}
