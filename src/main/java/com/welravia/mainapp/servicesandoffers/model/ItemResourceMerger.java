/*
 * Merges the server's copy of a ServiceRequest into the local request after a sync. The server's
 * fields overwrite the local ones and isCreated is cleared. Every note stored against the
 * request's local id is then marked as synced and pointed at the server's remote id. The merge is
 * exposed as a three-argument function so callers can pass it as a merge step.
 */
package com.welravia.mainapp.servicesandoffers.model;

import io.realm.Realm;
import io.realm.RealmResults;

import kotlin.jvm.functions.Function3;

import unnamed.KotlinLambda;
import unnamed.Preconditions;
import unnamed.ServiceRequest;
import unnamed.ServiceRequestContact;
import unnamed.ServiceRequestNote;
import unnamed.Resource;
import kotlin.Unit;

final class ItemResourceMerger extends KotlinLambda
        implements Function3
{
    public static final ItemResourceMerger instance;
    
    ItemResourceMerger() {
        super(3);
    }
    
    static {
        instance = new ItemResourceMerger();
    }
    
    /**
     * The item itself is not checked, so a null item paired with non-null data fails at the first
     * setter. The notes are loaded with findAll and then modified, and Realm allows changes to
     * managed objects only inside a write transaction, so the caller must hold one.
     */
    public final void mergeResource(final ServiceRequest serviceRequest, final Resource<ServiceRequest> syncResource, final Realm realm) {
        Preconditions.checkNotNullParameter(syncResource, "resource");
        Preconditions.checkNotNullParameter(realm, "realm");
        final ServiceRequest serviceRequest2 = syncResource.getData();
        // A resource with no data leaves the local request and all its notes unchanged, so they
        // remain flagged as they were.
        if (serviceRequest2 == null) {
            return;
        }
        // Clearing isCreated drops the request from isCreated queries; this method does not change
        // isUpdated.
        serviceRequest.setCreated(false);
        serviceRequest.setRemoteId(serviceRequest2.getRemoteId());
        serviceRequest.setTitle(serviceRequest2.getTitle());
        serviceRequest.setDescription(serviceRequest2.getDescription());
        serviceRequest.setPriority(serviceRequest2.getPriority());
        serviceRequest.setStatus(serviceRequest2.getStatus());
        serviceRequest.setCategory(serviceRequest2.getCategory());
        serviceRequest.setLocation(serviceRequest2.getLocation());
        serviceRequest.setPhone(serviceRequest2.getPhone());
        serviceRequest.setRequestedDate(serviceRequest2.getRequestedDate());
        serviceRequest.setAccessNotes(serviceRequest2.getAccessNotes());
        serviceRequest.setPreferredTime(serviceRequest2.getPreferredTime());
        serviceRequest.setPermissionToEnter(serviceRequest2.getPermissionToEnter());
        serviceRequest.setCreatedAt(serviceRequest2.getCreatedAt());
        serviceRequest.setUpdatedAt(serviceRequest2.getUpdatedAt());
        serviceRequest.setResolution(serviceRequest2.getResolution());
        serviceRequest.setUserId(serviceRequest2.getUserId());
        // Only an existing local contact is updated. When the local contact is null, no contact is
        // created. When the server copy has no contact, the local name becomes null.
        final ServiceRequestContact contact = serviceRequest.getContact();
        if (contact != null) {
            final ServiceRequestContact contact2 = serviceRequest2.getContact();
            contact.setName((contact2 == null) ? null : contact2.getName());
        }
        // Notes written against the local request now point to the synced remote id.
        final RealmResults findAll = realm.where(ServiceRequestNote.class).equalTo("serviceRequestLocalId", serviceRequest.getLocalId()).findAll();
        Preconditions.checkNotNullExpressionValue(findAll, "findAll(...)");
        final Iterable iterable = findAll;
        // Both flags are cleared on each note, so the notes drop out of created-note queries and
        // out of the notes.isCreated test in UnsyncedItemCounter.
        for (final ServiceRequestNote serviceRequestNote : (Iterable<ServiceRequestNote>) iterable) {
            serviceRequestNote.setCreated(false);
            serviceRequestNote.setUpdated(false);
            // The remote id is read from the server copy, which matches the value set on the
            // request by setRemoteId above.
            serviceRequestNote.setServiceRequestRemoteId(serviceRequest2.getRemoteId());
        }
    }
    
    @Override
    public Object invoke(final Object item, final Object resource, final Object realm) {
        mergeResource((ServiceRequest) item, (Resource) resource, (Realm) realm);
        return Unit.INSTANCE;
    }
}
