/*
 * Applies an updateRequest response. It clears isUpdated so UpdatedRequestQuery stops selecting
 * the request, takes the status the server returned, and stamps the returned request id on every
 * attachment linked by local id.
 */
package unnamed;

import io.realm.Realm;

import kotlin.jvm.functions.Function3;
import kotlin.Unit;

final class RequestUpdateApplier extends KotlinLambda implements Function3 {
    public static final RequestUpdateApplier INSTANCE = new RequestUpdateApplier();

    RequestUpdateApplier() {
        super(3);
    }

    public final void apply(RealmRequest request, Resource<RequestCreateBody> resource, Realm realm) {
        Preconditions.checkNotNullParameter(resource, "resource");
        Preconditions.checkNotNullParameter(realm, "realm");
        RequestCreateBody body = resource.getData();
        // Null data leaves isUpdated set, so the row is sent again on the next pass and
        // saveRequestList keeps preferring the local copy.
        if (body != null) {
            request.setUpdated(false);
            request.setStatus(body.getStatus());
            Iterable attachments = realm.where(RealmAttachment.class).equalTo("requestLocalId", request.getLocalId())
                    .findAll();
            Preconditions.checkNotNullExpressionValue(attachments, "findAll(...)");
            for (RealmAttachment attachment : (Iterable<RealmAttachment>) attachments) {
                attachment.setRequestRemoteId(body.getRequestId());
            }
        }
    }

    @Override
    public Object invoke(Object request, Object resource, Object realm) {
        apply((RealmRequest) request, (Resource) resource, (Realm) realm);
        return Unit.INSTANCE;
    }
}
