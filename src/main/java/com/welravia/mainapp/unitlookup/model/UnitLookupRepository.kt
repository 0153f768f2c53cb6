package com.welravia.mainapp.unitlookup.model

import io.reactivex.Flowable
import unnamed.LocalOccupant
import unnamed.RealmRepository

/** The Realm repository of the unit's occupant (old profile model) and its persons. */
object UnitLookupRepository : RealmRepository() {

    /** How many occupant edits wait to be pushed (the home's unsynced count). */
    fun observeUnitLookupCount(): Flowable<Int> = getUnsyncedItemsCount<LocalOccupant> { it.equalTo("isUpdated", true) }
}
