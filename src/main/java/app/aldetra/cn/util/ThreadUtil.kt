/*
 * Shared cached thread pool for background work; getInstance returns the object itself.
 */
package app.aldetra.cn.util

import java.util.concurrent.Executors

/** 后台线程池 */
object ThreadUtil {
    private val mPool = Executors.newCachedThreadPool()

    fun getInstance(): ThreadUtil = this

    fun execute(r: Runnable) {
        mPool.execute(r)
    }
}
