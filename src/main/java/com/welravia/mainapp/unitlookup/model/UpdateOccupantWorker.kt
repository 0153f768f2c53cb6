package com.welravia.mainapp.unitlookup.model

import android.content.Context
import androidx.work.Constraints
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.RxWorker
import androidx.work.WorkerParameters
import io.reactivex.Single
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import unnamed.UserProfileRepository

/** Pushes the edited profile: the old-model occupant, then the beta user; a failed call is tried again later. */
class UpdateOccupantWorker(context: Context, params: WorkerParameters) : RxWorker(context, params), KoinComponent {

    override fun createWork(): Single<Result> {
        val repository = get<UserProfileRepository>()
        return repository.pushOccupantChanges()
                .flatMap { repository.pushUserChanges() }
                .map { Result.success() }
                .onErrorReturn { Result.retry() }
    }

    companion object {
        /** The name the callers reach the companion by. */
        @JvmField
        val INSTANCE: Companion = this

        fun buildRequest(): OneTimeWorkRequest = OneTimeWorkRequest.Builder(UpdateOccupantWorker::class.java)
                .setConstraints(Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build())
                .build()
    }
}
