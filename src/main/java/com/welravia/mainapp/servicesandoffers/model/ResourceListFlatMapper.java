package com.welravia.mainapp.servicesandoffers.model;

import java.util.List;

import kotlin.jvm.functions.Function1;

import unnamed.KotlinLambda;
import io.reactivex.Maybe;
import unnamed.OccupantProfile;
import unnamed.Preconditions;
import unnamed.Resource;

/**
 * Ignores the synced list and re-reads the pending profile changes, so the next step sees the
 * state after the merge.
 */
final class ResourceListFlatMapper extends KotlinLambda<Maybe<? extends List<? extends Resource<OccupantProfile>>>>
        implements Function1<List<? extends Resource<OccupantProfile>>, Maybe<? extends List<? extends Resource<OccupantProfile>>>>
{
    public static final ResourceListFlatMapper instance;
    
    ResourceListFlatMapper() {
        super(1);
    }
    
    static {
        instance = new ResourceListFlatMapper();
    }
    
    @Override
    public final Maybe<? extends List<Resource<OccupantProfile>>> invoke(final List<? extends Resource<OccupantProfile>> list) {
        Preconditions.checkNotNullParameter(list, "it");
        // The list is checked for null only; its contents are not used.
        return ServicesAndOffersStore.INSTANCE.getPendingOccupantChanges();
    }
}
