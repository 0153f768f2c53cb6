/*
 * Builds a BindingProperty from a factory that makes a view binding from the activity, plus an
 * onViewDestroyed callback. bindingProperty passes its receiver to create, which hands both
 * functions to BindingProperty.
 */
@file:JvmName("ActivityBindingDelegates")

package unnamed

import androidx.activity.ComponentActivity
import androidx.viewbinding.ViewBinding

fun <A : ComponentActivity, T : ViewBinding> create(
    activity: A,
    onViewDestroyed: (T) -> Unit,
    factory: (A) -> T
): BindingProperty<A, T> = BindingProperty(onViewDestroyed, factory)

/** `private val binding by bindingProperty(callback) { activity -> XBinding.bind(...) }` */
fun <A : ComponentActivity, T : ViewBinding> A.bindingProperty(
    onViewDestroyed: (T) -> Unit,
    factory: (A) -> T
): BindingProperty<A, T> = create(this, onViewDestroyed, factory)
