/*
 * Small helpers for activities and views: Firebase analytics events, swapping fragments into the
 * content container, snackbars, dimension lookup and resolving Koin dependencies. The
 * changeFragment variants all go through changeFragmentWithTransaction, which builds and commits a
 * single replace transaction.
 */
@file:JvmName("ActivityExtensions")

package unnamed

import android.app.Activity
import android.content.ComponentCallbacks
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.annotation.DimenRes
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentTransaction
import com.google.android.material.snackbar.Snackbar
import com.google.firebase.analytics.FirebaseAnalytics
import com.welravia.elle.R
import org.koin.android.ext.android.getKoinScope
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier
import org.koin.core.scope.Scope
import kotlin.reflect.KClass

fun analytics(): FirebaseAnalytics = ResourceUtils.getAnalytics()

/**
 * Logs the event with no parameter bundle.
 */
fun FirebaseAnalytics.trackEvent(name: String) = logEvent(name, null)

fun FirebaseAnalytics.trackEventWithParams(name: String, params: Bundle) = logEvent(name, params)

/**
 * Shows the fragment in the screen's content area under its tag (the class name unless given).
 * writeParams puts the change on the back stack; allowStateLoss commits even after the state was
 * saved.
 */
fun FragmentActivity.changeFragment(
    fragment: Fragment,
    writeParams: Boolean = true,
    allowStateLoss: Boolean = false,
    customTag: String? = null
) = changeFragmentWithTransaction(fragment, writeParams, customTag ?: fragment.javaClass.simpleName, allowStateLoss) {}

/**
 * Same as changeFragment with every option given, the tag included.
 */
fun FragmentActivity.changeFragmentTagged(fragment: Fragment, writeParams: Boolean, allowStateLoss: Boolean, tag: String) =
    changeFragment(fragment, writeParams, allowStateLoss, tag)

fun FragmentActivity.changeFragmentWithTransaction(
    fragment: Fragment,
    writeParams: Boolean,
    tag: String,
    allowStateLoss: Boolean = false,
    setup: FragmentTransaction.() -> Unit
) {
    val transaction = supportFragmentManager.beginTransaction()
    // The caller's setup runs before replace, so options it sets on the transaction, such as
    // animations, apply to this replace.
    transaction.setup()
    // Replaces whatever fragment is in the R.id.fragment container, and the tag lets the fragment
    // be found later by findFragmentByTag.
    transaction.replace(R.id.fragment, fragment, tag)
    if (writeParams) {
        // The back-stack entry is named with the same tag, so popping by that name returns to the
        // previous fragment.
        transaction.addToBackStack(tag)
    }
    // commit() throws once the activity's state has been saved. commitAllowingStateLoss goes
    // ahead, but the change can be lost if the state is restored.
    if (allowStateLoss) transaction.commitAllowingStateLoss() else transaction.commit()
}

/**
 * The result is in pixels, as a float scaled for the screen density.
 */
fun Activity.dimenPx(@DimenRes id: Int): Float = resources.getDimension(id)

/**
 * Shows a long-duration snackbar anchored on this view.
 */
fun View.showSnackbar(@StringRes message: Int) = Snackbar.make(this, message, Snackbar.LENGTH_LONG).show()

fun View.showSnackbarText(message: String) = Snackbar.make(this, message, Snackbar.LENGTH_LONG).show()

/** App shortcuts (ShortcutManager) came with Android 7.1. */
fun supportsShortcuts(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1

/** The Koin scope of an Android component (its own scope where it has one, else the root). */
@OptIn(KoinInternalApi::class)
fun ComponentCallbacks.dependencyScope(): DependencyScope = DependencyScope(getKoinScope())

/**
 * Wraps a Koin scope so callers can resolve by KClass with an optional qualifier and parameters.
 */
class DependencyScope(private val scope: Scope) {
    fun <T : Any> resolve(clazz: KClass<*>, qualifier: Qualifier?, parameters: ParametersDefinition?): T =
        scope.get(clazz, qualifier, parameters)
}
