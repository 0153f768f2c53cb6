package unnamed

import android.view.View
import java.io.Serializable

/** Where the tapped view sits on screen, so the image viewer can open from it. */
data class ViewPosition(val left: Int, val top: Int, val width: Int, val height: Int) : Serializable {
    companion object {
        @JvmStatic
        fun from(view: View): ViewPosition {
            val location = IntArray(2)
            view.getLocationOnScreen(location)
            return ViewPosition(location[0], location[1], view.width, view.height)
        }
    }
}
