package com.welravia.mainapp

import android.app.Activity
import android.os.Looper
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Moves the main looper's clock on, for Compose's next frame. */
private fun frame() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))

/**
 * Taps what reads [text] on [activity]'s Compose views once drawn; of several, the last drawn (a bar's item after a
 * home section's title), Compose's dispatch resumed first. (A dropdown menu's popup, the bars' Create, never lets
 * Robolectric's looper idle: ScreenRows' tapNode with opensMenu taps it.)
 */
fun tapText(activity: Activity, text: String) {
    resumeComposeDispatch()
    repeat(400) {
        frame()
        val node = activity.window.decorView.composeRoots().flatMap { it.semanticsOwner.getAllSemanticsNodes(true) }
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
