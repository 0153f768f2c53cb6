/*
 * Shows the building contacts that BuildingRepository streams in a list bound to the view's
 * lifecycle, and hands a tapped contact's local id to the hosting activity.
 */
package unnamed

import android.os.Bundle
import android.view.View
import android.widget.ListView
import com.welravia.elle.R
import com.welravia.mainapp.buildings.model.BuildingRepository

/** The building's contacts (name, title, phone) in their order; tapping one opens its details. */
class BuildingContactsFragment : SimpleScreenFragment("Building contacts") {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Each row joins the non-null name, title and phone; for example, name "A", no title and
        // phone "1" gives "A, 1". A tap does nothing when the contact has no localId or the
        // activity lacks the listener.
        viewLifecycleOwner.showItems(view.findViewById<ListView>(R.id.screen_list)!!, BuildingRepository.observeBuildingContacts(),
                { listOfNotNull(it.name, it.title, it.phoneNumber).joinToString(", ") },
                { contact -> contact.localId?.let { (activity as? BuildingContactsListener)?.openBuildingContactDetails(it) } })
    }

    companion object {
        fun newInstance(title: String?): BuildingContactsFragment = BuildingContactsFragment().withArgs("title" to title)
    }
}
