/*
 * Shows a request's actions as a live list of "date: text" rows and lets the user add a comment.
 * The request id comes in as an intent extra, set through newIntent. Adding builds a new pending
 * action and hands it to the manager, and the list refreshes from the manager's action flow rather
 * than from this screen.
 */
package com.welravia.mainapp.requests.view.viewcontrollers.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ListView
import com.welravia.elle.R
import com.welravia.mainapp.requests.model.MaintenanceRequestAction
import org.koin.android.ext.android.inject
import unnamed.MaintenanceRequestManager
import unnamed.SimpleScreenActivity
import unnamed.screenIntent
import java.time.Instant

/**
 * Plainest form: the request's live actions (date: text), and a comment box whose Add button adds an action
 * through MaintenanceRequestManager.addAction (written, then sent by its sync work).
 */
class RepairRequestActivityLogActivity : SimpleScreenActivity("Repair request activity log") {
    private val manager: MaintenanceRequestManager by inject()
    lateinit var comment: EditText

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The extra is required, and a missing one throws here, so the screen has to be opened
        // through newIntent.
        val requestId = intent.getStringExtra("requestId")!!
        val form = findViewById<ListView>(R.id.screen_list)!!.parent as LinearLayout
        comment = EditText(this).also { form.addView(it) }
        form.addView(Button(this).apply {
            text = "Add"
            setOnClickListener {
                // The null id gets a random UUID in the action's constructor. The author is left
                // null, the post date is the current instant as ISO-8601 text in UTC, and the
                // action starts pending.
                manager.addAction(MaintenanceRequestAction(null, requestId, comment.text.toString(), Instant.now().toString(), null, true))
                // The box is only cleared after the action has been handed to the manager.
                comment.text.clear()
            }
        })
        // Each emitted action list becomes one row per action, in the list's order.
        showRowsFrom(manager.getRequestActions(requestId).map { actions -> actions.map { "${it.postDate}: ${it.text}" } })
    }

    companion object {
        fun newIntent(
            context: Context,
            requestId: String
        ): Intent = screenIntent<RepairRequestActivityLogActivity>(context, "requestId" to requestId)
    }
}
