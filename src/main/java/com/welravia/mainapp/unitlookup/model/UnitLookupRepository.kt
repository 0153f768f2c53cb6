package com.welravia.mainapp.unitlookup.model

import unnamed.RealmRepository

/** The Realm repository of the unit's occupant (old profile model) and its persons. */
object UnitLookupRepository : RealmRepository()
