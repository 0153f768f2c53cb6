package com.welravia.mainapp.servicesandoffers.model;

import io.realm.Realm;
import kotlin.Unit;
import kotlin.jvm.functions.Function3;
import unnamed.Resource;
import unnamed.ServiceRequestNoteEntity;

/**
 * ServicesAndOffersStore.getServiceRequestNoteChanges's merge (as NoteResourceMerger tells it): the posted note
 * takes the reply's fields and is no longer created.
 */
final class ServicesAndOffersStore$getServiceRequestNoteChanges$3 implements Function3 {
    static final ServicesAndOffersStore$getServiceRequestNoteChanges$3 INSTANCE = new ServicesAndOffersStore$getServiceRequestNoteChanges$3();

    @Override
    public Object invoke(Object localArg, Object resourceArg, Object realmArg) {
        ServiceRequestNoteEntity local = (ServiceRequestNoteEntity) localArg;
        Resource resource = (Resource) resourceArg;
        Realm realm = (Realm) realmArg;
        ServiceRequestNoteEntity reply = (ServiceRequestNoteEntity) resource.getData();
        // With no data in the reply nothing changes, so the row is offered for upload again.
        if (reply != null) {
            local.setRemoteId(reply.getRemoteId());
            local.setCreated(false);
            local.setText(reply.getText());
            local.setAuthor(reply.getAuthor());
            local.setCreatedAt(reply.getCreatedAt());
            local.setServiceRequestRemoteId(reply.getServiceRequestRemoteId());
            local.setNoteType(reply.getNoteType());
        }
        return Unit.INSTANCE;
    }
}
