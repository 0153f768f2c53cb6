package unnamed

import android.os.Bundle
import android.view.View
import android.widget.ListView
import androidx.lifecycle.LiveData
import com.sollarix.core.livedata.api.Resource
import com.sollarix.core.repository.guest.GuestRepository
import com.sollarix.core.repository.room.RoomRepository
import com.sollarix.core.repository.routine.RoutineRepository
import com.sollarix.core.repository.scene.SceneRepository
import com.welravia.elle.R
import org.koin.android.ext.android.get

/**
 * The smart-home tab, from the smart-home server: the unit's rooms, each followed by its devices (a device
 * row opens its thermostat screen), then its guests, routines and scenes, each list under a row that opens
 * the list's screen; a guest, routine or scene row opens its screen. The screens are the home screen's
 * (SollarixListener).
 */
class SollarixFragment : SimpleScreenFragment("Smart home") {
    /** Each section's rows, with what a tap on the row does, once the section has loaded. */
    private val sections = arrayOfNulls<List<Pair<String, (() -> Unit)?>>>(4)

    private val home get() = activity as? SollarixListener

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<ListView>(R.id.screen_list)!!.setOnItemClickListener { _, _, position, _ ->
            shownRows().getOrNull(position - argumentRows(arguments).size)?.second?.invoke()
        }
        show(0, get<RoomRepository>().getRooms()) { rooms ->
            rooms.flatMap { room -> listOf(row(room.name)) + room.devices.map { device -> row(device.name) { home?.openDeviceControlThermostatDetails(device.id) } } }
        }
        show(1, get<GuestRepository>().getGuestsForCurrentUnit(true)) { guests ->
            listOf(row("Guests") { home?.openGuestDeviceControl() }) +
                guests.map { guest -> row("${guest.firstName} ${guest.lastName}") { home?.openDeviceControlDetails(guest.id) } }
        }
        show(2, get<RoutineRepository>().getRoutinesForCurrentUnit()) { routines ->
            listOf(row("Routines") { home?.openDeviceControlRoutines() }) + routines.map { routine -> row(routine.name) { home?.openDeviceControlRoutine(routine.id) } }
        }
        show(3, get<SceneRepository>().getScenesForCurrentUnit()) { scenes ->
            listOf(row("Scenes") { home?.openDeviceControlScenes() }) + scenes.map { scene -> row(scene.name) { home?.openDeviceControlScene(scene.id) } }
        }
    }

    private fun row(text: String, tap: (() -> Unit)? = null): Pair<String, (() -> Unit)?> = text to tap

    private fun shownRows() = sections.filterNotNull().flatten()

    /** Shows [source]'s value as the [section]'s rows once loaded (a failure as its message). */
    private fun <T> show(section: Int, source: LiveData<Resource<T>>, toRows: (T) -> List<Pair<String, (() -> Unit)?>>) =
        source.observe(viewLifecycleOwner) { resource ->
            sections[section] = when (resource.status) {
                Resource.Status.SUCCESS -> toRows(resource.data)
                Resource.Status.ERROR -> listOf(row("Error: ${resource.message}"))
                else -> return@observe
            }
            showRows(shownRows().map { it.first })
        }

    companion object {
        fun newInstance(): SollarixFragment = SollarixFragment().withArgs()

        fun tag(): String = "SollarixFragment"
    }
}
