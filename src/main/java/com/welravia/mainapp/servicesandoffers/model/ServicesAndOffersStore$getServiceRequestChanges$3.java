/*
 * Writes the server's reply to a posted request back into the local row and its notes, inside the
 * realm handed in. Only a reply with data changes anything. Every field copied comes from the
 * reply, so a null there overwrites the local value.
 */
package com.welravia.mainapp.servicesandoffers.model;

import io.realm.Realm;
import kotlin.Unit;
import kotlin.jvm.functions.Function3;
import unnamed.Resource;
import unnamed.ServiceRequestEntity;

/**
 * ServicesAndOffersStore.getServiceRequestChanges's merge (as ItemResourceMerger tells it): the posted request
 * takes the reply's fields, and its notes point to the new remote id and count as sent.
 */
final class ServicesAndOffersStore$getServiceRequestChanges$3 implements Function3 {
    static final ServicesAndOffersStore$getServiceRequestChanges$3 INSTANCE = new ServicesAndOffersStore$getServiceRequestChanges$3();

    @Override
    public Object invoke(Object localArg, Object resourceArg, Object realmArg) {
        ServiceRequestEntity local = (ServiceRequestEntity) localArg;
        Resource resource = (Resource) resourceArg;
        Realm realm = (Realm) realmArg;
        ServiceRequestEntity reply = (ServiceRequestEntity) resource.getData();
        // With no data in the reply nothing changes, so the row is offered for upload again.
        if (reply != null) {
            // Clearing created here and on the notes takes the request out of the created-rows
            // query of the next sync.
            local.setCreated(false);
            local.setRemoteId(reply.getRemoteId());
            local.setTitle(reply.getTitle());
            local.setDescription(reply.getDescription());
            local.setPriority(reply.getPriority());
            local.setStatus(reply.getStatus());
            local.setCategory(reply.getCategory());
            local.setLocation(reply.getLocation());
            local.setPhone(reply.getPhone());
            local.setRequestedDate(reply.getRequestedDate());
            local.setAccessNotes(reply.getAccessNotes());
            local.setPreferredTime(reply.getPreferredTime());
            local.setPermissionToEnter(reply.getPermissionToEnter());
            local.setCreatedAt(reply.getCreatedAt());
            local.setUpdatedAt(reply.getUpdatedAt());
            local.setResolution(reply.getResolution());
            local.setUserId(reply.getUserId());
            // The contact is only renamed in place. With no local contact the reply's name is
            // dropped, and a reply without a contact sets the name to null.
            unnamed.ServiceRequestContact contact = local.getContact();
            if (contact != null) {
                contact.setName(reply.getContact() == null ? null : reply.getContact().getName());
            }
            // Notes are matched by the request's local id, which the merge leaves as it was. Each
            // note is marked neither created nor updated and points at the new remote id.
            for (unnamed.ServiceRequestNoteEntity note : realm.where(unnamed.ServiceRequestNoteEntity.class).equalTo("serviceRequestLocalId", local.getLocalId()).findAll()) {
                note.setCreated(false);
                note.setUpdated(false);
                note.setServiceRequestRemoteId(reply.getRemoteId());
            }
        }
        return Unit.INSTANCE;
    }
}
