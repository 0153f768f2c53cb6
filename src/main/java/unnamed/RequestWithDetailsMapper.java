/*
 * Turns one Realm request into a full MaintenanceRequest for queryRequests, loading its category
 * and actions with the same realm that ran the query. A request without a category local id gets
 * no category; one whose category row is missing gets buildCategory's "invalid_id" placeholder.
 */
package unnamed;

import com.welravia.mainapp.requests.model.MaintenanceRequest;

import io.realm.Realm;

import kotlin.jvm.functions.Function1;

final class RequestWithDetailsMapper extends KotlinLambda<MaintenanceRequest>
        implements Function1<RealmRequest, MaintenanceRequest> {
    final MaintenanceRequestManager manager;
    final Realm realm;

    RequestWithDetailsMapper(MaintenanceRequestManager manager, Realm realm) {
        super(1);
        this.manager = manager;
        this.realm = realm;
    }

    @Override
    public final MaintenanceRequest invoke(RealmRequest it) {
        Preconditions.checkNotNullParameter(it, "it");
        MaintenanceRequest maintenanceRequest = new MaintenanceRequest(it);
        String categoryLocalId = it.getCategoryLocalId();
        maintenanceRequest.setCategory(categoryLocalId != null
                ? MaintenanceRequestManager.loadCategory(manager, categoryLocalId, realm) : null);
        maintenanceRequest.setActions(MaintenanceRequestManager.loadRequestActions(manager, it.getLocalId(), realm));
        return maintenanceRequest;
    }
}
