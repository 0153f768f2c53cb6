/*
 * Runs the services screen in one of two modes, chosen by the "requestId" extra. One mode shows a
 * single request with its notes and an add-note button. The other shows a live list of the
 * unsynced count, the profile, the forms and the requests. Row taps go through rowActions, a map
 * keyed by row text that each combined emission replaces, so two rows with equal text share the
 * later action.
 */
package com.welravia.mainapp.servicesandoffers.view.services.viewcontrollers.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.welravia.mainapp.servicesandoffers.model.ServicesAndOffersStore
import io.reactivex.Flowable
import io.reactivex.functions.Function4
import unnamed.OccupantProfile
import unnamed.ServiceRequest
import unnamed.ServiceRequestForm
import unnamed.ServiceRequestNote
import unnamed.SimpleScreenActivity
import unnamed.addButton
import unnamed.addInput
import unnamed.onRowClick
import unnamed.screenIntent
import java.util.UUID

/**
 * The services module: the unsynced count, the occupant's profile, the request forms and the
 * requests. The text input is a new request's description (tap a form), the profile's details
 * ("Save profile": created when there is none, else edited) or, on one request's screen (tap a
 * request), a note.
 */
class ServicesActivity : SimpleScreenActivity("Services") {
    companion object {
        fun newIntent(
            context: Context,
            moduleName: String?
        ): Intent = screenIntent<ServicesActivity>(context, "moduleName" to moduleName)

        fun requestIntent(context: Context, requestId: String): Intent =
            screenIntent<ServicesActivity>(context, "requestId" to requestId)
    }

    private val store = ServicesAndOffersStore.INSTANCE

    /** What a tap on a row does, by the row's text. */
    @Volatile
    private var rowActions = emptyMap<String, () -> Unit>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val text = addInput("Text")
        // In the single-request mode rowActions stays empty, so taps there do nothing.
        onRowClick { row -> rowActions[row]?.invoke() }
        val requestId = intent.getStringExtra("requestId")
        if (requestId != null) {
            // The note takes the input's text at tap time.
            addButton("Add note") { store.saveServiceRequestNote(ServiceRequestNote(requestId, text.text.toString(), null)) }
            showRowsFrom(store.getLiveServiceRequest(requestId).map { request -> listOf(row(request)) + request.notes.map { "Note: $it" } })
            return
        }
        // Holds the last profile the combined stream delivered. Before its first emission it is
        // null, and Save creates a profile.
        var profile: OccupantProfile? = null
        addButton("Save profile") {
            val shown = profile
            // The "invalid_id" placeholder counts as no profile, so a new one gets a random UUID
            // as local id. An existing profile keeps its id and pending-sync flag.
            if (shown == null || shown.localId == "invalid_id") {
                store.saveOccupantProfile(OccupantProfile(UUID.randomUUID().toString(), text.text.toString(), false))
            } else {
                store.updateOccupantProfile(OccupantProfile(shown.localId, text.text.toString(), shown.isPendingSync))
            }
        }
        // Nothing shows until all four streams have emitted once.
        showRowsFrom(Flowable.combineLatest(store.liveCount, store.occupantProfiles, store.serviceRequestForms, store.serviceRequestList,
            Function4 { count: Int, occupant: OccupantProfile, forms: List<ServiceRequestForm>, requests: List<ServiceRequest> ->
                profile = occupant
                val actions = LinkedHashMap<String, () -> Unit>()
                forms.forEach { form -> actions["Form: ${form.name}"] = { store.saveServiceRequest(ServiceRequest(text.text.toString(), form, emptyList())) } }
                requests.forEach { request -> actions[row(request)] = { startActivity(requestIntent(this, request.localId)) } }
                rowActions = actions
                listOf("Unsynced: $count", "Profile: ${occupant.details ?: "none"}") + actions.keys
            }))
    }

    /**
     * A null form prints as "null". The status in brackets is added only when statusName is set.
     */
    private fun row(request: ServiceRequest) =
        "${request.form?.name}: ${request.description}" + (request.statusName?.let { " ($it)" } ?: "")
}
