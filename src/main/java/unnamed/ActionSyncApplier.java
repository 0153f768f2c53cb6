/*
 * Marks an action as synced once createAction returns data, by clearing isCreated and storing the
 * server id. With null data both stay unchanged, so ActionSyncQuery picks the action again on the
 * next pass.
 */
package unnamed;

import io.realm.Realm;

import kotlin.jvm.functions.Function3;
import kotlin.Unit;

final class ActionSyncApplier extends KotlinLambda implements Function3 {
    public static final ActionSyncApplier INSTANCE = new ActionSyncApplier();

    ActionSyncApplier() {
        super(3);
    }

    public final void apply(RealmAction action, Resource<RemoteAction> resource, Realm realm) {
        Preconditions.checkNotNullParameter(resource, "resource");
        Preconditions.checkNotNullParameter(realm, "<anonymous parameter 2>");
        RemoteAction remoteAction = resource.getData();
        if (remoteAction != null) {
            action.setCreated(false);
            action.setRemoteId(remoteAction.getId());
        }
    }

    @Override
    public Object invoke(Object action, Object resource, Object realm) {
        apply((RealmAction) action, (Resource) resource, (Realm) realm);
        return Unit.INSTANCE;
    }
}
