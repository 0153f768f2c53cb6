/*
 * Turns the result set of a localId lookup into a single ItemStatus. Only the first row is
 * converted, through the store and with the Realm captured at construction. When nothing converts,
 * a placeholder with the id invalid_id takes its place.
 */
package com.welravia.mainapp.servicesandoffers.model;

import io.realm.Realm;
import io.realm.RealmResults;

import kotlin.jvm.functions.Function1;

import unnamed.ItemStatus;
import unnamed.KotlinLambda;
import unnamed.Preconditions;
import kotlin.collections.CollectionsKt;
import unnamed.ServiceRequest;

final class ItemToStatusMapper extends KotlinLambda<ItemStatus>
        implements Function1<RealmResults<ServiceRequest>, ItemStatus>
{
    /**
     * This Realm is handed to the store's conversion; ItemByLocalIdLoader passes in the Realm its
     * query ran on.
     */
    final Realm realm;
    
    ItemToStatusMapper(final Realm realm) {
        super(1);
        this.realm = realm;
    }
    
    @Override
    public final ItemStatus invoke(final RealmResults<ServiceRequest> realmResults) {
        Preconditions.checkNotNullParameter(realmResults, "it");
        // Rows after the first are ignored, and an empty result set gives null here.
        final ServiceRequest firstOrNull = CollectionsKt.firstOrNull(realmResults);
        ItemStatus convertServiceRequest = null;
        if (firstOrNull != null) {
            // The conversion may itself return null, and that case also falls through to the
            // placeholder below.
            convertServiceRequest = ServicesAndOffersStore.access$convertServiceRequest(ServicesAndOffersStore.INSTANCE, firstOrNull, this.realm);
        }
        // Missing or unconvertible requests map to a placeholder status.
        if (convertServiceRequest == null) {
            convertServiceRequest = new ItemStatus(false, "invalid_id", null, null, null, null, null, null, null, null, null, null, null, null, 16381, null);
        }
        return convertServiceRequest;
    }
}
