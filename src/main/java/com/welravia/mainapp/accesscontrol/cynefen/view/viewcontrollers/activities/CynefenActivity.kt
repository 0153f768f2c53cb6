/*
 * Shows one row per favourite access point from CynefenRepository, then an "Open the nearest door"
 * row, then the latest outcome if there is one. Each new list from the repository's stream
 * replaces the doors and redraws them with the kept outcome. A tap turns its list position into a
 * door index and opens either that door or the nearest one; each open call runs on the io
 * scheduler and reports back on the main thread. All subscriptions share one CompositeDisposable,
 * which onDestroy disposes.
 */
package com.welravia.mainapp.accesscontrol.cynefen.view.viewcontrollers.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.ListView
import com.welravia.elle.R
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import unnamed.CynefenAccessPoint
import unnamed.CynefenRepository
import unnamed.SimpleScreenActivity
import unnamed.argumentRows
import unnamed.screenIntent

/**
 * The doors of the passes stored on the phone, then "Open the nearest door" (BLE, the reader heard
 * best). Tapping a door opens it through the door-access SDK; the outcome shows as the last row.
 */
class CynefenActivity : SimpleScreenActivity("Cynefen door access") {
    private val repository = CynefenRepository()
    private val calls = CompositeDisposable()
    private var doors: List<CynefenAccessPoint> = emptyList()
    private var outcome: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        calls.add(repository.observeFavouriteAccessPoints().observeOn(AndroidSchedulers.mainThread()).subscribe({ points ->
            doors = points
            show()
        }, { error -> show("Error: ${error.message}") }))
        findViewById<ListView>(R.id.screen_list)!!.setOnItemClickListener { _, _, position, _ ->
            val index = position - argumentRows(intent.extras).size
            when {
                index in doors.indices -> open(repository.openAccessPoint(doors[index].id))
                index == doors.size -> open(repository.openNearestAccessPoint())
            }
        }
    }

    private fun open(call: Single<Unit>) {
        calls.add(call.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe({ show(getString(R.string.open_door_success_message)) }, { error -> show("Error: ${error.message}") }))
    }

    /**
     * The default argument reuses the last outcome, so a refreshed door list keeps the message
     * row; passing a message replaces it.
     */
    private fun show(message: String? = outcome) {
        outcome = message
        showRows(doors.map { it.name } + "Open the nearest door" + listOfNotNull(message))
    }

    override fun onDestroy() {
        calls.dispose()
        super.onDestroy()
    }

    companion object {
        fun newIntent(
            context: Context,
            openAccess: Boolean = false,
            setMemberModel: Boolean = false,
            withRequest: Boolean = false
        ): Intent = screenIntent<CynefenActivity>(
            context, "openAccess" to openAccess, "setMemberModel" to setMemberModel, "withRequest" to withRequest
        )
    }
}
