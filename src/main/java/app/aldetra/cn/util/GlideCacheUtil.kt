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

    fun getCacheSize(ctx: Context): String {
        val size = File(ctx.cacheDir, DiskCache.Factory.DEFAULT_DISK_CACHE_DIR).walk().filter { it.isFile }.sumOf { it.length() }
        return when {
            size < 1024 -> "${size}B"
            size < 1024 * 1024 -> String.format("%.2fKB", size / 1024.0)
            else -> String.format("%.2fMB", size / 1024.0 / 1024.0)
        }
    }

    /** 清除内存缓存，后台清除磁盘缓存 */
    fun clearImageAllCache(ctx: Context) {
        Glide.get(ctx).clearMemory()
        ThreadUtil.getInstance().execute(Runnable { Glide.get(ctx).clearDiskCache() })
    }
}
