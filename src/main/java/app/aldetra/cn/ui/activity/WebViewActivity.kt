/*
 * Shows a page in a JavaScript-enabled WebView, taking the title and address from the intent
 * extras "title" and "url".
 */
package app.aldetra.cn.ui.activity

import android.content.Intent
import android.webkit.WebViewClient
import app.aldetra.cn.R
import app.aldetra.cn.base.BaseActivity
import kotlinx.android.synthetic.main.activity_web_view.*

/**
 * 网页界面：intent带"title"和"url"
 */
class WebViewActivity : BaseActivity() {
    override fun setLayoutResourceId(): Int = R.layout.activity_web_view

    override fun needLoadingView(): Boolean = false

    override fun initAllViews() {
        mWebView.settings.javaScriptEnabled = true
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // another app.
        mWebView.webViewClient = WebViewClient()
    }

    override fun initViewsListener() {
    }

    override fun getAttribute(intent: Intent) {
        super.getAttribute(intent)
        setTopTitle(intent.getStringExtra("title") ?: "")
        mWebView.loadUrl(intent.getStringExtra("url") ?: "")
    }
}
