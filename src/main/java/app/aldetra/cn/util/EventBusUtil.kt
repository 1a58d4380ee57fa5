/*
 * Thin wrapper over the default EventBus; register checks isRegistered first, so a second
 * registration does not throw.
 */
package app.aldetra.cn.util

import org.greenrobot.eventbus.EventBus

object EventBusUtil {
    fun register(subscriber: Any) {
        if (!EventBus.getDefault().isRegistered(subscriber)) EventBus.getDefault().register(subscriber)
    }

    fun unregister(subscriber: Any) {
        EventBus.getDefault().unregister(subscriber)
    }

    fun postSticky(event: Any) {
        EventBus.getDefault().postSticky(event)
    }
}
