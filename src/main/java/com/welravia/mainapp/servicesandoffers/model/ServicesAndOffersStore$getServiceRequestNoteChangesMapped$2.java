package com.welravia.mainapp.servicesandoffers.model;

import io.reactivex.SingleSource;
import java.util.List;
import kotlin.jvm.functions.Function1;

/**
 * Step 2 of ServicesAndOffersStore.getServiceRequestNoteChangesMapped (as SingleRecordFetcher tells it): then the
 * stored profile, read once (it always emits: the placeholder when none is stored).
 */
final class ServicesAndOffersStore$getServiceRequestNoteChangesMapped$2 implements Function1 {
    static final ServicesAndOffersStore$getServiceRequestNoteChangesMapped$2 INSTANCE = new ServicesAndOffersStore$getServiceRequestNoteChangesMapped$2();

    @Override
    public Object invoke(Object sentArg) {
        List sent = (List) sentArg;
        return ServicesAndOffersStore.INSTANCE.getOccupantProfileOnce();
    }
}
