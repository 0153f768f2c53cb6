package unnamed

import android.os.Bundle
import android.view.View
import android.widget.ListView
import com.welravia.elle.R
import com.welravia.mainapp.buildings.model.BuildingRepository
import org.koin.android.ext.android.get
import unnamed.ModuleModel.ModuleType

/**
 * The legacy home's menu overlay (the bottom bar's menu button opens it): a row for each of
 * MenuListener's calls that the building's modules allow; the door rows need the door-access module
 * and are the building's access-control provider's. A row's call closes the menu (the bar, then this
 * overlay) before its screen opens; [close] runs its action at once (there is no closing animation).
 */
class MenuFragment : SimpleScreenFragment("Menu") {
    fun close(onClosed: () -> Unit) = onClosed()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val listener = requireActivity() as MenuListener
        val modules = BuildingRepository.building?.mobileModules.orEmpty()
        fun has(vararg types: ModuleType) = modules.any { module -> types.any { it.id == module.remoteId } }
        val provider = get<AccessControlRepository>().provider.get()?.providerId?.let { AccessControlProviderType.fromId(it) }
        val doors = has(ModuleType.SALTO)
        val rows = listOfNotNull(
            row(has(ModuleType.MAINT_REQUEST), R.string.create_menu_create_a_service_request) { listener.openRepairRequestFromMenu(true) },
            row(has(ModuleType.MAINT_REQUEST), R.string.maint_request_list_title) { listener.openRepairRequestsMenu() },
            row(has(ModuleType.BULLETIN_BOARD), R.string.create_menu_post_to_the_bulletin_board) { listener.openBulletinPostingFromMenu(true) },
            // The calendar opens without closing the menu itself.
            row(has(ModuleType.EVENTS_CALENDAR), R.string.menu_events_calendar) { listener.closeBottomMenu(); listener.openCalendarFromMenu() },
            row(has(ModuleType.FRONT_DESK), R.string.create_menu_submit_front_desk_instruction) { listener.openFrontDeskFromMenu(true) },
            row(has(ModuleType.AMENITY_RESERVATIONS, ModuleType.DEV_AMENITY_RESERVATIONS), R.string.create_menu_reserve_an_amenity) { listener.openQuickAddReservationFromMenu() },
            row(doors && provider == AccessControlProviderType.SALTO, R.string.open_door) { listener.openSaltoFromMenu() },
            row(doors && provider == AccessControlProviderType.CYNEFEN, R.string.open_door) { listener.openCynefenFromMenu() },
            row(doors && provider == AccessControlProviderType.TLJ, R.string.open_door) { listener.openTljFromMenu() },
        )
        showRows(rows.map { it.first })
        view.findViewById<ListView>(R.id.screen_list)!!.setOnItemClickListener { _, _, position, _ -> rows[position].second() }
    }

    private fun row(allowed: Boolean, label: Int, call: () -> Unit) = if (allowed) getString(label) to call else null

    companion object {
        fun newInstance(): MenuFragment = MenuFragment()
    }
}
