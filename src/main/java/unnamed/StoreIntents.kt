@file:JvmName("StoreIntents")

package unnamed

import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri

/**
 * Runs block with this intent when an activity can handle it and returns Unit; returns null, and
 * runs nothing, when none can.
 */
fun Intent.launchIfResolvable(
    packageManager: PackageManager = ResourceUtils.getAppContext().packageManager,
    block: (Intent) -> Unit
): Any? {
    if (resolveActivity(packageManager) == null) {
        return null
    }
    block(this)
    return Unit
}

/** The store app's page of the package. */
fun appIntent(appId: String): Intent = Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$appId"))

/** The store's web page of the package, for devices without the store app. */
fun fallbackIntent(appId: String): Intent =
    Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=$appId"))

fun smsIntent(number: String): Intent = Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:$number"))

fun emailIntent(address: String): Intent = Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:$address"))

fun callIntent(number: String): Intent = Intent(Intent.ACTION_CALL, Uri.parse("tel:$number"))

fun browserIntent(url: String): Intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))

fun composeEmailIntent(address: String, subject: String): Intent =
    emailIntent(address).putExtra(Intent.EXTRA_SUBJECT, subject)
