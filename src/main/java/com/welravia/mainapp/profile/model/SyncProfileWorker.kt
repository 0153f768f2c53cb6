/*
 * Syncs the profile as background work. It fetches the signed-in user, then the old-model
 * notification preferences, then the beta preferences DTO. Each result is merged into Realm in its
 * own transaction before the next fetch starts. Any fetch or merge error turns the whole run into
 * Result.failure, and merges already committed stay in Realm.
 */
package com.welravia.mainapp.profile.model

import android.content.Context
import androidx.work.RxWorker
import androidx.work.WorkerParameters
import io.reactivex.Single
import io.realm.Realm
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import unnamed.UserProfileRepository

/**
 * The profile's part of the app's sync: fetches the signed-in user and both models of the notification
 * preferences and merges each into Realm.
 */
class SyncProfileWorker(context: Context, params: WorkerParameters) : RxWorker(context, params), KoinComponent {

    override fun createWork(): Single<Result> {
        val profiles = get<UserProfileRepository>()
        val preferences = get<NotificationPreferencesRepository>()
        val store = get<NotificationPreferencesStore>()
        // The order is fixed: each flatMap starts only after the previous merge's doOnSuccess has
        // returned. A merge that throws ends the chain.
        return profiles.fetchUsers().doOnSuccess { user -> write { profiles.mergeRemoteUser(user, it) } }
                .flatMap { preferences.fetchNotificationPreferences() }.doOnSuccess { remote -> write { preferences.mergeRemotePreferences(remote, it) } }
                .flatMap { store.fetchPreferencesDto() }.doOnSuccess { remote -> write { store.mergePreferencesDto(remote, it) } }
                .map { Result.success() }
                .onErrorReturn { Result.failure() }
    }

    /**
     * Opens the default Realm on the thread that emits the result and closes it afterwards.
     * executeTransaction commits the merge, or cancels it if the merge throws.
     */
    private fun write(merge: (Realm) -> Unit) = Realm.getDefaultInstance().use { it.executeTransaction(merge) }
}
