/*
 * Shows an HTML error message, passed in through the "text" extra, inside a WebView. JavaScript
 * and DOM storage are turned off, and caching is disabled. The back icon steps back through the
 * WebView's history and only closes the screen once there is nothing left to go back to.
 */
package net.jalvinex.wansviewplus.main.test

import android.os.Build
import android.view.View
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import net.jalvinex.homeguardone.R
import net.jalvinex.wansviewplus.main.application.BaseTittleActivity

class HttpErrorActivity : BaseTittleActivity() {

    private lateinit var wb_show_error: WebView
    /**
     * Returning true after loadUrl keeps any link the page follows inside this same WebView.
     */
    private val webViewClient: WebViewClient = object : WebViewClient() {
        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
            view.loadUrl(url)
            return true
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_error
    }

    override fun hasTittle(): Boolean {
        return true
    }

    override fun initView() {
        super.initView()
        // The extra may be missing. In that case the literal "error" is loaded in its place.
        val text = intent.getStringExtra("text")
        toolbar.setLeftImg(R.mipmap.ic_back)
        toolbar.setTittle(R.string.common_error)
        wb_show_error = findViewById(R.id.wb_show_error)
        val setting = wb_show_error.settings
        setting.javaScriptEnabled = false
        setting.domStorageEnabled = false
        setting.cacheMode = WebSettings.LOAD_NO_CACHE

        // The mixedContentMode setting only exists from Lollipop on, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setting.mixedContentMode = WebSettings.MIXED_CONTENT_ALWAYS_ALLOW
        }

        wb_show_error.webViewClient = webViewClient
        wb_show_error.webViewClient = WebViewClient()
        // The text is rendered as HTML, not shown as plain text, so any markup in the extra takes
        // effect.
        wb_show_error.loadData(text ?: "error", "text/html", "UTF-8")
    }

    /**
     * Only the view with id rl_left is handled. Any other click is ignored, and the base onClick
     * is not called.
     */
    override fun onClick(v: View) {
        if (v.id == R.id.rl_left) {
            if (wb_show_error.canGoBack()) wb_show_error.goBack() else finish()
        }
    }

    companion object {
    }
}
