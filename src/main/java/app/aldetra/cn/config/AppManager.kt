/*
 * Holds one process-wide list of live activities, so callers can finish those of one class or all
 * of them at once.
 */
package app.aldetra.cn.config

import android.app.Activity
import android.content.Context

/**
 * Activity栈管理
 */
class AppManager private constructor() {
    private val mActivities = ArrayList<Activity>()

    fun addActivity(activity: Activity) {
        mActivities.add(activity)
    }

    fun removeActivity(activity: Activity) {
        mActivities.remove(activity)
    }

    /** 结束指定类的Activity */
    fun killActivity(cls: Class<*>) {
        mActivities.filter { it.javaClass == cls }.forEach { it.finish() }
    }

    /** 退出应用：结束所有Activity */
    fun AppExit(context: Context?) {
        // Loops over a copy so the list can change during finish calls without breaking the
        // iteration.
        mActivities.toList().forEach { it.finish() }
        mActivities.clear()
    }

    companion object {
        private val mInstance = AppManager()
        fun getInstance(): AppManager = mInstance
    }
}
