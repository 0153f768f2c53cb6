/*
 * Merges the server's copy of a ServiceRequestNote into the local note after upload. The remote
 * id, text, author, creation time, parent request remote id and note type are overwritten, and
 * isCreated is cleared. The merge is exposed as a three-argument function so it can be passed as a
 * merge step.
 */
package com.welravia.mainapp.servicesandoffers.model;

import io.realm.Realm;

import kotlin.jvm.functions.Function3;

import unnamed.KotlinLambda;
import unnamed.Preconditions;
import unnamed.ServiceRequestNote;
import unnamed.Resource;
import kotlin.Unit;

final class NoteResourceMerger extends KotlinLambda
        implements Function3
{
    public static final NoteResourceMerger instance;
    
    NoteResourceMerger() {
        super(3);
    }
    
    static {
        instance = new NoteResourceMerger();
    }
    
    /**
     * The note itself is not checked, so a null note paired with non-null data fails at the first
     * setter. For a managed note, the caller must be inside a Realm write transaction.
     */
    public final void mergeResource(final ServiceRequestNote serviceRequestNote, final Resource<ServiceRequestNote> syncResource, final Realm realm) {
        Preconditions.checkNotNullParameter(syncResource, "resource");
        Preconditions.checkNotNullParameter(realm, "<anonymous parameter 2>");
        final ServiceRequestNote serviceRequestNote2 = syncResource.getData();
        // A resource with no data leaves the note unchanged, including its isCreated flag, so it
        // stays in created-note queries.
        if (serviceRequestNote2 == null) {
            return;
        }
        serviceRequestNote.setRemoteId(serviceRequestNote2.getRemoteId());
        serviceRequestNote.setCreated(false);
        serviceRequestNote.setText(serviceRequestNote2.getText());
        serviceRequestNote.setAuthor(serviceRequestNote2.getAuthor());
        serviceRequestNote.setCreatedAt(serviceRequestNote2.getCreatedAt());
        // The parent request's remote id comes from the server copy, not from the local request.
        serviceRequestNote.setServiceRequestRemoteId(serviceRequestNote2.getServiceRequestRemoteId());
        serviceRequestNote.setNoteType(serviceRequestNote2.getNoteType());
    }
    
    @Override
    public Object invoke(final Object item, final Object resource, final Object realm) {
        mergeResource((ServiceRequestNote) item, (Resource) resource, (Realm) realm);
        return Unit.INSTANCE;
    }
}
