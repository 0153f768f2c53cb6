/*
 * A WorkManager job that runs only while a network is connected and reports how the repository's
 * authorizeRemoteEvents ends: a value, whatever it holds, counts as success, and an error as
 * retry.
 */
package com.welravia.mainapp.eventlog.model

import android.content.Context
import androidx.work.Constraints
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.RxWorker
import androidx.work.WorkerParameters
import io.reactivex.Single
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/** Uploads the pickup authorizations made on the phone; retried when any upload failed. */
class AuthorizeEventLogWorker(context: Context, params: WorkerParameters) : RxWorker(context, params), KoinComponent {

    /**
     * Koin resolves the repository lazily, on its first use in createWork.
     */
    private val eventLogRepository: EventLogRepository by inject()

    /**
     * retry has WorkManager run the job again later under its backoff policy.
     */
    override fun createWork(): Single<Result> = eventLogRepository.authorizeRemoteEvents()
            .map { Result.success() }
            .onErrorReturnItem(Result.retry())

    companion object {
        fun createOneTimeWorkRequest(): OneTimeWorkRequest = OneTimeWorkRequest.Builder(AuthorizeEventLogWorker::class.java)
                .setConstraints(Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build())
                .build()
    }
}
