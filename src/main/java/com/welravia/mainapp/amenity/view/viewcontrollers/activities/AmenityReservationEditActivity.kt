package com.welravia.mainapp.amenity.view.viewcontrollers.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ListView
import com.welravia.elle.R
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import unnamed.AmenityReservationModel
import unnamed.AmenityReservationRepository
import unnamed.BlReservation
import unnamed.RealmRepository
import unnamed.SimpleScreenActivity
import unnamed.reservationRow
import unnamed.screenIntent
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.UUID

/**
 * A new reservation of the amenity (an empty reservationId) or one made here before: its start and end
 * ("yyyy-MM-dd HH:mm"), Save (the first API's upload or update), and for one made before Cancel.
 */
class AmenityReservationEditActivity : SimpleScreenActivity("Edit reservation"), KoinComponent {
    private val repository: AmenityReservationRepository by inject()
    private val store: RealmRepository by inject()
    private val format = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US)
    private val running = CompositeDisposable()
    lateinit var start: EditText
    lateinit var end: EditText
    lateinit var save: Button
    lateinit var cancel: Button

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val form = findViewById<ListView>(R.id.screen_list)!!.parent as LinearLayout
        start = EditText(this).also(form::addView)
        end = EditText(this).also(form::addView)
        save = Button(this).apply { text = "Save"; form.addView(this) }
        cancel = Button(this).apply { text = "Cancel reservation"; isEnabled = false; form.addView(this) }
        val reservationId = intent.getStringExtra("reservationId").orEmpty()
        if (reservationId.isEmpty()) {
            val amenity = repository.getAmenity(intent.getStringExtra("amenityId")!!)
            call(amenity) { showRows(listOf("${it.name}")) }
            save.setOnClickListener {
                dates { from, to -> call(amenity.flatMap { repository.uploadReservation(AmenityReservationModel(true, UUID.randomUUID().toString(), null, it, from, to, null, null, null, null, emptyList(), false)) }) { finish() } }
            }
        } else {
            call(store.getByIdAsync<BlReservation, AmenityReservationModel>(reservationId, ::AmenityReservationModel)) { reservation ->
                showRows(listOf(reservationRow(reservation)))
                start.setText(format.format(reservation.startDate))
                end.setText(format.format(reservation.endDate))
                save.setOnClickListener {
                    dates { from, to -> call(repository.updateReservation(reservationId, from, to, reservation.unitId?.toString(), emptyList())) { finish() } }
                }
                cancel.isEnabled = true
                cancel.setOnClickListener { call(repository.deleteRemoteReservation(reservation.remoteId)) { finish() } }
            }
        }
    }

    /** The two dates typed, or a row asking for them. */
    private fun dates(then: (Date, Date) -> Unit) {
        val from = runCatching { format.parse(start.text.toString()) }.getOrNull()
        val to = runCatching { format.parse(end.text.toString()) }.getOrNull()
        if (from != null && to != null) then(from, to) else showRows(listOf("Start and end: yyyy-MM-dd HH:mm"))
    }

    /** Runs [work] off the main thread; its result to [then], its error as a row. */
    private fun <T : Any> call(work: Single<T>, then: (T) -> Unit) {
        running.add(work.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(then) { showRows(listOf("${it.message}")) })
    }

    override fun onDestroy() {
        running.dispose()
        super.onDestroy()
    }

    companion object {
        fun newIntent(
            context: Context,
            moduleName: String?,
            amenityId: String,
            reservationId: String
        ): Intent = screenIntent<AmenityReservationEditActivity>(context, "moduleName" to moduleName, "amenityId" to amenityId, "reservationId" to reservationId)
    }
}
