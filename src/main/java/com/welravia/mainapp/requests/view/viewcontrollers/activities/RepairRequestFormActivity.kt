/*
 * One screen both creates and edits a request, switching on whether the requestId extra is
 * present. Picks made on the screen are kept in the fields category and attachment until Submit,
 * which builds a complete new MaintenanceRequest from them and from the loaded request when
 * editing. The row list is fed by showRowsFrom, and the click handler maps a tapped row back into
 * the categories list, so the two must stay in the same order.
 */
package com.welravia.mainapp.requests.view.viewcontrollers.activities

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ListView
import com.welravia.elle.R
import com.welravia.mainapp.requests.model.MaintenanceRequest
import com.welravia.mainapp.requests.model.MaintenanceRequestAttachment
import com.welravia.mainapp.requests.model.MaintenanceRequestCategory
import com.welravia.mainapp.requests.model.RequestStatus
import io.reactivex.Flowable
import io.reactivex.processors.BehaviorProcessor
import org.koin.android.ext.android.inject
import unnamed.MaintenanceRequestManager
import unnamed.SimpleScreenActivity
import unnamed.argumentRows
import unnamed.screenIntent
import java.util.UUID

/**
 * Plainest form: a new request (no requestId) lists the root categories and, once a root is tapped, its child
 * categories (a tap picks one); an existing one shows its category, status and attachments. A description, an
 * optional attachment (the system's file picker), and Submit: MaintenanceRequestManager.addRequest or
 * updateRequest, which write the request and queue its sync; the screen then closes with RESULT_OK.
 */
class RepairRequestFormActivity : SimpleScreenActivity("Repair request") {
    private val manager: MaintenanceRequestManager by inject()
    lateinit var description: EditText
    private var request: MaintenanceRequest? = null
    private var category: MaintenanceRequestCategory? = null
    private var categories: List<MaintenanceRequestCategory> = emptyList()
    /**
     * Holds the local id of the root category picked last. A starting value lets combineLatest
     * emit before any root is tapped.
     */
    private val root = BehaviorProcessor.createDefault("")
    private var attachment: Uri? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val form = findViewById<ListView>(R.id.screen_list)!!.parent as LinearLayout
        description = EditText(this).also { form.addView(it) }
        form.addView(Button(this).apply { text = "Attach"; setOnClickListener { attach() } })
        form.addView(Button(this).apply { text = "Submit"; setOnClickListener { submit() } })
        val requestId = intent.getStringExtra("requestId")
        if (requestId != null) {
            // Each load also stores the request and its category, so Submit can copy the untouched
            // fields. The text box is filled on the UI thread.
            showRowsFrom(manager.getRequest(requestId).toFlowable().map {
                request = it
                category = it.category
                runOnUiThread { description.setText(it.description) }
                listOf("${it.category?.displayName} (${it.status})") + it.attachments.map { attached -> "${attached.path}" }
            })
        } else {
            // switchMap drops the previous root's children whenever a new root is picked.
            showRowsFrom(Flowable.combineLatest(manager.getRootCategories(), root.switchMap { manager.getChildCategories(it) }) { roots, children ->
                categories = roots + children
                // Child rows are marked by a two-space indent.
                categories.map { if (it in children) "  ${it.displayName}" else "${it.displayName}" }
            })
            findViewById<ListView>(R.id.screen_list)!!.setOnItemClickListener { _, _, position, _ ->
                categories.getOrNull(position - argumentRows(intent.extras).size)?.let {
                    category = it
                    // Any tapped category becomes the pick, and a root also loads its children.
                    if (it.isRoot) root.onNext(it.localId)
                }
            }
        }
    }

    private fun attach() = startActivityForResult(Intent(Intent.ACTION_GET_CONTENT).setType("*/*"), 1)

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the last picked file is kept, and a cancelled pick leaves the earlier one in place.
        if (resultCode == Activity.RESULT_OK) attachment = data?.data
    }

    private fun submit() {
        // Existing attachments are kept and the picked file is appended. Its id comes from the
        // attachment constructor, its path is the uri's last segment, and its url is null because
        // nothing has been uploaded yet.
        val attachments = request?.attachments.orEmpty() +
            listOfNotNull(attachment?.let { MaintenanceRequestAttachment(null, it.lastPathSegment, it, null) })
        val edited = request
        if (edited == null) {
            // A new request gets a random UUID, status Open, the picked category (null if none was
            // tapped) and no actions.
            manager.addRequest(MaintenanceRequest(false, UUID.randomUUID().toString(), description.text.toString(), null,
                null, null, null, null, RequestStatus.Open, null, null, category, attachments, emptyList()))
        } else {
            // Editing copies every stored field except the description, category and attachments,
            // which come from the screen. Actions are passed empty.
            manager.updateRequest(MaintenanceRequest(false, edited.localId, description.text.toString(), edited.urgency,
                edited.phone, edited.accessInstructions, edited.preferredTime, edited.location, edited.status,
                edited.createDate, edited.closeDate, category, attachments, emptyList()))
        }
        // RESULT_OK is set as soon as the manager has been called, without waiting for the sync.
        setResult(Activity.RESULT_OK)
        finish()
    }

    companion object {
        fun newIntent(
            context: Context,
            requestId: String?,
            openNewSubmission: Boolean = false
        ): Intent = screenIntent<RepairRequestFormActivity>(context, "requestId" to requestId, "openNewSubmission" to openNewSubmission)
    }
}
