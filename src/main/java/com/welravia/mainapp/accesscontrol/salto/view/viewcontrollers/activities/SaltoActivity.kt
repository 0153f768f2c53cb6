package com.welravia.mainapp.accesscontrol.salto.view.viewcontrollers.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import org.koin.android.ext.android.get
import unnamed.AppPreferences
import unnamed.SaltoLoginPresenter
import unnamed.SaltoLoginView
import unnamed.SaltoRepository
import unnamed.SimpleScreenActivity
import unnamed.screenIntent

/**
 * The favourite Salto locks of the current apartment. Without a Salto token it first shows the
 * Salto sign-in in a web view, whose redirects SaltoLoginPresenter handles. The locks it loads are the
 * app's (Koin) SaltoRepository's, which the access list also shows.
 */
class SaltoActivity : SimpleScreenActivity("Salto door access"), SaltoLoginView {
    private val salto: SaltoRepository by lazy { get<SaltoRepository>() }
    private var signIn: SaltoLoginPresenter? = null
    private var webView: WebView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (AppPreferences.INSTANCE.saltoToken.get() == null) {
            val page = WebView(this)
            page.webViewClient = object : WebViewClient() {
                @Deprecated("the request form hands on to this one")
                override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean = signIn?.handleRedirect(url) == true
            }
            addContentView(page, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
            webView = page
            signIn = SaltoLoginPresenter(salto).also { it.attachView(this) }
        } else {
            showLocks()
        }
    }

    private fun showLocks() {
        salto.syncLocks()
        showRowsFrom(salto.observeFavouriteLocks().map { locks -> locks.map { it.name } })
    }

    private fun endSignIn() {
        webView?.let { (it.parent as ViewGroup).removeView(it) }
        webView = null
        signIn?.detachView(this)
        signIn = null
    }

    override fun loadUrl(url: String?) {
        webView?.loadUrl(url.orEmpty())
    }

    override fun onLoginComplete() {
        endSignIn()
        showLocks()
    }

    override fun showError(message: String?) {
        endSignIn()
        showRows(listOf("Error: $message"))
    }

    override fun onDestroy() {
        endSignIn()
        super.onDestroy()
    }

    companion object {
        fun newIntent(
            context: Context,
            lockId: String? = null,
            saltoKey: String? = null,
            iqId: String? = null,
            iqSecret: String? = null,
            openReadOnly: Boolean = false,
            requestFlag: Boolean = false
        ): Intent = screenIntent<SaltoActivity>(
            context, "lockId" to lockId, "saltoKey" to saltoKey, "iqId" to iqId, "iqSecret" to iqSecret,
            "openReadOnly" to openReadOnly, "requestFlag" to requestFlag
        )
    }
}
