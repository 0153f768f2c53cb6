/*
 * Syncs amenity reservations from two reservation APIs, one step after another: each fetch is
 * written in its own Realm transaction before the next fetch starts. A failure at any step stops
 * the chain, keeps whatever earlier steps wrote, sets the sync-failed flag and fails the work.
 * Reaching the end clears the flag.
 */
package com.welravia.mainapp.core.model.workers

import android.content.Context
import androidx.work.Constraints
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.RxWorker
import androidx.work.WorkerParameters
import io.reactivex.Single
import io.realm.Realm
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import unnamed.AmenityReservationRepository
import unnamed.AmenityReservationRepository2
import unnamed.AmenityReservationsRepository

/**
 * Fetches the reservable amenities of the first reservation API, the amenities and the upcoming reservations
 * of the second, and merges them into the local store; records whether the sync failed.
 */
class SyncReservationsV2Worker(context: Context, params: WorkerParameters) : RxWorker(context, params), KoinComponent {

    /**
     * Koin injects the repositories lazily, on their first use in createWork.
     */
    private val reservable: AmenityReservationRepository by inject()
    private val amenities: AmenityReservationsRepository by inject()
    private val reservations: AmenityReservationRepository2 by inject()

    override fun createWork(): Single<Result> = reservable.fetchAmenities()
            .flatMap { fetched ->
                write { realm -> reservable.syncAmenities(fetched, realm) }
                amenities.fetchAmenities()
            }
            .flatMap { fetched ->
                write { realm -> amenities.saveAmenities(fetched, realm) }
                reservations.upcomingReservations
            }
            .map { fetched ->
                write { realm -> reservations.mergeReservations(fetched, realm) }
                // Cleared only after all three writes have succeeded.
                amenities.setSyncFailedStatus(false)
                Result.success()
            }
            .onErrorReturn {
                amenities.setSyncFailedStatus(true)
                Result.failure()
            }

    /**
     * Opens the default Realm, runs the block as one transaction and closes the Realm even if the
     * block throws.
     */
    private fun write(block: (Realm) -> Unit) = Realm.getDefaultInstance().use { it.executeTransaction(block) }

    companion object {
        /** Runs once the phone is online. */
        fun buildRequest(): OneTimeWorkRequest = OneTimeWorkRequest.Builder(SyncReservationsV2Worker::class.java)
                .setConstraints(Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build())
                .build()
    }
}
