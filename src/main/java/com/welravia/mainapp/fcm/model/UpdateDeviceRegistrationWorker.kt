/*
 * A WorkManager job, held back until a network is connected, that waits on the store's
 * loadUpdatedRegistrations. Whatever value arrives, the work succeeds; an error asks for retry,
 * and WorkManager runs it again later under its backoff policy.
 */
package com.welravia.mainapp.fcm.model

import android.content.Context
import androidx.work.Constraints
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.RxWorker
import androidx.work.WorkerParameters
import io.reactivex.Single

/** Sends the updated device registration to the server; a failed call is tried again later. */
class UpdateDeviceRegistrationWorker(context: Context, params: WorkerParameters) : RxWorker(context, params) {

    /**
     * The store is reached through its INSTANCE field rather than injected.
     */
    override fun createWork(): Single<Result> = DeviceRegistrationStore.INSTANCE.loadUpdatedRegistrations()
            .map { Result.success() }
            .onErrorReturn { Result.retry() }

    companion object {
        fun buildWorkRequest(): OneTimeWorkRequest = OneTimeWorkRequest.Builder(UpdateDeviceRegistrationWorker::class.java)
                .setConstraints(Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build())
                .build()
    }
}
