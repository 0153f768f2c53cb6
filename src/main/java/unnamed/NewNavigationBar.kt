/*
 * Draws the beta bottom bar in Compose from a DashboardState: the bottom items, an optional create
 * dropdown, then the top items, with module buttons appended while More is toggled open. Both open
 * flags are remembered local state, so they reset when the bar leaves composition; every other tap
 * runs an action the state holds.
 */
package unnamed

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.welravia.elle.R

/**
 * The new (beta) bottom bar: the bottom items, the create menu when it is enabled, then the top
 * items (Contacts, More). A tap runs the item's action; the selected item is shown in the primary colour.
 * More shows the building's other modules (state.moduleItems) after it in the bar, or hides them; a tap runs
 * the module's action.
 */
@Composable
fun NewNavigationBar(state: DashboardState, modifier: Modifier = Modifier) {
    var createMenuOpen by remember { mutableStateOf(false) }
    var moreOpen by remember { mutableStateOf(false) }
    // The row scrolls sideways, so the module buttons that More adds stay reachable however many
    // the building has.
    Row(modifier.horizontalScroll(rememberScrollState()), horizontalArrangement = Arrangement.SpaceEvenly, verticalAlignment = Alignment.CenterVertically) {
        state.bottomItems.forEach { NavItemButton(it) }
        if (state.isCreateMenuEnabled) {
            Box {
                TextButton(onClick = { createMenuOpen = true }) { Text(stringResource(R.string.navigation_create)) }
                // Tapping outside the dropdown only closes it; no item action runs.
                DropdownMenu(expanded = createMenuOpen, onDismissRequest = { createMenuOpen = false }) {
                    // Each item closes the menu first, then runs its action.
                    state.createMenuItems.forEach { item ->
                        DropdownMenuItem(text = { Text(stringResource(item.titleRes)) }, onClick = {
                            createMenuOpen = false
                            item.action.invoke()
                        })
                    }
                }
            }
        }
        // More gets a toggle in place of its action, which MoreNavItem leaves null; every other
        // top item runs its own action.
        state.topItems.forEach { item -> if (item is MoreNavItem) NavItemButton(item) { moreOpen = !moreOpen } else NavItemButton(item) }
        if (moreOpen) {
            // A module tap hides the module buttons before running the module's action; a null
            // module name shows as empty text.
            state.moduleItems.forEach { moduleItem ->
                TextButton(onClick = {
                    moreOpen = false
                    moduleItem.action.invoke()
                }) { Text(moduleItem.module.name.orEmpty()) }
            }
        }
    }
}

@Composable
private fun NavItemButton(item: NavItem, onClick: () -> Unit = { item.action?.invoke() }) {
    // Any NavItem subclass not listed, MoreNavItem included, gets the More title, so a new bar
    // item type needs its own branch here.
    val title = when (item) {
        is HomeNavItem -> R.string.navigation_home
        is BulletinBoardNavItem -> R.string.navigation_bulletin_board
        is RepairRequestsNavItem -> R.string.navigation_repair_requests
        is FrontDeskNavItem -> R.string.navigation_instructions
        is AmenitiesNavItem -> R.string.navigation_amenities
        is ContactsNavItem -> R.string.navigation_contacts
        else -> R.string.navigation_more
    }
    TextButton(onClick = onClick) {
        Text(
            stringResource(title),
            color = if (item.isSelected) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.onSurface
        )
    }
}
