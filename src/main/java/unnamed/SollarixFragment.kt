package unnamed

import android.os.Bundle
import android.view.View
import com.sollarix.core.repository.room.RoomRepository
import com.welravia.mainapp.sollarix.view.viewcontrollers.activities.resourceRows
import org.koin.android.ext.android.get

/** The unit's rooms, each with the devices in it, from the smart-home server. */
class SollarixFragment : SimpleScreenFragment("Smart home") {
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        get<RoomRepository>().getRooms().observe(viewLifecycleOwner) { resource ->
            resourceRows(resource) { rooms -> rooms.map { room -> "${room.name}: ${room.devices.joinToString { it.name }}" } }
                ?.let { rows -> bindSimpleScreen(view, "Smart home", argumentRows(arguments) + rows) }
        }
    }

    companion object {
        fun newInstance(): SollarixFragment = SollarixFragment().withArgs()

        fun tag(): String = "SollarixFragment"
    }
}
