/*
 * Applies a createRequest response to the local request row. It stores the server id, creation
 * date and status and clears both pending flags, so CreatedRequestQuery no longer selects the row.
 */
package unnamed;

import io.realm.Realm;

import kotlin.jvm.functions.Function3;
import kotlin.Unit;

final class RequestSyncApplier extends KotlinLambda implements Function3 {
    public static final RequestSyncApplier INSTANCE = new RequestSyncApplier();

    RequestSyncApplier() {
        super(3);
    }

    public final void apply(RealmRequest request, Resource<RemoteRequest> resource, Realm realm) {
        Preconditions.checkNotNullParameter(resource, "resource");
        Preconditions.checkNotNullParameter(realm, "realm");
        RemoteRequest remoteRequest = resource.getData();
        // A Resource without data leaves the row untouched and still flagged, so the next sync
        // pass retries it.
        if (remoteRequest != null) {
            request.setRemoteId(remoteRequest.getId());
            request.setUpdated(false);
            request.setCreated(false);
            request.setCreateDate(remoteRequest.getCreateDate());
            request.setStatus(remoteRequest.getStatus());
            // Attachments are found by the request's local id because those written by
            // saveNewRequest carry a null request remote id; each one gets the new remote id here.
            Iterable attachments = realm.where(RealmAttachment.class).equalTo("requestLocalId", request.getLocalId())
                    .findAll();
            Preconditions.checkNotNullExpressionValue(attachments, "findAll(...)");
            for (RealmAttachment attachment : (Iterable<RealmAttachment>) attachments) {
                attachment.setRequestRemoteId(remoteRequest.getId());
            }
        }
    }

    @Override
    public Object invoke(Object request, Object resource, Object realm) {
        apply((RealmRequest) request, (Resource) resource, (Realm) realm);
        return Unit.INSTANCE;
    }
}
