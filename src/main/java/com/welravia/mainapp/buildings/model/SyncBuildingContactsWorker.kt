package com.welravia.mainapp.buildings.model

import android.content.Context
import androidx.work.RxWorker
import androidx.work.WorkerParameters
import io.reactivex.Single
import io.realm.Realm

/** The building contacts' part of the app's sync: fetches and merges them; a failure is stored as the contacts' sync failure. */
class SyncBuildingContactsWorker(context: Context, params: WorkerParameters) : RxWorker(context, params) {

    override fun createWork(): Single<Result> = BuildingRepository.syncBuildingContacts()
            .doOnSuccess { contacts -> Realm.getDefaultInstance().use { it.executeTransaction { realm -> BuildingRepository.mergeBuildingContacts(contacts, realm) } } }
            .map { BuildingRepository.storeContactsSyncFailedStatus(false); Result.success() }
            .onErrorReturn { BuildingRepository.storeContactsSyncFailedStatus(true); Result.failure() }
}
