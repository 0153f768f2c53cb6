package com.welravia.mainapp

import android.app.Activity
import android.content.ContextWrapper
import android.os.Handler
import android.os.Looper
import android.view.Choreographer
import android.view.View
import android.view.ViewGroup
import android.view.WindowManagerGlobal
import android.widget.ListView
import androidx.compose.ui.platform.AndroidUiDispatcher
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import androidx.fragment.app.Fragment
import com.google.gson.JsonElement
import com.google.gson.JsonParser
import com.welravia.elle.R
import unnamed.NetworkClient
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.URL
import java.time.Duration
import kotlin.coroutines.ContinuationInterceptor

/** What the server stand-in holds at [path], read as the signed-in resident. */
fun AppStart.serverGet(path: String): JsonElement = URL(server.baseUrl() + path).openConnection().run {
    setRequestProperty("Authorization", "Bearer " + NetworkClient.instance.session!!.accessToken)
    JsonParser.parseReader(InputStreamReader(getInputStream()))
}

/** Replaces the server stand-in's document at [path], as the signed-in resident. */
fun AppStart.serverPut(path: String, document: JsonElement) = (URL(server.baseUrl() + path).openConnection() as HttpURLConnection).run {
    requestMethod = "PUT"
    doOutput = true
    setRequestProperty("Content-Type", "application/json")
    setRequestProperty("Authorization", "Bearer " + NetworkClient.instance.session!!.accessToken)
    outputStream.use { it.write(document.toString().toByteArray()) }
    check(responseCode in 200..299)
}

/** A simple screen's list of rows. */
fun Fragment.rows(): ListView = requireView().findViewById(R.id.screen_list)!!

fun ListView.texts(): List<String> = (0 until adapter.count).map { adapter.getItem(it) as String }

/** Taps the row that reads [row]. */
fun ListView.tap(row: String) = performItemClick(this, texts().indexOf(row), 0)

/**
 * Taps, once [screen] shows it, the Compose node (of its bars, its home, a menu it opened) that reads [text]; of several,
 * the first, or with [last] the last drawn (a bar's item after a home section's title of the same name). A menu
 * ([opensMenu]) polls its place on the screen each frame: while it shows, frames come only as the looper's clock moves on
 * (the looper would never idle), until a tap on its item closes it.
 */
fun AppStart.tapNode(screen: Activity, text: String, opensMenu: Boolean = false, last: Boolean = false) {
    resumeComposeDispatch()
    repeat(400) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        val nodes = WindowManagerGlobal.getInstance().windowViews
            .filter { root -> root === screen.window.decorView || generateSequence(root.context) { (it as? ContextWrapper)?.baseContext }.any { it === screen } }
            .flatMap { it.composeRoots() }.flatMap { it.semanticsOwner.getAllSemanticsNodes(true) }
            .filter { it.config.getOrNull(SemanticsProperties.Text)?.joinToString { line -> line.text } == text && SemanticsActions.OnClick in it.config }
        val node = if (last) nodes.lastOrNull() else nodes.firstOrNull()
        if (node != null) {
            node.config[SemanticsActions.OnClick].action!!.invoke()
            if (opensMenu) return ShadowChoreographer.setPaused(true)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
            ShadowChoreographer.setPaused(false)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            return idle()
        }
        Thread.sleep(25)
    }
    throw AssertionError("not shown: $text")
}

/**
 * Compose's main dispatcher lives once per JVM; an earlier test's end (the looper reset) may have
 * dropped its posted dispatch, after which it never dispatches again: it is posted once more.
 */
fun resumeComposeDispatch() {
    val main = AndroidUiDispatcher.Main[ContinuationInterceptor] as AndroidUiDispatcher
    val dispatch = AndroidUiDispatcher::class.java.getDeclaredField("dispatchCallback").apply { isAccessible = true }.get(main)
    Handler(Looper.getMainLooper()).post(dispatch as Runnable)
    main.choreographer.postFrameCallback(dispatch as Choreographer.FrameCallback)
}

internal fun View.composeRoots(): List<ViewRootForTest> = when (this) {
    is ViewRootForTest -> listOf(this)
    is ViewGroup -> (0 until childCount).flatMap { getChildAt(it).composeRoots() }
    else -> emptyList()
}
