/*
 * Test runner for every AppTest. It starts the server when a runner is built, before any test of
 * the class runs.
 */
package app.aldetra.cn

import org.junit.runners.model.FrameworkMethod
import org.robolectric.RobolectricTestRunner
import org.robolectric.internal.bytecode.InstrumentationConfiguration
import server.ReplacementServer

/**
 * 宿主：先在 127.0.0.1 上启动替代服务器（app.server 指向它），再由 Robolectric 按清单创建 App。
 * 服务器的类不进沙箱，测试和应用看到的是同一份服务器状态。
 */
class AppRunner(testClass: Class<*>) : RobolectricTestRunner(testClass) {

    init {
        ReplacementServer.start()
    }

    /**
     * Adds "server." to the packages Robolectric leaves to the parent class loader and keeps every
     * other setting from the superclass.
     */
    override fun createClassLoaderConfig(method: FrameworkMethod): InstrumentationConfiguration =
        InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method)).doNotAcquirePackage("server.").build()
}
