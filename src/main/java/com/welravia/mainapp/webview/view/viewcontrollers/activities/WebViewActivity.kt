/*
 * Opens a page in a full-screen WebView built in code and titles the activity from the intent.
 * newIntent puts the url and title under the private keys that onCreate reads back.
 */
package com.welravia.mainapp.webview.view.viewcontrollers.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.app.AppCompatActivity
import unnamed.screenIntent

/** Shows the given page in a WebView, under the given title; links open inside it. */
class WebViewActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = intent.getStringExtra(TITLE)
        val webView = WebView(this)
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // another app.
        webView.webViewClient = WebViewClient()
        setContentView(webView)
        // Without a url extra nothing loads and the view stays blank.
        intent.getStringExtra(URL)?.let(webView::loadUrl)
    }

    companion object {
        private const val URL = "url"
        private const val TITLE = "title"

        fun newIntent(context: Context, url: String, title: String): Intent =
            screenIntent<WebViewActivity>(context, URL to url, TITLE to title)
    }
}
