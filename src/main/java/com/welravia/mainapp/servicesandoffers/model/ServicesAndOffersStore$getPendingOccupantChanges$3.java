package com.welravia.mainapp.servicesandoffers.model;

import kotlin.jvm.functions.Function3;

/**
 * ServicesAndOffersStore.getPendingOccupantChanges's merge: a sent edit is no longer updated; a reply without
 * data leaves it for the next upload (the helper ClearUpdatedFlag; the PUT's reply is a Response<String>).
 */
final class ServicesAndOffersStore$getPendingOccupantChanges$3 {
    static final Function3 INSTANCE = ClearUpdatedFlag.instance;

    private ServicesAndOffersStore$getPendingOccupantChanges$3() {
    }
}
