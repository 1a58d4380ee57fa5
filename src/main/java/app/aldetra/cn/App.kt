/*
 * Application subclass that sets up app-wide libraries before any screen is shown. The companion's
 * static initializer registers default pull-to-refresh header and footer factories when the class
 * is first loaded. The Android framework calls attachBaseContext first, which installs MultiDex.
 * onCreate then stores the instance for getInstance, configures the shared OkGo HTTP client,
 * prepares the shared-preferences helper, reads the channel and turns off sp-unit adaptation in
 * AutoSize.
 */
package app.aldetra.cn

import android.app.Application
import android.content.Context
import android.support.multidex.MultiDex
import android.text.TextUtils
import app.aldetra.cn.util.AppInfoUtil
import app.aldetra.cn.util.SharedPreferencesUtils
import com.lzy.okgo.OkGo
import com.lzy.okgo.cache.CacheMode
import com.lzy.okgo.cookie.CookieJarImpl
import com.lzy.okgo.cookie.store.SPCookieStore
import com.lzy.okgo.interceptor.HttpLoggingInterceptor
import com.lzy.okgo.model.HttpHeaders
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.footer.ClassicsFooter
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import java.io.BufferedReader
import java.io.FileReader
import java.io.IOException
import java.util.concurrent.TimeUnit
import java.util.logging.Level
import me.jessyan.autosize.AutoSizeConfig
import okhttp3.OkHttpClient

class App :Application(){
     companion object {
        private var mInstance: App? = null
        const val CLICK_TIME_INTERVAL :Long =  500

        /**
         * This runs once as a static initializer, so the factories are in place before any
         * SmartRefreshLayout is inflated; each layout then gets a ClassicsHeader and
         * ClassicsFooter with these colours unless it sets its own.
         */
        init {
            SmartRefreshLayout.setDefaultRefreshHeaderCreator { context, layout ->
                layout.setPrimaryColorsId(R.color.overallBg,R.color.overallGray)//全局设置（优先级最低
                ClassicsHeader(context)
            }
            SmartRefreshLayout.setDefaultRefreshFooterCreator { context, layout ->
                layout.setPrimaryColorsId(R.color.overallBg,R.color.overallGray)//全局设置（优先级最低）
                ClassicsFooter(context).setDrawableSize(20F)
            }
        }
        /**
         * Returns the instance saved in onCreate; the null branch only runs if this is called
         * before onCreate.
         */
        fun getInstance(): App{
            if (mInstance == null) {
                mInstance = App()
            }
            return mInstance!!
        }
    }

    
    override fun onCreate() {
        super.onCreate()
        // Assigned before the remaining setup so that getInstance already returns the live
        // application during it.
        mInstance = this

        initOkGo()
        // The returned helper is discarded; the call is made for its side effect of preparing
        // preferences stored under the name "spname".
        SharedPreferencesUtils.getInstance(this,"spname")

        AppInfoUtil.getChannel(this)
        AutoSizeConfig.getInstance().unitsManager.isSupportSP = false
    }

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        // MultiDex must be installed here, before onCreate, so that classes in secondary dex files
        // can be loaded during startup.
        MultiDex.install(base)
    }

    /**
     * Builds one OkHttpClient with full body logging, 60 second timeouts and cookies persisted in
     * SharedPreferences, then installs it in OkGo with common headers, no caching and a retry
     * count of 3.
     */
    private fun initOkGo() {
        OkGo.getInstance().init(this)

        val builder = OkHttpClient.Builder()

        //log打印级别，决定了log显示的详细程度
        val loggingInterceptor = HttpLoggingInterceptor("OkGo")
        loggingInterceptor.printLevel = HttpLoggingInterceptor.Level.BODY        //log颜色级别，决定了log在控制台显示的颜色
        loggingInterceptor.setColorLevel(Level.INFO)
        builder.addInterceptor(loggingInterceptor)

        //全局的读取超时时间
        builder.readTimeout(60 * 1000, TimeUnit.MILLISECONDS)
        //全局的写入超时时间
        builder.writeTimeout(60 * 1000, TimeUnit.MILLISECONDS)
        //全局的连接超时时间
        builder.connectTimeout(60 * 1000, TimeUnit.MILLISECONDS)

        //cookie持久化存储，如果cookie不过期，则一直有效
        builder.cookieJar(CookieJarImpl(SPCookieStore(this)))

        val headers = HttpHeaders()
        // "identity" asks servers for uncompressed response bodies; these headers are added to
        // every OkGo request.
        headers.put("Accept-Encoding", "identity")
        headers.put("Content-Type", "application/x-www-form-urlencoded; charset=utf-8")

        OkGo.getInstance()

                .init(this)
                .setOkHttpClient(builder.build())
                .setCacheMode(CacheMode.NO_CACHE)      //全局统一缓存模式，默认不使用缓存，可以不传
                .addCommonHeaders(headers)//全局公共请求头
                .setCacheTime(-1)//缓存过期时间

                .setRetryCount(3)
    }



    /**
     * Reads the first line of /proc/<pid>/cmdline and returns it trimmed, or null if the file
     * cannot be read.
     */
    private fun getProcessName(pid: Int): String? {
        var reader: BufferedReader? = null
        try {
            reader = BufferedReader(FileReader("/proc/$pid/cmdline"))
            var processName: String? = reader.readLine()
            if (!TextUtils.isEmpty(processName)) {
                processName = processName!!.trim { it <= ' ' }
            }
            return processName
        } catch (throwable: Throwable) {
            throwable.printStackTrace()
        } finally {
            try {
                reader?.close()
            } catch (exception: IOException) {
                exception.printStackTrace()
            }

        }
        return null
    }

}
