package unnamed

import android.os.Bundle
import android.view.View
import android.widget.ListView
import com.welravia.elle.R
import com.welravia.mainapp.requests.model.MaintenanceRequest
import io.reactivex.Flowable
import org.koin.android.ext.android.inject

/**
 * Plainest form: its title and arguments, the pending counts, then the live requests (category: description,
 * status) of MaintenanceRequestManager. A tap on a request opens it in the form (the home screen's
 * openIndividualRepairRequest), a long tap its activity log.
 */
class RepairRequestsFragment : SimpleScreenFragment("Repair requests") {
    private val manager: MaintenanceRequestManager by inject()
    private var requests: List<MaintenanceRequest> = emptyList()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        showRowsFrom(Flowable.combineLatest(manager.getRequests(), manager.getPendingRequestCount(), manager.getPendingActionCount()) { list, pendingRequests, pendingActions ->
            requests = list
            listOf("Pending: $pendingRequests requests, $pendingActions comments") +
                list.map { "${it.category?.displayName}: ${it.description} (${it.status})" }
        })
        val listView = view.findViewById<ListView>(R.id.screen_list)!!
        listView.setOnItemClickListener { _, _, position, _ -> requestAt(position)?.let { (activity as RepairRequestsListener).openIndividualRepairRequest(it.localId) } }
        listView.setOnItemLongClickListener { _, _, position, _ ->
            requestAt(position)?.let { (activity as RepairRequestsListener).openRepairRequestLog(it.localId) } != null
        }
    }

    /** The request of a list row: rows are the arguments, the counts, then the requests. */
    private fun requestAt(position: Int) = requests.getOrNull(position - argumentRows(arguments).size - 1)

    companion object {
        fun newInstance(title: String?): RepairRequestsFragment = RepairRequestsFragment().withArgs("title" to title)
    }
}
