package unnamed

import android.view.View

/** The name the instruction list gives ViewPosition.from: where the tapped picture sits, for the image viewer. */
object ViewerTransition {
    @JvmStatic
    fun from(view: View): ViewPosition = ViewPosition.from(view)
}
