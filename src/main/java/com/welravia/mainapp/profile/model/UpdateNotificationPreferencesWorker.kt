/*
 * Uploads notification preference changes as background work. It waits for the changed old-model
 * preferences and then pushes the updated beta options. Any error in either step returns
 * Result.retry, so WorkManager runs the work again later.
 */
package com.welravia.mainapp.profile.model

import android.content.Context
import androidx.work.Constraints
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.RxWorker
import androidx.work.WorkerParameters
import io.reactivex.Single
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

/** Uploads the changed notification preferences (old model, then beta options); a failed call is tried again later. */
class UpdateNotificationPreferencesWorker(context: Context, params: WorkerParameters) : RxWorker(context, params), KoinComponent {

    /**
     * pushUpdatedPreferences starts only after observeChangedPreferences emits, so an error in the
     * first step skips the push.
     */
    override fun createWork(): Single<Result> = get<NotificationPreferencesRepository>().observeChangedPreferences()
            .flatMap { get<NotificationPreferencesStore>().pushUpdatedPreferences() }
            .map { Result.success() }
            .onErrorReturn { Result.retry() }

    companion object {
        /**
         * The work runs only while a network connection is available. createWorkRequest returns
         * this same request.
         */
        fun buildRequest(): OneTimeWorkRequest = OneTimeWorkRequest.Builder(UpdateNotificationPreferencesWorker::class.java)
                .setConstraints(Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build())
                .build()

        fun createWorkRequest(): OneTimeWorkRequest = buildRequest()
    }
}
