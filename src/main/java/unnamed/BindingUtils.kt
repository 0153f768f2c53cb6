@file:JvmName("BindingUtils")

package unnamed

import android.app.Activity
import android.view.View
import android.view.ViewGroup

fun <T> noOpBindingCallback(): (T) -> Unit = {}

fun <T> defaultCallback(): (T) -> Unit = noOpBindingCallback()

/** The root of the layout the activity set as its content. */
fun findRootView(activity: Activity): View =
    activity.findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0)
