/*
 * Lists Salto locks as rows and opens one on tap, signing in first when AppPreferences holds no
 * Salto token. Without a token a full-screen web view is added over the list and a
 * SaltoLoginPresenter drives it through loadUrl; onLoginComplete removes the page and starts the
 * lock list, while showError removes it and shows the error. The lock list comes from a Koin
 * CynefenSaltoAccessScreen attached to this activity, which calls showItems; only its LockItems
 * are kept. Messages from either source replace one trailing row.
 */
package com.welravia.mainapp.accesscontrol.salto.view.viewcontrollers.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ListView
import com.welravia.elle.R
import org.koin.android.ext.android.get
import unnamed.AppPreferences
import unnamed.CynefenSaltoAccessScreen
import unnamed.CynefenSaltoAccessView
import unnamed.ListItem
import unnamed.LockItem
import unnamed.SaltoLoginPresenter
import unnamed.SaltoLoginView
import unnamed.SaltoRepository
import unnamed.SimpleScreenActivity
import unnamed.argumentRows
import unnamed.screenIntent

/**
 * The favourite Salto locks of the current apartment. Without a Salto token it first shows the
 * Salto sign-in in a web view, whose redirects SaltoLoginPresenter handles. The locks it loads are the
 * app's (Koin) SaltoRepository's, which the access list also shows: its lock rows are the access list's
 * (CynefenSaltoAccessScreen's), and a tap opens the lock as the list does, unless opened read-only. The
 * lock handed in (lockId, the lock's remote id) opens once its row is there.
 */
class SaltoActivity : SimpleScreenActivity("Salto door access"), SaltoLoginView, CynefenSaltoAccessView {
    /**
     * Resolved lazily from Koin, where SaltoRepository is registered as a single, so sign-in and
     * lock sync here use the instance the rest of the app resolves.
     */
    private val salto: SaltoRepository by lazy { get<SaltoRepository>() }
    /**
     * Null until showLocks runs; CynefenSaltoAccessScreen is a Koin factory, so each showLocks
     * call gets a new one.
     */
    private var access: CynefenSaltoAccessScreen? = null
    private var signIn: SaltoLoginPresenter? = null
    private var webView: WebView? = null
    private var locks: List<LockItem> = emptyList()
    private var message: String? = null
    /**
     * The lock to open once a matching row arrives; it is set back to null before unlocking, so
     * later showItems calls do not open it again.
     */
    private var lockToOpen: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        lockToOpen = intent.getStringExtra("lockId")
        findViewById<ListView>(R.id.screen_list)!!.setOnItemClickListener { _, _, position, _ ->
            if (!intent.getBooleanExtra("openReadOnly", false)) locks.getOrNull(position - argumentRows(intent.extras).size)?.unlock?.invoke()
        }
        // Only whether a token exists is checked here; a saved token skips the web view entirely.
        if (AppPreferences.INSTANCE.saltoToken.get() == null) {
            val page = WebView(this)
            page.webViewClient = object : WebViewClient() {
                @Deprecated("the request form hands on to this one")
                override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean = signIn?.handleRedirect(url) == true
            }
            addContentView(page, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
            webView = page
            // Attached only after webView is set, so any loadUrl call from the presenter has a
            // page to load into.
            signIn = SaltoLoginPresenter(salto).also { it.attachView(this) }
        } else {
            showLocks()
        }
    }

    private fun showLocks() {
        // Starts the repository's lock sync, then attaches a new access screen whose showItems
        // calls fill the rows.
        salto.syncLocks()
        access = get<CynefenSaltoAccessScreen>().also { it.attachView(this) }
    }

    override fun showItems(items: List<ListItem<*>>) {
        locks = items.filterIsInstance<LockItem>()
        show()
        // Matches only a lock with a non-null id equal to lockToOpen, so a null lockToOpen never
        // matches; the field is cleared before unlock() runs, so a showItems call made during the
        // unlock cannot open the lock twice.
        locks.firstOrNull { it.id != null && it.id == lockToOpen }?.let { lock -> lockToOpen = null; lock.unlock() }
    }

    /**
     * Busy locks get an "(opening)" suffix, a null name shows as an empty row, and the message, if
     * any, comes last.
     */
    private fun show() = showRows(locks.map { if (it.isBusy) "${it.name} (opening)" else it.name.orEmpty() } + listOfNotNull(message))

    private fun showMessage(text: String) {
        message = text
        show()
    }

    override fun showAccessError(message: String) = showMessage(message)

    override fun showSuccessMessage(message: String) = showMessage(message)

    override fun showLockAccessDenied(lockLocalId: String?) = showMessage("Access denied")

    // The list's other rows (quick actions, the open-door row) are not shown here.
    override fun openSaltoAccess() = Unit

    override fun openCynefenAccess() = Unit

    override fun openTljAccess() = Unit

    override fun openAccessPanel() = Unit

    override fun openReserveAnAmenityScreen() = Unit

    override fun openBulletinBoardPostScreen(fromAccessScreen: Boolean) = Unit

    override fun openFrontDeskInstructionScreen(fromAccessScreen: Boolean) = Unit

    override fun openRepairRequestScreen(fromAccessScreen: Boolean) = Unit

    private fun endSignIn() {
        // Removes the page from its parent and drops the presenter; both fields end null, so a
        // second call (e.g. onDestroy after sign-in) does nothing.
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

    /**
     * Ends sign-in first so the message row is not covered by the web view; a null message shows
     * as "Error: null".
     */
    override fun showError(message: String?) {
        endSignIn()
        showMessage("Error: $message")
    }

    override fun onDestroy() {
        endSignIn()
        // Present only once showLocks ran; the screen is detached first, then destroyed.
        access?.let { it.detachView(this); it.onDestroy() }
        super.onDestroy()
    }

    companion object {
        /**
         * Only lockId and openReadOnly are read by this activity; the other arguments travel only
         * in the intent's extras.
         */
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
