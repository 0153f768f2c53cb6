/*
 * Builds a form under the screen's list: start and end text fields, Add photo, Save, and a Cancel
 * reservation button that stays disabled for new reservations. An empty reservationId loads the
 * amenity and saves through uploadReservation with a random id; otherwise the stored reservation
 * is read from RealmRepository, its dates fill the fields, Save calls updateReservation and Cancel
 * calls deleteRemoteReservation. Every async step goes through call, which subscribes on io,
 * delivers on the main thread and keeps the subscription for onDestroy. A successful save or
 * cancel finishes the screen.
 */
package com.welravia.mainapp.amenity.view.viewcontrollers.activities

import android.content.Context
import android.content.Intent
import android.net.Uri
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
import unnamed.FileHelper
import unnamed.PhotoModel
import unnamed.RealmRepository
import unnamed.SimpleScreenActivity
import unnamed.reservationRow
import unnamed.screenIntent
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.UUID

/**
 * A new reservation of the amenity (an empty reservationId) or one made here before: its start and end
 * ("yyyy-MM-dd HH:mm"), photos picked through Add photo (a content uri copied to the cache; the upload deletes the file),
 * Save (the first API's upload or update, with the photos), and for one made before Cancel.
 */
class AmenityReservationEditActivity : SimpleScreenActivity("Edit reservation"), KoinComponent {
    private val repository: AmenityReservationRepository by inject()
    private val store: RealmRepository by inject()
    /**
     * One pattern both fills the fields from a stored reservation and parses what is typed;
     * Locale.US keeps digits and separators independent of the device locale.
     */
    private val format = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US)
    private val running = CompositeDisposable()
    lateinit var start: EditText
    lateinit var end: EditText
    lateinit var save: Button
    lateinit var cancel: Button
    lateinit var addPhoto: Button
    /**
     * Photos picked so far; a new reservation hands over this list itself, while an update passes
     * a copy made when Save is tapped.
     */
    private val photos = mutableListOf<PhotoModel>()
    /**
     * The leading rows, kept so showForm can redraw them after each added photo.
     */
    private var heading = listOf<String>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The new widgets go into the list's parent, so that parent must be a LinearLayout or this
        // cast throws.
        val form = findViewById<ListView>(R.id.screen_list)!!.parent as LinearLayout
        start = EditText(this).also(form::addView)
        end = EditText(this).also(form::addView)
        addPhoto = Button(this).apply { text = "Add photo"; form.addView(this) }
        addPhoto.setOnClickListener { startActivityForResult(Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), PICK_PHOTO) }
        save = Button(this).apply { text = "Save"; form.addView(this) }
        cancel = Button(this).apply { text = "Cancel reservation"; isEnabled = false; form.addView(this) }
        val reservationId = intent.getStringExtra("reservationId").orEmpty()
        if (reservationId.isEmpty()) {
            val amenity = repository.getAmenity(intent.getStringExtra("amenityId")!!)
            call(amenity) { heading = listOf("${it.name}"); showForm() }
            save.setOnClickListener {
                // Each Save subscribes to the same amenity Single again and builds the model with
                // a random UUID; an unparsable date stops before any call.
                dates { from, to -> call(amenity.flatMap { repository.uploadReservation(AmenityReservationModel(true, UUID.randomUUID().toString(), null, it, from, to, null, null, null, null, photos, false)) }) { finish() } }
            }
        } else {
            call(store.getByIdAsync<BlReservation, AmenityReservationModel>(reservationId, ::AmenityReservationModel)) { reservation ->
                heading = listOf(reservationRow(reservation))
                showForm()
                start.setText(format.format(reservation.startDate))
                end.setText(format.format(reservation.endDate))
                save.setOnClickListener {
                    // photos.toList() freezes the photos picked up to this tap; the unit id goes
                    // as text, or null when absent.
                    dates { from, to -> call(repository.updateReservation(reservationId, from, to, reservation.unitId?.toString(), photos.toList())) { finish() } }
                }
                cancel.isEnabled = true
                // Cancel uses the stored reservation's remote id, not the reservationId passed in.
                cancel.setOnClickListener { call(repository.deleteRemoteReservation(reservation.remoteId)) { finish() } }
            }
        }
    }

    /** The reservation's row and a row per picked photo (its file). */
    private fun showForm() = showRows(heading + photos.map { "Photo: ${it.uri.path}" })

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A result without data returns here, before the request code and result code are checked.
        val picked = data?.data ?: return
        if (requestCode != PICK_PHOTO || resultCode != RESULT_OK) return
        // The photo is added only once FileHelper.getFilePath delivers a path; an error there
        // becomes a row instead.
        call(FileHelper.getFilePath(picked)) { path ->
            val file = File(path)
            // Each photo gets two random ids; its type is always image/jpeg and its size is the
            // file's length when it is picked.
            photos += PhotoModel(UUID.randomUUID().toString(), UUID.randomUUID().toString(), file.name, Uri.fromFile(file), "image/jpeg", file.length())
            showForm()
        }
    }

    /** The two dates typed, or a row asking for them. */
    private fun dates(then: (Date, Date) -> Unit) {
        // runCatching turns a ParseException into null, so an empty or mistyped field gives null.
        val from = runCatching { format.parse(start.text.toString()) }.getOrNull()
        val to = runCatching { format.parse(end.text.toString()) }.getOrNull()
        // The prompt row replaces the whole list, heading and photo rows included, until showForm
        // runs again.
        if (from != null && to != null) then(from, to) else showRows(listOf("Start and end: yyyy-MM-dd HH:mm"))
    }

    /** Runs [work] off the main thread; its result to [then], its error as a row. */
    private fun <T : Any> call(work: Single<T>, then: (T) -> Unit) {
        // An error replaces the list with one row holding its message; the subscription is kept in
        // running so onDestroy can cancel it.
        running.add(work.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(then) { showRows(listOf("${it.message}")) })
    }

    override fun onDestroy() {
        running.dispose()
        super.onDestroy()
    }

    companion object {
        /**
         * The request code onActivityResult checks to accept a picked image.
         */
        private const val PICK_PHOTO = 1

        fun newIntent(
            context: Context,
            moduleName: String?,
            amenityId: String,
            reservationId: String
        ): Intent = screenIntent<AmenityReservationEditActivity>(context, "moduleName" to moduleName, "amenityId" to amenityId, "reservationId" to reservationId)
    }
}
