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

/**
 * Pushes the profile picture: the old-model photo, then the beta avatar's upload and the removal
 * of deleted avatars; a failed call is tried again later.
 */
class UpdateOccupantPhotoWorker(context: Context, params: WorkerParameters) : RxWorker(context, params), KoinComponent {

    override fun createWork(): Single<Result> {
        val repository = get<UserProfileRepository>()
        return repository.pushPhotoChanges()
                .flatMap { repository.pushUserAvatar() }
                .flatMap { repository.deleteRemovedAvatars() }
                .map { Result.success() }
                .onErrorReturn { Result.retry() }
    }

    companion object {
        /** The name the callers reach the companion by. */
        @JvmField
        val INSTANCE: Companion = this

        fun buildRequest(): OneTimeWorkRequest = OneTimeWorkRequest.Builder(UpdateOccupantPhotoWorker::class.java)
                .setConstraints(Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build())
                .build()
    }
}
