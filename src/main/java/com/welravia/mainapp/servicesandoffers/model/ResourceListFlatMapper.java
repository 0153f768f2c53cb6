package com.welravia.mainapp.servicesandoffers.model;

import java.util.List;

import kotlin.jvm.functions.Function1;

import unnamed.KotlinLambda;
import unnamed.Maybe;
import unnamed.OccupantProfile;
import unnamed.Preconditions;
import unnamed.SyncResource;

/**
 * Ignores the synced list and re-reads the pending profile changes, so the next step sees the
 * state after the merge.
 */
final class ResourceListFlatMapper extends KotlinLambda<Maybe<? extends List<? extends SyncResource<OccupantProfile>>>>
        implements Function1<List<? extends SyncResource<OccupantProfile>>, Maybe<? extends List<? extends SyncResource<OccupantProfile>>>>
{
    public static final ResourceListFlatMapper instance;
    
    ResourceListFlatMapper() {
        super(1);
    }
    
    static {
        instance = new ResourceListFlatMapper();
    }
    
    @Override
    public final Maybe<? extends List<SyncResource<OccupantProfile>>> invoke(final List<? extends SyncResource<OccupantProfile>> list) {
        Preconditions.checkNotNullParameter(list, "it");
        // The list is checked for null only; its contents are not used.
        return ServicesAndOffersStore.INSTANCE.getPendingOccupantChanges();
    }
}
