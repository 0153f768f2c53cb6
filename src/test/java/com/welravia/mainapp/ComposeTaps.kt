package com.welravia.mainapp

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.view.Choreographer
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.AndroidUiDispatcher
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import kotlin.coroutines.ContinuationInterceptor

/** Moves the main looper's clock on, for Compose's next frame. */
private fun frame() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))

private fun composeRoots(view: View): List<ViewRootForTest> = when (view) {
    is ViewRootForTest -> listOf(view)
    is ViewGroup -> (0 until view.childCount).flatMap { composeRoots(view.getChildAt(it)) }
    else -> emptyList()
}

/**
 * Taps what reads [text] on [activity]'s Compose views once drawn; of several, the last drawn (a bar's item after a
 * home section's title). Compose's main dispatcher lives once per JVM and an earlier test's end (the looper reset)
 * may have dropped its posted dispatch: it is posted again. (A dropdown menu's popup, the bars' Create, never lets
 * Robolectric's looper idle: it is not tapped here.)
 */
fun tapText(activity: Activity, text: String) {
    val main = AndroidUiDispatcher.Main[ContinuationInterceptor] as AndroidUiDispatcher
    val dispatch = AndroidUiDispatcher::class.java.getDeclaredField("dispatchCallback").apply { isAccessible = true }.get(main)
    Handler(Looper.getMainLooper()).post(dispatch as Runnable)
    main.choreographer.postFrameCallback(dispatch as Choreographer.FrameCallback)
    repeat(400) {
        frame()
        val node = composeRoots(activity.window.decorView).flatMap { it.semanticsOwner.getAllSemanticsNodes(true) }
            .lastOrNull { node -> node.config.getOrNull(SemanticsProperties.Text)?.joinToString { it.text } == text }
        if (node != null) {
            node.config[SemanticsActions.OnClick].action!!.invoke()
            // What the tap shows is drawn.
            return repeat(10) { frame() }
        }
        Thread.sleep(25)
    }
    throw AssertionError("\"$text\" is not shown")
}
