/*
 * The entries of the home bottom bar, each with its title string.
 * NavigationCategory.toNavigationItem maps to these by name, so its four names must stay here.
 */
package unnamed

import androidx.annotation.StringRes
import com.welravia.elle.R

/** The items of the home screen's bottom bar. */
enum class NavigationItem(@StringRes val title: Int) {
    HOME(R.string.navigation_home),
    REPAIR_REQUESTS(R.string.navigation_repair_requests),
    INSTRUCTIONS(R.string.navigation_instructions),
    AMENITIES(R.string.navigation_amenities),
    LIFESTYLE(R.string.navigation_lifestyle),
    CONTACTS(R.string.navigation_contacts),
    PROFILE(R.string.navigation_profile),
    SETTINGS(R.string.navigation_settings)
}
